package com.ximalaya.ting.android.liveimbase.micmessage.entity;

import com.ximalaya.ting.android.liveimbase.micmessage.constants.UserMicType;

/**
 * A user waiting to join the mic; extend carries the business's JSON (nickname, applyReason ...).
 */
public class WaitUser {
    public long userId;
    public String nickname;
    public int micNo;
    public UserMicType userMicType;
    public String extend;

    @Override
    public String toString() {
        return "WaitUser{"
                + "userId=" + userId
                + ", nickname=" + nickname
                + ", micNo=" + micNo
                + ", userMicType=" + userMicType
                + ", extend=" + extend
                + '}';
    }
}
