/*
 * The user's own mic state, filled the same way from a pushed UserStatusNotify or a
 * UserStatusSyncRsp answer. The enums fall back to offline, unmuted and audio, and micNo falls
 * back to 0.
 */
package com.ximalaya.ting.android.liveimbase.micmessage.entity;

import com.ximalaya.ting.android.liveim.entity.ImMessage;
import com.ximalaya.ting.android.liveimbase.micmessage.constants.MuteType;
import com.ximalaya.ting.android.liveimbase.micmessage.constants.UserMicType;
import com.ximalaya.ting.android.liveimbase.micmessage.constants.UserStatus;

/**
 * The user's own mic state as the server reports it, with the RTC sign-in data.
 */
public class UserStatusSyncResult extends ImMessage {
    public UserStatus userStatus;
    public MuteType muteType;
    public UserMicType userMicType;
    public int micNo;
    public String extend;
    /**
     * sdkInfo and agoraSdkInfo are each null when the wire message leaves them out, so check both
     * before signing in.
     */
    public SdkInfo sdkInfo;
    public AgoraSdkInfo agoraSdkInfo;

    @Override
    public String toString() {
        // The nested sign-in objects print through their own toString, which leaves out the app
        // key and the token.
        return "UserStatusSyncResult{"
                + "userStatus=" + userStatus
                + ", muteType=" + muteType
                + ", userMicType=" + userMicType
                + ", micNo=" + micNo
                + ", extend=" + extend
                + ", sdkInfo=" + sdkInfo
                + ", agoraSdkInfo=" + agoraSdkInfo
                + '}';
    }
}
