/*
 * Turns a protobuf room song status reply into a plain response. convertPbToRsp drops failed
 * replies, maps the status to small integers, converts the current and next songs through
 * SongListItem, and copies the mic number, server time and tips.
 */
package com.ximalaya.ting.android.liveim.ktv.data.response;

import Ktv.Model.RoomSongStatus;
import Ktv.RoomSongStatusRsp;

import com.ximalaya.ting.android.liveim.ktv.data.songlist.SongListItem;

public class KtvRoomSongStatusRsp extends KtvBaseRsp {
    public int roomSongStatus;
    public SongListItem currentSongItem;//房间中当前正在唱的歌的信息
    public SongListItem nextSongItem;//房间中下一首要唱的歌的信息
    public int micNo;//麦位号，-1代表无效
    public long timestamp;//房间服务器时间
    public String tips;//跑马灯信息

    /**
     * Base fields are fixed to code 0, an empty reason and id 0, because only successful replies
     * get converted.
     */
    public KtvRoomSongStatusRsp() {
        super(0, "", 0);
    }

    public static KtvRoomSongStatusRsp convertPbToRsp(RoomSongStatusRsp pb) {
        //判断结果是否正确
        if (pb.resultCode != 0) {
            return null;
        }
        KtvRoomSongStatusRsp rsp = new KtvRoomSongStatusRsp();
        // Empty maps to 0, waiting to 1, in progress to 2 and stopped to 3; for example STATUS_ING
        // gives 2.
        if (pb.roomSongStatus == RoomSongStatus.STATUS_EMPTY) {
            rsp.roomSongStatus = 0;
        } else if (pb.roomSongStatus == RoomSongStatus.STATUS_WAIT) {
            rsp.roomSongStatus = 1;
        } else if (pb.roomSongStatus == RoomSongStatus.STATUS_ING) {
            rsp.roomSongStatus = 2;
        } else if (pb.roomSongStatus == RoomSongStatus.STATUS_STOP) {
            rsp.roomSongStatus = 3;
        } else {
            // Any other status falls back to 0, the same as empty.
            rsp.roomSongStatus = 0;
        }
        rsp.currentSongItem = SongListItem.convertToItem(pb.currentSongItem);
        rsp.nextSongItem = SongListItem.convertToItem(pb.nextSongItem);
        // A missing mic number becomes -1, the invalid marker.
        rsp.micNo = pb.micNo == null ? -1 : pb.micNo;
        rsp.timestamp = pb.timestamp;
        rsp.tips = pb.tips;
        return rsp;
    }
}
