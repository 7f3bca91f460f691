package com.ximalaya.ting.android.host.model.album;

import java.util.List;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class AlbumResp {
    private List<AlbumInfo> albums;

    public List<AlbumInfo> getAlbums() {
        return albums;
    }
}
