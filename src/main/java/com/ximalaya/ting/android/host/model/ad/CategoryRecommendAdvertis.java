/*
 * Pairs one Advertis with the AlbumM list shown alongside it; both are plain stored references.
 */
package com.ximalaya.ting.android.host.model.ad;

import com.ximalaya.ting.android.host.model.album.AlbumM;
import com.ximalaya.ting.android.opensdk.model.advertis.Advertis;

import java.util.List;

public class CategoryRecommendAdvertis {
    private Advertis mAdvertis;
    private List<AlbumM> albumList;

    public Advertis getAdvertis() {
        return mAdvertis;
    }

    public void setAdvertis(Advertis advertis) {
        mAdvertis = advertis;
    }

    /**
     * Returns a raw List, so callers must cast each element to AlbumM.
     */
    public List getAlbumList() {
        return albumList;
    }

    public void setAlbumList(List<AlbumM> albumList) {
        this.albumList = albumList;
    }
}
