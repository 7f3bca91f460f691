/*
 * The caller-side API for mic-seat signalling, combined with the client, connection-binding, login
 * and chat-service contracts. Commands that change state report through an ISendCallback. A query
 * either takes an IRequestResultCallBack and gets its result there, or takes no callback, and then
 * its answer goes to the registered IMicMessageListener. Every call names the appId, and some also
 * take the groupId. Calls aimed at another user add a toUid next to the acting uid.
 */
package com.ximalaya.ting.android.liveimbase.micmessage;

import com.ximalaya.ting.android.im.core.interf.IRequestResultCallBack;
import com.ximalaya.ting.android.liveim.base.IBaseChatService;
import com.ximalaya.ting.android.liveim.base.IBindConnectionService;
import com.ximalaya.ting.android.liveim.base.IClientService;
import com.ximalaya.ting.android.liveim.base.ILoginService;
import com.ximalaya.ting.android.liveim.base.callback.ISendCallback;
import com.ximalaya.ting.android.liveimbase.micmessage.entity.MicStatus;
import com.ximalaya.ting.android.liveimbase.micmessage.entity.WaitUserList;

/**
 * The voice room's mic-seat signalling (Mic): open and close the mic, join, leave, connect, hang
 * up, invite, mute, lock seats, query the seats and refresh the Agora token. Pushes and the
 * listener-style queries go to the registered IMicMessageListener.
 */
public interface IXmMicMessageService extends IClientService, IBindConnectionService, ILoginService,
        IBaseChatService<IMicMessageListener> {
    /**
     * micNoType takes a MicNoType value, such as MIC_TYPE_LIMIT_WITH_NO, which is 1. bizId and
     * maxCnt are boxed, so null can be passed for them.
     */
    void start(int appId, long groupId, long uid, int micNoType, Long bizId, long broadId, Integer maxCnt, ISendCallback callback);

    /**
     * Closes what start opened; it takes the same appId, groupId and uid.
     */
    void stop(int appId, long groupId, long uid, ISendCallback callback);

    void join(int appId, long groupId, long uid, String nickname, Integer micNo, Integer micType, String extend, ISendCallback callback);

    void leave(int appId, long uid, ISendCallback callback);

    /**
     * mute is boxed here but a plain boolean in mute() and muteSelf(), so only this call and
     * acceptInviteMic can pass null for it.
     */
    void connect(int appId, long uid, long toUid, Boolean mute, ISendCallback callback);

    void hangUp(int appId, long uid, long toUid, ISendCallback callback);

    void inviteJoinMic(int appId, long groupId, long uid, String nickname, long toUid, String toNickname, Integer micType, ISendCallback callback);

    void cancelInviteJoinMic(int appId, long uid, long toUid, ISendCallback callback);

    void acceptInviteMic(int appId, long uid, long toUid, Boolean mute, ISendCallback callback);

    void rejectInviteMic(int appId, long uid, long toUid, ISendCallback callback);

    void fastConnectMic(int appId, long groupId, long uid, String nickname, Integer micNo, Boolean mute, Integer micType, ISendCallback callback);

    /**
     * The mute flag gives the desired state of toUid's mic; isLimit is boxed and may be null.
     */
    void mute(int appId, long uid, long toUid, boolean mute, Boolean isLimit, ISendCallback callback);

    void muteSelf(int appId, long uid, boolean mute, Boolean isLimit, ISendCallback callback);

    void lockPosition(int appId, long groupId, long uid, int micNo, boolean isLock, ISendCallback callback);

    /**
     * If MicProtoParser builds the answer from a GroupStatusRsp, its groupId is 0, so rely on the
     * groupId passed in here.
     */
    void queryMicStatus(int appId, long groupId, IRequestResultCallBack<MicStatus> callBack);

    /**
     * This form has no callback, so the WaitUserList goes to the registered listener; the overload
     * below returns the same type through its callback.
     */
    void queryWaitUsers(int appId, long groupId);

    void queryWaitUsers(int appId, long groupId, IRequestResultCallBack<WaitUserList> callBack);

    void queryInviteUsers(int appId, long groupId, long uid);

    void queryOnlineUsers(int appId, long groupId);

    void queryUserStatus(int appId, long uid);

    void clearMicUsers(int appId, long groupId, long uid, ISendCallback callback);

    /**
     * The callback returns the refreshed token as a String. AgoraSdkInfo.token is the only other
     * place a token appears in these entities.
     */
    void refreshAgoraToken(int appId, long uid, IRequestResultCallBack<String> callBack);
}
