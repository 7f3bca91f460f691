package com.ximalaya.ting.android.liveim.mic.api;

import com.ximalaya.ting.android.liveav.lib.data.JoinRoomConfig;
import com.ximalaya.ting.android.liveav.lib.data.MixStreamLayoutInfo;
import com.ximalaya.ting.android.liveav.lib.data.StreamInfo;
import com.ximalaya.ting.android.liveim.base.callback.ISendCallback;
import com.ximalaya.ting.android.liveim.micmessage.constants.UserMicType;
import com.ximalaya.ting.android.liveim.micmessage.constants.UserStatus;
import com.ximalaya.ting.android.liveim.micmessage.entity.InviteMicNotify;
import com.ximalaya.ting.android.liveim.micmessage.entity.InviteResultNotify;
import com.ximalaya.ting.android.liveim.micmessage.entity.OnlineUserListSyncResult;
import com.ximalaya.ting.android.liveim.micmessage.entity.UserStatusSyncResult;
import com.ximalaya.ting.android.liveim.micmessage.entity.WaitUser;
import com.ximalaya.ting.android.liveim.micmessage.entity.WaitUserList;

import java.util.List;

/**
 * Description 单人连麦接口
 **/
public interface IXmSingleRoomMicService {
    /**
     * 是否正在单人连麦
     *
     * @return
     */
    boolean isSingleRoomMicing();

    /**
     * 注册连麦状态事件监听器
     *
     * @param singleRoomMicEventListener
     */
    void registerSingleRoomMicEventListener(IXmSingleRoomMicEventListener singleRoomMicEventListener);

    /**
     * 加入连麦，可指定连麦类型
     * @param roomConfig
     * @param userMicType
     */
    void joinAnchor(JoinRoomConfig roomConfig, UserMicType userMicType);

    /**
     * 用户（观众）向主播请求连麦
     *
     * @param targetPosition
     * @param userMicType
     * @param sendCallback
     */
    void requestJoinAnchor(int targetPosition, UserMicType userMicType, ISendCallback sendCallback);

    /**
     * 响应连麦邀请
     */
    void responseInviteJoinAnchor(boolean accept, ISendCallback sendCallback);

    /**
     * (主播) 处理观众的连麦请求
     *
     * @param roomId
     * @param accept
     * @param sendCallback
     */
    void responseJoinAnchor(long roomId, boolean accept, ISendCallback sendCallback);

    /**
     * 退出连麦
     *
     * @param sendCallback
     */
    void quitJoinAnchor(ISendCallback sendCallback);


    /**
     * Sets whether joining the mic is allowed. The outcome is reported through sendCallback.
     */
    void setJoinMicFlag(boolean allow, ISendCallback sendCallback);

    /**
     * 开始连麦
     *
     * @param anchorId
     */
    void startMic(int anchorId, ISendCallback sendCallback);

    /**
     * 主播停止连麦
     */
    void stopMic(ISendCallback sendCallback);

    /**
     * Mutes or unmutes the caller's own mic.
     */
    void muteSelf(boolean mute, ISendCallback sendCallback);

    /**
     * Unlike muteSelf, this targets another participant identified by roomId.
     */
    void mute(long roomId, boolean mute, ISendCallback sendCallback);

    /**
     * 主播邀请嘉宾上麦
     *
     * @param position     邀请的坑位Id
     * @param anchorUserId 邀请的嘉宾Id
     */
    void inviteJoinMic(long position, String anchorUserId, ISendCallback sendCallback);

    /**
     * 主播锁坑
     *
     * @param position
     * @param isLock
     */
    void lockPosition(int position, boolean isLock, ISendCallback sendCallback);

    /**
     * 主播设置是否拒绝连麦邀请
     *
     * @param isReject 是否拒绝
     * @param listener 回调
     */
    void setRejectInviteMicLimit(boolean isReject, ISendCallback listener);

    /**
     * 主播踢嘉宾下麦
     *
     * @param userId   踢下麦嘉宾的Id
     * @param listener 回调
     */
    void kickOutJoinAnchor(long userId, ISendCallback listener);

    /**
     * 获取当前用户状态
     * @return UserStatus
     */
    UserStatus getUserStatus();

    /**
     * Callbacks for single-room mic events. Only getSingleRoomMicMixStreamInfo returns a value:
     * the implementer supplies the mix region layout for its own stream and the other mic users'
     * streams.
     */
    interface  IXmSingleRoomMicEventListener {
        /**
         * Delivers the current list of users waiting to join the mic.
         */
        void onWaitUsersInfo(WaitUserList waitUserList);

        /**
         * A mic invitation was received; answer it with responseInviteJoinAnchor.
         */
        void onReceiveInviteMsg(InviteMicNotify inviteMicNotify);

        /**
         * Receives an anchor id, while onLeaveRoom receives a position. Do not treat the two ints
         * as the same kind of value.
         */
        void onJoinRoom(int anchorId);

        /**
         * Receives the position that was left, not a user or anchor id.
         */
        void onLeaveRoom(int position);

        /**
         * A viewer asked to join the mic. The anchor answers through responseJoinAnchor.
         */
        void onRequestJoinAnchor(WaitUser joinAnchorMsgInfo);

        /**
         * The earlier request from this waiting user was withdrawn.
         */
        void onRequestJoinAnchorCancel(WaitUser joinAnchorCancelMsgInfo);

        /**
         * 请求连麦被主播同意
         *
         * @param micType
         */
        void onRequestJoinAnchorAccept(UserMicType micType);

        /**
         * Reports leaving the mic, along with the mic type that was in use.
         */
        void onExitMic(UserMicType userMicType);

        /**
         * The user's mic status changed; the current state can also be read through getUserStatus.
         */
        void onUserStatusChanged(UserStatusSyncResult userStatusSyncResult);

        /**
         * 多人在线状态实时更新
         * @param onlineUserListSyncResult
         */
        void onOnlineUsersInfo(OnlineUserListSyncResult onlineUserListSyncResult);


        /**
         * 房间内其他连麦用户加入
         * @param userId
         * @param userName
         * @param streamId
         */
        void onUserJoinMic(String userId,String userName, String streamId);

        /**
         * 房间内其他连麦用户退出
         * @param userId
         * @param userName
         * @param streamId
         */
        void onUserLeaveMic(String userId,String userName, String streamId);

        /**
         * 收到连麦邀请结果
         * @param invitationtResultMsg
         */
        void onReceiveInviteResultMsg(InviteResultNotify invitationtResultMsg);

        /**
         * 自己的连麦流和房间内其他连麦用户的流进行混流，返回混流区域位置的信息
         *
         * @param selfMicStreamInfo 自己的连麦流信息
         * @param normalMultiUsers 普通多人连麦用户信息
         */
        MixStreamLayoutInfo[] getSingleRoomMicMixStreamInfo(StreamInfo selfMicStreamInfo, List<StreamInfo> normalMultiUsers);
    }
}
