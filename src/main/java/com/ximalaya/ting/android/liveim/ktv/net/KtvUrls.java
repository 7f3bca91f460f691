/*
 * Eagerly created singleton that hands out fixed endpoint strings for song search, the hot-song
 * list and single-song lookup. Each getter returns a constant, so none of the addresses change at
 * runtime.
 */
package com.ximalaya.ting.android.liveim.ktv.net;

public class KtvUrls {

    private final static KtvUrls mUrls = new KtvUrls();

    public static KtvUrls getInstance() {
        return mUrls;
    }

    public String getSearchSongUrl() {
        return "http://pages.test.example/music-lib-web/music/search";
    }
    
    public String getKtvHotSongListUrl() {
        return "http://mobile.test.example/music-lib-web/music/hot/query";
    }

    public String getSingleCheckSongUrl() {
        return "http://pages.test.example/music-lib-web/music/single/query";
    }
}
