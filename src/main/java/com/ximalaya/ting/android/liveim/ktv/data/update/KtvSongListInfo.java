/*
 * Full snapshot of the room's song list, passed to listeners through onGetSongListNotify.
 */
package com.ximalaya.ting.android.liveim.ktv.data.update;

import com.ximalaya.ting.android.liveim.entity.ImMessage;
import com.ximalaya.ting.android.liveim.ktv.data.songlist.SongListItem;

import java.util.List;

public class KtvSongListInfo extends ImMessage {
    public List<SongListItem> songList;

    @Override
    public String toString() {
        return "KtvSongListInfo{" +
                "songList=" + songList +
                '}';
    }
}
