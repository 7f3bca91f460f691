/*
 * Names the user and song being moved to the top or replaced, passed to listeners through
 * onGetSongTopNotify.
 */
package com.ximalaya.ting.android.liveim.ktv.data.update;

import com.ximalaya.ting.android.liveim.entity.ImMessage;

public class KtvSongIndexUpdate extends ImMessage {
    public long uid;
    public String songId;

    @Override
    public String toString() {
        return "KtvSongIndexUpdate{" +
                "uid=" + uid +
                ", songId=" + songId +
                '}';
    }
}
