/*
 * One occupied mic seat in the room, held in OnlineUserListSyncResult.mOnlineUsers. It is not an
 * ImMessage, so it carries no request fields.
 */
package com.ximalaya.ting.android.liveim.micmessage.entity;

import com.ximalaya.ting.android.liveim.micmessage.constants.GroupMicStatus;
import com.ximalaya.ting.android.liveim.micmessage.constants.MuteType;
import com.ximalaya.ting.android.liveim.micmessage.constants.UserMicType;
import java.util.List;

/**
 * A user on a mic seat.
 */
public class OnlineUser {
    public long userId;
    public String nickname;
    public int micNo;
    /**
     * Tells who muted the seat: MUTE means the anchor, MUTE_SELF means the user.
     * MuteType.fromValue falls back to UNMUTE.
     */
    public MuteType muteType;
    /**
     * Reflects the seat lock that lockPosition on the message service sets or clears.
     */
    public boolean locked;
    public UserMicType userMicType;
    public int wealthLevel;
    public List<Integer> tags;
    public GroupMicStatus groupMicStatus;

    @Override
    public String toString() {
        return "OnlineUser{"
                + "userId=" + userId
                + ", nickname=" + nickname
                + ", micNo=" + micNo
                + ", muteType=" + muteType
                + ", locked=" + locked
                + ", userMicType=" + userMicType
                + ", wealthLevel=" + wealthLevel
                + ", tags=" + tags
                + ", groupMicStatus=" + groupMicStatus
                + '}';
    }
}
