package com.quatano.mokshavideosaver.model;

/**
 * One size of a picture; src is its link.
 */
public class ModelDisplayResource {
    private String src;

    public String getSrc() {
        return src;
    }
}
