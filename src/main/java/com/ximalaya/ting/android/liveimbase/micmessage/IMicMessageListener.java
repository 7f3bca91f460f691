/*
 * Callbacks for mic signalling, one per kind of message, each handed an entity already built from
 * the wire message. MicProtoParser builds the same entity type from a pushed notify and from a
 * query answer for online users and for the user's own status. So onRecvOnlineUsers and
 * onUserStateChanged cannot tell a push from an answer by the argument's type.
 */
package com.ximalaya.ting.android.liveimbase.micmessage;

import com.ximalaya.ting.android.liveim.micmessage.entity.GroupInviteInfo;
import com.ximalaya.ting.android.liveim.micmessage.entity.GroupInviteResult;
import com.ximalaya.ting.android.liveim.micmessage.entity.GroupOnlineUserListSyncResult;
import com.ximalaya.ting.android.liveimbase.micmessage.entity.CustomMessage;
import com.ximalaya.ting.android.liveimbase.micmessage.entity.InviteNotify;
import com.ximalaya.ting.android.liveimbase.micmessage.entity.InviteResultNotify;
import com.ximalaya.ting.android.liveimbase.micmessage.entity.InviteUserList;
import com.ximalaya.ting.android.liveimbase.micmessage.entity.InviteUserUpdate;
import com.ximalaya.ting.android.liveimbase.micmessage.entity.MicStatus;
import com.ximalaya.ting.android.liveimbase.micmessage.entity.OnlineUser;
import com.ximalaya.ting.android.liveimbase.micmessage.entity.OnlineUsersList;
import com.ximalaya.ting.android.liveimbase.micmessage.entity.UserStatusSyncResult;
import com.ximalaya.ting.android.liveimbase.micmessage.entity.WaitUserList;
import com.ximalaya.ting.android.liveimbase.micmessage.entity.WaitUserUpdate;

/**
 * Receives the voice room's mic messages, pushed or answering a query.
 */
public interface IMicMessageListener {
    /**
     * When MicProtoParser builds the WaitUserList, its list is never null: it is empty if the
     * answer carried no users.
     */
    void onRecvWaitUsers(WaitUserList waitUserList);

    void onRecvInviteNotify(InviteNotify inviteNotify);

    void onRecvInviteResultNotify(InviteResultNotify inviteResultNotify);

    void onRecvWaitUserUpdate(WaitUserUpdate waitUserUpdate);

    void onRecvInviteUserUpdate(InviteUserUpdate inviteUserUpdate);

    /**
     * The OnlineUsersList carries a timestamp, which tells an older snapshot from a newer one
     * whether it came from a push or from a query.
     */
    void onRecvOnlineUsers(OnlineUsersList onlineUsersList);

    /**
     * Also carries the RTC sign-in data; sdkInfo and agoraSdkInfo are each null when the wire
     * message had none.
     */
    void onUserStateChanged(UserStatusSyncResult userStatusSyncResult);

    /**
     * A MicStatus that MicProtoParser built from a query answer has groupId 0, so groupId is
     * meaningful only on a pushed status.
     */
    void onRecMicStatus(MicStatus micStatus);

    void onRecvInvitedUsers(InviteUserList inviteUserList);

    void onRecvGroupInviteInfo(GroupInviteInfo groupInviteInfo);

    void onRecvGroupInviteResult(GroupInviteResult groupInviteResult);

    void onRecvGroupOnlineUsers(GroupOnlineUserListSyncResult groupOnlineUserListSyncResult);

    /**
     * A change to one user, unlike the full list in onRecvOnlineUsers; the argument is null when
     * the notify carried no user.
     */
    void onRecvOnlineUserChange(OnlineUser onlineUser);

    void onRecvCustomMessage(CustomMessage customMessage);
}
