package com.ximalaya.chitchat.fragment.room.net.sender

import com.ximalaya.ting.android.liveim.base.callback.ISendCallback
import com.ximalaya.ting.android.myclub.data.ChitFullUserList
import com.ximalaya.ting.android.myclub.data.ChitRaiseHandUserList
import com.ximalaya.ting.android.myclub.data.PraiseResult
import com.ximalaya.ting.android.myclub.listener.ISendResultCallback

/**
 * Outgoing room commands. Every method reports its outcome through a callback, not a return value.
 * The query methods and sendPraise take a typed ISendResultCallback to carry a result. The others
 * take a plain ISendCallback. sendRaiseHand accepts a null reason, and queryRaiseHandUserList
 * accepts a null callback.
 */
interface IChitSender {

    /**
     * 麦位麦混切换
     * @param type type
     */
    fun changeRoomBarrageType(type: Int, callBack: ISendCallback?)

    /**
     * 修改聊天室等级，麦序，自由
     * @param type type
     */
    fun sendChangeRoomRaiseType(type: Int, callBack: ISendCallback?)

    /**
     * 修改用户角色
     * @param targetUid  上麦对象id
     * @param role role
     */
    fun sendChangeUserRole(targetUid: Long, role: Int, callBack: ISendCallback?)

    /**
     * 静音命令
     * @param targetUid 上麦对象id
     * @param isMute isMute
     */
    fun sendMuteCommand(targetUid: Long, isMute: Boolean, callBack: ISendCallback?)

    /**
     * 邀请用户上麦，（主播）
     * @param requestUid requestUid
     * @param nickname nickname
     */
    fun sendInviteJoin(requestUid: Long, nickname: String, callBack: ISendCallback?)

    /**
     * 同意，邀请上麦（用户）
     * @param anchorID anchorID
     */
    fun sendAcceptInvite(anchorID: Long, callBack: ISendCallback?)

    /**
     * 拒绝邀请
     * @param anchorID anchorID
     */
    fun sendRejectInvite(anchorID: Long, callBack: ISendCallback?)

    /**
     * 举手申请
     * @param reason reason
     */
    fun sendRaiseHand(reason: String?, callBack: ISendCallback?)

    /**
     * 取消举手
     */
    fun sendCancelRaiseHand(callBack: ISendCallback?)

    /**
     * 接受对象举手请求
     * @param targetUid targetUid
     * @param mute mute
     */
    fun acceptUserRaiseHand(targetUid: Long, mute: Boolean, callBack: ISendCallback?)

    /**
     * 查询举手列表
     */
    fun queryRaiseHandUserList(callback: ISendResultCallback<ChitRaiseHandUserList>?)

    /**
     * 离开麦位
     */
    fun leaveMic(callBack: ISendCallback?)

    /**
     * @param toUserId 需要点赞的用户id
     */
    fun sendPraise(toUserId: Long, callback: ISendResultCallback<PraiseResult>?)

    /**
     * 踢人
     * @param targetUid 上麦对象id
     */
    fun kickOutUser(targetUid: Long, callBack: ISendCallback?)

    /**
     * Unlike queryRaiseHandUserList, this callback is non-null, so callers must always supply one
     * to receive the full user list.
     */
    fun queryFullUserList(callBack: ISendResultCallback<ChitFullUserList>?)

    /**
     * 加入房间机器人
     * @param botId botId
     * @param botName botName
     * @param botRole botRole
     */
    fun sendRobotJoin(botId: Long, botName: String, botRole: Int, botMediaType: Int, callBack: ISendCallback?)

    /**
     * 机器人离开
     * @param botId botId
     */
    fun sendRobotLeave(botId: Long, callBack: ISendCallback?)

    /**
     * 修改机器人身份
     *
     * @param botId   机器人ID
     * @param botRole 机器人身份
     */
    fun sendChangeRobotRole(botId: Long, botRole: Int, botVideoType: Int, callBack: ISendCallback?)
}
