/*
 * Bridges the chat room's Wire protobuf messages to the app's ImMessage type.
 * initChitchatParsePbMsgAdapters passes fifty message classes, each paired with its generated
 * ADAPTER, to ImDeCodeUtil.addPbAdapter. converMessage takes a Message that has already been
 * decoded and routes it by runtime type to a ChitchatProtoParser.convert overload. The two lists
 * differ: thirty types have a conversion branch, and twenty others are only registered, so
 * converMessage returns null for them. Examples of registered-only types are requests, join and
 * leave replies, and nested vote and plate items.
 */
package com.ximalaya.ting.android.myclub.utils

import SIG.Mic.AssistantContentNotify
import SIG.Mic.BadgeNotify
import SIG.Mic.BarrageRsp
import SIG.Mic.ChangeRobotRoleRsp
import SIG.Mic.ChangeRoleRsp
import SIG.Mic.ChangeRoomBarrageTypeRsp
import SIG.Mic.ChangeRoomChatTypeRsp
import SIG.Mic.ChangeRoomRaiseTypeRsp
import SIG.Mic.ChatMsgRsp
import SIG.Mic.CloseRoomNotify
import SIG.Mic.HistoryBarrageRsp
import SIG.Mic.HistoryMsgRsp
import SIG.Mic.InviteInfoNotify
import SIG.Mic.JoinOrLeaveNotify
import SIG.Mic.LogoUpdateNotify
import SIG.Mic.Model.Barrage
import SIG.Mic.Model.ChatMsg
import SIG.Mic.Model.MarkMsg
import SIG.Mic.Model.PlateUpdateInfo
import SIG.Mic.Model.TipMsg
import SIG.Mic.Model.UserVoteInfo
import SIG.Mic.Model.VoteItemNum
import SIG.Mic.Model.WithdrawBarrage
import SIG.Mic.Model.WithdrawChatMsg
import SIG.Mic.PinnedLinkNotify
import SIG.Mic.PlateUpdateNotify
import SIG.Mic.PraiseNotify
import SIG.Mic.PraiseRsp
import SIG.Mic.RobotJoinRsp
import SIG.Mic.RobotLeaveRsp
import SIG.Mic.RoomInfoRsp
import SIG.Mic.RoomJoinReq
import SIG.Mic.RoomJoinRsp
import SIG.Mic.RoomLeaveReq
import SIG.Mic.RoomLeaveRsp
import SIG.Mic.RoomMarkReq
import SIG.Mic.RoomMarkRsp
import SIG.Mic.RoomTipMsg
import SIG.Mic.RoomTitleUpdateNotify
import SIG.Mic.RoomUserNumNotify
import SIG.Mic.SystemMsg
import SIG.Mic.TipNotify
import SIG.Mic.UpdateRoomInfoNotify
import SIG.Mic.UpdateUserInfoNotify
import SIG.Mic.UserListRsp
import SIG.Mic.VoteInfoNotify
import SIG.Mic.VoteUpdateNotify
import SIG.Mic.WhiteboardNotify
import SIG.Mic.WithdrawChatMsgReq
import SIG.Mic.WithdrawChatMsgRsp

import com.squareup.wire.Message
import com.ximalaya.ting.android.liveim.entity.ImMessage
import com.ximalaya.ting.android.liveim.lib.coder.ImDeCodeUtil

/**
 * pb数据转 websockect数据util类
 */
class ChitchatRoomPbMessageUtil {
    /**
     * Both functions sit in the companion object, so callers reach them through the class name
     * without creating an instance. No fields are kept here.
     */
    companion object {
        /**
         * Returns null for any message that has no branch below. This includes registered types
         * such as RoomJoinRsp or PraiseRsp. Callers must read null as "no ImMessage for this type"
         * rather than as a decoding failure.
         */
        fun converMessage(message: Message<*, *>): ImMessage? {
            // Each is-check smart-casts message to that concrete type, and that cast lets the
            // compiler pick the matching convert overload. For example, a ChatMsg passes the
            // ChatMsg branch and goes to convert(ChatMsg), while a RoomLeaveRsp reaches else and
            // yields null. Branches are tried from top to bottom, and the first match wins. Every
            // type handled here is also registered below.
            return when (message) {
                is JoinOrLeaveNotify -> ChitchatProtoParser.convert(message)
                is CloseRoomNotify -> ChitchatProtoParser.convert(message)
                is LogoUpdateNotify -> ChitchatProtoParser.convert(message)
                is RoomTitleUpdateNotify -> ChitchatProtoParser.convert(message)
                is RoomTipMsg -> ChitchatProtoParser.convert(message)
                is SystemMsg -> ChitchatProtoParser.convert(message)
                is UpdateRoomInfoNotify -> ChitchatProtoParser.convert(message)
                is UpdateUserInfoNotify -> ChitchatProtoParser.convert(message)
                is PraiseNotify -> ChitchatProtoParser.convert(message)
                is AssistantContentNotify -> ChitchatProtoParser.convert(message)
                is RoomUserNumNotify -> ChitchatProtoParser.convert(message)
                is PinnedLinkNotify -> ChitchatProtoParser.convert(message)
                is InviteInfoNotify -> ChitchatProtoParser.convert(message)
                is HistoryMsgRsp -> ChitchatProtoParser.convert(message)
                is ChatMsg -> ChitchatProtoParser.convert(message)
                is WithdrawChatMsg -> ChitchatProtoParser.convert(message)
                is ChatMsgRsp -> ChitchatProtoParser.convert(message)
                is WhiteboardNotify -> ChitchatProtoParser.convert(message)
                is Barrage -> ChitchatProtoParser.convert(message)
                is BarrageRsp -> ChitchatProtoParser.convert(message)
                is HistoryBarrageRsp -> ChitchatProtoParser.convert(message)
                is WithdrawBarrage -> ChitchatProtoParser.convert(message)
                is BadgeNotify -> ChitchatProtoParser.convert(message)
                is VoteInfoNotify -> ChitchatProtoParser.convert(message)
                is VoteUpdateNotify -> ChitchatProtoParser.convert(message)
                is PlateUpdateNotify -> ChitchatProtoParser.convert(message)
                is MarkMsg -> ChitchatProtoParser.convert(message)
                is RoomMarkRsp -> ChitchatProtoParser.convert(message)
                is TipMsg -> ChitchatProtoParser.convert(message)
                is TipNotify -> ChitchatProtoParser.convert(message)
                else -> null
            }
        }

        /**
         * 注册所有的pb的parser
         */
        fun initChitchatParsePbMsgAdapters() {
            // Each call pairs a message class with the ADAPTER that Wire generated for that type.
            // The join and leave request and reply types registered first have no branch in
            // converMessage.
            ImDeCodeUtil.addPbAdapter(RoomJoinReq::class.java, RoomJoinReq.ADAPTER)
            ImDeCodeUtil.addPbAdapter(RoomJoinRsp::class.java, RoomJoinRsp.ADAPTER)
            ImDeCodeUtil.addPbAdapter(RoomLeaveReq::class.java, RoomLeaveReq.ADAPTER)
            ImDeCodeUtil.addPbAdapter(RoomLeaveRsp::class.java, RoomLeaveRsp.ADAPTER)
            // Every Notify type in this list, starting with JoinOrLeaveNotify, has a branch in
            // converMessage.
            ImDeCodeUtil.addPbAdapter(JoinOrLeaveNotify::class.java, JoinOrLeaveNotify.ADAPTER)
            // ChangeRoleRsp, RoomInfoRsp and ChangeRoomRaiseTypeRsp are only registered, so
            // converMessage returns null for them.
            ImDeCodeUtil.addPbAdapter(ChangeRoleRsp::class.java, ChangeRoleRsp.ADAPTER)
            ImDeCodeUtil.addPbAdapter(RoomInfoRsp::class.java, RoomInfoRsp.ADAPTER)
            ImDeCodeUtil.addPbAdapter(CloseRoomNotify::class.java, CloseRoomNotify.ADAPTER)
            ImDeCodeUtil.addPbAdapter(ChangeRoomRaiseTypeRsp::class.java, ChangeRoomRaiseTypeRsp.ADAPTER)
            ImDeCodeUtil.addPbAdapter(LogoUpdateNotify::class.java, LogoUpdateNotify.ADAPTER)
            ImDeCodeUtil.addPbAdapter(PraiseNotify::class.java, PraiseNotify.ADAPTER)
            ImDeCodeUtil.addPbAdapter(TipNotify::class.java, TipNotify.ADAPTER)
            ImDeCodeUtil.addPbAdapter(PraiseRsp::class.java, PraiseRsp.ADAPTER)
            ImDeCodeUtil.addPbAdapter(RoomTipMsg::class.java, RoomTipMsg.ADAPTER)
            ImDeCodeUtil.addPbAdapter(RoomTitleUpdateNotify::class.java, RoomTitleUpdateNotify.ADAPTER)
            ImDeCodeUtil.addPbAdapter(SystemMsg::class.java, SystemMsg.ADAPTER)
            ImDeCodeUtil.addPbAdapter(UpdateRoomInfoNotify::class.java, UpdateRoomInfoNotify.ADAPTER)
            ImDeCodeUtil.addPbAdapter(UpdateUserInfoNotify::class.java, UpdateUserInfoNotify.ADAPTER)
            // UserListRsp and the three robot replies after it are also registered without a
            // conversion branch.
            ImDeCodeUtil.addPbAdapter(UserListRsp::class.java, UserListRsp.ADAPTER)
            ImDeCodeUtil.addPbAdapter(RobotJoinRsp::class.java, RobotJoinRsp.ADAPTER)
            ImDeCodeUtil.addPbAdapter(RobotLeaveRsp::class.java, RobotLeaveRsp.ADAPTER)
            ImDeCodeUtil.addPbAdapter(ChangeRobotRoleRsp::class.java, ChangeRobotRoleRsp.ADAPTER)
            ImDeCodeUtil.addPbAdapter(AssistantContentNotify::class.java, AssistantContentNotify.ADAPTER)
            ImDeCodeUtil.addPbAdapter(RoomUserNumNotify::class.java, RoomUserNumNotify.ADAPTER)
            ImDeCodeUtil.addPbAdapter(PinnedLinkNotify::class.java, PinnedLinkNotify.ADAPTER)
            ImDeCodeUtil.addPbAdapter(InviteInfoNotify::class.java, InviteInfoNotify.ADAPTER)
            ImDeCodeUtil.addPbAdapter(ChangeRoomChatTypeRsp::class.java, ChangeRoomChatTypeRsp.ADAPTER)
            // ChatMsgRsp and HistoryMsgRsp are replies, but unlike the Rsp types above they are
            // converted into ImMessage.
            ImDeCodeUtil.addPbAdapter(ChatMsgRsp::class.java, ChatMsgRsp.ADAPTER)
            ImDeCodeUtil.addPbAdapter(HistoryMsgRsp::class.java, HistoryMsgRsp.ADAPTER)
            ImDeCodeUtil.addPbAdapter(ChatMsg::class.java, ChatMsg.ADAPTER)
            ImDeCodeUtil.addPbAdapter(WithdrawChatMsg::class.java, WithdrawChatMsg.ADAPTER)
            ImDeCodeUtil.addPbAdapter(WhiteboardNotify::class.java, WhiteboardNotify.ADAPTER)
            // Barrage, BarrageRsp, HistoryBarrageRsp and WithdrawBarrage are converted, while
            // ChangeRoomBarrageTypeRsp is not.
            ImDeCodeUtil.addPbAdapter(Barrage::class.java, Barrage.ADAPTER)
            ImDeCodeUtil.addPbAdapter(BarrageRsp::class.java, BarrageRsp.ADAPTER)
            ImDeCodeUtil.addPbAdapter(ChangeRoomBarrageTypeRsp::class.java, ChangeRoomBarrageTypeRsp.ADAPTER)
            ImDeCodeUtil.addPbAdapter(HistoryBarrageRsp::class.java, HistoryBarrageRsp.ADAPTER)
            ImDeCodeUtil.addPbAdapter(WithdrawBarrage::class.java, WithdrawBarrage.ADAPTER)
            ImDeCodeUtil.addPbAdapter(BadgeNotify::class.java, BadgeNotify.ADAPTER)
            // UserVoteInfo and VoteItemNum have no branch in converMessage; only the two vote
            // notifications have one.
            ImDeCodeUtil.addPbAdapter(UserVoteInfo::class.java, UserVoteInfo.ADAPTER)
            ImDeCodeUtil.addPbAdapter(VoteItemNum::class.java, VoteItemNum.ADAPTER)
            ImDeCodeUtil.addPbAdapter(VoteUpdateNotify::class.java, VoteUpdateNotify.ADAPTER)
            ImDeCodeUtil.addPbAdapter(VoteInfoNotify::class.java, VoteInfoNotify.ADAPTER)
            // PlateUpdateInfo is registered without a branch, while PlateUpdateNotify is
            // converted.
            ImDeCodeUtil.addPbAdapter(PlateUpdateInfo::class.java, PlateUpdateInfo.ADAPTER)
            ImDeCodeUtil.addPbAdapter(PlateUpdateNotify::class.java, PlateUpdateNotify.ADAPTER)
            // The withdraw request and reply are registered but not converted; among the withdraw
            // types, only WithdrawChatMsg has a conversion branch.
            ImDeCodeUtil.addPbAdapter(WithdrawChatMsgReq::class.java, WithdrawChatMsgReq.ADAPTER)
            ImDeCodeUtil.addPbAdapter(WithdrawChatMsgRsp::class.java, WithdrawChatMsgRsp.ADAPTER)
            // MarkMsg and RoomMarkRsp are converted, but RoomMarkReq is not.
            ImDeCodeUtil.addPbAdapter(MarkMsg::class.java, MarkMsg.ADAPTER)
            ImDeCodeUtil.addPbAdapter(RoomMarkReq::class.java, RoomMarkReq.ADAPTER)
            ImDeCodeUtil.addPbAdapter(RoomMarkRsp::class.java, RoomMarkRsp.ADAPTER)
            // TipMsg ends the list. Together with TipNotify and RoomTipMsg, which are registered
            // above, all three tip types have branches in converMessage.
            ImDeCodeUtil.addPbAdapter(TipMsg::class.java, TipMsg.ADAPTER)
        }
    }
}
