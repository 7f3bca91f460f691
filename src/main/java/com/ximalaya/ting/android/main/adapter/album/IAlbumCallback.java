/*
 * Callback for a tap on an album item's "more" control.
 */
package com.ximalaya.ting.android.main.adapter.album;

import com.ximalaya.ting.android.host.model.album.AlbumM;

public interface IAlbumCallback {
    void onAlbumItemMoreClicked(AlbumM albumM);
}
