package com.ximalaya.ting.android.host.model.mylisten;

import com.ximalaya.ting.android.host.model.album.AlbumM;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class AlbumMInWoTing extends AlbumM {
    private boolean isShowDiscount;

    public boolean isShowDiscount() {
        return isShowDiscount;
    }

    public static class TrackingCampInfo {
    }
}
