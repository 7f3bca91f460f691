/*
 * One user of the mic session, built by MicProtoParser from Mic.Model.OnlineUser. The three enum
 * fields are never null after conversion, since each fromValue has a fallback: audio, unmuted and
 * offline.
 */
package com.ximalaya.ting.android.liveimbase.micmessage.entity;

import com.ximalaya.ting.android.liveim.entity.ImMessage;
import com.ximalaya.ting.android.liveimbase.micmessage.constants.MuteType;
import com.ximalaya.ting.android.liveimbase.micmessage.constants.UserMicType;
import com.ximalaya.ting.android.liveimbase.micmessage.constants.UserStatus;

/**
 * A user in the mic session, with the seat, mic type, mute and mic status; extend carries the business's JSON.
 */
public class OnlineUser extends ImMessage {
    public long userId;
    public String nickname;
    /**
     * After conversion, a seat number the wire left out reads as 0, the same as seat 0.
     */
    public int micNo;
    public UserMicType userMicType;
    public MuteType muteType;
    /**
     * Only wire values 0, 1, 2 and 5 map to a status of their own; any other, such as 3, reads as
     * USER_STATUS_OFFLINE.
     */
    public UserStatus userStatus;
    public String extend;

    @Override
    public String toString() {
        return "OnlineUser{"
                + "userId=" + userId
                + ", nickname=" + nickname
                + ", micNo=" + micNo
                + ", userMicType=" + userMicType
                + ", muteType=" + muteType
                + ", userStatus=" + userStatus
                + ", extend=" + extend
                + '}';
    }
}
