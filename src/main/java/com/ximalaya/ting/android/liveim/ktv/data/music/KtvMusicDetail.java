/*
 * Song detail built from a search result: the constructor copies name, singer, song id and the
 * accompaniment flag, and leaves the other public fields at their defaults.
 */
package com.ximalaya.ting.android.liveim.ktv.data.music;

import com.ximalaya.ting.android.liveim.ktv.data.copyright.SearchSong;

import java.util.List;

/**
 * Description : 歌曲详情封装类
 */
public class KtvMusicDetail {

    public int type;
    public String songID;
    public long songCode;
    public long updateTime;
    public String releaseTime;
    public String name;
    public String singer;
    public String poster;
    public List<Integer> lyricType;
    public long duration;
    public boolean hasAccompany;
    public int status;

    public KtvMusicDetail(SearchSong searchSong) {
        this.name = searchSong.getSong_name();
        this.singer = searchSong.getSinger_name();
        // Fixed at 30000 for every song, not read from the search result.
        this.duration = 30000;
        // Only exactly 1 counts as having accompaniment.
        this.hasAccompany = searchSong.getHas_accompany() == 1;
        this.songID = searchSong.getSong_id();
    }
}
