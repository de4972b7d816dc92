package com.quatano.mokshavideosaver.model;

import com.google.gson.annotations.SerializedName;

/**
 * One child of a post, under "node".
 */
public class ModelEdNode {
    @SerializedName("node")
    private ModelNode modelNode;

    public ModelNode getModelNode() {
        return modelNode;
    }
}
