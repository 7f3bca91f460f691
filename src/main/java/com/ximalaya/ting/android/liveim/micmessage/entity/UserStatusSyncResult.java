/*
 * The current user's own mic state, delivered through onUserStateChanged. toString includes the
 * inherited request fields.
 */
package com.ximalaya.ting.android.liveim.micmessage.entity;

import com.ximalaya.ting.android.liveim.entity.ImMessage;
import com.ximalaya.ting.android.liveim.micmessage.constants.MuteType;
import com.ximalaya.ting.android.liveim.micmessage.constants.UserMicType;
import com.ximalaya.ting.android.liveim.micmessage.constants.UserStatus;

/**
 * The user's own mic state as the server reports it.
 */
public class UserStatusSyncResult extends ImMessage {
    /**
     * UserStatus.fromValue maps a null or unknown wire value to OFFLINE, so WAITING or MICING
     * appears only when the server sends it.
     */
    public UserStatus userStatus;
    /**
     * MUTE_SELF means the user muted itself; MUTE means the anchor muted the user.
     */
    public MuteType muteType;
    public int micNo;
    public UserMicType userMicType;

    @Override
    public String toString() {
        return "UserStatusSyncResult{"
                + "mUniqueId=" + mUniqueId
                + ", mResultCode=" + mResultCode
                + ", mReason=" + mReason
                + ", userStatus=" + userStatus
                + ", muteType=" + muteType
                + ", micNo=" + micNo
                + ", userMicType=" + userMicType
                + '}';
    }
}
