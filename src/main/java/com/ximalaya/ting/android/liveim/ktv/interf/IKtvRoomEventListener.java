package com.ximalaya.ting.android.liveim.ktv.interf;

import com.ximalaya.ting.android.liveim.ktv.data.update.KtvRoomSongStatusNotify;
import com.ximalaya.ting.android.liveim.ktv.data.update.KtvSongIndexUpdate;
import com.ximalaya.ting.android.liveim.ktv.data.update.KtvSongListBatchUpdate;
import com.ximalaya.ting.android.liveim.ktv.data.update.KtvSongListInfo;
import com.ximalaya.ting.android.liveim.ktv.data.update.KtvSongListUpdate;
import com.ximalaya.ting.android.liveim.ktv.data.update.KtvWaitConfirmNotify;
import com.ximalaya.ting.android.liveimbase.micmessage.constants.MuteType;
import com.ximalaya.ting.android.liveimbase.micmessage.constants.UserStatus;
import com.ximalaya.ting.android.liveimbase.micmessage.entity.InviteNotify;
import com.ximalaya.ting.android.liveimbase.micmessage.entity.InviteResultNotify;
import com.ximalaya.ting.android.liveimbase.micmessage.entity.OnlineUser;
import com.ximalaya.ting.android.liveimbase.micmessage.entity.WaitUser;
import com.ximalaya.ting.android.liveimbase.micmessage.entity.WaitUserUpdate;

import java.util.List;

/**
 * Receives every room event: mic seat and waiting list changes, song list pushes, song status,
 * chat room join and connection status, errors, local volume, push and pull network quality, and
 * parsed SEI text. Song list data comes in three forms: full lists, single updates and batch
 * updates.
 */
public interface IKtvRoomEventListener {

    /**
     * 上下麦通知
     *
     * @param userStatus
     * @param roomId
     */
    void onUserStatusChanged(UserStatus userStatus, String roomId);

    /**
     * 用户禁麦或取消禁麦通知
     *
     * @param muteType
     * @param roomId
     */
    void onUserMuteChanged(MuteType muteType, String roomId);

    /**
     * 在麦列表通知
     *
     * @param onlineUsers
     * @param roomId
     */
    void onGetMicOnlineUsersList(List<OnlineUser> onlineUsers, String roomId);

    /**
     * 候麦变更通知
     *
     * @param waitUserUpdate
     */
    void onGetMicWaitUserUpdate(WaitUserUpdate waitUserUpdate);

    /**
     * 候麦列表通知
     *
     * @param waitUserInfos
     */
    void onGetMicWaitUsersList(List<WaitUser> waitUserInfos);

    /**
     * 收到上下麦通知
     * 当前房间在麦上的用户变化
     *
     * @param micOnlineUser
     */
    void onGetMicOnlineUserUpdate(OnlineUser micOnlineUser);

    /**
     * 邀请通知
     *
     * @param inviteNotify
     */
    void onGetInviteMicNotify(InviteNotify inviteNotify);

    /**
     * 邀请上麦结果通知
     */
    void onGetInviteResultNotify(InviteResultNotify inviteResultNotify);

    /**
     * 当前房间点歌列表下发
     *
     * @param songListInfo
     */
    void onGetSongListNotify(KtvSongListInfo songListInfo);

    /**
     * 点歌列表单个更新下发
     *
     * @param songListUpdate
     */
    void onGetSongListUpdate(KtvSongListUpdate songListUpdate);

    /**
     * 点歌列表批量更新下发
     *
     * @param songListBatchUpdate
     */
    void onGetSongListBatchUpdate(KtvSongListBatchUpdate songListBatchUpdate);

    /**
     * 当前房间麦位及点歌状态信息通知
     *
     * @param roomSongStatusNotify
     */
    void onGetRoomSongStatusNotify(KtvRoomSongStatusNotify roomSongStatusNotify);

    /**
     * 置顶/替换歌曲的提醒
     *
     * @param updatingSong
     */
    void onGetSongTopNotify(KtvSongIndexUpdate updatingSong);

    /**
     * 唱歌确认弹窗下发
     *
     * @param confirmNotify
     */
    void onGetWaitConfirmNotify(KtvWaitConfirmNotify confirmNotify);

    /**
     * 房间聊天室加入回调
     *
     * @param success
     */
    void onChatRoomJoinResult(boolean success);

    /**
     * 房间聊天室连接状态改变回调
     *
     * @param status
     * @param roomId
     */
    void onChatRoomStatusChanged(int status, String roomId);

    /**
     * 错误回调
     *
     * @param type 错误类型
     * @param code 错误码
     * @param msg  错误信息
     */
    void onError(int type, int code, String msg);

    /**
     * 本地音量大小
     *
     * @param volume
     */
    void onCaptureSoundLevel(int volume);

    /**
     * 推流网络质量回调
     *
     * @param uid
     * @param txQuality
     * @param delay
     */
    void onPushNetworkQuality(int uid, float txQuality, int delay);

    /**
     * 拉流网络质量回调
     *
     * @param uid
     * @param rxQuality
     * @param delay
     */
    void onPlayNetworkQuality(int uid, float rxQuality, int delay);

    /**
     * 收到解析后的sei回调
     * @param seiData 同步的sei信息
     */
    void onReceiveMediaSEI(String seiData);
}
