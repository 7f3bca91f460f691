package com.ximalaya.ting.android.host.model.social;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class TrackInfoBean {
    private Object coverUrl;
    private long id;
    private long albumId;

    public void setCoverUrl(Object coverUrl) {
        this.coverUrl = coverUrl;
    }

    public long getId() {
        return id;
    }

    public long getAlbumId() {
        return albumId;
    }
}
