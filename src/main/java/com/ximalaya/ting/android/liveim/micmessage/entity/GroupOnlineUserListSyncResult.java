/*
 * Snapshot of a group mic's seated anchors along with its PK state. Unlike several other mic
 * entities, its toString also prints the inherited unique id, result code and reason.
 */
package com.ximalaya.ting.android.liveim.micmessage.entity;

import com.ximalaya.ting.android.liveim.entity.ImMessage;
import java.util.List;

/**
 * The anchors on the mic in the multi-room mic group, with the group's PK state.
 */
public class GroupOnlineUserListSyncResult extends ImMessage {
    public int maxCnt;
    /**
     * Each entry is a GroupOnlineUser, which carries the streamId and roomId needed to reach that
     * anchor in another room.
     */
    public List<GroupOnlineUser> mOnlineUsers;
    public long groupMicId;
    public boolean existLastPk;
    public long pkId;
    public long startTime;
    public long timestamp;

    @Override
    public String toString() {
        return "GroupOnlineUserListSyncResult{"
                + "mUniqueId=" + mUniqueId
                + ", mResultCode=" + mResultCode
                + ", mReason=" + mReason
                + ", maxCnt=" + maxCnt
                + ", mOnlineUsers=" + mOnlineUsers
                + ", groupMicId=" + groupMicId
                + ", existLastPk=" + existLastPk
                + ", pkId=" + pkId
                + ", startTime=" + startTime
                + ", timestamp=" + timestamp
                + '}';
    }
}
