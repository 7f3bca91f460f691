package com.ximalaya.ting.android.host.model.social;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class PostEditorItemNode {
    public int type;
    public String content;
    public int width;
    public int height;
    public String interactiveSpan;
}
