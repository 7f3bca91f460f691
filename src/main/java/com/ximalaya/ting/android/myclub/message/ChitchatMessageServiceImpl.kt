/*
 * Connects a chat room to an IM connection in both directions. Inbound, the base service turns
 * protobuf messages into typed ImMessage objects through parsePbMessage, and dispatchMessage hands
 * each one to every registered listener according to its type. Outbound, each operation builds a
 * Wire request stamped with a unique id, sends it with sendIMMessage, and maps the reply onto the
 * caller's callback. A reply with a zero resultCode counts as success; any other code, or a null
 * code, is reported as an error through one of the two checkForError overloads. The only state
 * shared across calls is the listener list inherited from BaseChatService.
 */
package com.ximalaya.ting.android.myclub.message

import SIG.Mic.BarrageReq
import SIG.Mic.BarrageRsp
import SIG.Mic.ChangeRobotRoleReq
import SIG.Mic.ChangeRobotRoleRsp
import SIG.Mic.ChangeRoleReq
import SIG.Mic.ChangeRoleRsp
import SIG.Mic.ChangeRoomBarrageTypeReq
import SIG.Mic.ChangeRoomBarrageTypeRsp
import SIG.Mic.ChangeRoomChatTypeReq
import SIG.Mic.ChangeRoomChatTypeRsp
import SIG.Mic.ChangeRoomRaiseTypeReq
import SIG.Mic.ChangeRoomRaiseTypeRsp
import SIG.Mic.ChatMsgReq
import SIG.Mic.ChatMsgRsp
import SIG.Mic.HistoryBarrageReq
import SIG.Mic.HistoryBarrageRsp
import SIG.Mic.HistoryMsgReq
import SIG.Mic.HistoryMsgRsp
import SIG.Mic.PraiseReq
import SIG.Mic.PraiseRsp
import SIG.Mic.RobotJoinReq
import SIG.Mic.RobotJoinRsp
import SIG.Mic.RobotLeaveReq
import SIG.Mic.RobotLeaveRsp
import SIG.Mic.RoomInfoReq
import SIG.Mic.RoomInfoRsp
import SIG.Mic.RoomMarkReq
import SIG.Mic.RoomMarkRsp
import SIG.Mic.UserListReq
import SIG.Mic.UserListRsp
import SIG.Mic.WithdrawChatMsgReq
import SIG.Mic.WithdrawChatMsgRsp

import android.content.Context

import com.squareup.wire.Message
import com.ximalaya.ting.android.im.core.utils.base.ImBaseUtils
import com.ximalaya.ting.android.liveav.lib.util.log.LiveLogUtil
import com.ximalaya.ting.android.liveim.base.BaseChatService
import com.ximalaya.ting.android.liveim.base.callback.ISendCallback
import com.ximalaya.ting.android.liveim.entity.ImMessage
import com.ximalaya.ting.android.liveim.lib.callback.IGetUploadApmInfoListener
import com.ximalaya.ting.android.liveim.lib.callback.ILiveRequestResultCallBack
import com.ximalaya.ting.android.myclub.data.AssistantContentNotify
import com.ximalaya.ting.android.myclub.data.BadgeNotify
import com.ximalaya.ting.android.myclub.data.BarrageMessage
import com.ximalaya.ting.android.myclub.data.BarrageMsg
import com.ximalaya.ting.android.myclub.data.ChatMessage
import com.ximalaya.ting.android.myclub.data.ChatMsg
import com.ximalaya.ting.android.myclub.data.ChitFullUserList
import com.ximalaya.ting.android.myclub.data.HistoryBarrageMsgResult
import com.ximalaya.ting.android.myclub.data.HistoryMsgResult
import com.ximalaya.ting.android.myclub.data.InviteInfoNotify
import com.ximalaya.ting.android.myclub.data.MarkMsg
import com.ximalaya.ting.android.myclub.data.PinnedLinkNotify
import com.ximalaya.ting.android.myclub.data.PlateUpdateNotify
import com.ximalaya.ting.android.myclub.data.PraiseCountNotify
import com.ximalaya.ting.android.myclub.data.PraiseResult
import com.ximalaya.ting.android.myclub.data.RoomClosedNotify
import com.ximalaya.ting.android.myclub.data.RoomInfo
import com.ximalaya.ting.android.myclub.data.RoomInfoUpdateNotify
import com.ximalaya.ting.android.myclub.data.RoomMarkMsg
import com.ximalaya.ting.android.myclub.data.RoomTip
import com.ximalaya.ting.android.myclub.data.RoomUserNumNotify
import com.ximalaya.ting.android.myclub.data.SendBarrageMsgResult
import com.ximalaya.ting.android.myclub.data.SendChatMsgResult
import com.ximalaya.ting.android.myclub.data.SendMarkMsgResult
import com.ximalaya.ting.android.myclub.data.SystemMessage
import com.ximalaya.ting.android.myclub.data.TipAmountNotify
import com.ximalaya.ting.android.myclub.data.TipMsg
import com.ximalaya.ting.android.myclub.data.UpdateLogoNotify
import com.ximalaya.ting.android.myclub.data.UpdateRoomTitleNotify
import com.ximalaya.ting.android.myclub.data.UserInfoUpdateNotify
import com.ximalaya.ting.android.myclub.data.UserJoinOrLeaveNotify
import com.ximalaya.ting.android.myclub.data.VoteInfoNotify
import com.ximalaya.ting.android.myclub.data.VoteUpdateNotify
import com.ximalaya.ting.android.myclub.data.WhiteboardNotify
import com.ximalaya.ting.android.myclub.data.WithdrawBarrageNotify
import com.ximalaya.ting.android.myclub.data.WithdrawChatMsg
import com.ximalaya.ting.android.myclub.listener.ISendResultCallback
import com.ximalaya.ting.android.myclub.utils.ChitchatProtoParser
import com.ximalaya.ting.android.myclub.utils.ChitchatRoomPbMessageUtil

/**
 * Typed on IChitchatMessageListener, so mCommonMessageListeners holds chat-room listeners and the
 * send helpers come from BaseChatService. The context is kept as a mutable property and also
 * passed to the base constructor.
 */
class ChitchatMessageServiceImpl(var context: Context) : BaseChatService<IChitchatMessageListener>(context), IChitchatMessageService {
    /**
     * Each listener receives every message, in list order. Within one listener the when takes the
     * first branch whose type matches. It has no else branch, so an ImMessage of any type not
     * listed reaches no listener and is dropped without notice.
     */
    override fun dispatchMessage(message: ImMessage) {
        for (mMessageListener in mCommonMessageListeners) {
            when (message) {
                is UserJoinOrLeaveNotify -> {
                    mMessageListener.onJoinOrLeaveNotify(message)
                }
                is RoomInfo -> {//查询房间信息
                    mMessageListener.onQueryRoomInfo(message)
                }
                is UpdateLogoNotify -> {
                    mMessageListener.onUpdateLogoNotify(message)
                }
                is UpdateRoomTitleNotify -> {
                    mMessageListener.onRoomTitleUpdateNotify(message)
                }
                is RoomClosedNotify -> {
                    mMessageListener.onRoomClosedNotify(message)
                }
                is RoomTip -> {
                    mMessageListener.onRoomTipNotify(message)
                }
                is SystemMessage -> {
                    mMessageListener.onSystemMessageNotify(message)
                }
                is RoomInfoUpdateNotify -> {
                    mMessageListener.onRoomInfoChangeNotify(message)
                }
                is UserInfoUpdateNotify -> {
                    mMessageListener.onUserInfoUpdateNotify(message)
                }
                is PraiseCountNotify -> {
                    mMessageListener.onPraiseNotify(message)
                }
                is AssistantContentNotify -> {
                    mMessageListener.onAssistantContentNotify(message)
                }
                is RoomUserNumNotify -> {
                    mMessageListener.onRoomUserNumNotify(message)
                }
                is PinnedLinkNotify -> {
                    mMessageListener.onPinnedLinkNotify(message)
                }
                is InviteInfoNotify -> {
                    mMessageListener.onInviteInfoNotify(message)
                }
                is ChatMsg ->{
                    // Incoming chat text, as opposed to the SendChatMsgResult returned to a sender
                    // by sendChatMsg.
                    mMessageListener.onRecvChatMsg(message)
                }
                is WithdrawChatMsg ->{
                    mMessageListener.onRecvWithdrawChatMsg(message)
                }
                is WhiteboardNotify ->{
                    mMessageListener.onRecvWhiteboardNotify(message)
                }
                is BarrageMsg ->{
                    // Barrage messages get their own branch, separate from chat; their withdrawal
                    // arrives as WithdrawBarrageNotify, not WithdrawChatMsg.
                    mMessageListener.onRecvBarrage(message)
                }
                is WithdrawBarrageNotify ->{
                    mMessageListener.onRecvWithdrawBarrageNotify(message)
                }
                is BadgeNotify ->{
                    mMessageListener.onRecvBadgeNotify(message)
                }
                is VoteInfoNotify ->{
                    mMessageListener.onVoteInfoNotify(message)
                }
                is VoteUpdateNotify ->{
                    mMessageListener.onVoteUpdateNotify(message)
                }
                is PlateUpdateNotify ->{
                    mMessageListener.onPlateUpdateNotify(message)
                }
                is MarkMsg ->{
                    // A mark pushed by the server, as opposed to the SendMarkMsgResult returned by
                    // sendRoomMarkMsg.
                    mMessageListener.onRecvMarkMsg(message)
                }

                is TipMsg -> {
                    mMessageListener.onRecvTipMsg(message)
                }

                is TipAmountNotify -> {
                    mMessageListener.onTipAmountNotify(message)
                }
            }
        }
    }

    /**
     * All conversion is delegated to ChitchatRoomPbMessageUtil. The nullable return means a
     * message the util cannot map yields null instead of an ImMessage. The send methods below also
     * call this on their own responses and cast the result to the expected type.
     */
    override fun parsePbMessage(msg: Message<*, *>): ImMessage? {
        return ChitchatRoomPbMessageUtil.converMessage(msg)
    }

    /**
     * Registers the parse adapters in ChitchatRoomPbMessageUtil, which is the same utility
     * parsePbMessage converts through.
     */
    override fun initPbMsgParseAdapter(){
        ChitchatRoomPbMessageUtil.initChitchatParsePbMsgAdapters()
    }

    /**
     * Sets the role of another user. This is the template every request method below follows: log
     * the arguments, get a fresh unique id, build the request with that id, and send it along with
     * the same id. In the reply handler, checkForError decides whether the callback hears an error
     * or a success.
     */
    override fun changeUserRole(userId: Long, roleType: Int, callBack: ISendCallback?) {
        LiveLogUtil.logMsg("changeUserRole   userId=${userId}   roleType=${roleType}")
        // The same value goes into the request's uniqueId field and into the first argument of
        // sendIMMessage, so the two cannot drift apart.
        val msgUniqueId = ImBaseUtils.getMsgUniqueId()
        var changeRoleReq = ChangeRoleReq.Builder().toUserId(userId).roleType(roleType).uniqueId(msgUniqueId).build()
        sendIMMessage(msgUniqueId, changeRoleReq, object : ILiveRequestResultCallBack<ChangeRoleRsp> {
            override fun onSuccess(changeRoleRsp: ChangeRoleRsp?) {
                // If the response object itself is null, the let block is skipped and the callback
                // receives neither success nor error.
                changeRoleRsp?.let {
                    // The return inside the inline let exits onSuccess itself. Once checkForError
                    // has reported an error, or found no callback, onSendSuccess is never reached.
                    if (checkForError(callBack, it.resultCode, it.reason)) {
                        return
                    }
                    callBack?.onSendSuccess()
                }
            }

            override fun onFail(errCode: Int, errMsg: String?) {
                // errMsg is passed on as given and may be null here. The robot, chat-type,
                // barrage-type and withdraw methods replace a null with an empty string instead.
                callBack?.onSendError(errCode,errMsg)
            }
        })
    }

    /**
     * Same request and reply flow as changeUserRole. Success carries no payload, so the caller
     * learns only that the server accepted the new raise type.
     */
    override fun changeRoomRaiseType(raiseType: Int, callBack: ISendCallback?) {
        LiveLogUtil.logMsg("changeRoomRaiseType   raiseType=${raiseType}")
        val msgUniqueId = ImBaseUtils.getMsgUniqueId()
        var changeRoomRaiseTypeReq = ChangeRoomRaiseTypeReq.Builder().raiseType(raiseType).uniqueId(msgUniqueId).build()
        sendIMMessage(msgUniqueId, changeRoomRaiseTypeReq, object : ILiveRequestResultCallBack<ChangeRoomRaiseTypeRsp> {
            override fun onSuccess(changeRoomRaiseTypeRsp: ChangeRoomRaiseTypeRsp?) {
                changeRoomRaiseTypeRsp?.let {
                    if (checkForError(callBack, it.resultCode, it.reason)) {
                        return
                    }
                    callBack?.onSendSuccess()
                }
            }

            override fun onFail(errCode: Int, errMsg: String?) {
                callBack?.onSendError(errCode,errMsg)
            }
        })
    }

    /**
     * The one request with no arguments besides the unique id. On success the RoomInfoRsp is
     * turned into a RoomInfo by ChitchatProtoParser, not by parsePbMessage.
     */
    override fun queryRoomInfo(callBack: ISendResultCallback<RoomInfo>?) {
        LiveLogUtil.logMsg("queryRoomInfo")
        val msgUniqueId = ImBaseUtils.getMsgUniqueId()
        var roomInfoReq = RoomInfoReq.Builder().uniqueId(msgUniqueId).build()
        sendIMMessage(msgUniqueId, roomInfoReq, object : ILiveRequestResultCallBack<RoomInfoRsp> {
            override fun onSuccess(roomInfoRsp: RoomInfoRsp?) {
                roomInfoRsp?.let {
                    if (checkForError(callBack, it.resultCode, it.reason)) {
                        return
                    }
                    callBack?.onSuccess(ChitchatProtoParser.convert(it))
                }
            }

            override fun onFail(errCode: Int, errMsg: String?) {
                // A null errMsg becomes an empty string, so ISendResultCallback.onError never
                // receives a null message from this path.
                callBack?.onError(errCode,errMsg?:"")
            }
        })
    }

    /**
     * Follows the same pattern as queryRoomInfo. The UserListRsp is converted by an overload of
     * ChitchatProtoParser.convert into a ChitFullUserList.
     */
    override fun queryFullUserList(callBack: ISendResultCallback<ChitFullUserList>?) {
        LiveLogUtil.logMsg("queryFullUserList")
        val msgUniqueId = ImBaseUtils.getMsgUniqueId()
        var userListReq = UserListReq.Builder().uniqueId(msgUniqueId).build()
        sendIMMessage(msgUniqueId, userListReq, object : ILiveRequestResultCallBack<UserListRsp> {
            override fun onSuccess(userListRsp: UserListRsp?) {
                userListRsp?.let {
                    if (checkForError(callBack, it.resultCode, it.reason)) {
                        return
                    }
                    callBack?.onSuccess(ChitchatProtoParser.convert(it))
                }
            }

            override fun onFail(errCode: Int, errMsg: String?) {
                callBack?.onError(errCode,errMsg?:"")
            }
        })
    }

    /**
     * 点赞
     */
    override fun sendPraise(userId:Long,callBack: ISendResultCallback<PraiseResult>?) {
        // The target user is sent as toUserId. The PraiseResult handed to the caller is built by
        // ChitchatProtoParser from the PraiseRsp.
        LiveLogUtil.logMsg("sendPraise   userId=$userId")
        val msgUniqueId = ImBaseUtils.getMsgUniqueId()
        var praiseReq = PraiseReq.Builder().toUserId(userId).uniqueId(msgUniqueId).build()
        sendIMMessage(msgUniqueId,praiseReq,object :ILiveRequestResultCallBack<PraiseRsp>{
            override fun onSuccess(praiseRsp: PraiseRsp?) {
                praiseRsp?.let {
                    if (checkForError(callBack, it.resultCode, it.reason)) {
                        return
                    }
                    callBack?.onSuccess(ChitchatProtoParser.convert(it))
                }
            }

            override fun onFail(errCode: Int, errMsg: String?) {
                callBack?.onError(errCode,errMsg?:"")
            }

        })
    }

    /**
     * 机器人进房
     */
    override fun sendRobotJoin(robotId: Long, nickname: String, roleType: Int, robotType: Int, callBack: ISendCallback?) {
        // Every robot attribute is copied into the request unchanged; nothing is checked on this
        // side. Success reports only that the join was accepted.
        LiveLogUtil.logMsg("sendRobotJoin   robotId=${robotId}  nickname=${nickname}  roleType=${roleType}  robotType=${robotType}")
        val msgUniqueId = ImBaseUtils.getMsgUniqueId()
        var robotJoinReq = RobotJoinReq.Builder().robotId(robotId).nickname(nickname).roleType(roleType).robotType(robotType).uniqueId(msgUniqueId).build()
        sendIMMessage(msgUniqueId, robotJoinReq, object : ILiveRequestResultCallBack<RobotJoinRsp> {
            override fun onSuccess(robotJoinRsp: RobotJoinRsp?) {
                robotJoinRsp?.let {
                    if (checkForError(callBack, it.resultCode, it.reason)) {
                        return
                    }
                    callBack?.onSendSuccess()
                }
            }

            override fun onFail(errCode: Int, errMsg: String?) {
                callBack?.onSendError(errCode,errMsg?:"")
            }
        })
    }

    /**
     * 机器人离开
     */
    override fun sendRobotLeave(robotId: Long, callBack: ISendCallback?) {
        // Only the robot id and the unique id travel in the request.
        LiveLogUtil.logMsg("sendRobotLeave   robotId=${robotId}")
        val msgUniqueId = ImBaseUtils.getMsgUniqueId()
        var robotLeaveReq = RobotLeaveReq.Builder().robotId(robotId).uniqueId(msgUniqueId).build()
        sendIMMessage(msgUniqueId, robotLeaveReq, object : ILiveRequestResultCallBack<RobotLeaveRsp> {
            override fun onSuccess(robotLeaveRsp: RobotLeaveRsp?) {
                robotLeaveRsp?.let {
                    if (checkForError(callBack, it.resultCode, it.reason)) {
                        return
                    }
                    callBack?.onSendSuccess()
                }
            }

            override fun onFail(errCode: Int, errMsg: String?) {
                callBack?.onSendError(errCode,errMsg?:"")
            }
        })
    }

    /**
     * 改变人机角色
     */
    override fun sendChangeRobotRole(robotId: Long, roleType: Int, robotType: Int, callBack: ISendCallback?) {
        // Both roleType and robotType are sent on every call, even if only one of them changes.
        LiveLogUtil.logMsg("sendChangeRobotRole   robotId=${robotId}  roleType=${roleType}  robotType=${robotType}")
        val msgUniqueId = ImBaseUtils.getMsgUniqueId()
        var robotRoleReq = ChangeRobotRoleReq.Builder().robotId(robotId).roleType(roleType).robotType(robotType).uniqueId(msgUniqueId).build()
        sendIMMessage(msgUniqueId, robotRoleReq, object : ILiveRequestResultCallBack<ChangeRobotRoleRsp> {
            override fun onSuccess(changeRobotRoleRsp: ChangeRobotRoleRsp?) {
                changeRobotRoleRsp?.let {
                    if (checkForError(callBack, it.resultCode, it.reason)) {
                        return
                    }
                    callBack?.onSendSuccess()
                }
            }

            override fun onFail(errCode: Int, errMsg: String?) {
                callBack?.onSendError(errCode,errMsg?:"")
            }
        })
    }

    /**
     * 改变房间聊天类型
     */
    override fun changeRoomChatType(chatType: Int, callBack: ISendCallback?) {
        // Success carries nothing back. Listeners learn of room state changes only through
        // notifications handled in dispatchMessage, not through this callback.
        LiveLogUtil.logMsg("changeRoomChatType   chatType=${chatType}")
        val msgUniqueId = ImBaseUtils.getMsgUniqueId()
        var changeRoomChatTypeReq = ChangeRoomChatTypeReq.Builder().chatType(chatType).uniqueId(msgUniqueId).build()
        sendIMMessage(msgUniqueId,changeRoomChatTypeReq,object :ILiveRequestResultCallBack<ChangeRoomChatTypeRsp>{
            override fun onSuccess(changeRoomChatTypeRsp: ChangeRoomChatTypeRsp?) {
                changeRoomChatTypeRsp?.let {
                    if (checkForError(callBack, it.resultCode, it.reason)) {
                        return
                    }
                    callBack?.onSendSuccess()
                }
            }

            override fun onFail(errCode: Int, errMsg: String?) {
                callBack?.onSendError(errCode,errMsg?:"")
            }

        })
    }

    /**
     * 发送文本消息
     */
    override fun sendChatMsg(chatMessage: ChatMessage, callBack: ISendResultCallback<SendChatMsgResult>?) {
        LiveLogUtil.logMsg("sendChatMsg   chatMessage=${chatMessage}")

        //chatMessage已带有uniqueId时沿用，否则新生成
        val msgUniqueId = if (chatMessage.uniqueId>0){chatMessage.uniqueId}else{ImBaseUtils.getMsgUniqueId()}
        // Only type, content and the chosen unique id go into the request; no other field of
        // chatMessage is read.
        var req = ChatMsgReq.Builder().type(chatMessage.type).content(chatMessage.content).uniqueId(msgUniqueId).build()
        sendIMMessage(msgUniqueId, req, object : ILiveRequestResultCallBack<ChatMsgRsp> {
            override fun onSuccess(chatMsgRsp: ChatMsgRsp?) {
                chatMsgRsp?.let {
                    if (checkForError(callBack, it.resultCode, it.reason)) {
                        return
                    }
                    // The cast requires converMessage to map a ChatMsgRsp to a SendChatMsgResult.
                    // A null or any other type would make this line throw instead of calling the
                    // callback.
                    callBack?.onSuccess(parsePbMessage(it) as SendChatMsgResult)
                }
            }

            override fun onFail(errCode: Int, errMsg: String?) {
                callBack?.onError(errCode,errMsg?:"")
            }
        })
    }

    /**
     * 标记
     */
    override fun sendRoomMarkMsg(roomMarkReq: RoomMarkMsg, callBack: ISendResultCallback<SendMarkMsgResult>?) {
        LiveLogUtil.logMsg("sendRoomMarkMsg   markMessageReq=${roomMarkReq}")
        // Same reuse rule as sendChatMsg: a positive uniqueId on the mark is kept, and anything
        // else is replaced with a fresh id.
        val msgUniqueId = if (roomMarkReq.uniqueId>0){roomMarkReq.uniqueId}else{ImBaseUtils.getMsgUniqueId()}
        var req = RoomMarkReq.Builder().type(roomMarkReq.type).content(roomMarkReq.content).uniqueId(msgUniqueId).build()

        sendIMMessage(msgUniqueId, req, object : ILiveRequestResultCallBack<RoomMarkRsp> {
            override fun onSuccess(roomMarkRsp: RoomMarkRsp?) {
                roomMarkRsp?.let {
                    if (checkForError(callBack, it.resultCode, it.reason)) {
                        return
                    }
                    // Same cast rule: parsePbMessage must turn a RoomMarkRsp into a
                    // SendMarkMsgResult.
                    callBack?.onSuccess(parsePbMessage(it) as SendMarkMsgResult)
                }
            }

            override fun onFail(errCode: Int, errMsg: String?) {
                callBack?.onError(errCode,errMsg?:"")
            }
        })
    }

    /**
     * msgId, count and isAll are forwarded without any range checks, so their meaning and any
     * limits are set by the server. The unique id is always freshly generated here.
     */
    override fun queryHistoryMsg(msgId: Long, count: Int, isAll: Boolean, callBack: ISendResultCallback<HistoryMsgResult>?) {
        LiveLogUtil.logMsg("queryHistoryMsg   msgId=${msgId}  count=${count} isAll=${isAll}")

        val msgUniqueId = ImBaseUtils.getMsgUniqueId()
        var req = HistoryMsgReq.Builder().msgId(msgId).count(count).isAll(isAll).uniqueId(msgUniqueId).build()
        sendIMMessage(msgUniqueId, req, object : ILiveRequestResultCallBack<HistoryMsgRsp> {
            override fun onSuccess(historyMsgRsp: HistoryMsgRsp?) {
                historyMsgRsp?.let {
                    if (checkForError(callBack, it.resultCode, it.reason)) {
                        return
                    }
                    // The history list comes from parsePbMessage and must be a HistoryMsgResult
                    // for the cast to succeed.
                    callBack?.onSuccess(parsePbMessage(it) as HistoryMsgResult)
                }
            }

            override fun onFail(errCode: Int, errMsg: String?) {
                callBack?.onError(errCode,errMsg?:"")
            }
        })

    }

    /**
     * Mirrors changeRoomChatType, but for the barrage setting, and reports bare success or error.
     */
    override fun changeRoomBarrageType(barrageType: Int, callBack: ISendCallback?) {
        LiveLogUtil.logMsg("changeRoomBarrageType   barrageType=${barrageType}")
        val msgUniqueId = ImBaseUtils.getMsgUniqueId()
        var changeRoomBarrageTypeReq = ChangeRoomBarrageTypeReq.Builder().barrageType(barrageType).uniqueId(msgUniqueId).build()
        sendIMMessage(msgUniqueId,changeRoomBarrageTypeReq,object :ILiveRequestResultCallBack<ChangeRoomBarrageTypeRsp>{
            override fun onSuccess(changeRoomBarrageTypeRsp: ChangeRoomBarrageTypeRsp?) {
                changeRoomBarrageTypeRsp?.let {
                    if (checkForError(callBack, it.resultCode, it.reason)) {
                        return
                    }
                    callBack?.onSendSuccess()
                }
            }

            override fun onFail(errCode: Int, errMsg: String?) {
                callBack?.onSendError(errCode,errMsg?:"")
            }

        })
    }

    override fun sendBarrage(barrageMessage: BarrageMessage, callBack: ISendResultCallback<SendBarrageMsgResult>?) {
        LiveLogUtil.logMsg("sendBarrage   barrageMessage=${barrageMessage}")

        //barrageMessage已带有uniqueId时沿用，否则新生成
        val msgUniqueId = if (barrageMessage.uniqueId>0){barrageMessage.uniqueId}else{ImBaseUtils.getMsgUniqueId()}
        // As with chat, only type, content and the chosen unique id are sent.
        var req = BarrageReq.Builder().type(barrageMessage.type).content(barrageMessage.content).uniqueId(msgUniqueId).build()
        sendIMMessage(msgUniqueId, req, object : ILiveRequestResultCallBack<BarrageRsp> {
            override fun onSuccess(barrageRsp: BarrageRsp?) {
                barrageRsp?.let {
                    if (checkForError(callBack, it.resultCode, it.reason)) {
                        return
                    }
                    // parsePbMessage must produce a SendBarrageMsgResult from a BarrageRsp.
                    callBack?.onSuccess(parsePbMessage(it) as SendBarrageMsgResult)
                }
            }

            override fun onFail(errCode: Int, errMsg: String?) {
                callBack?.onError(errCode,errMsg?:"")
            }
        })
    }

    /**
     * The barrage counterpart of queryHistoryMsg. It takes the same three paging arguments, passes
     * them through unchanged, and expects a HistoryBarrageMsgResult back from parsePbMessage.
     */
    override fun queryHistoryBarrageMsg(msgId: Long, count: Int, isAll: Boolean, callBack: ISendResultCallback<HistoryBarrageMsgResult>?) {
        LiveLogUtil.logMsg("queryHistoryBarrageMsg   msgId=${msgId}  count=${count} isAll=${isAll}")
        val msgUniqueId = ImBaseUtils.getMsgUniqueId()
        var historyBarrageReq = HistoryBarrageReq.Builder().msgId(msgId).count(count).isAll(isAll).uniqueId(msgUniqueId).build()
        sendIMMessage(msgUniqueId, historyBarrageReq, object : ILiveRequestResultCallBack<HistoryBarrageRsp> {
            override fun onSuccess(historyBarrageRsp: HistoryBarrageRsp?) {
                historyBarrageRsp?.let {
                    if (checkForError(callBack, it.resultCode, it.reason)) {
                        return
                    }
                    callBack?.onSuccess(parsePbMessage(it) as HistoryBarrageMsgResult)
                }
            }

            override fun onFail(errCode: Int, errMsg: String?) {
                callBack?.onError(errCode,errMsg?:"")
            }
        })
    }

    /**
     * The one request method that logs nothing before sending. It identifies the chat message to
     * withdraw only by msgId.
     */
    override fun withdrawChatMsg(msgId:Long, callBack: ISendCallback?) {
        val msgUniqueId = ImBaseUtils.getMsgUniqueId()
        var req = WithdrawChatMsgReq.Builder().msgId(msgId).uniqueId(msgUniqueId).build()
        sendIMMessage(msgUniqueId, req, object : ILiveRequestResultCallBack<WithdrawChatMsgRsp> {
            override fun onSuccess(rsp: WithdrawChatMsgRsp?) {
                rsp?.let {
                    if (checkForError(callBack, it.resultCode, it.reason)) {
                        return
                    }
                    callBack?.onSendSuccess()
                }
            }

            override fun onFail(errCode: Int, errMsg: String?) {
                callBack?.onSendError(errCode,errMsg?:"")
            }
        })
    }

    /**
     * Returns true when the caller should stop. With no callback it returns true without reporting
     * anything, so a reply to a call made with a null callback is fully ignored. A null resultCode
     * counts as -1. For example, code 0 gives false, code 3 calls onSendError(3, reason), and null
     * calls onSendError(-1, reason); a null reason becomes an empty string.
     */
    private fun checkForError(callback: ISendCallback?, resultCodeInteger: Int?, reason: String?): Boolean {
        if (callback == null) {
            return true
        }
        val resultCode = resultCodeInteger ?: -1
        if (resultCode != 0) {
            callback.onSendError(resultCode, reason ?: "")
            return true
        }
        return false
    }

    /**
     * Same rules as the overload above, but errors are reported through onError. Kotlin picks
     * between the two overloads by the declared type of the callBack passed in.
     */
    private fun checkForError(callback: ISendResultCallback<*>?, resultCodeInteger: Int?, reason: String?): Boolean {
        if (callback == null) {
            return true
        }
        val resultCode = resultCodeInteger ?: -1
        if (resultCode != 0) {
            callback.onError(resultCode, reason ?: "")
            return true
        }
        return false
    }

    /**
     * Only delegates to the base class and adds no behaviour of its own.
     */
    override fun registerUploadApmInfoListener(listener: IGetUploadApmInfoListener?) {
        super.registerUploadApmInfoListener(listener)
    }
}
