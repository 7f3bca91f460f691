/*
 * Users seated in the room, either pushed or answering queryOnlineUsers. toString includes the
 * inherited unique id, result code and reason.
 */
package com.ximalaya.ting.android.liveim.micmessage.entity;

import com.ximalaya.ting.android.liveim.entity.ImMessage;
import java.util.List;

/**
 * The users on the mic seats of the room.
 */
public class OnlineUserListSyncResult extends ImMessage {
    public int maxCnt;
    public List<OnlineUser> mOnlineUsers;

    @Override
    public String toString() {
        return "OnlineUserListSyncResult{"
                + "mUniqueId=" + mUniqueId
                + ", mResultCode=" + mResultCode
                + ", mReason=" + mReason
                + ", maxCnt=" + maxCnt
                + ", mOnlineUsers=" + mOnlineUsers
                + '}';
    }
}
