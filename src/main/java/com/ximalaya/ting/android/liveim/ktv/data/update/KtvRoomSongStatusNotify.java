/*
 * Room-wide KTV status message. It carries the room song state (1 idle, 2 waiting, 3 singing), the
 * current and next songs, the user's mic seat (0 means off the mic), a send timestamp and a short
 * tip. Listeners receive it through onGetRoomSongStatusNotify.
 */
package com.ximalaya.ting.android.liveim.ktv.data.update;

import com.ximalaya.ting.android.liveim.entity.ImMessage;
import com.ximalaya.ting.android.liveim.ktv.data.response.KtvRoomSongStatusRsp;
import com.ximalaya.ting.android.liveim.ktv.data.songlist.SongListItem;

public class KtvRoomSongStatusNotify extends ImMessage {
    /**
     * 房间内点歌状态
     * 1-空闲；2-等待；3-唱歌
     */
    public int roomSongStatus;

    /**
     * 当前正在唱的歌曲
     */
    public SongListItem currentSongItem;

    /**
     * 下一首歌
     */
    public SongListItem nextSongItem;

    /**
     * 当前房间麦位，1~n，为0代表麦下
     */
    public int micNo;

    /**
     * 下发时间戳
     */
    public long timestamp;

    /**
     * 轻提示
     */
    public String tips;

    public KtvRoomSongStatusNotify() {}

    /**
     * Copies every field from the response object. Both song items are shared by reference, not
     * copied, and a null scStruct throws NullPointerException.
     */
    public KtvRoomSongStatusNotify(KtvRoomSongStatusRsp scStruct) {
        this.roomSongStatus = scStruct.roomSongStatus;
        this.currentSongItem = scStruct.currentSongItem;
        this.nextSongItem = scStruct.nextSongItem;
        this.micNo = scStruct.micNo;
        this.timestamp = scStruct.timestamp;
        this.tips = scStruct.tips;
    }

    @Override
    public String toString() {
        return "KtvRoomSongStatusNotify{" +
                "roomSongStatus=" + roomSongStatus +
                ", currentSongItem=" + currentSongItem +
                ", nextSongItem=" + nextSongItem +
                ", micNo=" + micNo +
                ", timestamp=" + timestamp +
                ", tips='" + tips + '\'' +
                '}';
    }
}
