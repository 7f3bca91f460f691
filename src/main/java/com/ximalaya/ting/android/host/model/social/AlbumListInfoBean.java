/*
 * Wraps the list of AlbumInfoBean read from the albums key, which stays null when the key is
 * absent.
 */
package com.ximalaya.ting.android.host.model.social;

import java.util.List;

public class AlbumListInfoBean {
    private List<AlbumInfoBean> albums;

    public List<AlbumInfoBean> getAlbums() {
        return albums;
    }

    public void setAlbums(List<AlbumInfoBean> albums) {
        this.albums = albums;
    }
}
