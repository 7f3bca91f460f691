/*
 * Defines the room messaging requests: sending chat, marks, barrage and praise, withdrawing
 * messages, paging history, querying room info and users, managing robot members, and changing
 * room or user modes. Through IBaseChatService it is bound to IChitchatMessageListener, which
 * receives the pushes. Every callback parameter is nullable. Requests that return data take an
 * ISendResultCallback of the result type, and the rest take a plain ISendCallback.
 */
package com.ximalaya.ting.android.myclub.message

import com.ximalaya.ting.android.liveim.base.IBaseChatService
import com.ximalaya.ting.android.liveim.base.IBindConnectionService
import com.ximalaya.ting.android.liveim.base.callback.ISendCallback
import com.ximalaya.ting.android.myclub.data.BarrageMessage
import com.ximalaya.ting.android.myclub.data.ChatMessage
import com.ximalaya.ting.android.myclub.data.ChitFullUserList
import com.ximalaya.ting.android.myclub.data.HistoryBarrageMsgResult
import com.ximalaya.ting.android.myclub.data.HistoryMsgResult
import com.ximalaya.ting.android.myclub.data.PraiseResult
import com.ximalaya.ting.android.myclub.data.RoomInfo
import com.ximalaya.ting.android.myclub.data.RoomMarkMsg
import com.ximalaya.ting.android.myclub.data.SendBarrageMsgResult
import com.ximalaya.ting.android.myclub.data.SendChatMsgResult
import com.ximalaya.ting.android.myclub.data.SendMarkMsgResult
import com.ximalaya.ting.android.myclub.listener.ISendResultCallback

interface IChitchatMessageService : IBindConnectionService, IBaseChatService<IChitchatMessageListener> {
    fun sendChatMsg(chatMessage: ChatMessage, callBack: ISendResultCallback<SendChatMsgResult>?)
    fun sendRoomMarkMsg(roomMarkReq: RoomMarkMsg, callBack: ISendResultCallback<SendMarkMsgResult>?)
    /**
     * Identifies the message by id alone and reports only success or failure, with no result
     * object.
     */
    fun withdrawChatMsg(msgId: Long, callBack: ISendCallback?)
    /**
     * The callback may be null; a delivered HistoryMsgResult is non-null, as in the barrage
     * variant below.
     */
    fun queryHistoryMsg(
        msgId: Long,
        count: Int,
        isAll: Boolean,
        callBack: ISendResultCallback<HistoryMsgResult>?
    )

    fun sendBarrage(barrageMessage: BarrageMessage, callBack: ISendResultCallback<SendBarrageMsgResult>?)
    /**
     * Takes the same msgId, count and isAll paging arguments as queryHistoryMsg, but for barrage
     * instead of chat.
     */
    fun queryHistoryBarrageMsg(msgId: Long, count: Int, isAll: Boolean, callBack: ISendResultCallback<HistoryBarrageMsgResult>?)

    fun queryRoomInfo(callBack: ISendResultCallback<RoomInfo>?)

    //点赞
    fun sendPraise(userId : Long, callBack: ISendResultCallback<PraiseResult>?);

    /**
     * Robots are keyed by robotId: join supplies a nickname, role and robot type, leave needs only
     * the id, and a role change resends both type codes.
     */
    fun sendRobotJoin(robotId: Long, nickname: String, roleType: Int, robotType: Int, callBack: ISendCallback?)

    fun sendRobotLeave(robotId: Long, callBack: ISendCallback?)

    fun sendChangeRobotRole(robotId: Long, roleType: Int, robotType: Int, callBack: ISendCallback?)

    fun queryFullUserList(callBack: ISendResultCallback<ChitFullUserList>?)

    /**
     * Chat, raise and barrage modes and user roles are passed as Int codes, and each change is
     * confirmed only through ISendCallback.
     */
    fun changeRoomChatType(chatType : Int, callBack: ISendCallback?)
    fun changeUserRole(userId : Long, roleType : Int, callBack: ISendCallback?)
    fun changeRoomRaiseType(raiseType : Int, callBack: ISendCallback?)

    fun changeRoomBarrageType(barrageType : Int, callBack: ISendCallback?)
}
