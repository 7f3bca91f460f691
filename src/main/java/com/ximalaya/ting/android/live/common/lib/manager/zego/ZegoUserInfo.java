/*
 * Plain holder of one user's room and stream identifiers plus a host flag; the constructor sets
 * every public field, and the fields stay mutable afterwards.
 */
package com.ximalaya.ting.android.live.common.lib.manager.zego;

public class ZegoUserInfo {
    public String userID;
    public String userName;
    public String roomId;
    public boolean isHost;
    public String publishStreamId;
    public String mixPublishStreamId;

    public ZegoUserInfo(String userID, String userName, String roomId, boolean isHost, String publishStreamId, String mixPublishStreamId) {
        this.userID = userID;
        this.userName = userName;
        this.roomId = roomId;
        this.isHost = isHost;
        this.publishStreamId = publishStreamId;
        this.mixPublishStreamId = mixPublishStreamId;
    }
}
