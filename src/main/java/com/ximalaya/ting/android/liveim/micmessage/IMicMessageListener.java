/*
 * Callback surface for the RM.Mic signalling: the message service hands each parsed mic message to
 * the method matching its type, whether the server pushed it or it answers one of the service's
 * query calls. Every entity passed in extends ImMessage, so an answer to a request also carries
 * the request's unique id, the result code and the reason.
 */
package com.ximalaya.ting.android.liveim.micmessage;

import com.ximalaya.ting.android.liveim.micmessage.entity.GroupInviteInfo;
import com.ximalaya.ting.android.liveim.micmessage.entity.GroupInviteResult;
import com.ximalaya.ting.android.liveim.micmessage.entity.GroupOnlineUserListSyncResult;
import com.ximalaya.ting.android.liveim.micmessage.entity.InviteMicNotify;
import com.ximalaya.ting.android.liveim.micmessage.entity.InviteResultNotify;
import com.ximalaya.ting.android.liveim.micmessage.entity.MicStatus;
import com.ximalaya.ting.android.liveim.micmessage.entity.OnlineUserListSyncResult;
import com.ximalaya.ting.android.liveim.micmessage.entity.UserStatusSyncResult;
import com.ximalaya.ting.android.liveim.micmessage.entity.WaitUserList;
import com.ximalaya.ting.android.liveim.micmessage.entity.WaitUserUpdate;

/**
 * Receives the mic messages of the room, pushed or answering a query.
 */
public interface IMicMessageListener {
    /**
     * Reports one user entering or leaving the waiting list; onRecvWaitUsers delivers the whole
     * list instead.
     */
    void onRecvWaitUserUpdate(WaitUserUpdate update);

    void onRecvWaitUsers(WaitUserList waitUserList);

    void onRecvOnlineUsers(OnlineUserListSyncResult onlineUsers);

    void onRecvInviteMicNotify(InviteMicNotify inviteMicNotify);

    void onRecvInviteResultNotify(InviteResultNotify inviteResultNotify);

    /**
     * Reports the current user's own mic state, such as waiting, on a seat or muted.
     */
    void onUserStateChanged(UserStatusSyncResult personalState);

    void onRecMicStatus(MicStatus status);

    void onRecvGroupInviteInfo(GroupInviteInfo groupInviteInfo);

    void onRecvGroupInviteResult(GroupInviteResult result);

    /**
     * Group counterpart of onRecvOnlineUsers: lists the anchors across the rooms of the multi-room
     * mic.
     */
    void onRecvGroupOnlineUsers(GroupOnlineUserListSyncResult onlineUserListSyncResult);
}
