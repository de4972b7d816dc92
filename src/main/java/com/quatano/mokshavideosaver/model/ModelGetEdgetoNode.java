package com.quatano.mokshavideosaver.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The children of a post with several pictures or videos.
 */
public class ModelGetEdgetoNode {
    @SerializedName("edges")
    private List<ModelEdNode> modelEdNodes;

    public List<ModelEdNode> getModelEdNodes() {
        return modelEdNodes;
    }
}
