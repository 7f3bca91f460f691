package com.calvotix.ting.android.host.model.album;

import java.util.List;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class AlbumResp {
    private List<com.calvotix.ting.android.host.model.album.AlbumInfo> albums;

    public List<com.calvotix.ting.android.host.model.album.AlbumInfo> getAlbums() {
        return albums;
    }
}
