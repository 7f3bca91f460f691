package com.ximalaya.ting.android.liveim.mic.api;

import com.ximalaya.ting.android.liveav.lib.data.MixStreamLayoutInfo;
import com.ximalaya.ting.android.liveav.lib.data.StreamInfo;
import com.ximalaya.ting.android.liveim.base.callback.ISendCallback;
import com.ximalaya.ting.android.liveim.micmessage.entity.GroupInviteInfo;
import com.ximalaya.ting.android.liveim.micmessage.entity.GroupInviteResult;
import com.ximalaya.ting.android.liveim.micmessage.entity.GroupOnlineUserListSyncResult;

import java.util.List;

/**
 * Description 多人连麦群管理接口
 **/
public interface IXmMultiRoomMicService {

    /**
     * 是否正在多人连麦
     * @return
     */
    boolean isMultiRoomMicing();

    /**
     * 邀请某个PK房间主播进行多人连麦
     *
     * @param roomId   PK房间Id
     * @param roomName PK房间名
     * @param listener 回调
     */
    void inviteRoomMic(long roomId, String roomName, ISendCallback listener);

    /**
     * 取消多人连麦邀请
     *
     * @param roomId
     * @param listener 回调
     */
    void cancelInviteRoomMic(long roomId, ISendCallback listener);

    /**
     * 响应某个PK房间的多人连麦邀请
     *
     * @param agree    true 同意 false 拒绝
     * @param listener 回调
     */
    void responseInviteRoomMic(boolean agree, ISendCallback listener);

    /**
     * 查询群内其他主播状态
     */
    void queryGroupOnlineUsers();

    /**
     * 主播主动退出群内多人连麦
     *
     * @param listener 回调
     */
    void quitRoomMic(ISendCallback listener);


    /**
     * 禁言群内连麦主播
     *
     * @param roomId     roomId
     * @param anchorId   禁麦主播Id
     * @param isDisabled true 禁言 false 解除禁言
     * @param listener   回调
     */
    void muteGroupAnchor(long roomId, String anchorId, boolean isDisabled, ISendCallback listener);

    /**
     * Registers the receiver for the multi-room callbacks declared below. Invitations, stream
     * changes and online-state updates for the group all reach the app only through this listener.
     */
    void registerMultiRoomMicEventListener(IXmMultiRoomMicEventListener multiRoomMicEventListener);


    /**
     * Callbacks for group mic events. Most only notify, but getMultiRoomMicMixStreamInfo returns a
     * value. The implementer must compute the mix layout from its own stream and the full stream
     * list, returning the region info for each stream in the mix.
     */
    interface IXmMultiRoomMicEventListener {

        /**
         * 群内主播收到某个PK任务邀请
         *
         * @param groupInviteInfo 邀请源主播房间信息
         */
        void onInviteGroupRoomMic(GroupInviteInfo groupInviteInfo);

        /**
         * 群内主播取消PK任务邀请
         *
         * @param groupInviteInfo 邀请源主播房间信息
         */
        void onCancelInviteGroupRoomMic(GroupInviteInfo groupInviteInfo);

        /**
         * 邀请某个房间连麦的返回结果回调
         *
         * @param result 邀请某个房间的结果信息
         */
        void onInviteGroupRoomMicResult(GroupInviteResult result);

        /**
         * 群内增加其他主播的流
         * @param streamInfo
         */
        void onStreamsAdd(List<StreamInfo> streamInfo);

        /**
         * 群内其他主播的流退出
         * @param streamInfo
         */
        void onStreamsDelete(List<StreamInfo> streamInfo);

        /**
         * 自己的连麦流和群内其他主播的流进行混流，返回混流区域位置的信息
         *
         * @param streamInfo
         * @param allStreamInfos
         * @return
         */
        MixStreamLayoutInfo[] getMultiRoomMicMixStreamInfo(StreamInfo streamInfo, List<StreamInfo> allStreamInfos);

        /**
         * 群内主播在线信息变更
         *
         * @param onlineUserListSyncResult 在线PK主播列表信息
         */
        void onGroupOnlineUsersChanged(GroupOnlineUserListSyncResult onlineUserListSyncResult);
    }

}
