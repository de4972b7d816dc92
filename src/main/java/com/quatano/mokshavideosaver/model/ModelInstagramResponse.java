package com.quatano.mokshavideosaver.model;

import com.google.gson.annotations.SerializedName;

/**
 * The answer of a post's "?__a=1" address, read with Gson.
 */
public class ModelInstagramResponse {
    @SerializedName("graphql")
    private ModelGraphshortcode modelGraphshortcode;

    public ModelGraphshortcode getModelGraphshortcode() {
        return modelGraphshortcode;
    }
}
