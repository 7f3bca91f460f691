/*
 * Wraps converted song details; ret is set to 0 and msg stays null.
 */
package com.ximalaya.ting.android.liveim.ktv.data.music;

import java.util.List;

public class KtvMusicSearchResult {
    public String msg;
    public int ret;
    public List<KtvMusicDetail> data;

    public KtvMusicSearchResult(List<KtvMusicDetail> convertSearchData) {
        this.data = convertSearchData;
        ret = 0;
    }
}
