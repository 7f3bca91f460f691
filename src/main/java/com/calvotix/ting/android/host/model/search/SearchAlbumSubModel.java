package com.calvotix.ting.android.host.model.search;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class SearchAlbumSubModel {
    private long albumId;
    private boolean subscribed;

    public long getAlbumId() {
        return albumId;
    }

    public void setSubscribed(boolean subscribed) {
        this.subscribed = subscribed;
    }
}
