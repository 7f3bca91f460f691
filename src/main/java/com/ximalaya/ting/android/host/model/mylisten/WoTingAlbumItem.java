package com.ximalaya.ting.android.host.model.mylisten;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class WoTingAlbumItem {
    private String data;

    public String getData() {
        return data;
    }
}
