/*
 * Sends microphone-session commands and queries to the server and hands pushed or queried results
 * to the registered listeners. Each command method takes a fresh unique id, builds a Wire request
 * carrying that id, and passes both to sendIMMessage with a callback that reads the response.
 * Command methods report back through an ISendCallback, using checkForError to turn a non-zero or
 * missing result code into onSendError. Query methods take no callback: a result with code 0 is
 * converted by parsePbMessage and fanned out through dispatchMessage, and every other outcome is
 * dropped. Listeners come from the inherited mCommonMessageListeners collection.
 */
package com.ximalaya.ting.android.liveim.micmessage;

import RM.Mic.ConnectReq;
import RM.Mic.ConnectRsp;
import RM.Mic.GroupConnectReq;
import RM.Mic.GroupConnectRsp;
import RM.Mic.GroupInviteCancelReq;
import RM.Mic.GroupInviteCancelRsp;
import RM.Mic.GroupInviteRejectReq;
import RM.Mic.GroupInviteRejectRsp;
import RM.Mic.GroupInviteReq;
import RM.Mic.GroupInviteRsp;
import RM.Mic.GroupLeaveReq;
import RM.Mic.GroupLeaveRsp;
import RM.Mic.GroupMuteReq;
import RM.Mic.GroupMuteRsp;
import RM.Mic.GroupOnlineUserReq;
import RM.Mic.GroupOnlineUserRsp;
import RM.Mic.HangUpReq;
import RM.Mic.HangUpRsp;
import RM.Mic.InviteConnectReq;
import RM.Mic.InviteConnectRsp;
import RM.Mic.InviteJoinReq;
import RM.Mic.InviteJoinRsp;
import RM.Mic.InviteRejectReq;
import RM.Mic.InviteRejectRsp;
import RM.Mic.InvitedLimitReq;
import RM.Mic.InvitedLimitRsp;
import RM.Mic.JoinReq;
import RM.Mic.JoinRsp;
import RM.Mic.JoinSwitchReq;
import RM.Mic.JoinSwitchRsp;
import RM.Mic.LeaveReq;
import RM.Mic.LeaveRsp;
import RM.Mic.LockPositionReq;
import RM.Mic.LockPositionRsp;
import RM.Mic.MicStatusReq;
import RM.Mic.MicStatusRsp;
import RM.Mic.MuteReq;
import RM.Mic.MuteRsp;
import RM.Mic.MuteSelfReq;
import RM.Mic.MuteSelfRsp;
import RM.Mic.OnlineUserReq;
import RM.Mic.OnlineUserRsp;
import RM.Mic.StartReq;
import RM.Mic.StartRsp;
import RM.Mic.StopReq;
import RM.Mic.StopRsp;
import RM.Mic.UserStatusSyncReq;
import RM.Mic.UserStatusSyncRsp;
import RM.Mic.WaitUserReq;
import RM.Mic.WaitUserRsp;

import android.content.Context;

import com.squareup.wire.Message;
import com.ximalaya.ting.android.im.core.utils.base.ImBaseUtils;
import com.ximalaya.ting.android.liveim.base.BaseChatService;
import com.ximalaya.ting.android.liveim.base.callback.ISendCallback;
import com.ximalaya.ting.android.liveim.entity.ImMessage;
import com.ximalaya.ting.android.liveim.lib.callback.ILiveRequestResultCallBack;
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
import com.ximalaya.ting.android.liveim.micmessage.util.MicPbMessageUtil;

/**
 * 互动直播间连麦相关交互协议
 */
public class MicMessageServiceImpl extends BaseChatService<IMicMessageListener> implements IXmMicMessageService {

    /**
     * Only forwards the Android context to BaseChatService; this class adds no fields of its own,
     * so all state lives in the base.
     */
    public MicMessageServiceImpl(Context mContext) {
        super(mContext);
    }

    /**
     * Routes one converted message to every listener by its runtime type, for both the query
     * results produced in this class and any messages the base class passes here. For each
     * listener, only the first branch whose instanceof test matches is called. A message of any
     * other type, or a null one, matches no branch and reaches no listener, because instanceof is
     * false for null.
     */
    @Override
    protected void dispatchMessage(ImMessage message) {
        // The type tests run inside the listener loop, so the same message goes through the whole
        // chain once per listener; with no listeners registered nothing happens.
        for (IMicMessageListener listener : mCommonMessageListeners) {
            if (message instanceof UserStatusSyncResult) {
                listener.onUserStateChanged((UserStatusSyncResult) message);
            } else if (message instanceof WaitUserUpdate) {
                listener.onRecvWaitUserUpdate((WaitUserUpdate) message);
            } else if (message instanceof WaitUserList) {
                listener.onRecvWaitUsers((WaitUserList) message);
            } else if (message instanceof OnlineUserListSyncResult) {
                listener.onRecvOnlineUsers((OnlineUserListSyncResult) message);
            } else if (message instanceof MicStatus) {
                listener.onRecMicStatus((MicStatus) message);
            } else if (message instanceof GroupInviteInfo) {
                listener.onRecvGroupInviteInfo((GroupInviteInfo) message);
            } else if (message instanceof GroupInviteResult) {
                listener.onRecvGroupInviteResult((GroupInviteResult) message);
            } else if (message instanceof GroupOnlineUserListSyncResult) {
                listener.onRecvGroupOnlineUsers((GroupOnlineUserListSyncResult) message);
            } else if (message instanceof InviteMicNotify) {
                listener.onRecvInviteMicNotify((InviteMicNotify) message);
            } else if (message instanceof InviteResultNotify) {
                listener.onRecvInviteResultNotify((InviteResultNotify) message);
            }
        }
    }

    /**
     * Converts a raw Wire message to this module's ImMessage form by delegating to
     * MicPbMessageUtil; the query callbacks below rely on it before they dispatch.
     */
    @Override
    protected ImMessage parsePbMessage(Message pbMessage) {
        return MicPbMessageUtil.convertChatMessage(pbMessage);
    }

    /**
     * Registers the microphone parse adapters in the same MicPbMessageUtil that parsePbMessage
     * later uses for conversion.
     */
    @Override
    public void initPbMsgParseAdapter() {
        MicPbMessageUtil.initMicParsePbMsgAdapters();
    }

    /**
     * Opens a mic session with maxCnt as the requested count, sent unchanged in StartReq; the
     * callback hears the outcome only through the anonymous response handler below.
     */
    @Override
    public void start(int maxCnt, ISendCallback callback) {
        // A new id is taken for every call and is used both in the request body and as the first
        // argument to sendIMMessage, so two quick calls never share an id.
        long uniqueId = ImBaseUtils.getMsgUniqueId();
        StartReq startReq = new StartReq.Builder().maxCnt(maxCnt).uniqueId(uniqueId).build();
        sendIMMessage(uniqueId, startReq, new ILiveRequestResultCallBack<StartRsp>() {
            @Override
            public void onSuccess(StartRsp startRsp) {
                // A null response ends handling silently: neither onSendSuccess nor onSendError is
                // called, so the caller gets no notification for this case.
                if (startRsp == null) {
                    return;
                }

                // checkForError also returns true when callback is null, so with no callback the
                // handler stops here and the success branch below is not reached.
                if (checkForError(callback, startRsp.resultCode, startRsp.reason)) {
                    return;
                }

                // Reached only when the result code was exactly 0 and a callback exists.
                if (callback != null) {
                    callback.onSendSuccess();
                }
            }

            // Transport-level failure: the state code and message from the send layer go to the
            // callback unchanged, unlike server errors, which checkForError reports.
            @Override
            public void onFail(int stateCode, String msg) {
                if (callback != null) {
                    callback.onSendError(stateCode, msg);
                }
            }
        });
    }

    /**
     * Ends the mic session with a StopReq that carries only the unique id. Response handling is
     * the same as in start: null response is ignored, a non-zero code becomes onSendError, and 0
     * becomes onSendSuccess.
     */
    @Override
    public void stop(ISendCallback callback) {
        long uniqueId = ImBaseUtils.getMsgUniqueId();
        StopReq stopReq = new StopReq.Builder().uniqueId(uniqueId).build();
        sendIMMessage(uniqueId, stopReq, new ILiveRequestResultCallBack<StopRsp>() {
            @Override
            public void onSuccess(StopRsp stopRsp) {
                if (stopRsp == null) {
                    return;
                }

                if (checkForError(callback, stopRsp.resultCode, stopRsp.reason)) {
                    return;
                }

                if (callback != null) {
                    callback.onSendSuccess();
                }
            }

            @Override
            public void onFail(int stateCode, String msg) {
                if (callback != null) {
                    callback.onSendError(stateCode, msg);
                }
            }
        });
    }

    /**
     * Sends joinFlag in a JoinSwitchReq to turn joining on or off. The callback sees success only
     * after the server answers with code 0, not at the time of sending.
     */
    @Override
    public void setJoinMicFlag(boolean joinFlag, ISendCallback callback) {
        long uniqueId = ImBaseUtils.getMsgUniqueId();
        JoinSwitchReq joinSwitchReq =
                new JoinSwitchReq.Builder().uniqueId(uniqueId).joinFlag(joinFlag).build();
        sendIMMessage(uniqueId, joinSwitchReq, new ILiveRequestResultCallBack<JoinSwitchRsp>() {
            @Override
            public void onSuccess(JoinSwitchRsp joinSwitchRsp) {
                if (joinSwitchRsp == null) {
                    return;
                }

                if (checkForError(callback, joinSwitchRsp.resultCode, joinSwitchRsp.reason)) {
                    return;
                }

                if (callback != null) {
                    callback.onSendSuccess();
                }
            }

            @Override
            public void onFail(int stateCode, String msg) {
                if (callback != null) {
                    callback.onSendError(stateCode, msg);
                }
            }
        });
    }

    /**
     * Requests a seat with micNo and userMicType put into JoinReq as given; neither value is
     * range-checked here, so any limit must be enforced by the server, which reports it through
     * the result code.
     */
    @Override
    public void join(int micNo, int userMicType, ISendCallback callback) {
        long uniqueId = ImBaseUtils.getMsgUniqueId();
        JoinReq joinReq =
                new JoinReq.Builder().micNo(micNo).uniqueId(uniqueId).userMicType(userMicType).build();
        sendIMMessage(uniqueId, joinReq, new ILiveRequestResultCallBack<JoinRsp>() {
            @Override
            public void onSuccess(JoinRsp joinRsp) {
                if (joinRsp == null) {
                    return;
                }

                if (checkForError(callback, joinRsp.resultCode, joinRsp.reason)) {
                    return;
                }

                if (callback != null) {
                    callback.onSendSuccess();
                }
            }

            @Override
            public void onFail(int stateCode, String msg) {
                if (callback != null) {
                    callback.onSendError(stateCode, msg);
                }
            }
        });
    }

    /**
     * Leaves the mic with a LeaveReq that carries no target, so it always acts for the current
     * user.
     */
    @Override
    public void leave(ISendCallback callback) {
        long uniqueId = ImBaseUtils.getMsgUniqueId();
        LeaveReq leaveReq = new LeaveReq.Builder().uniqueId(uniqueId).build();
        sendIMMessage(uniqueId, leaveReq, new ILiveRequestResultCallBack<LeaveRsp>() {
            @Override
            public void onSuccess(LeaveRsp leaveRsp) {
                if (leaveRsp == null) {
                    return;
                }

                if (checkForError(callback, leaveRsp.resultCode, leaveRsp.reason)) {
                    return;
                }

                if (callback != null) {
                    callback.onSendSuccess();
                }
            }

            @Override
            public void onFail(int stateCode, String msg) {
                if (callback != null) {
                    callback.onSendError(stateCode, msg);
                }
            }
        });
    }

    /**
     * Sends a ConnectReq aimed at toUserId. Example: a reply with resultCode 3 and reason "x"
     * produces callback.onSendError(3, "x"), and the success callback is skipped.
     */
    @Override
    public void connect(long toUserId, ISendCallback callback) {
        long uniqueId = ImBaseUtils.getMsgUniqueId();
        ConnectReq connectReq =
                new ConnectReq.Builder().toUserId(toUserId).uniqueId(uniqueId).build();
        sendIMMessage(uniqueId, connectReq, new ILiveRequestResultCallBack<ConnectRsp>() {
            @Override
            public void onSuccess(ConnectRsp connectRsp) {
                if (connectRsp == null) {
                    return;
                }

                if (checkForError(callback, connectRsp.resultCode, connectRsp.reason)) {
                    return;
                }

                if (callback != null) {
                    callback.onSendSuccess();
                }
            }

            @Override
            public void onFail(int stateCode, String msg) {
                if (callback != null) {
                    callback.onSendError(stateCode, msg);
                }
            }
        });
    }

    /**
     * Hangs up on toUserId through a HangUpReq; the response path is the shared pattern, and a
     * missing result code is reported as -1.
     */
    @Override
    public void hangUp(long toUserId, ISendCallback callback) {
        long uniqueId = ImBaseUtils.getMsgUniqueId();
        HangUpReq hangUpReq =
                new HangUpReq.Builder().toUserId(toUserId).uniqueId(uniqueId).build();
        sendIMMessage(uniqueId, hangUpReq, new ILiveRequestResultCallBack<HangUpRsp>() {
            @Override
            public void onSuccess(HangUpRsp hangUpRsp) {
                if (hangUpRsp == null) {
                    return;
                }

                if (checkForError(callback, hangUpRsp.resultCode, hangUpRsp.reason)) {
                    return;
                }

                if (callback != null) {
                    callback.onSendSuccess();
                }
            }

            @Override
            public void onFail(int stateCode, String msg) {
                if (callback != null) {
                    callback.onSendError(stateCode, msg);
                }
            }
        });
    }

    /**
     * Invites toUserId to join the mic; toUserNickName goes into the request as given, with no
     * null or empty check in this method.
     */
    @Override
    public void inviteJoinMic(long toUserId, String toUserNickName, ISendCallback callback) {
        long uniqueId = ImBaseUtils.getMsgUniqueId();
        InviteJoinReq inviteJoinReq = new InviteJoinReq.Builder().toUserId(toUserId)
                .toUserNickName(toUserNickName)
                .uniqueId(uniqueId)
                .build();
        sendIMMessage(uniqueId, inviteJoinReq, new ILiveRequestResultCallBack<InviteJoinRsp>() {
            @Override
            public void onSuccess(InviteJoinRsp inviteJoinRsp) {
                if (inviteJoinRsp == null) {
                    return;
                }

                if (checkForError(callback, inviteJoinRsp.resultCode, inviteJoinRsp.reason)) {
                    return;
                }

                if (callback != null) {
                    callback.onSendSuccess();
                }
            }

            @Override
            public void onFail(int stateCode, String msg) {
                if (callback != null) {
                    callback.onSendError(stateCode, msg);
                }
            }
        });
    }

    /**
     * Accepts a pending invitation with an InviteConnectReq that names no inviter, so the request
     * carries only the unique id.
     */
    @Override
    public void connectInviteMic(ISendCallback callback) {
        long uniqueId = ImBaseUtils.getMsgUniqueId();
        InviteConnectReq inviteConnectReq =
                new InviteConnectReq.Builder().uniqueId(uniqueId).build();
        sendIMMessage(uniqueId, inviteConnectReq, new ILiveRequestResultCallBack<InviteConnectRsp>() {
            @Override
            public void onSuccess(InviteConnectRsp inviteConnectRsp) {
                if (inviteConnectRsp == null) {
                    return;
                }

                if (checkForError(callback, inviteConnectRsp.resultCode, inviteConnectRsp.reason)) {
                    return;
                }

                if (callback != null) {
                    callback.onSendSuccess();
                }
            }

            @Override
            public void onFail(int stateCode, String msg) {
                if (callback != null) {
                    callback.onSendError(stateCode, msg);
                }
            }
        });
    }

    /**
     * Declines a pending invitation; like connectInviteMic, it sends only the unique id.
     */
    @Override
    public void rejectInviteMic(ISendCallback callback) {
        long uniqueId = ImBaseUtils.getMsgUniqueId();
        InviteRejectReq inviteRejectReq =
                new InviteRejectReq.Builder().uniqueId(uniqueId).build();
        sendIMMessage(uniqueId, inviteRejectReq, new ILiveRequestResultCallBack<InviteRejectRsp>() {
            @Override
            public void onSuccess(InviteRejectRsp inviteRejectRsp) {
                if (inviteRejectRsp == null) {
                    return;
                }

                if (checkForError(callback, inviteRejectRsp.resultCode, inviteRejectRsp.reason)) {
                    return;
                }

                if (callback != null) {
                    callback.onSendSuccess();
                }
            }

            @Override
            public void onFail(int stateCode, String msg) {
                if (callback != null) {
                    callback.onSendError(stateCode, msg);
                }
            }
        });
    }

    /**
     * Sends isLimit in an InvitedLimitReq, a flag set on the server rather than stored in this
     * class.
     */
    @Override
    public void setRejectInviteMicLimit(boolean isLimit, ISendCallback callback) {
        long uniqueId = ImBaseUtils.getMsgUniqueId();
        InvitedLimitReq invitedLimitReq =
                new InvitedLimitReq.Builder().isLimit(isLimit).uniqueId(uniqueId).build();
        sendIMMessage(uniqueId, invitedLimitReq, new ILiveRequestResultCallBack<InvitedLimitRsp>() {
            @Override
            public void onSuccess(InvitedLimitRsp invitedLimitRsp) {
                if (invitedLimitRsp == null) {
                    return;
                }

                if (checkForError(callback, invitedLimitRsp.resultCode, invitedLimitRsp.reason)) {
                    return;
                }

                if (callback != null) {
                    callback.onSendSuccess();
                }
            }

            @Override
            public void onFail(int stateCode, String msg) {
                if (callback != null) {
                    callback.onSendError(stateCode, msg);
                }
            }
        });
    }

    /**
     * Sets the mute state of toUserId to the mute value: true and false are sent the same way in
     * one MuteReq, so this one call both mutes and unmutes.
     */
    @Override
    public void mute(long toUserId, boolean mute, ISendCallback callback) {
        long uniqueId = ImBaseUtils.getMsgUniqueId();
        MuteReq muteReq =
                new MuteReq.Builder().toUserId(toUserId).uniqueId(uniqueId).mute(mute).build();
        sendIMMessage(uniqueId, muteReq, new ILiveRequestResultCallBack<MuteRsp>() {
            @Override
            public void onSuccess(MuteRsp muteRsp) {
                if (muteRsp == null) {
                    return;
                }

                if (checkForError(callback, muteRsp.resultCode, muteRsp.reason)) {
                    return;
                }

                if (callback != null) {
                    callback.onSendSuccess();
                }
            }

            @Override
            public void onFail(int stateCode, String msg) {
                if (callback != null) {
                    callback.onSendError(stateCode, msg);
                }
            }
        });
    }

    /**
     * Mutes or unmutes the caller, so unlike mute there is no target user id in the request.
     */
    @Override
    public void muteSelf(boolean mute, ISendCallback callback) {
        long uniqueId = ImBaseUtils.getMsgUniqueId();
        MuteSelfReq muteSelfReq =
                new MuteSelfReq.Builder().mute(mute).uniqueId(uniqueId).build();
        sendIMMessage(uniqueId, muteSelfReq, new ILiveRequestResultCallBack<MuteSelfRsp>() {
            @Override
            public void onSuccess(MuteSelfRsp muteSelfRsp) {
                if (muteSelfRsp == null) {
                    return;
                }

                if (checkForError(callback, muteSelfRsp.resultCode, muteSelfRsp.reason)) {
                    return;
                }

                if (callback != null) {
                    callback.onSendSuccess();
                }
            }

            @Override
            public void onFail(int stateCode, String msg) {
                if (callback != null) {
                    callback.onSendError(stateCode, msg);
                }
            }
        });
    }

    /**
     * Sends micNo and isLock in a LockPositionReq; as in join, the seat number is passed through
     * unchecked.
     */
    @Override
    public void lockPosition(int micNo, boolean isLock, ISendCallback callback) {
        long uniqueId = ImBaseUtils.getMsgUniqueId();
        LockPositionReq lockPositionReq =
                new LockPositionReq.Builder().micNo(micNo).isLock(isLock).uniqueId(uniqueId).build();
        sendIMMessage(uniqueId, lockPositionReq, new ILiveRequestResultCallBack<LockPositionRsp>() {
            @Override
            public void onSuccess(LockPositionRsp lockPositionRsp) {
                if (lockPositionRsp == null) {
                    return;
                }

                if (checkForError(callback, lockPositionRsp.resultCode, lockPositionRsp.reason)) {
                    return;
                }

                if (callback != null) {
                    callback.onSendSuccess();
                }
            }

            @Override
            public void onFail(int stateCode, String msg) {
                if (callback != null) {
                    callback.onSendError(stateCode, msg);
                }
            }
        });
    }

    /**
     * Asks for the current mic status. The result is not returned to the caller; it reaches
     * listeners through dispatchMessage, normally as onRecMicStatus.
     */
    @Override
    public void queryMicStatus() {
        long uniqueId = ImBaseUtils.getMsgUniqueId();
        MicStatusReq micStatusReq = new MicStatusReq.Builder().uniqueId(uniqueId).build();
        sendIMMessage(uniqueId, micStatusReq, new ILiveRequestResultCallBack<MicStatusRsp>() {
            @Override
            public void onSuccess(MicStatusRsp micStatusRsp) {
                if (micStatusRsp == null) {
                    return;
                }

                // A null result code is treated as -1, so only an explicit 0 goes on to parsing.
                // Example: null becomes -1, which is not 0, and the response is dropped.
                if ((micStatusRsp.resultCode != null ? micStatusRsp.resultCode : -1) != 0) {
                    return;
                }

                // The response object is passed to the converter as-is, and listeners then receive
                // the converted result in the same way as a pushed message.
                ImMessage micStatus = parsePbMessage(micStatusRsp);
                dispatchMessage(micStatus);
            }

            // Failures of status queries are ignored, so a caller that needs a retry must schedule
            // one itself.
            @Override
            public void onFail(int stateCode, String msg) {

            }
        });
    }

    /**
     * Fetches the waiting-user list; a result code of 0 leads to parse and dispatch, and any other
     * code, a null code or a send failure leads to nothing.
     */
    @Override
    public void queryWaitUsers() {
        long uniqueId = ImBaseUtils.getMsgUniqueId();
        WaitUserReq waitUserReq = new WaitUserReq.Builder().uniqueId(uniqueId).build();
        sendIMMessage(uniqueId, waitUserReq, new ILiveRequestResultCallBack<WaitUserRsp>() {
            @Override
            public void onSuccess(WaitUserRsp waitUserRsp) {
                if (waitUserRsp == null) {
                    return;
                }

                if ((waitUserRsp.resultCode != null ? waitUserRsp.resultCode : -1) != 0) {
                    return;
                }

                ImMessage waitUserList = parsePbMessage(waitUserRsp);
                dispatchMessage(waitUserList);
            }

            @Override
            public void onFail(int stateCode, String msg) {

            }
        });
    }

    /**
     * Fetches the online users in the same fire-and-forget way; callers learn the result only
     * through the onRecvOnlineUsers path of dispatchMessage.
     */
    @Override
    public void queryOnlineUsers() {
        long uniqueId = ImBaseUtils.getMsgUniqueId();
        OnlineUserReq onlineUserReq = new OnlineUserReq.Builder().uniqueId(uniqueId).build();
        sendIMMessage(uniqueId, onlineUserReq, new ILiveRequestResultCallBack<OnlineUserRsp>() {
            @Override
            public void onSuccess(OnlineUserRsp onlineUserRsp) {
                if (onlineUserRsp == null) {
                    return;
                }

                if ((onlineUserRsp.resultCode != null ? onlineUserRsp.resultCode : -1) != 0) {
                    return;
                }

                ImMessage onlineUserListSyncResult = parsePbMessage(onlineUserRsp);
                dispatchMessage(onlineUserListSyncResult);
            }

            @Override
            public void onFail(int stateCode, String msg) {

            }
        });
    }

    /**
     * Requests a user status sync, sent with only the unique id; a successful response is
     * converted and fanned out to all listeners like the other queries.
     */
    @Override
    public void queryUserStatus() {
        long uniqueId = ImBaseUtils.getMsgUniqueId();
        UserStatusSyncReq userStatusSyncReq = new UserStatusSyncReq.Builder().uniqueId(uniqueId).build();
        sendIMMessage(uniqueId, userStatusSyncReq, new ILiveRequestResultCallBack<UserStatusSyncRsp>() {
            @Override
            public void onSuccess(UserStatusSyncRsp userStatusSyncRsp) {
                if (userStatusSyncRsp == null) {
                    return;
                }

                if ((userStatusSyncRsp.resultCode != null ? userStatusSyncRsp.resultCode : -1) != 0) {
                    return;
                }

                ImMessage userStatusSyncResult = parsePbMessage(userStatusSyncRsp);
                dispatchMessage(userStatusSyncResult);
            }

            @Override
            public void onFail(int stateCode, String msg) {

            }
        });
    }

    /**
     * Invites another host by toUserId and nickname through GroupInviteReq, the group counterpart
     * of inviteJoinMic with the same response handling.
     */
    @Override
    public void inviteAnchor(long toUserId, String toUserNickName, ISendCallback callback) {
        long uniqueId = ImBaseUtils.getMsgUniqueId();
        GroupInviteReq groupInviteReq = new GroupInviteReq.Builder().toUserId(toUserId)
                .toUserNickName(toUserNickName)
                .uniqueId(uniqueId)
                .build();
        sendIMMessage(uniqueId, groupInviteReq, new ILiveRequestResultCallBack<GroupInviteRsp>() {
            @Override
            public void onSuccess(GroupInviteRsp groupInviteRsp) {
                if (groupInviteRsp == null) {
                    return;
                }

                if (checkForError(callback, groupInviteRsp.resultCode, groupInviteRsp.reason)) {
                    return;
                }

                if (callback != null) {
                    callback.onSendSuccess();
                }
            }

            @Override
            public void onFail(int stateCode, String msg) {
                if (callback != null) {
                    callback.onSendError(stateCode, msg);
                }
            }
        });
    }

    /**
     * Accepts a host invitation identified by groupMicId; the id is passed through and not
     * validated here.
     */
    @Override
    public void connectAnchor(long groupMicId, ISendCallback callback) {
        long uniqueId = ImBaseUtils.getMsgUniqueId();
        GroupConnectReq groupConnectReq =
                new GroupConnectReq.Builder().groupMicId(groupMicId).uniqueId(uniqueId).build();
        sendIMMessage(uniqueId, groupConnectReq, new ILiveRequestResultCallBack<GroupConnectRsp>() {
            @Override
            public void onSuccess(GroupConnectRsp groupConnectRsp) {
                if (groupConnectRsp == null) {
                    return;
                }

                if (checkForError(callback, groupConnectRsp.resultCode, groupConnectRsp.reason)) {
                    return;
                }

                if (callback != null) {
                    callback.onSendSuccess();
                }
            }

            @Override
            public void onFail(int stateCode, String msg) {
                if (callback != null) {
                    callback.onSendError(stateCode, msg);
                }
            }
        });
    }

    /**
     * Declines the host invitation for groupMicId, using the same success and error paths as
     * connectAnchor.
     */
    @Override
    public void rejectAnchor(long groupMicId, ISendCallback callback) {
        long uniqueId = ImBaseUtils.getMsgUniqueId();
        GroupInviteRejectReq groupInviteRejectReq =
                new GroupInviteRejectReq.Builder().groupMicId(groupMicId).uniqueId(uniqueId).build();
        sendIMMessage(uniqueId, groupInviteRejectReq, new ILiveRequestResultCallBack<GroupInviteRejectRsp>() {
            @Override
            public void onSuccess(GroupInviteRejectRsp groupInviteRejectRsp) {
                if (groupInviteRejectRsp == null) {
                    return;
                }

                if (checkForError(callback, groupInviteRejectRsp.resultCode, groupInviteRejectRsp.reason)) {
                    return;
                }

                if (callback != null) {
                    callback.onSendSuccess();
                }
            }

            @Override
            public void onFail(int stateCode, String msg) {
                if (callback != null) {
                    callback.onSendError(stateCode, msg);
                }
            }
        });
    }

    /**
     * Withdraws an invitation: both groupMicId and userId go into GroupInviteCancelReq, and both
     * are needed to pick the invitation to cancel.
     */
    @Override
    public void cancelInviteAnchor(long groupMicId, long userId, ISendCallback callback) {
        long uniqueId = ImBaseUtils.getMsgUniqueId();
        GroupInviteCancelReq groupInviteCancelReq =
                new GroupInviteCancelReq.Builder().userId(userId).groupMicId(groupMicId).uniqueId(uniqueId).build();
        sendIMMessage(uniqueId, groupInviteCancelReq, new ILiveRequestResultCallBack<GroupInviteCancelRsp>() {
            @Override
            public void onSuccess(GroupInviteCancelRsp groupInviteCancelRsp) {
                if (groupInviteCancelRsp == null) {
                    return;
                }

                if (checkForError(callback, groupInviteCancelRsp.resultCode, groupInviteCancelRsp.reason)) {
                    return;
                }

                if (callback != null) {
                    callback.onSendSuccess();
                }
            }

            @Override
            public void onFail(int stateCode, String msg) {
                if (callback != null) {
                    callback.onSendError(stateCode, msg);
                }
            }
        });
    }

    /**
     * Leaves the group mic named by groupMicId with a GroupLeaveReq.
     */
    @Override
    public void leaveAnchorMic(long groupMicId, ISendCallback callback) {
        long uniqueId = ImBaseUtils.getMsgUniqueId();
        GroupLeaveReq groupLeaveReq = new GroupLeaveReq.Builder().groupMicId(groupMicId).uniqueId(uniqueId).build();
        sendIMMessage(uniqueId, groupLeaveReq, new ILiveRequestResultCallBack<GroupLeaveRsp>() {
            @Override
            public void onSuccess(GroupLeaveRsp groupLeaveRsp) {
                if (groupLeaveRsp == null) {
                    return;
                }

                if (checkForError(callback, groupLeaveRsp.resultCode, groupLeaveRsp.reason)) {
                    return;
                }

                if (callback != null) {
                    callback.onSendSuccess();
                }
            }

            @Override
            public void onFail(int stateCode, String msg) {
                if (callback != null) {
                    callback.onSendError(stateCode, msg);
                }
            }
        });
    }

    /**
     * Group form of queryOnlineUsers: a code of 0 leads to parse and dispatch toward
     * onRecvGroupOnlineUsers, and any other code, a null code or a failure is dropped.
     */
    @Override
    public void queryGroupOnlineUsers() {
        long uniqueId = ImBaseUtils.getMsgUniqueId();
        GroupOnlineUserReq groupOnlineUserReq = new GroupOnlineUserReq.Builder().uniqueId(uniqueId).build();
        sendIMMessage(uniqueId, groupOnlineUserReq, new ILiveRequestResultCallBack<GroupOnlineUserRsp>() {
            @Override
            public void onSuccess(GroupOnlineUserRsp groupOnlineUserRsp) {
                if (groupOnlineUserRsp == null) {
                    return;
                }

                if ((groupOnlineUserRsp.resultCode != null ? groupOnlineUserRsp.resultCode : -1) != 0) {
                    return;
                }

                ImMessage groupOnlineUserListSyncResult = parsePbMessage(groupOnlineUserRsp);
                dispatchMessage(groupOnlineUserListSyncResult);
            }

            @Override
            public void onFail(int stateCode, String msg) {

            }
        });
    }

    /**
     * Sets the mute state of one user inside a group mic; groupMicId, toUserId, toUserNickName and
     * mute all go into one GroupMuteReq, and the callback follows the shared command pattern.
     */
    @Override
    public void muteGroupAnchor(long groupMicId, long toUserId, String toUserNickName, boolean mute,
                                ISendCallback callback) {
        long uniqueId = ImBaseUtils.getMsgUniqueId();
        GroupMuteReq groupMuteReq = new GroupMuteReq.Builder().groupMicId(groupMicId)
                .toUserId(toUserId)
                .toUserNickName(toUserNickName)
                .mute(mute)
                .uniqueId(uniqueId)
                .build();
        sendIMMessage(uniqueId, groupMuteReq, new ILiveRequestResultCallBack<GroupMuteRsp>() {
            @Override
            public void onSuccess(GroupMuteRsp groupMuteRsp) {
                if (groupMuteRsp == null) {
                    return;
                }

                if (checkForError(callback, groupMuteRsp.resultCode, groupMuteRsp.reason)) {
                    return;
                }

                if (callback != null) {
                    callback.onSendSuccess();
                }
            }

            @Override
            public void onFail(int stateCode, String msg) {
                if (callback != null) {
                    callback.onSendError(stateCode, msg);
                }
            }
        });
    }

    /**
     * Returns the package prefix shared by every RM.Mic request and response type imported here.
     */
    @Override
    public String getMessageNameFilter() {
        return "RM.Mic";
    }

    /**
     * Shared result check for command responses; true means the caller must stop. It returns true
     * without calling anything when callback is null, returns true after reporting when the code
     * is not 0, and returns false only for code 0 with a callback. Example: resultCode null with
     * reason "r" calls onSendError(-1, "r") and returns true.
     */
    private boolean checkForError(ISendCallback callback, Integer resultCode, String reason) {
        // This test comes first, so a command sent without a callback never reports anything, even
        // when the server returns an error code.
        if (callback == null) {
            return true;
        }
        // The boxed code can be missing from a Wire message; it is unboxed only after the null
        // test, and -1 is used instead so the error call below still gets an int.
        int resultCodeValue = resultCode != null ? (int) resultCode : -1;
        // Any code other than 0 counts as failure, including negative ones; the server's reason
        // text, which may be null, is forwarded unchanged.
        if (resultCodeValue != 0) {
            callback.onSendError(resultCodeValue, reason);
            return true;
        }
        return false;
    }
}
