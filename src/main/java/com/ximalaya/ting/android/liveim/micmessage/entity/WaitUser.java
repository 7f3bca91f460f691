/*
 * One user in the mic waiting list, carried in WaitUserList or WaitUserUpdate. It is not an
 * ImMessage.
 */
package com.ximalaya.ting.android.liveim.micmessage.entity;

import com.ximalaya.ting.android.liveim.micmessage.constants.UserMicType;
import java.util.List;

/**
 * A user waiting to join the mic.
 */
public class WaitUser {
    public long userId;
    public String nickname;
    public int micNo;
    /**
     * Audio or video as the user requested; UserMicType.fromValue maps a null or unknown value to
     * audio.
     */
    public UserMicType userMicType;
    public int wealthLevel;
    public List<Integer> tags;

    @Override
    public String toString() {
        return "WaitUser{"
                + "userId=" + userId
                + ", nickname=" + nickname
                + ", micNo=" + micNo
                + ", userMicType=" + userMicType
                + ", wealthLevel=" + wealthLevel
                + ", tags=" + tags
                + '}';
    }
}
