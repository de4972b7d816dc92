package com.quatano.mokshavideosaver.model;

import java.util.List;

/**
 * A post or one child of a post: a video with its link, or a picture in several sizes. A post
 * with several children holds them in edge_sidecar_to_children, which is null otherwise.
 */
public class ModelNode {
    private boolean is_video;
    private String video_url;
    private List<ModelDisplayResource> display_resources;
    private ModelGetEdgetoNode edge_sidecar_to_children;

    public boolean isIs_video() {
        return is_video;
    }

    public String getVideo_url() {
        return video_url;
    }

    public List<ModelDisplayResource> getDisplay_resources() {
        return display_resources;
    }

    public ModelGetEdgetoNode getEdge_sidecar_to_children() {
        return edge_sidecar_to_children;
    }
}
