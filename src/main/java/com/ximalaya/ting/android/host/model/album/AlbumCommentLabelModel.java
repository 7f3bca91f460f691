package com.ximalaya.ting.android.host.model.album;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class AlbumCommentLabelModel {
    public long xmRequestId;
    private long id;

    public long getId() {
        return id;
    }
}
