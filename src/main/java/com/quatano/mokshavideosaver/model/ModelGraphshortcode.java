package com.quatano.mokshavideosaver.model;

/**
 * Holds the post itself, under "shortcode_media".
 */
public class ModelGraphshortcode {
    private ModelNode shortcode_media;

    public ModelNode getShortcode_media() {
        return shortcode_media;
    }
}
