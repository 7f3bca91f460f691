/*
 * Turns a protobuf SongItem into a plain SongListItem. It copies the queue index, puts the singer
 * into a SongOrderUserInfo and the song details into a SongInfo, and maps the protobuf play status
 * to the local codes 1, 2 and 3. Boxed numbers are read through KtvPbParser.unBoxValueSafely.
 */
package com.ximalaya.ting.android.liveim.ktv.data.songlist;

import Ktv.Model.PlaySongStatus;
import Ktv.Model.SongItem;

import android.text.TextUtils;

import com.ximalaya.ting.android.liveim.ktv.utils.pbparse.KtvPbParser;

public class SongListItem {

    public long index;

    public SongOrderUserInfo orderUserInfo;

    public SongInfo songInfo;

    /**
     * 歌曲状态
     *
     * 1 未唱
     * 2 播放中
     * 3 已唱
     */
    public int playStatus;

    /**
     * 开始播放的时间
     */
    public long playTime;


    /**
     * Returns null when the item, its song info or its song id is missing or empty, so callers
     * must drop null results.
     */
    public static SongListItem convertToItem(SongItem songItem) {
        if (songItem == null
                || songItem.songInfo == null
                || TextUtils.isEmpty(songItem.songInfo.songId)) {
            return null;
        }
        SongListItem item = new SongListItem();
        item.index = songItem.index;
        // With no singer info, orderUserInfo stays null; gender and avatar are never filled here.
        if (songItem.singerInfo != null) {
            SongOrderUserInfo orderUserInfo = new SongOrderUserInfo();
            orderUserInfo.userId = KtvPbParser.unBoxValueSafely(songItem.singerInfo.userId);
            orderUserInfo.nickName = songItem.singerInfo.nickName;
            item.orderUserInfo = orderUserInfo;
        }

        SongInfo songInfo = new SongInfo();
        songInfo.songId = songItem.songInfo.songId;
        songInfo.songName = songItem.songInfo.songName;
        songInfo.duration = KtvPbParser.unBoxValueSafely(songItem.songInfo.songLength);
        item.songInfo = songInfo;
        item.playTime = KtvPbParser.unBoxValueSafely(songItem.songInfo.playTime);

        // Each known protobuf status maps to one code, so PLAY_SONG_STATUS_ING gives 2. Any other
        // value falls to 1, the same as waiting.
        if (songItem.songInfo.playSongStatus == PlaySongStatus.PLAY_SONG_STATUS_WAIT) {
            item.playStatus = 1;
        } else if (songItem.songInfo.playSongStatus == PlaySongStatus.PLAY_SONG_STATUS_ING) {
            item.playStatus = 2;
        } else if (songItem.songInfo.playSongStatus == PlaySongStatus.PLAY_SONG_STATUS_STOP) {
            item.playStatus = 3;
        } else {
            // 未知的点歌状态按未唱处理
            item.playStatus = 1;
        }
        return item;
    }

    @Override
    public String toString() {
        return "SongListItem{" +
                "index=" + index +
                ", orderUserInfo=" + orderUserInfo +
                ", songInfo=" + songInfo +
                ", playStatus=" + playStatus +
                ", playTime=" + playTime +
                '}';
    }
}
