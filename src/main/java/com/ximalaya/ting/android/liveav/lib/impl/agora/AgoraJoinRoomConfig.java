/*
 * Mutable join-room settings that callers fill through setters and read back through the
 * JoinRoomConfig getters. Some getters rename or convert fields: the room id is the channel name,
 * and the stream id is the numeric user account as text. Unset string and object fields read back
 * as null.
 */
package com.ximalaya.ting.android.liveav.lib.impl.agora;

import com.ximalaya.ting.android.liveav.lib.constant.Role;
import com.ximalaya.ting.android.liveav.lib.data.JoinRoomConfig;
import com.ximalaya.ting.android.liveav.lib.data.MixStreamConfig;

public class AgoraJoinRoomConfig implements JoinRoomConfig {
    private String channelName;
    private String mixId;
    private String token;
    private String extraInfo;
    private String userId;
    private int userAccount;
    private Role role;
    private MixStreamConfig mixStreamConfig;
    /**
     * Defaults to true, so audio-only publishing applies unless setOnlyAudioPublish(false) is
     * called.
     */
    private boolean isOnlyAudioPublish = true;

    public void setRole(Role role) {
        this.role = role;
    }

    public void setUserAccount(int account) {
        this.userAccount = account;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setMixId(String mixId) {
        this.mixId = mixId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setMixStreamConfig(MixStreamConfig mixStreamConfig) {
        this.mixStreamConfig = mixStreamConfig;
    }

    public void setOnlyAudioPublish(boolean onlyAudioPublish) {
        isOnlyAudioPublish = onlyAudioPublish;
    }

    @Override
    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public String getRoomId() {
        // The room id is stored as channelName, so setChannelName is the only way to set it.
        return channelName;
    }

    @Override
    public String getUserId() {
        return userId;
    }

    @Override
    public Role getRole() {
        return role;
    }

    @Override
    public String getStreamId() {
        // Converts the int account to decimal text, so 1234 gives "1234", and an account that was
        // never set gives "0".
        return userAccount + "";
    }

    @Override
    public String getMixId() {
        return mixId;
    }

    @Override
    public boolean isOnlyAudioPublish() {
        return isOnlyAudioPublish;
    }

    @Override
    public MixStreamConfig getMixConfig() {
        return mixStreamConfig;
    }

    @Override
    public String getExtraInfo() {
        return extraInfo;
    }
}
