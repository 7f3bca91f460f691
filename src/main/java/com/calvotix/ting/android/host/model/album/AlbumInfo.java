package com.calvotix.ting.android.host.model.album;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class AlbumInfo {
    private String cover;
    private String title;
    private boolean isSynced;
    private long albumId;

    public String getCover() {
        return cover;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSynced() {
        return isSynced;
    }

    public long getAlbumId() {
        return albumId;
    }

    public void setSynced(boolean isSynced) {
        this.isSynced = isSynced;
    }
}
