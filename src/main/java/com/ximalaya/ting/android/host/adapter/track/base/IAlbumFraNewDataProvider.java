/*
 * Supplies an album model and an activity parameter string for the adapter.
 */
package com.ximalaya.ting.android.host.adapter.track.base;

import com.ximalaya.ting.android.host.model.album.AlbumM;

public interface IAlbumFraNewDataProvider {
    AlbumM getAlbumM();
    String getAlbumActivityParams();
}
