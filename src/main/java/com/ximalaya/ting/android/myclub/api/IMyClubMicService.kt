/*
 * Declares the service that drives a voice chat room client: entering and leaving a room, managing
 * who raises hands and speaks, chat, barrage and announcements, robot members, and local audio
 * settings. None of the room commands takes a room id, so they act on the room given to enterRoom.
 * Plain commands report through an ISendCallback, while queries and sends that return data use
 * ISendResultCallback typed by the result, and most callback parameters are nullable, so a caller
 * may pass null when it needs no reply. Because the interface extends LifecycleObserver, an
 * implementation can be registered on an Android Lifecycle.
 */
package com.ximalaya.ting.android.myclub.api

import androidx.lifecycle.LifecycleObserver

import com.ximalaya.ting.android.liveav.lib.audio.IXmAudioEffectManager
import com.ximalaya.ting.android.liveav.lib.data.XmAudioRecordConfig
import com.ximalaya.ting.android.liveim.base.callback.ISendCallback
import com.ximalaya.ting.android.liveim.lib.callback.IGetUploadApmInfoListener
import com.ximalaya.ting.android.liveim.lib.callback.LeaveChatRoomResultCallback
import com.ximalaya.ting.android.myclub.data.BarrageMessage
import com.ximalaya.ting.android.myclub.data.ChatMessage
import com.ximalaya.ting.android.myclub.data.ChitFullUserList
import com.ximalaya.ting.android.myclub.data.ChitRaiseHandUserList
import com.ximalaya.ting.android.myclub.data.HistoryBarrageMsgResult
import com.ximalaya.ting.android.myclub.data.HistoryMsgResult
import com.ximalaya.ting.android.myclub.data.IChitchatRoomConfig
import com.ximalaya.ting.android.myclub.data.PraiseResult
import com.ximalaya.ting.android.myclub.data.RoomMarkMsg
import com.ximalaya.ting.android.myclub.data.SendBarrageMsgResult
import com.ximalaya.ting.android.myclub.data.SendChatMsgResult
import com.ximalaya.ting.android.myclub.data.SendMarkMsgResult
import com.ximalaya.ting.android.myclub.data.UserInfo
import com.ximalaya.ting.android.myclub.listener.IChitchatMicListener
import com.ximalaya.ting.android.myclub.listener.ISendResultCallback
import com.ximalaya.ting.android.myclub.listener.ISyncFullUserCallback

interface IMyClubMicService : LifecycleObserver {

    fun setChitchatListener(listener: IChitchatMicListener?)

    /**
     * 设置是否是测试环境
     */
    fun isTestEnvironment(isTest: Boolean)

    /**
     * 修改鉴权地址
     */
    fun urlForLogin(onlineUrl: String?, testUrl: String?)

    /**
     * Pairs with leaveRoom, which returns nothing and takes no callback, whereas leaveChatRoom
     * further down reports its outcome through a non-null LeaveChatRoomResultCallback.
     */
    fun enterRoom(chitchatRoomConfig: IChitchatRoomConfig?)

    fun leaveRoom()

    /********************************************************房间操作开始*******************************************************/

    /**
     * 查询全量列表
     */
    fun queryFullUserList(callBack: ISendResultCallback<ChitFullUserList>?)

    /**
     * 设置全量列表同步回调
     */
    fun setSyncFullUserCallback(callBack: ISyncFullUserCallback)

    /**
     * Unlike the command methods around it, this query returns its data, a ChitRaiseHandUserList,
     * through an ISendResultCallback rather than a plain ISendCallback.
     */
    fun queryRaiseHandUserList(callBack: ISendResultCallback<ChitRaiseHandUserList>?)


    /**
     * 邀请上麦
     */
    fun inviteJoinMic(userId: Long, nickname: String, callBack: ISendCallback?)


    /**
     * 踢人
     */
    fun kickOutUser(userId: Long, callBack: ISendCallback?)

    /**
     * 允许上麦
     */
    fun acceptInviteMic(userId: Long, callBack: ISendCallback?)

    /**
     * 拒绝上麦
     */
    fun rejectInviteMic(userId: Long, callBack: ISendCallback?)

    /**
     * 举手
     */
    fun raiseHand(applyReason: String?, callBack: ISendCallback?)

    /**
     * 取消举手
     */
    fun cancelRaiseHand(callBack: ISendCallback?)

    /**
     * Accepting userId's raised hand carries a mute flag with it, while muteUser below takes a
     * second flag, canMutePublishAudio, that this method lacks.
     */
    fun acceptUserRaiseHand(userId: Long, mute: Boolean, callback: ISendCallback?)

    /**
     * 下麦
     */
    fun leaveMic(callBack: ISendCallback?)


    /**
     * 同步房间的打字权限
     */
    fun changeRoomChatType(chatType: Int, callBack: ISendCallback?)

    /**
     * 同步房间的举手权限
     */
    fun changeRoomRaiseType(raiseType: Int, callBack: ISendCallback?)

    /**
     * 同步房间的弹幕权限
     */
    fun changeRoomBarrageType(barrageType: Int, callBack: ISendCallback?)


    /**
     * 查询房间的聊天历史相关
     */
    fun queryHistoryMsg(msgId: Long, count: Int, isAll: Boolean, callBack: ISendResultCallback<HistoryMsgResult>?)

    /**
     * 点赞
     */
    fun sendPraise(userId: Long, callBack: ISendResultCallback<PraiseResult>?)

    /**
     * 撤回信息
     */
    fun withdrawChatMsg(msgId: Long, callBack: ISendCallback?)

    /**
     * 发言
     */
    fun sendChatMsg(chatMessage: ChatMessage, callBack: ISendResultCallback<SendChatMsgResult>?)

    /**
     * 麦上禁言/解禁
     */
    fun muteUser(userId: Long, mute: Boolean, canMutePublishAudio: Boolean, callBack: ISendCallback?)

    /**
     * 更改用户的直播角色
     */
    fun changeUserRole(userId: Long, roleType: Int, callBack: ISendCallback?)

    /**
     * 发送房间公告
     */
    fun sendRoomMarkMsg(roomMarkReq: RoomMarkMsg, callBack: ISendResultCallback<SendMarkMsgResult>?)

    /**
     * 查询历史弹幕记录
     */
    fun queryHistoryBarrageMsg(msgId: Long, count: Int, isAll: Boolean, callBack: ISendResultCallback<HistoryBarrageMsgResult>?)

    /**
     * 发送房间弹幕
     */
    fun sendBarrage(barrageMessage: BarrageMessage, callBack: ISendResultCallback<SendBarrageMsgResult>?)


    /********************************************************房间操作结束*******************************************************/

    /********************************************************机器人操作开始*******************************************************/

    fun sendRobotJoin(robotId: Long, nickname: String, roleType: Int, robotType: Int, callBack: ISendCallback?)

    /**
     * Takes only robotId, so the nickname, role and robot type given to sendRobotJoin are not
     * repeated here.
     */
    fun sendRobotLeave(robotId: Long, callBack: ISendCallback?)

    /**
     * Role and robot type are sent together when a robot's role changes, the same pair that
     * sendRobotJoin takes.
     */
    fun sendChangeRobotRole(robotId: Long, roleType: Int, robotType: Int, callBack: ISendCallback?)

    /********************************************************机器人操作结束*******************************************************/

    fun abandonAudioFocus()
    /**
     * Counterpart of abandonAudioFocus on the line above.
     */
    fun resumeAudioFocus()
    /**
     * The return type is nullable, so callers must handle the case where no effect manager is
     * returned.
     */
    fun getAudioEffectManager(): IXmAudioEffectManager?
    fun getCurrentUserInfo(): UserInfo?
    fun leaveChatRoom(callback: LeaveChatRoomResultCallback)
    fun startPublishOnAuxChannelForBgm()
    fun enableLoopback(enableLoopback: Boolean)
    /**
     * Returns the full user list directly and may return null, unlike queryFullUserList, which
     * delivers a ChitFullUserList through a callback.
     */
    fun getFullUserList(): ChitFullUserList?
    fun enableAGC(enable: Boolean)
    fun setAudioSource(publishChannelIndex: Int, sourceType: Int)
    fun setAudioRecordConfig(audioConfig: XmAudioRecordConfig)
    /**
     * Register and unregister take the same nullable listener type, so each registration should be
     * matched by an unRegisterUploadApmListener call with the same instance.
     */
    fun registerUploadApmListener(listener: IGetUploadApmInfoListener?)
    fun unRegisterUploadApmListener(listener: IGetUploadApmInfoListener?)
    fun isZegoPlayer(): Boolean
    /**
     * Read side of enableLoopback, returning the flag as a plain Boolean.
     */
    fun getLoopbackEnabled(): Boolean
    /**
     * Takes no arguments and forms a pair with resumeModule on the next line.
     */
    fun pauseModule()
    fun resumeModule()
}
