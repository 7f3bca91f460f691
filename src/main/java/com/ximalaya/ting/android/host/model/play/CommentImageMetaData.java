package com.ximalaya.ting.android.host.model.play;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class CommentImageMetaData {
    private String url;
    private int width;
    private int height;

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
