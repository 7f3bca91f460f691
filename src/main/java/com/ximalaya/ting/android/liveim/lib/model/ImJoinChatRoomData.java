/*
 * Plain data holder for the values used to join a chat room, with no logic; every field except
 * joinType, which starts at 0, keeps the Java default until set.
 */
package com.ximalaya.ting.android.liveim.lib.model;

public class ImJoinChatRoomData {
    public long userId;
    public String xuid;
    public String token;
    public int playSource;
    public long chatId;
    public String deviceId;
    public String cookie;
    public String version;
    public int appType;
    public int appId;
    public String extend;
    public long timestamp;
    public boolean isAnchorVisitor;
    public String nickname;
    public long roomId;
    public int joinType = 0;
}
