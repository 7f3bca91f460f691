/*
 * Holds one song's id, name and total duration, which SongListItem.convertToItem fills from the
 * protobuf song info.
 */
package com.ximalaya.ting.android.liveim.ktv.data.songlist;

public class SongInfo {

    /**
     * 歌曲唯一id
     */
    public String songId;

    /**
     * 歌曲名
     */
    public String songName;

    /**
     * 歌曲总时长
     */
    public long duration;

    @Override
    public String toString() {
        return "SongInfo{" +
                "songId=" + songId +
                ", songName='" + songName + '\'' +
                ", duration=" + duration +
                '}';
    }
}
