/*
 * Declares the mic-seat operations of the KTV room service: syncing mic status, fetching the wait
 * list, requesting, locking, leaving and muting seats, and inviting, accepting, hanging up or
 * kicking users by uid. Every method is void, and all except syncMicStatus report their outcome
 * through an IKtvResultCallBack. The callback is typed Integer for every method except the
 * WaitUserList query. IXmKtvService extends this interface.
 */
package com.ximalaya.ting.android.liveim.ktv.api;

import com.ximalaya.ting.android.liveim.ktv.interf.IKtvResultCallBack;
import com.ximalaya.ting.android.liveimbase.micmessage.entity.WaitUserList;

/**
 * 麦位操作
 */
public interface IKtvMicManageService {

    //==========================麦位操作==============================

    void syncMicStatus();

    void reqMicWaitUserList(IKtvResultCallBack<WaitUserList> back);

    void reqPreside(IKtvResultCallBack<Integer> back);

    /**
     * Asks for a specific seat number, while reqJoinMicNoMicNo passes none.
     */
    void reqJoinMicWithMicNo(int micNo, IKtvResultCallBack<Integer> back);

    void reqJoinMicNoMicNo(IKtvResultCallBack<Integer> back);

    void lockMicNo(int micNo, boolean lock, IKtvResultCallBack<Integer> back);

    void cancelJoinMicReq(IKtvResultCallBack<Integer> back);

    void leaveMic(IKtvResultCallBack<Integer> back);

    void acceptUserMic(long uid, IKtvResultCallBack<Integer> back);

    void hangUpUserMic(long uid, IKtvResultCallBack<Integer> back);

    void muteUser(long uid, boolean isMute, IKtvResultCallBack<Integer> back);

    void muteMySelf(boolean isMute, IKtvResultCallBack<Integer> back);

    void kickUser(long uid, IKtvResultCallBack<Integer> back);

    void inviteJoinMic(long uid, String channelId, IKtvResultCallBack<Integer> back);

    void cancelInviteJoinMic(long uid, IKtvResultCallBack<Integer> back);

    void connectInviteMic(long uid, IKtvResultCallBack<Integer> back);

    void rejectInviteMic(long uid, IKtvResultCallBack<Integer> back);
}
