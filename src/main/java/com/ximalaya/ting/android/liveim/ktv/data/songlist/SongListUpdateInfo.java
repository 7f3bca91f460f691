/*
 * Pairs one song-list entry with the kind of change made to it.
 */
package com.ximalaya.ting.android.liveim.ktv.data.songlist;

import com.ximalaya.ting.android.liveim.ktv.constants.SongListUpdateType;

public class SongListUpdateInfo {
    public SongListItem songItem;

    public SongListUpdateType updateType;
}
