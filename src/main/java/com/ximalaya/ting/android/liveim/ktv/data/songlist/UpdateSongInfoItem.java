/*
 * Names the user and song touched by one entry of a batch top, replace or delete update.
 */
package com.ximalaya.ting.android.liveim.ktv.data.songlist;

public class UpdateSongInfoItem {

    /**
     * 用户uid
     */
    public long uid;

    /**
     * 置顶或替换的歌曲id
     */
    public String songId;


    public UpdateSongInfoItem(long uid, String songId) {
        this.uid = uid;
        this.songId = songId;
    }
}
