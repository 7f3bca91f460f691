/*
 * Holds one rich-content node of a comment: title, text, status, link target, attached images with
 * their sizes, and a loosely typed node type. Nearly every field is only read through getters,
 * while nodeType and id can be changed afterwards through setters.
 */
package com.ximalaya.ting.android.host.model.play;

import java.util.List;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class CommentRichContentModel {
    private String title;
    private int richContentLogoBlue;
    private int status;
    /**
     * Typed as Object, so any value can sit here, and callers must check its runtime type before
     * using it.
     */
    private Object nodeType;
    private String content;
    private List<CommentImageMetaData> metas;
    private String targetUrl;
    private long id;

    public String getTitle() {
        return title;
    }

    public int getRichContentLogoBlue() {
        return richContentLogoBlue;
    }

    public int getStatus() {
        return status;
    }

    public Object getNodeType() {
        return nodeType;
    }

    public String getContent() {
        return content;
    }

    public List<CommentImageMetaData> getMetas() {
        return metas;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setNodeType(Object nodeType) {
        this.nodeType = nodeType;
    }

    public void setId(long id) {
        this.id = id;
    }
}
