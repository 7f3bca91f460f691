/*
 * Bridges decoded mic protobuf messages to the IM layer in two steps. initMicParsePbMsgAdapters
 * registers Wire message classes with their generated ADAPTER in ImDeCodeUtil. convertChatMessage
 * later turns a decoded message into an ImMessage by handing it to the matching
 * MicProtoParser.convert overload. More classes are registered than are converted, so registered
 * types such as ConnectRsp, HangUpRsp or InviteNotify come back from convertChatMessage as null.
 */
package com.ximalaya.ting.android.liveim.micmessage.util;

import RM.Mic.ConnectRsp;
import RM.Mic.GroupConnectRsp;
import RM.Mic.GroupInviteCancelRsp;
import RM.Mic.GroupInviteMsg;
import RM.Mic.GroupInviteRejectRsp;
import RM.Mic.GroupInviteResultMsg;
import RM.Mic.GroupInviteRsp;
import RM.Mic.GroupLeaveRsp;
import RM.Mic.GroupMuteRsp;
import RM.Mic.GroupOnlineUserRsp;
import RM.Mic.HangUpRsp;
import RM.Mic.InviteConnectRsp;
import RM.Mic.InviteJoinRsp;
import RM.Mic.InviteMsg;
import RM.Mic.InviteNotify;
import RM.Mic.InviteRejectRsp;
import RM.Mic.InviteResultMsg;
import RM.Mic.InvitedLimitRsp;
import RM.Mic.JoinRsp;
import RM.Mic.JoinSwitchRsp;
import RM.Mic.LeaveRsp;
import RM.Mic.LockPositionRsp;
import RM.Mic.MicStatusNotify;
import RM.Mic.MicStatusRsp;
import RM.Mic.MuteRsp;
import RM.Mic.MuteSelfRsp;
import RM.Mic.OnlineUserRsp;
import RM.Mic.StartRsp;
import RM.Mic.StopRsp;
import RM.Mic.UserStatusSyncRsp;
import RM.Mic.WaitUserRsp;
import RM.Mic.WaitUserUpdate;

import com.squareup.wire.Message;
import com.ximalaya.ting.android.liveim.entity.ImMessage;
import com.ximalaya.ting.android.liveim.lib.coder.ImDeCodeUtil;
import com.ximalaya.ting.android.liveim.lib.util.CommonUtil;

public class MicPbMessageUtil {
    /**
     * Picks the converter by runtime type through an instanceof chain. The cast fixes which static
     * convert overload is chosen at compile time, and each of those overloads must return a
     * subtype of ImMessage or the assignment would not compile. A null message fails every
     * instanceof test and returns null, as does any unlisted type such as MicStatusNotify.
     */
    public static ImMessage convertChatMessage(Message message) {
        ImMessage imMessage = null;
        if (message instanceof UserStatusSyncRsp) {
            imMessage = MicProtoParser.convert((UserStatusSyncRsp) message);
        } else if (message instanceof WaitUserRsp) {
            imMessage = MicProtoParser.convert((WaitUserRsp) message);
        } else if (message instanceof WaitUserUpdate) {
            imMessage = MicProtoParser.convert((WaitUserUpdate) message);
        } else if (message instanceof OnlineUserRsp) {
            imMessage = MicProtoParser.convert((OnlineUserRsp) message);
        } else if (message instanceof MicStatusRsp) {
            imMessage = MicProtoParser.convert((MicStatusRsp) message);
        } else if (message instanceof InviteMsg) {
            imMessage = MicProtoParser.convert((InviteMsg) message);
        } else if (message instanceof InviteResultMsg) {
            imMessage = MicProtoParser.convert((InviteResultMsg) message);
        } else if (message instanceof GroupInviteResultMsg) {
            imMessage = MicProtoParser.convert((GroupInviteResultMsg) message);
        } else if (message instanceof GroupInviteMsg) {
            imMessage = MicProtoParser.convert((GroupInviteMsg) message);
        } else if (message instanceof GroupOnlineUserRsp) {
            imMessage = MicProtoParser.convert((GroupOnlineUserRsp) message);
        }
        return imMessage;
    }

    /**
     * Visible to this package and to subclasses; the conversion itself is left to
     * CommonUtil.getLongValueCheckBeforeUnBox rather than Java auto-unboxing.
     */
    protected static long unBox(Long aLong) {
        return CommonUtil.getLongValueCheckBeforeUnBox(aLong);
    }

    /**
     * Pairs each mic reply and push message class with its own generated Wire ADAPTER in
     * ImDeCodeUtil, keyed by the class object. The list is wider than convertChatMessage handles:
     * StartRsp, JoinRsp, MuteRsp and similar replies are registered for decoding but have no
     * ImMessage conversion there.
     */
    public static void initMicParsePbMsgAdapters() {
        ImDeCodeUtil.addPbAdapter(ConnectRsp.class, ConnectRsp.ADAPTER);
        ImDeCodeUtil.addPbAdapter(HangUpRsp.class, HangUpRsp.ADAPTER);
        ImDeCodeUtil.addPbAdapter(JoinRsp.class, JoinRsp.ADAPTER);
        ImDeCodeUtil.addPbAdapter(LeaveRsp.class, LeaveRsp.ADAPTER);
        ImDeCodeUtil.addPbAdapter(LockPositionRsp.class, LockPositionRsp.ADAPTER);
        ImDeCodeUtil.addPbAdapter(MuteRsp.class, MuteRsp.ADAPTER);
        ImDeCodeUtil.addPbAdapter(MuteSelfRsp.class, MuteSelfRsp.ADAPTER);
        ImDeCodeUtil.addPbAdapter(OnlineUserRsp.class, OnlineUserRsp.ADAPTER);
        ImDeCodeUtil.addPbAdapter(StartRsp.class, StartRsp.ADAPTER);
        ImDeCodeUtil.addPbAdapter(StopRsp.class, StopRsp.ADAPTER);
        ImDeCodeUtil.addPbAdapter(MicStatusRsp.class, MicStatusRsp.ADAPTER);
        ImDeCodeUtil.addPbAdapter(MicStatusNotify.class, MicStatusNotify.ADAPTER);
        ImDeCodeUtil.addPbAdapter(UserStatusSyncRsp.class, UserStatusSyncRsp.ADAPTER);
        ImDeCodeUtil.addPbAdapter(WaitUserRsp.class, WaitUserRsp.ADAPTER);
        ImDeCodeUtil.addPbAdapter(WaitUserUpdate.class, WaitUserUpdate.ADAPTER);
        ImDeCodeUtil.addPbAdapter(InviteJoinRsp.class, InviteJoinRsp.ADAPTER);
        ImDeCodeUtil.addPbAdapter(InviteConnectRsp.class, InviteConnectRsp.ADAPTER);
        ImDeCodeUtil.addPbAdapter(InviteRejectRsp.class, InviteRejectRsp.ADAPTER);
        ImDeCodeUtil.addPbAdapter(InvitedLimitRsp.class, InvitedLimitRsp.ADAPTER);
        ImDeCodeUtil.addPbAdapter(InviteMsg.class, InviteMsg.ADAPTER);
        ImDeCodeUtil.addPbAdapter(InviteNotify.class, InviteNotify.ADAPTER);
        ImDeCodeUtil.addPbAdapter(InviteResultMsg.class, InviteResultMsg.ADAPTER);
        ImDeCodeUtil.addPbAdapter(JoinSwitchRsp.class, JoinSwitchRsp.ADAPTER);
        // Of the group types registered from here on, only GroupOnlineUserRsp,
        // GroupInviteResultMsg and GroupInviteMsg have a branch in convertChatMessage.
        ImDeCodeUtil.addPbAdapter(GroupInviteRsp.class, GroupInviteRsp.ADAPTER);
        ImDeCodeUtil.addPbAdapter(GroupConnectRsp.class, GroupConnectRsp.ADAPTER);
        ImDeCodeUtil.addPbAdapter(GroupInviteRejectRsp.class, GroupInviteRejectRsp.ADAPTER);
        ImDeCodeUtil.addPbAdapter(GroupInviteCancelRsp.class, GroupInviteCancelRsp.ADAPTER);
        ImDeCodeUtil.addPbAdapter(GroupLeaveRsp.class, GroupLeaveRsp.ADAPTER);
        ImDeCodeUtil.addPbAdapter(GroupOnlineUserRsp.class, GroupOnlineUserRsp.ADAPTER);
        ImDeCodeUtil.addPbAdapter(GroupInviteResultMsg.class, GroupInviteResultMsg.ADAPTER);
        ImDeCodeUtil.addPbAdapter(GroupInviteMsg.class, GroupInviteMsg.ADAPTER);
        ImDeCodeUtil.addPbAdapter(GroupMuteRsp.class, GroupMuteRsp.ADAPTER);
    }
}
