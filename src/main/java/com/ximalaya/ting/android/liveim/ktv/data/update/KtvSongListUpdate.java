/*
 * Single song-list change: updateType is a raw int code and songItem is the affected entry.
 * Listeners receive it through onGetSongListUpdate.
 */
package com.ximalaya.ting.android.liveim.ktv.data.update;

import com.ximalaya.ting.android.liveim.entity.ImMessage;
import com.ximalaya.ting.android.liveim.ktv.data.songlist.SongListItem;

public class KtvSongListUpdate extends ImMessage {
    public int updateType;
    public SongListItem songItem;

    @Override
    public String toString() {
        return "KtvSongListUpdate{" +
                "updateType=" + updateType +
                ", songItem=" + songItem +
                '}';
    }
}
