/*
 * Sends voice-room mic control requests over the IM channel and passes incoming mic messages on to
 * registered listeners. Every request method takes a fresh unique id from ImBaseUtils, puts it
 * into a Wire-built request, and hands both to the inherited sendIMMessage along with an anonymous
 * response callback. Command calls report through ISendCallback, and checkForError turns a nonzero
 * or missing result code into onSendError. Query calls either return a parsed entity through
 * IRequestResultCallBack or push it through dispatchMessage to every listener. Both adapter setup
 * and the conversion of protobuf responses into entities are delegated to PbMessageUtil.
 */
package com.ximalaya.ting.android.liveimbase.micmessage;

import Mic.AgoraTokenRefreshReq;
import Mic.AgoraTokenRefreshRsp;
import Mic.ClearMicReq;
import Mic.ClearMicRsp;
import Mic.ConnectReq;
import Mic.ConnectRsp;
import Mic.FastConnectReq;
import Mic.FastConnectRsp;
import Mic.GroupStatusReq;
import Mic.GroupStatusRsp;
import Mic.HangUpReq;
import Mic.HangUpRsp;
import Mic.InviteCancelReq;
import Mic.InviteCancelRsp;
import Mic.InviteConnectReq;
import Mic.InviteConnectRsp;
import Mic.InviteJoinReq;
import Mic.InviteJoinRsp;
import Mic.InviteRejectReq;
import Mic.InviteRejectRsp;
import Mic.InviteUserReq;
import Mic.InviteUserRsp;
import Mic.JoinReq;
import Mic.JoinRsp;
import Mic.LeaveReq;
import Mic.LeaveRsp;
import Mic.LockPositionReq;
import Mic.LockPositionRsp;
import Mic.MuteReq;
import Mic.MuteRsp;
import Mic.MuteSelfReq;
import Mic.MuteSelfRsp;
import Mic.OnlineUserReq;
import Mic.OnlineUserRsp;
import Mic.StartReq;
import Mic.StartRsp;
import Mic.StopReq;
import Mic.StopRsp;
import Mic.UserStatusSyncReq;
import Mic.UserStatusSyncRsp;
import Mic.WaitUserReq;
import Mic.WaitUserRsp;

import android.content.Context;

import com.squareup.wire.Message;
import com.ximalaya.ting.android.im.core.interf.IRequestResultCallBack;
import com.ximalaya.ting.android.im.core.utils.base.ImBaseUtils;
import com.ximalaya.ting.android.liveim.base.BaseChatService;
import com.ximalaya.ting.android.liveim.base.callback.ISendCallback;
import com.ximalaya.ting.android.liveim.entity.ImMessage;
import com.ximalaya.ting.android.liveim.lib.callback.ILiveRequestResultCallBack;
import com.ximalaya.ting.android.liveimbase.micmessage.entity.CustomMessage;
import com.ximalaya.ting.android.liveim.micmessage.entity.GroupInviteInfo;
import com.ximalaya.ting.android.liveim.micmessage.entity.GroupInviteResult;
import com.ximalaya.ting.android.liveim.micmessage.entity.GroupOnlineUserListSyncResult;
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
import com.ximalaya.ting.android.liveimbase.micmessage.util.PbMessageUtil;

/**
 * 语音房麦消息管理
 *
 */
public class MicMessageServiceImpl extends BaseChatService<IMicMessageListener> implements IXmMicMessageService {

    /**
     * The context goes straight to BaseChatService. This class declares no fields, so all listener
     * and sending state lives in the base class.
     */
    public MicMessageServiceImpl(Context context) {
        super(context);
    }

    /**
     * Routes one parsed message to every listener in the inherited mCommonMessageListeners. For
     * each listener, the instanceof chain picks the first matching type and calls only that
     * callback, so a message of an unlisted type, or a null message, reaches nobody. The chain is
     * checked again for each listener: with three listeners and an InviteNotify,
     * onRecvInviteNotify runs three times with the same instance. The query methods below also
     * call this to deliver their results the same way as pushed messages.
     */
    @Override
    protected void dispatchMessage(ImMessage message) {
        for (IMicMessageListener messageListener : mCommonMessageListeners) {
            // The branches are exclusive and are tested top to bottom. If one of these entity
            // types extends another, only the earlier branch fires for it, so reordering branches
            // can change which callback a message reaches.
            if (message instanceof WaitUserList) {
                messageListener.onRecvWaitUsers((WaitUserList) message);
            } else if (message instanceof InviteNotify) {
                messageListener.onRecvInviteNotify((InviteNotify) message);
            } else if (message instanceof InviteResultNotify) {
                messageListener.onRecvInviteResultNotify((InviteResultNotify) message);
            } else if (message instanceof WaitUserUpdate) {
                messageListener.onRecvWaitUserUpdate((WaitUserUpdate) message);
            } else if (message instanceof InviteUserUpdate) {
                messageListener.onRecvInviteUserUpdate((InviteUserUpdate) message);
            } else if (message instanceof OnlineUsersList) {
                messageListener.onRecvOnlineUsers((OnlineUsersList) message);
            } else if (message instanceof UserStatusSyncResult) {
                messageListener.onUserStateChanged((UserStatusSyncResult) message);
            } else if (message instanceof MicStatus) {
                messageListener.onRecMicStatus((MicStatus) message);
            } else if (message instanceof InviteUserList) {
                messageListener.onRecvInvitedUsers((InviteUserList) message);
            } else if (message instanceof GroupInviteInfo) {
                messageListener.onRecvGroupInviteInfo((GroupInviteInfo) message);
            } else if (message instanceof GroupInviteResult) {
                messageListener.onRecvGroupInviteResult((GroupInviteResult) message);
            } else if (message instanceof GroupOnlineUserListSyncResult) {
                messageListener.onRecvGroupOnlineUsers((GroupOnlineUserListSyncResult) message);
            } else if (message instanceof OnlineUser) {
                messageListener.onRecvOnlineUserChange((OnlineUser) message);
            } else if (message instanceof CustomMessage) {
                messageListener.onRecvCustomMessage((CustomMessage) message);
            }
        }
    }

    /**
     * Converts a raw Wire response into its ImMessage entity through PbMessageUtil. The static
     * return type is only ImMessage, so callers below must cast or type-check the result before
     * using a specific entity.
     */
    @Override
    protected ImMessage parsePbMessage(Message message) {
        return PbMessageUtil.convertChatMessage(message);
    }

    /**
     * Adapter registration is delegated entirely to PbMessageUtil. This class itself keeps no
     * record of whether it has run.
     */
    @Override
    public void initPbMsgParseAdapter() {
        PbMessageUtil.initMicParsePbMsgAdapters();
    }

    /**
     * Sends a StartReq carrying the group, the caller uid, the mic numbering type, business and
     * broadcast ids, and an optional maxCnt. maxCnt and bizId are boxed, so callers can pass null.
     * callback gets onSendSuccess only when a non-null response arrives with resultCode 0.
     */
    @Override
    public void start(int appId, long groupId, long uid, int micNoType, Long bizId, long broadId, Integer maxCnt, ISendCallback callback) {
        // The same id goes into the request body and into sendIMMessage, so the request and the
        // call that tracks its response share one identifier.
        long uniqueId = ImBaseUtils.getMsgUniqueId();

        StartReq startReq = new StartReq.Builder().maxCnt(maxCnt).appId(appId).groupId(groupId).uid(uid).micNoType(micNoType).bizId(bizId).broadId(broadId)
                .uniqueId(uniqueId).build();
        sendIMMessage(uniqueId, startReq, new ILiveRequestResultCallBack<StartRsp>() {
            @Override
            public void onSuccess(StartRsp startRsp) {
                // A null response ends the call silently. Neither onSendSuccess nor onSendError
                // fires, so a caller waiting on callback hears nothing.
                if (startRsp == null) {
                    return;
                }
                // checkForError has already reported any failure, so returning here keeps a failed
                // call from also reporting success. For example, resultCode 3 with reason "busy"
                // yields onSendError(3, "busy") and stops here.
                if (checkForError(callback, startRsp.resultCode, startRsp.reason)) {
                    return;
                }
                if (callback != null) {
                    callback.onSendSuccess();
                }
            }

            // A failure from the send layer is passed on to callback with its code and message
            // unchanged.
            @Override
            public void onFail(int code, String msg) {
                if (callback != null) {
                    callback.onSendError(code, msg);
                }
            }
        });
    }

    /**
     * Sends a StopReq for the group on behalf of uid. It reports through the same null-response,
     * checkForError and success steps as start.
     */
    @Override
    public void stop(int appId, long groupId, long uid, ISendCallback callback) {
        long uniqueId = ImBaseUtils.getMsgUniqueId();

        StopReq stopReq = new StopReq.Builder().uniqueId(uniqueId).appId(appId).groupId(groupId).uid(uid).build();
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
            public void onFail(int code, String msg) {
                if (callback != null) {
                    callback.onSendError(code, msg);
                }
               
            }
        });
    }

    /**
     * Sends a JoinReq with nickname, seat number, mic type and a free-form extend string. micNo
     * and micType are boxed, so they may be null. The outcome reaches callback by the same rules
     * as start.
     */
    @Override
    public void join(int appId, long groupId, long uid, String nickname, Integer micNo, Integer micType, String extend, ISendCallback callback) {
        long uniqueId = ImBaseUtils.getMsgUniqueId();

        JoinReq joinReq = new JoinReq.Builder().micNo(micNo).uniqueId(uniqueId).appId(appId).groupId(groupId).uid(uid).nickname(nickname).micNo(micNo).micType(micType).extend(extend).build();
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
            public void onFail(int code, String msg) {
                if (callback != null) {
                    callback.onSendError(code, msg);
                }
            }
        });
    }

    /**
     * Unlike start and join, the LeaveReq carries no groupId: only the app and uid identify who
     * leaves.
     */
    @Override
    public void leave(int appId, long uid, ISendCallback callback) {
        long uniqueId = ImBaseUtils.getMsgUniqueId();

        LeaveReq leaveReq = new LeaveReq.Builder().uniqueId(uniqueId).appId(appId).uid(uid).build();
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
            public void onFail(int code, String msg) {
                if (callback != null) {
                    callback.onSendError(code, msg);
                }
            }
        });
    }

    /**
     * Sends a ConnectReq from uid to toUid. mute is boxed, so a caller can pass null instead of
     * choosing a state. Success requires a non-null response with resultCode 0.
     */
    @Override
    public void connect(int appId, long uid, long toUid, Boolean mute, ISendCallback callback) {
        long uniqueId = ImBaseUtils.getMsgUniqueId();

        ConnectReq req = new ConnectReq.Builder().uniqueId(uniqueId).appId(appId).uid(uid).toUid(toUid).mute(mute).build();
        sendIMMessage(uniqueId, req, new ILiveRequestResultCallBack<ConnectRsp>() {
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
            public void onFail(int code, String msg) {
                if (callback != null) {
                    callback.onSendError(code, msg);
                }
            }
        });
    }

    /**
     * Sends a HangUpReq for the uid to toUid pair. A missing resultCode counts as -1 in
     * checkForError, so it reports onSendError(-1, reason).
     */
    @Override
    public void hangUp(int appId, long uid, long toUid, ISendCallback callback) {
        long uniqueId = ImBaseUtils.getMsgUniqueId();

        HangUpReq req = new HangUpReq.Builder().uniqueId(uniqueId).appId(appId).uid(uid).toUid(toUid).build();
        sendIMMessage(uniqueId, req, new ILiveRequestResultCallBack<HangUpRsp>() {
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
            public void onFail(int code, String msg) {
                if (callback != null) {
                    callback.onSendError(code, msg);
                }
            }
        });
    }

    /**
     * Sends an InviteJoinReq carrying both the inviter's and the invitee's nicknames along with
     * their uids and the mic type. Success only means the server accepted the invitation request.
     */
    @Override
    public void inviteJoinMic(int appId, long groupId, long uid, String nickname, long toUid, String toNickname, Integer micType, ISendCallback callback) {
        long uniqueId = ImBaseUtils.getMsgUniqueId();

        InviteJoinReq req = new InviteJoinReq.Builder().uniqueId(uniqueId).appId(appId).groupId(groupId).uid(uid).toUid(toUid).toNickname(toNickname).nickname(nickname).micType(micType).build();
        sendIMMessage(uniqueId, req, new ILiveRequestResultCallBack<InviteJoinRsp>() {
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
            public void onFail(int code, String msg) {
                if (callback != null) {
                    callback.onSendError(code, msg);
                }
            }
        });
    }

    /**
     * Sends an InviteCancelReq naming the inviter uid and the invited toUid. No group id is
     * included.
     */
    @Override
    public void cancelInviteJoinMic(int appId, long uid, long toUid, ISendCallback callback) {
        long uniqueId = ImBaseUtils.getMsgUniqueId();
        InviteCancelReq req = new InviteCancelReq.Builder().uniqueId(uniqueId).appId(appId).uid(uid).toUid(toUid).build();
        sendIMMessage(uniqueId, req, new ILiveRequestResultCallBack<InviteCancelRsp>() {
            @Override
            public void onSuccess(InviteCancelRsp inviteCancelRsp) {
                if (inviteCancelRsp == null) {
                    return;
                }
                if (checkForError(callback, inviteCancelRsp.resultCode, inviteCancelRsp.reason)) {
                    return;
                }
                if (callback != null) {
                    callback.onSendSuccess();
                }
            }
            @Override
            public void onFail(int code, String msg) {
                if (callback != null) {
                    callback.onSendError(code, msg);
                }
            }
        });
    }

    /**
     * Accepting an invitation is sent as an InviteConnectReq with an optional mute flag. The reply
     * reaches callback by the same resultCode rules as the other commands.
     */
    @Override
    public void acceptInviteMic(int appId, long uid, long toUid, Boolean mute, ISendCallback callback) {
        long uniqueId = ImBaseUtils.getMsgUniqueId();
        InviteConnectReq req = new InviteConnectReq.Builder().uniqueId(uniqueId).appId(appId).uid(uid).toUid(toUid).mute(mute).build();
        sendIMMessage(uniqueId, req, new ILiveRequestResultCallBack<InviteConnectRsp>() {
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
            public void onFail(int code, String msg) {
                if (callback != null) {
                    callback.onSendError(code, msg);
                }
            }
        });
    }

    /**
     * Sends an InviteRejectReq for the uid and toUid pair. A null response produces no callback at
     * all, as in the other command methods.
     */
    @Override
    public void rejectInviteMic(int appId, long uid, long toUid, ISendCallback callback) {
        long uniqueId = ImBaseUtils.getMsgUniqueId();
        InviteRejectReq req = new InviteRejectReq.Builder().uniqueId(uniqueId).appId(appId).uid(uid).toUid(toUid).build();
        sendIMMessage(uniqueId, req, new ILiveRequestResultCallBack<InviteRejectRsp>() {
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
            public void onFail(int code, String msg) {
                if (callback != null) {
                    callback.onSendError(code, msg);
                }
            }
        });
    }

    /**
     * Sends a FastConnectReq that combines group, nickname, seat number, mute flag and mic type in
     * one request. Every boxed argument may be null.
     */
    @Override
    public void fastConnectMic(int appId, long groupId, long uid, String nickname, Integer micNo, Boolean mute, Integer micType, ISendCallback callback) {
        long uniqueId = ImBaseUtils.getMsgUniqueId();
        FastConnectReq req = new FastConnectReq.Builder().uniqueId(uniqueId).appId(appId).groupId(groupId).uid(uid).nickname(nickname).micNo(micNo).mute(mute).micType(micType).build();
        sendIMMessage(uniqueId, req, new ILiveRequestResultCallBack<FastConnectRsp>() {
            @Override
            public void onSuccess(FastConnectRsp fastConnectRsp) {
                if (fastConnectRsp == null) {
                    return;
                }
                if (checkForError(callback, fastConnectRsp.resultCode, fastConnectRsp.reason)) {
                    return;
                }
                if (callback != null) {
                    callback.onSendSuccess();
                }
            }
            @Override
            public void onFail(int code, String msg) {
                if (callback != null) {
                    callback.onSendError(code, msg);
                }
            }
        });
    }

    /**
     * mute is a primitive here, so a muted or unmuted value is always sent for toUid. isLimit is
     * boxed and may be null.
     */
    @Override
    public void mute(int appId, long uid, long toUid, boolean mute, Boolean isLimit, ISendCallback callback) {
        long uniqueId = ImBaseUtils.getMsgUniqueId();
        MuteReq req = new MuteReq.Builder().uniqueId(uniqueId).appId(appId).uid(uid).toUid(toUid).mute(mute).isLimit(isLimit).build();
        sendIMMessage(uniqueId, req, new ILiveRequestResultCallBack<MuteRsp>() {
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
            public void onFail(int code, String msg) {
                if (callback != null) {
                    callback.onSendError(code, msg);
                }
            }
        });

    }

    /**
     * Same as mute but with no target uid, so the request applies to uid itself.
     */
    @Override
    public void muteSelf(int appId, long uid, boolean mute,  Boolean isLimit, ISendCallback callback) {
        long uniqueId = ImBaseUtils.getMsgUniqueId();
        MuteSelfReq req = new MuteSelfReq.Builder().uniqueId(uniqueId).appId(appId).uid(uid).mute(mute).isLimit(isLimit).build();
        sendIMMessage(uniqueId, req, new ILiveRequestResultCallBack<MuteSelfRsp>() {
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
            public void onFail(int code, String msg) {
                if (callback != null) {
                    callback.onSendError(code, msg);
                }
            }
        });
    }

    /**
     * Sends a LockPositionReq for seat micNo in the group. isLock is true to lock and false to
     * unlock. The outcome reaches callback through checkForError like the other commands.
     */
    @Override
    public void lockPosition(int appId, long groupId, long uid, int micNo, boolean isLock, ISendCallback callback) {
        long uniqueId = ImBaseUtils.getMsgUniqueId();
        LockPositionReq req = new LockPositionReq.Builder().appId(appId).groupId(groupId).uid(uid).micNo(micNo).isLock(isLock).uniqueId(uniqueId).build();
        sendIMMessage(uniqueId, req, new ILiveRequestResultCallBack<LockPositionRsp>() {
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
            public void onFail(int code, String msg) {
                if (callback != null) {
                    callback.onSendError(code, msg);
                }
            }
        });
    }

    /**
     * Queries the group's mic status and returns it as a MicStatus through callBack. Any nonzero
     * or missing server result code is reported as onFail(-1, ""), so the server's code and reason
     * never reach the caller. Send-layer failures keep their own code and message.
     */
    @Override
    public void queryMicStatus(int appId, long groupId, IRequestResultCallBack<MicStatus> callBack) {
        long uniqueId = ImBaseUtils.getMsgUniqueId();
        GroupStatusReq req = new GroupStatusReq.Builder().uniqueId(uniqueId).appId(appId).groupId(groupId).build();
        sendIMMessage(uniqueId, req, new ILiveRequestResultCallBack<GroupStatusRsp>() {
            @Override
            public void onSuccess(GroupStatusRsp groupStatusRsp) {
                if (groupStatusRsp == null) {
                    return;
                }

                // When callBack is null, the response is not parsed at all, because nobody would
                // receive the result.
                if (callBack != null) {
                    int resultCode = -1;
                    if (groupStatusRsp.resultCode != null) {
                        resultCode = groupStatusRsp.resultCode;
                    }

                    if (resultCode == 0) {
                        // parsePbMessage's result is cast straight to MicStatus, so this path
                        // assumes the converter yields that type for a GroupStatusRsp.
                        MicStatus msg = (MicStatus) parsePbMessage(groupStatusRsp);
                        callBack.onSuccess(msg);
                    } else {
                        callBack.onFail(-1, "");
                    }
                }
            }
            @Override
            public void onFail(int code, String msg) {
                if (callBack != null) {
                    callBack.onFail(code, msg);
                }
            }
        });
    }

    /**
     * Listener variant. On resultCode 0, the parsed wait list is delivered through
     * dispatchMessage, normally to onRecvWaitUsers on every listener. Null responses, nonzero
     * codes and send failures are dropped without any notice.
     */
    @Override
    public void queryWaitUsers(int appId, long groupId) {
        long uniqueId = ImBaseUtils.getMsgUniqueId();
        WaitUserReq req = new WaitUserReq.Builder().appId(appId).groupId(groupId).uniqueId(uniqueId).build();
        sendIMMessage(uniqueId, req, new ILiveRequestResultCallBack<WaitUserRsp>() {
            @Override
            public void onSuccess(WaitUserRsp waitUserRsp) {
                if (waitUserRsp == null) {
                    return;
                }
                int resultCode = -1;
                if (waitUserRsp.resultCode != null) {
                    resultCode = waitUserRsp.resultCode;
                }

                if (resultCode == 0) {
                    ImMessage msg = parsePbMessage(waitUserRsp);
                    dispatchMessage(msg);
                }
            }
            @Override
            public void onFail(int code, String msg) {

            }
        });
    }

    /**
     * Callback variant of queryWaitUsers. Unlike queryMicStatus, it passes the server's own result
     * code to onFail, and it type-checks the parsed entity before handing it over.
     */
    @Override
    public void queryWaitUsers(int appId, long groupId, IRequestResultCallBack<WaitUserList> callBack) {
        long uniqueId = ImBaseUtils.getMsgUniqueId();
        WaitUserReq req = new WaitUserReq.Builder().appId(appId).groupId(groupId).uniqueId(uniqueId).build();
        sendIMMessage(uniqueId, req, new ILiveRequestResultCallBack<WaitUserRsp>() {
            @Override
            public void onSuccess(WaitUserRsp waitUserRsp) {
                if (waitUserRsp == null) {
                    return;
                }

                if (callBack != null) {
                    int resultCode = -1;
                    if (waitUserRsp.resultCode != null) {
                        resultCode = waitUserRsp.resultCode;
                    }

                    // The response is parsed before the result code is judged, so a failed
                    // response is converted too. Only the combined check below decides the
                    // outcome.
                    ImMessage msg = parsePbMessage(waitUserRsp);

                    // Both conditions must hold. For example, resultCode 0 with a parsed entity
                    // that is not a WaitUserList gives onFail(0, ""), and a missing resultCode
                    // gives onFail(-1, "").
                    if (resultCode == 0 && msg instanceof WaitUserList) {
                        callBack.onSuccess((WaitUserList) msg);
                    } else {
                        callBack.onFail(resultCode, "");
                    }
                }
            }
            @Override
            public void onFail(int code, String msg) {
                if (callBack != null) {
                    callBack.onFail(code, msg);
                }
            }
        });
    }

    /**
     * Listener variant that includes the caller uid in the request. A successful result goes out
     * through dispatchMessage, and failures are ignored.
     */
    @Override
    public void queryInviteUsers(int appId, long groupId, long uid) {
        long uniqueId = ImBaseUtils.getMsgUniqueId();
        InviteUserReq req = new InviteUserReq.Builder().appId(appId).groupId(groupId).uniqueId(uniqueId).uid(uid).build();
        sendIMMessage(uniqueId, req, new ILiveRequestResultCallBack<InviteUserRsp>() {
            @Override
            public void onSuccess(InviteUserRsp inviteUserRsp) {
                if (inviteUserRsp == null) {
                    return;
                }
                int resultCode = -1;
                if (inviteUserRsp.resultCode != null) {
                    resultCode = inviteUserRsp.resultCode;
                }

                if (resultCode == 0) {
                    ImMessage msg = parsePbMessage(inviteUserRsp);
                    dispatchMessage(msg);
                }
            }
            @Override
            public void onFail(int code, String msg) {

            }
        });
    }

    /**
     * Queries the group's online users. On resultCode 0, the parsed entity is broadcast through
     * dispatchMessage. With any other code, nothing is delivered.
     */
    @Override
    public void queryOnlineUsers(int appId, long groupId) {
        long uniqueId = ImBaseUtils.getMsgUniqueId();
        OnlineUserReq req = new OnlineUserReq.Builder().appId(appId).groupId(groupId).uniqueId(uniqueId).build();
        sendIMMessage(uniqueId, req, new ILiveRequestResultCallBack<OnlineUserRsp>() {
            @Override
            public void onSuccess(OnlineUserRsp onlineUserRsp) {
                if (onlineUserRsp == null) {
                    return;
                }
                int resultCode = -1;
                if (onlineUserRsp.resultCode != null) {
                    resultCode = onlineUserRsp.resultCode;
                }

                if (resultCode == 0) {
                    ImMessage msg = parsePbMessage(onlineUserRsp);
                    dispatchMessage(msg);
                }
            }
            @Override
            public void onFail(int code, String msg) {

            }
        });
    }

    /**
     * Requests status sync for a single uid without a group id. On success, dispatchMessage
     * delivers the parsed result, normally to onUserStateChanged.
     */
    @Override
    public void queryUserStatus(int appId, long uid) {
        long uniqueId = ImBaseUtils.getMsgUniqueId();
        UserStatusSyncReq req = new UserStatusSyncReq.Builder().appId(appId).uid(uid).uniqueId(uniqueId).build();
        sendIMMessage(uniqueId, req, new ILiveRequestResultCallBack<UserStatusSyncRsp>() {
            @Override
            public void onSuccess(UserStatusSyncRsp userStatusSyncRsp) {
                if (userStatusSyncRsp == null) {
                    return;
                }
                int resultCode = -1;
                if (userStatusSyncRsp.resultCode != null) {
                    resultCode = userStatusSyncRsp.resultCode;
                }

                if (resultCode == 0) {
                    ImMessage msg = parsePbMessage(userStatusSyncRsp);
                    dispatchMessage(msg);
                }
            }
            @Override
            public void onFail(int code, String msg) {

            }
        });
    }

    /**
     * Sends a ClearMicReq on behalf of uid for the whole group. The reply reaches callback through
     * the same checkForError pattern as the other commands.
     */
    @Override
    public void clearMicUsers(int appId, long groupId, long uid, ISendCallback callback) {
        long uniqueId = ImBaseUtils.getMsgUniqueId();
        ClearMicReq req = new ClearMicReq.Builder().appId(appId).groupId(groupId).uid(uid).uniqueId(uniqueId).build();
        sendIMMessage(uniqueId, req, new ILiveRequestResultCallBack<ClearMicRsp>() {
            @Override
            public void onSuccess(ClearMicRsp clearMicRsp) {
                if (clearMicRsp == null) {
                    return;
                }
                if (checkForError(callback, clearMicRsp.resultCode, clearMicRsp.reason)) {
                    return;
                }
                if (callback != null) {
                    callback.onSendSuccess();
                }
            }
            @Override
            public void onFail(int code, String msg) {
                if (callback != null) {
                    callback.onSendError(code, msg);
                }
            }
        });
    }

    /**
     * Requests a fresh media token for uid and passes the response's token string to callBack on
     * resultCode 0. Any other or missing code becomes onFail(-1, ""), as in queryMicStatus.
     */
    @Override
    public void refreshAgoraToken(int appId, long uid, IRequestResultCallBack<String> callBack) {
        long uniqueId = ImBaseUtils.getMsgUniqueId();
        AgoraTokenRefreshReq req = new AgoraTokenRefreshReq.Builder().appId(appId).uid(uid).uniqueId(uniqueId).build();
        sendIMMessage(uniqueId, req, new ILiveRequestResultCallBack<AgoraTokenRefreshRsp>() {
            @Override
            public void onSuccess(AgoraTokenRefreshRsp agoraTokenRefreshRsp) {
                if (agoraTokenRefreshRsp == null) {
                    return;
                }
                if (callBack != null) {
                    int resultCode = -1;
                    if (agoraTokenRefreshRsp.resultCode != null) {
                        resultCode = agoraTokenRefreshRsp.resultCode;
                    }

                    if (resultCode == 0) {
                        callBack.onSuccess(agoraTokenRefreshRsp.token);
                    } else {
                        callBack.onFail(-1, "");
                    }
                }
            }
            @Override
            public void onFail(int code, String msg) {
                if (callBack != null) {
                    callBack.onFail(code, msg);
                }
            }
        });
    }

    /**
     * Returns true when the caller should stop. That is the case when callback is null, and also
     * when the result code is not 0, which is first reported to callback. A null resultCode counts
     * as -1, so a response without a code reports onSendError(-1, reason). Only a code of exactly
     * 0 returns false and lets the caller report success.
     */
    private boolean checkForError(ISendCallback callback, Integer resultCode, String reason) {
        if (callback == null) {
            return true;
        }

        int realResultCode = -1;
        if (resultCode != null) {
            realResultCode = resultCode;
        }

        if (realResultCode == 0) {
            return false;
        } else {
            callback.onSendError(realResultCode, reason);
            return true;
        }
    }

    /**
     * The value equals the package name of every imported Mic request and response class.
     */
    @Override
    public String getMessageNameFilter() {
        return "Mic";
    }
}
