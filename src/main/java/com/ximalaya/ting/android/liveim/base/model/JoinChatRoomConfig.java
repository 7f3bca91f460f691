/*
 * Holds the parameters a client sets when joining a chat room: room and user identity, server
 * token and cookie, app, device and version details, and join type. All fields are public and
 * mutable, and the class does no validation.
 */
package com.ximalaya.ting.android.liveim.base.model;

/**
 * 加入房间时自定义的参数
 */
public class JoinChatRoomConfig {



    /**
     * 分配的app id
     */
    public int appId;
    /**
     * 房间id
     */
    public long roomId;
    /**
     * 服务端token
     */
    public String token;

    /**
     * 用户昵称
     */
    public String nickname;
    /**
     * 用户id
     */
    public long userId;
    /**
     * 版本号
     */
    public String version;
    /**
     * 是否主播的马甲账号
     */
    public boolean isAnchorVisitor;

    /**
     * 播放角色
     */
    public int playSource;
    /**
     * 设备id
     */
    public String deviceId;

    /**
     * 其他信息
     */
    public String extend;
    /**
     * cookie
     */
    public String cookie;

    /**
     * May be left null; toString then prints it as null.
     */
    public AppType appType;
    public String xuid;

    /**
     * 参数消息内部的JoinType
     */
    public int joinType;

    @Override
    public String toString() {
        // Prints every field, token and cookie included; string fields are wrapped in single
        // quotes, so a null string shows as 'null'.
        return "JoinChatRoomConfig{" +
                "appId=" + appId +
                ", roomId=" + roomId +
                ", token='" + token + '\'' +
                ", nickname='" + nickname + '\'' +
                ", userId=" + userId +
                ", version='" + version + '\'' +
                ", isAnchorVisitor=" + isAnchorVisitor +
                ", playSource=" + playSource +
                ", deviceId='" + deviceId + '\'' +
                ", extend='" + extend + '\'' +
                ", cookie='" + cookie + '\'' +
                ", appType=" + appType +
                ", xuid='" + xuid + '\'' +
                ", joinType=" + joinType +
                '}';
    }
}
