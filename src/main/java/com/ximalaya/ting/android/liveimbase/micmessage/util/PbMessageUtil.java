/*
 * Registers Wire protobuf adapters for the mic signalling messages with ImDeCodeUtil, and turns
 * decoded mic messages into ImMessage objects through MicProtoParser. initMicParsePbMsgAdapters
 * binds 30 message classes to their generated ADAPTER. convertChatMessage handles only 14 of those
 * classes, mostly notifications plus a few status and user-list responses. The other 16 registered
 * response types, such as ConnectRsp or AgoraTokenRefreshRsp, have no branch there, so they come
 * back as null from it. The two methods share no state; registration is a one-off setup step, and
 * conversion is a pure per-message dispatch.
 */
package com.ximalaya.ting.android.liveimbase.micmessage.util;

import Mic.AgoraTokenRefreshRsp;
import Mic.ClearMicRsp;
import Mic.ConnectRsp;
import Mic.CustomMsg;
import Mic.FastConnectRsp;
import Mic.GroupStatusNotify;
import Mic.GroupStatusRsp;
import Mic.HangUpRsp;
import Mic.InviteCancelRsp;
import Mic.InviteConnectRsp;
import Mic.InviteJoinRsp;
import Mic.InviteNotify;
import Mic.InviteRejectRsp;
import Mic.InviteResultNotify;
import Mic.InviteUpdateNotify;
import Mic.InviteUserRsp;
import Mic.JoinRsp;
import Mic.LeaveRsp;
import Mic.LockPositionRsp;
import Mic.MuteRsp;
import Mic.MuteSelfRsp;
import Mic.OnlineUserNotify;
import Mic.OnlineUserRsp;
import Mic.OnlineUserSingleNotify;
import Mic.StartRsp;
import Mic.StopRsp;
import Mic.UserStatusNotify;
import Mic.UserStatusSyncRsp;
import Mic.WaitUpdateNotify;
import Mic.WaitUserRsp;

import com.squareup.wire.Message;
import com.ximalaya.ting.android.liveim.entity.ImMessage;
import com.ximalaya.ting.android.liveim.lib.coder.ImDeCodeUtil;
import com.ximalaya.ting.android.liveim.lib.util.CommonUtil;

public class PbMessageUtil {

    /**
     * Picks the MicProtoParser.convert overload that matches the runtime type of the message. A
     * null argument fails every instanceof test, as does any type without a branch, and both
     * return null. Callers must therefore handle a null result. For example, a decoded JoinRsp is
     * registered below but yields null here.
     */
    public static ImMessage convertChatMessage(Message msgBody) {
        ImMessage message = null;

        if (msgBody instanceof InviteNotify) {
            message = MicProtoParser.convert((InviteNotify) msgBody);
        } else if (msgBody instanceof InviteResultNotify) {
            message = MicProtoParser.convert((InviteResultNotify) msgBody);
        } else if (msgBody instanceof WaitUpdateNotify) {
            message = MicProtoParser.convert((WaitUpdateNotify) msgBody);
        } else if (msgBody instanceof InviteUpdateNotify) {
            message = MicProtoParser.convert((InviteUpdateNotify) msgBody);
        } else if (msgBody instanceof OnlineUserNotify) {
            message = MicProtoParser.convert((OnlineUserNotify) msgBody);
        } else if (msgBody instanceof UserStatusNotify ) {
            message = MicProtoParser.convert((UserStatusNotify) msgBody);
        } else if(msgBody instanceof UserStatusSyncRsp) {
            message = MicProtoParser.convert((UserStatusSyncRsp) msgBody);
        } else if(msgBody instanceof GroupStatusNotify) {
            message = MicProtoParser.convert((GroupStatusNotify) msgBody);
        } else if(msgBody instanceof GroupStatusRsp) {
            message = MicProtoParser.convert((GroupStatusRsp) msgBody);
        } else if(msgBody instanceof InviteUserRsp) {
            message = MicProtoParser.convert((InviteUserRsp) msgBody);
        } else if(msgBody instanceof OnlineUserRsp) {
            message = MicProtoParser.convert((OnlineUserRsp) msgBody);
        } else if(msgBody instanceof WaitUserRsp) {
            message = MicProtoParser.convert((WaitUserRsp) msgBody);
        } else if (msgBody instanceof OnlineUserSingleNotify) {
            message = MicProtoParser.convert((OnlineUserSingleNotify) msgBody);
        } else if(msgBody instanceof CustomMsg) {
            message = MicProtoParser.convert((CustomMsg) msgBody);
        }
        return message;
    }

    /**
     * Plain auto-unboxing of a null Long would throw NullPointerException, so the null case is
     * handed to CommonUtil before a primitive is produced.
     */
    protected static long unBox(Long aLong) {
        return CommonUtil.getLongValueCheckBeforeUnBox(aLong);
    }

    /**
     * Each call pairs a message class with the Wire ADAPTER that encodes and decodes it. Adding a
     * new mic message type needs an entry here to be registered with ImDeCodeUtil. It also needs a
     * branch in convertChatMessage if it should become an ImMessage.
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
        ImDeCodeUtil.addPbAdapter(UserStatusSyncRsp.class, UserStatusSyncRsp.ADAPTER);
        ImDeCodeUtil.addPbAdapter(WaitUserRsp.class, WaitUserRsp.ADAPTER);
        ImDeCodeUtil.addPbAdapter(InviteNotify.class, InviteNotify.ADAPTER);
        ImDeCodeUtil.addPbAdapter(InviteResultNotify.class, InviteResultNotify.ADAPTER);
        ImDeCodeUtil.addPbAdapter(InviteCancelRsp.class, InviteCancelRsp.ADAPTER);
        ImDeCodeUtil.addPbAdapter(InviteJoinRsp.class, InviteJoinRsp.ADAPTER);
        ImDeCodeUtil.addPbAdapter(WaitUpdateNotify.class, WaitUpdateNotify.ADAPTER);
        ImDeCodeUtil.addPbAdapter(InviteUserRsp.class, InviteUserRsp.ADAPTER);
        ImDeCodeUtil.addPbAdapter(InviteUpdateNotify.class, InviteUpdateNotify.ADAPTER);
        ImDeCodeUtil.addPbAdapter(InviteConnectRsp.class, InviteConnectRsp.ADAPTER);
        ImDeCodeUtil.addPbAdapter(InviteRejectRsp.class, InviteRejectRsp.ADAPTER);
        ImDeCodeUtil.addPbAdapter(FastConnectRsp.class, FastConnectRsp.ADAPTER);
        ImDeCodeUtil.addPbAdapter(ClearMicRsp.class, ClearMicRsp.ADAPTER);
        ImDeCodeUtil.addPbAdapter(GroupStatusRsp.class, GroupStatusRsp.ADAPTER);
        ImDeCodeUtil.addPbAdapter(GroupStatusNotify.class, GroupStatusNotify.ADAPTER);
        ImDeCodeUtil.addPbAdapter(UserStatusNotify.class, UserStatusNotify.ADAPTER);
        ImDeCodeUtil.addPbAdapter(OnlineUserNotify.class, OnlineUserNotify.ADAPTER);
        ImDeCodeUtil.addPbAdapter(OnlineUserSingleNotify.class, OnlineUserSingleNotify.ADAPTER);
        ImDeCodeUtil.addPbAdapter(CustomMsg.class, CustomMsg.ADAPTER);
        ImDeCodeUtil.addPbAdapter(AgoraTokenRefreshRsp.class, AgoraTokenRefreshRsp.ADAPTER);
    }

}
