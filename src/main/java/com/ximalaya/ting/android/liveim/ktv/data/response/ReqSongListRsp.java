/*
 * Successful song list response: the base fields are fixed to code 0, an empty reason and id 0,
 * and the list is stored as given.
 */
package com.ximalaya.ting.android.liveim.ktv.data.response;

import com.ximalaya.ting.android.liveim.ktv.data.songlist.SongListItem;

import java.util.List;

public class ReqSongListRsp extends KtvBaseRsp {

    public List<SongListItem> songList;

    public ReqSongListRsp(List<SongListItem> songList) {
        super(0, "", 0);
        this.songList = songList;
    }
}
