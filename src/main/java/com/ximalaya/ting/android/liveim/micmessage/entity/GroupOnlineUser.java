/*
 * One anchor seated in a multi-room mic group, held in GroupOnlineUserListSyncResult.mOnlineUsers.
 * Unlike OnlineUser it has no seat number, mute type or lock, but it does name the stream and the
 * room the anchor publishes from.
 */
package com.ximalaya.ting.android.liveim.micmessage.entity;

import com.ximalaya.ting.android.liveim.micmessage.constants.GroupMicStatus;
import com.ximalaya.ting.android.liveim.micmessage.constants.UserMicType;
import java.util.List;

/**
 * An anchor on the mic in a multi-room mic group, with the stream and room the anchor publishes from.
 */
public class GroupOnlineUser {
    public long userId;
    public String nickname;
    public UserMicType userMicType;
    public int wealthLevel;
    public boolean isMute;
    public List<Integer> tags;
    /**
     * GroupMicStatus.fromValue maps a null or unknown wire value to NORMAL, so LEAVE appears only
     * when the server sends it.
     */
    public GroupMicStatus groupMicStatus;
    /**
     * Together with roomId, tells which room's stream carries this anchor.
     */
    public String streamId;
    public long roomId;

    @Override
    public String toString() {
        return "GroupOnlineUser{"
                + "userId=" + userId
                + ", nickname=" + nickname
                + ", userMicType=" + userMicType
                + ", wealthLevel=" + wealthLevel
                + ", isMute=" + isMute
                + ", tags=" + tags
                + ", groupMicStatus=" + groupMicStatus
                + ", streamId=" + streamId
                + ", roomId=" + roomId
                + '}';
    }
}
