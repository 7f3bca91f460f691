/*
 * Holds the parameters for joining a Zego live room, filled in through setters and read through
 * the JoinRoomConfig getters. Most setters return this, so a config can be built in one chained
 * expression. setExtraInfo and setOnlyAudioPublish return void and cannot be chained. No values
 * are checked, so any field not set stays null.
 */
package com.ximalaya.ting.android.liveav.lib.impl.zego.data;

import com.ximalaya.ting.android.liveav.lib.constant.Role;
import com.ximalaya.ting.android.liveav.lib.data.JoinRoomConfig;
import com.ximalaya.ting.android.liveav.lib.data.MixStreamConfig;

/**
 * LiveRoom login room parameter encapsulation class
 */
public class ZegoJoinRoomConfig implements JoinRoomConfig {

    /**
     * Room id
     */
    private String roomId;
    /**
     * Push stream ID
     */
    private String streamId;
    /**
     * Mixed stream ID
     */
    private String mixId;
    /**
     * User id
     */
    private String userId;
    /**
     * Role
     */
    private Role role;
    /**
     * User-defined extra information
     */
    private String extraInfo;

    /**
     * Returned by getMixConfig, and stays null until setMixStreamConfig is called.
     */
    private MixStreamConfig mixStreamConfig;

    /**
     * Defaults to true, so a config counts as audio-only unless setOnlyAudioPublish(false) is
     * called.
     */
    private boolean isOnlyAudioPublish = true;

    public ZegoJoinRoomConfig() {
    }

    /**
     * There is no token field, so this always returns the same empty literal, whatever else is
     * set.
     */
    @Override
    public String getToken() {
        return "";
    }

    @Override
    public String getRoomId() {
        return roomId;
    }

    public ZegoJoinRoomConfig setRoomId(String roomId) {
        this.roomId = roomId;
        return this;
    }

    @Override
    public String getUserId() {
        return userId;
    }

    public ZegoJoinRoomConfig setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    @Override
    public Role getRole() {
        return role;
    }

    public ZegoJoinRoomConfig setStreamId(String streamId) {
        this.streamId = streamId;
        return this;
    }

    @Override
    public String getStreamId() {
        return this.streamId;
    }

    @Override
    public String getMixId() {
        return mixId;
    }

    @Override
    public boolean isOnlyAudioPublish() {
        return isOnlyAudioPublish;
    }

    public ZegoJoinRoomConfig setMixId(String mixId) {
        this.mixId = mixId;
        return this;
    }

    public ZegoJoinRoomConfig setRole(Role role) {
        this.role = role;
        return this;
    }

    @Override
    public MixStreamConfig getMixConfig() {
        return mixStreamConfig;
    }

    public ZegoJoinRoomConfig setMixStreamConfig(MixStreamConfig mixStreamConfig) {
        this.mixStreamConfig = mixStreamConfig;
        return this;
    }

    @Override
    public String getExtraInfo() {
        return extraInfo;
    }

    /**
     * Returns void, so it has to be called as a separate statement after a chain of the other
     * setters.
     */
    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setOnlyAudioPublish(boolean onlyAudioPublish) {
        isOnlyAudioPublish = onlyAudioPublish;
    }

    /**
     * Covers the identifiers, role, extra info and mix config, but leaves out the audio-only flag.
     */
    @Override
    public String toString() {
        return "ZegoJoinRoomConfig{" +
                "roomId='" + roomId + '\'' +
                ", streamId='" + streamId + '\'' +
                ", mixId='" + mixId + '\'' +
                ", userId='" + userId + '\'' +
                ", role=" + role +
                ", extraInfo='" + extraInfo + '\'' +
                ", mixStreamConfig=" + mixStreamConfig +
                '}';
    }
}
