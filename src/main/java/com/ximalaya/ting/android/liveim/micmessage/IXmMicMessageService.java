package com.ximalaya.ting.android.liveim.micmessage;

import com.ximalaya.ting.android.liveim.base.IBaseChatService;
import com.ximalaya.ting.android.liveim.base.IBindConnectionService;
import com.ximalaya.ting.android.liveim.base.IClientService;
import com.ximalaya.ting.android.liveim.base.callback.ISendCallback;

/**
 * The mic-seat signalling of a live room (RM.Mic): the anchor opens and closes the mic, users
 * ask to join, the anchor connects, hangs up, invites and mutes them, and anchors of several
 * rooms join one mic group. Query answers and pushes go to the registered IMicMessageListener.
 */
public interface IXmMicMessageService extends IClientService, IBindConnectionService,
        IBaseChatService<IMicMessageListener> {
    void start(int maxCnt, ISendCallback callback);

    void stop(ISendCallback callback);

    void setJoinMicFlag(boolean joinFlag, ISendCallback callback);

    void join(int micNo, int userMicType, ISendCallback callback);

    void leave(ISendCallback callback);

    void connect(long toUserId, ISendCallback callback);

    void hangUp(long toUserId, ISendCallback callback);

    void inviteJoinMic(long toUserId, String toUserNickName, ISendCallback callback);

    void connectInviteMic(ISendCallback callback);

    void rejectInviteMic(ISendCallback callback);

    void setRejectInviteMicLimit(boolean isLimit, ISendCallback callback);

    void mute(long toUserId, boolean mute, ISendCallback callback);

    void muteSelf(boolean mute, ISendCallback callback);

    void lockPosition(int micNo, boolean isLock, ISendCallback callback);

    void queryMicStatus();

    void queryWaitUsers();

    void queryOnlineUsers();

    void queryUserStatus();

    void inviteAnchor(long toUserId, String toUserNickName, ISendCallback callback);

    void connectAnchor(long groupMicId, ISendCallback callback);

    void rejectAnchor(long groupMicId, ISendCallback callback);

    void cancelInviteAnchor(long groupMicId, long userId, ISendCallback callback);

    void leaveAnchorMic(long groupMicId, ISendCallback callback);

    void queryGroupOnlineUsers();

    void muteGroupAnchor(long groupMicId, long toUserId, String toUserNickName, boolean mute,
                         ISendCallback callback);
}
