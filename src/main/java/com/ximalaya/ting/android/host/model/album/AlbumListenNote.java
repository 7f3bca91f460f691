package com.ximalaya.ting.android.host.model.album;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class AlbumListenNote {
    private long albumId;
    // 2 when the listen note has been taken off sale
    private int status;

    public long getAlbumId() {
        return albumId;
    }

    public int getStatus() {
        return status;
    }
}
