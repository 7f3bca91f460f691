/*
 * Converts chat-room signalling messages from the SIG.Mic package into the app's own data classes,
 * one convert overload per incoming message type. Kotlin picks the overload from the static type
 * of the argument, so nested parts such as users, badges, chat messages and vote entries are
 * converted by calling the same overload set recursively. Boxed numbers and booleans that may be
 * null pass through the unBoxValueSafely helpers, which turn null into zero or false. Most
 * nullable strings fall back to an empty string. Nothing is cached or shared between calls: every
 * call builds fresh result objects, so the overloads can be called in any order.
 */
package com.ximalaya.ting.android.myclub.utils

import SIG.Mic.AssistantContentNotify
import SIG.Mic.BadgeNotify
import SIG.Mic.BarrageRsp
import SIG.Mic.ChatMsgRsp
import SIG.Mic.CloseRoomNotify
import SIG.Mic.HistoryBarrageRsp
import SIG.Mic.HistoryMsgRsp
import SIG.Mic.InviteInfoNotify
import SIG.Mic.JoinOrLeaveNotify
import SIG.Mic.LogoUpdateNotify
import SIG.Mic.Model.Barrage
import SIG.Mic.Model.ChatMsg
import SIG.Mic.Model.RoleType
import SIG.Mic.Model.UserVoteInfo
import SIG.Mic.Model.VoteItemNum
import SIG.Mic.Model.WithdrawBarrage
import SIG.Mic.PinnedLinkNotify
import SIG.Mic.PlateUpdateNotify
import SIG.Mic.PraiseNotify
import SIG.Mic.PraiseRsp
import SIG.Mic.RoomInfoRsp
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

import com.google.gson.Gson
import com.ximalaya.ting.android.myclub.data.BadgeInfo
import com.ximalaya.ting.android.myclub.data.BarrageMsg
import com.ximalaya.ting.android.myclub.data.ChitFullUserList
import com.ximalaya.ting.android.myclub.data.HistoryBarrageMsgResult
import com.ximalaya.ting.android.myclub.data.HistoryMsgResult
import com.ximalaya.ting.android.myclub.data.MarkMsg
import com.ximalaya.ting.android.myclub.data.PraiseCountNotify
import com.ximalaya.ting.android.myclub.data.PraiseResult
import com.ximalaya.ting.android.myclub.data.RoomClosedNotify
import com.ximalaya.ting.android.myclub.data.RoomInfo
import com.ximalaya.ting.android.myclub.data.RoomInfoUpdateNotify
import com.ximalaya.ting.android.myclub.data.RoomTip
import com.ximalaya.ting.android.myclub.data.SendBarrageMsgResult
import com.ximalaya.ting.android.myclub.data.SendChatMsgResult
import com.ximalaya.ting.android.myclub.data.SendMarkMsgResult
import com.ximalaya.ting.android.myclub.data.SystemMessage
import com.ximalaya.ting.android.myclub.data.TipAmountNotify
import com.ximalaya.ting.android.myclub.data.TipMsg
import com.ximalaya.ting.android.myclub.data.UpdateLogoNotify
import com.ximalaya.ting.android.myclub.data.UpdateRoomTitleNotify
import com.ximalaya.ting.android.myclub.data.UserInfo
import com.ximalaya.ting.android.myclub.data.UserInfoUpdateNotify
import com.ximalaya.ting.android.myclub.data.UserJoinOrLeaveNotify
import com.ximalaya.ting.android.myclub.data.WithdrawBarrageNotify
import com.ximalaya.ting.android.myclub.data.WithdrawChatMsg

/**
 * The class itself holds no state. All work lives in the companion object, so callers use
 * ChitchatProtoParser.convert(...) without creating an instance.
 */
class ChitchatProtoParser {

    /**
     * Overloads are resolved at compile time, so each new message type needs its own overload
     * here. For example, convert(msg.userInfo) inside this object binds to the
     * SIG.Mic.Model.UserInfo overload, and convert(info.badgeInfo) binds to the nullable BadgeInfo
     * overload.
     */
    companion object {

        /**
         * Copies the room settings together with the request's uniqueId and resultCode, so a
         * caller can match the response to its request and check success. Each absent boxed field
         * becomes 0 or false and a null reason becomes an empty string. The nested room object
         * itself is read directly, without a null check.
         */
        fun convert(message: RoomInfoRsp): RoomInfo {
            val roomInfo = RoomInfo()
            roomInfo.raiseType = unBoxValueSafely(message.room.raiseType)
            roomInfo.roomId = unBoxValueSafely(message.room.roomId)
            roomInfo.roomType = unBoxValueSafely(message.room.roomType)
            roomInfo.mUniqueId = unBoxValueSafely(message.uniqueId)
            roomInfo.mResultCode = unBoxValueSafely(message.resultCode)
            roomInfo.chatType = unBoxValueSafely(message.room.chatType)
            roomInfo.barrageType = unBoxValueSafely(message.room.barrageType)
            roomInfo.saveTrackType = unBoxValueSafely(message.room.saveTrackType)
            roomInfo.mReason = message.reason ?: ""
            return roomInfo
        }

        /**
         * Builds the full member list. The list is attached to the result before it is filled, so
         * the result holds every user added below, in the order of message.users. An empty users
         * list gives an empty userList while joinCount is still copied.
         */
        fun convert(message: UserListRsp): ChitFullUserList {
            val chitFullUserList = ChitFullUserList()
            val userList = ArrayList<UserInfo>()
            chitFullUserList.userList = userList
            chitFullUserList.joinCount = unBoxValueSafely(message.joinCount)
            for (info in message.users) {
                val user = UserInfo()
                user.muteType = unBoxValueSafely(info.mute)
                user.userId = unBoxValueSafely(info.userId)
                user.nickName = info.nickname ?: ""
                user.roleType = unBoxValueSafely(info.roleType)
                // Anonymous members are reported as audience, so code downstream of this parser
                // never sees the anonymous role. A user whose roleType equals
                // RoleType.ANONYMOUS.value leaves with RoleType.AUDIENCE.value, and every other
                // role passes through unchanged. The same rewrite appears in each user mapping in
                // this object.
                if (user.roleType == RoleType.ANONYMOUS.value) {
                    user.roleType = RoleType.AUDIENCE.value
                }
                user.logo = info.logo ?: ""
                user.activated = unBoxValueSafely(info.activated)
                user.voteItem = unBoxValueSafely(info.voteItem)
                user.plateType = unBoxValueSafely(info.plateType)
                user.plateName = info.nameplate ?: ""
                user.score = unBoxValueSafely(info.score)
                // Goes through the nullable badge overload, so a user without a badge ends up with
                // badgeInfo set to null rather than to an empty object.
                user.badgeInfo = convert(info.badgeInfo)
                user.totalTipAmount = unBoxValueSafely(info.totalTipAmount)
                user.tipEnable = unBoxValueSafely(info.tipEnable)
                userList.add(user)
            }
            return chitFullUserList
        }

        /**
         * Converts a single join or leave event by rebuilding the user field by field, in the same
         * way as the list conversions. When isJoin is absent, the event is reported with false.
         */
        fun convert(msg: JoinOrLeaveNotify): UserJoinOrLeaveNotify {
            val user = UserInfo()
            user.userId = unBoxValueSafely(msg.user.userId)
            user.nickName = msg.user?.nickname ?: ""
            user.roleType = unBoxValueSafely(msg.user.roleType)
            if (user.roleType == RoleType.ANONYMOUS.value) {
                user.roleType = RoleType.AUDIENCE.value
            }
            user.muteType = unBoxValueSafely(msg.user.mute)
            user.logo = msg.user?.logo ?: ""
                          user.activated =
                              unBoxValueSafely(msg.user.activated)
            user.voteItem = unBoxValueSafely(msg.user.voteItem)
            user.plateType = unBoxValueSafely(msg.user.plateType)
            user.plateName = msg.user?.nameplate ?: ""
            user.score = unBoxValueSafely(msg.user.score)
            // The badge is converted only when present. When it is absent, badgeInfo keeps
            // whatever value a fresh UserInfo() starts with instead of being set explicitly.
            if (msg.user.badgeInfo != null) {
                user.badgeInfo = convert(msg.user.badgeInfo)
            }
            user.totalTipAmount = unBoxValueSafely(msg.user?.totalTipAmount)
            user.tipEnable = unBoxValueSafely(msg.user?.tipEnable)
            return UserJoinOrLeaveNotify(user, unBoxValueSafely(msg.isJoin))
        }

        fun convert(msg: LogoUpdateNotify): UpdateLogoNotify {
            // Only the user id is unboxed, so a missing id becomes 0. The logo string is passed on
            // exactly as received, without the empty-string default that the user mappings apply
            // to logo.
            return UpdateLogoNotify(unBoxValueSafely(msg.userId), msg.logo)
        }

        fun convert(msg: RoomTitleUpdateNotify): UpdateRoomTitleNotify {
            // A missing room id becomes 0, and the title is passed on unchanged.
            return UpdateRoomTitleNotify(unBoxValueSafely(msg.roomId), msg.title)
        }

        fun convert(msg: CloseRoomNotify): RoomClosedNotify {
            return RoomClosedNotify(msg.msg)
        }

        /**
         * Content and level are forwarded as received, with no defaults applied.
         */
        fun convert(msg: RoomTipMsg): RoomTip {
            return RoomTip(msg.content, msg.msgLevel)
        }

        /**
         * The content field holds JSON text, which Gson parses into SystemMessage. The outer
         * message's type is written onto targetType after parsing, so it overrides any targetType
         * value the JSON itself contained.
         */
        fun convert(msg: SystemMsg): SystemMessage {
            return Gson().fromJson(msg.content, SystemMessage::class.java).also {
                it.targetType = msg.type
            }
        }

        /**
         * Fills only the room settings. Unlike the RoomInfoRsp overload, it leaves the unique id,
         * result code and reason at RoomInfo's defaults and passes msg through separately.
         */
        fun convert(msg: UpdateRoomInfoNotify): RoomInfoUpdateNotify {
            val room = RoomInfo()
            room.roomType = unBoxValueSafely(msg.room.roomType)
            room.roomId = unBoxValueSafely(msg.room.roomId)
            room.raiseType = unBoxValueSafely(msg.room.raiseType)
            room.chatType = unBoxValueSafely(msg.room.chatType)
            room.barrageType = unBoxValueSafely(msg.room.barrageType)
            room.saveTrackType = unBoxValueSafely(msg.room.saveTrackType)
            return RoomInfoUpdateNotify(room, msg.msg)
        }

        /**
         * Same per-user mapping as the full-list conversion, plus changeType, which only this
         * overload and the single-user overload copy. Users keep their received order.
         */
        fun convert(msg: UpdateUserInfoNotify): UserInfoUpdateNotify {
            val updateInfo = UserInfoUpdateNotify()
            val userList = ArrayList<UserInfo>()
            updateInfo.userList = userList
            for (info in msg.users) {
                val user = UserInfo()
                user.muteType = unBoxValueSafely(info.mute)
                user.userId = unBoxValueSafely(info.userId)
                user.nickName = info.nickname ?: ""
                user.roleType = unBoxValueSafely(info.roleType)
                if (user.roleType == RoleType.ANONYMOUS.value) {
                    user.roleType = RoleType.AUDIENCE.value
                }
                user.changeType = unBoxValueSafely(info.changeType)
                user.logo = info.logo ?: ""
                user.activated = unBoxValueSafely(info.activated)
                user.voteItem = unBoxValueSafely(info.voteItem)
                user.plateType = unBoxValueSafely(info.plateType)
                user.plateName = info.nameplate ?: ""
                user.score = unBoxValueSafely(info.score)
                user.badgeInfo = convert(info.badgeInfo)
                user.totalTipAmount = unBoxValueSafely(info.totalTipAmount)
                user.tipEnable = unBoxValueSafely(info.tipEnable)
                userList.add(user)
            }
            return updateInfo
        }

        /**
         * Only the room and robot ids are copied, and each missing id becomes 0.
         */
        fun convert(msg: AssistantContentNotify): com.ximalaya.ting.android.myclub.data.AssistantContentNotify {
            val assistantContentNotify = com.ximalaya.ting.android.myclub.data.AssistantContentNotify()
            assistantContentNotify.roomId = unBoxValueSafely(msg.roomId)
            assistantContentNotify.robotId = unBoxValueSafely(msg.robotId)
            return assistantContentNotify
        }

        fun convert(msg: PraiseNotify): PraiseCountNotify {
            return PraiseCountNotify(unBoxValueSafely(msg.totalPraise))
        }

        fun convert(message: PraiseRsp): PraiseResult {
            return PraiseResult(unBoxValueSafely(message.restNum))
        }

        /**
         * Each missing counter becomes zero. A zero here can therefore mean either a real count of
         * zero or a field that was not sent.
         */
        fun convert(msg: RoomUserNumNotify): com.ximalaya.ting.android.myclub.data.RoomUserNumNotify {
            val roomUserNumNotify = com.ximalaya.ting.android.myclub.data.RoomUserNumNotify()
            roomUserNumNotify.roomId = unBoxValueSafely(msg.roomId)
            roomUserNumNotify.speakerNum = unBoxValueSafely(msg.speakerNum)
            roomUserNumNotify.userNum = unBoxValueSafely(msg.userNum)
            roomUserNumNotify.anonymousNum = unBoxValueSafely(msg.anonymousNum)
            roomUserNumNotify.roomPV = unBoxValueSafely(msg.roomPV)
            roomUserNumNotify.showLowerThreshold = unBoxValueSafely(msg.showLowerThreshold)
            return roomUserNumNotify
        }

        /**
         * Copies the room id and link status, defaulting each to zero when absent.
         */
        fun convert(msg: PinnedLinkNotify): com.ximalaya.ting.android.myclub.data.PinnedLinkNotify {
            val pinnedLinkNotify = com.ximalaya.ting.android.myclub.data.PinnedLinkNotify()
            pinnedLinkNotify.roomId = unBoxValueSafely(msg.roomId)
            pinnedLinkNotify.status = unBoxValueSafely(msg.status)
            return pinnedLinkNotify
        }

        /**
         * inviterInfo is converted through the single-user overload only when it is present. msg
         * and subMsg are copied as-is.
         */
        fun convert(msg: InviteInfoNotify): com.ximalaya.ting.android.myclub.data.InviteInfoNotify {
            val inviteInfoNotify = com.ximalaya.ting.android.myclub.data.InviteInfoNotify()
            inviteInfoNotify.roomId = unBoxValueSafely(msg.roomId)
            inviteInfoNotify.uid = unBoxValueSafely(msg.uid)
            if (msg.inviterInfo != null) {
                inviteInfoNotify.inviterInfo = convert(msg.inviterInfo)
            }
            inviteInfoNotify.msg = msg.msg
            inviteInfoNotify.subMsg = msg.subMsg
            return inviteInfoNotify
        }

        /**
         * Shared single-user mapping used by the chat, barrage, mark, tip and invite conversions.
         * It matches the UpdateUserInfoNotify mapping field for field, including changeType, the
         * empty-string defaults and the anonymous-to-audience rewrite.
         */
        fun convert(msg: SIG.Mic.Model.UserInfo): UserInfo {
            val user = UserInfo()
            user.userId = unBoxValueSafely(msg.userId)
            user.nickName = msg.nickname ?: ""
            user.roleType = unBoxValueSafely(msg.roleType)
            if (user.roleType == RoleType.ANONYMOUS.value) {
                user.roleType = RoleType.AUDIENCE.value
            }
            user.changeType = unBoxValueSafely(msg.changeType)
            user.muteType = unBoxValueSafely(msg.mute)
            user.logo = msg.logo ?: ""
            user.activated = unBoxValueSafely(msg.activated)
            user.voteItem = unBoxValueSafely(msg.voteItem)
            user.plateType = unBoxValueSafely(msg.plateType)
            user.plateName = msg.nameplate ?: ""
            user.score = unBoxValueSafely(msg.score)
            user.badgeInfo = convert(msg.badgeInfo)
            user.totalTipAmount = unBoxValueSafely(msg.totalTipAmount)
            user.tipEnable = unBoxValueSafely(msg.tipEnable)
            return user
        }

        /**
         * Appends the converted messages, in received order, to the list HistoryMsgResult already
         * holds. A null historyMsg leaves that list as constructed, while totalNum and hasMore
         * still default to zero and false.
         */
        fun convert(msg: HistoryMsgRsp): HistoryMsgResult {
            val historyMsgResult = HistoryMsgResult()
            historyMsgResult.totalNum = unBoxValueSafely(msg.totalNum)
            historyMsgResult.hasMore = unBoxValueSafely(msg.hasMore)
            msg.historyMsg?.forEach {
                historyMsgResult.historyMsgList.add(convert(it))
            }
            return historyMsgResult
        }

        /**
         * The sender goes through the single-user overload, so an anonymous sender also appears as
         * audience. A missing msgContent becomes an empty string.
         */
        fun convert(msg: ChatMsg): com.ximalaya.ting.android.myclub.data.ChatMsg {
            val chatMsg = com.ximalaya.ting.android.myclub.data.ChatMsg()
            chatMsg.msgId = unBoxValueSafely(msg.msgId)
            chatMsg.msgContent = msg.msgContent ?: ""
            chatMsg.msgType = unBoxValueSafely(msg.msgType)
            chatMsg.userInfo = convert(msg.userInfo)
            chatMsg.timestamp = unBoxValueSafely(msg.timestamp)
            return chatMsg
        }

        /**
         * Every field is unboxed, so an absent msgId, userId, timestamp or withdrawType becomes
         * zero.
         */
        fun convert(msg: SIG.Mic.Model.WithdrawChatMsg): WithdrawChatMsg {
            val withdrawChatMsg = WithdrawChatMsg()
            withdrawChatMsg.msgId = unBoxValueSafely(msg.msgId)
            withdrawChatMsg.userId = unBoxValueSafely(msg.userId)
            withdrawChatMsg.timestamp = unBoxValueSafely(msg.timestamp)
            withdrawChatMsg.withdrawType = unBoxValueSafely(msg.withdrawType)
            return withdrawChatMsg
        }

        /**
         * Pairs the server-assigned msgId with the uniqueId, so the caller can match this result
         * to the message it sent.
         */
        fun convert(msg: ChatMsgRsp): SendChatMsgResult {
            val sendChatMsgResult = SendChatMsgResult()
            sendChatMsgResult.msgId = unBoxValueSafely(msg.msgId)
            sendChatMsgResult.uniqueId = unBoxValueSafely(msg.uniqueId)
            return sendChatMsgResult
        }

        // 白板
        fun convert(msg: WhiteboardNotify): com.ximalaya.ting.android.myclub.data.WhiteboardNotify {
            // Only the room id is carried over, and a missing id becomes 0.
            val whiteboardNotify = com.ximalaya.ting.android.myclub.data.WhiteboardNotify()
            whiteboardNotify.roomId = unBoxValueSafely(msg.roomId)
            return whiteboardNotify
        }

        /**
         * Same shape as the chat send result: msgId and uniqueId, each defaulting to zero.
         */
        fun convert(msg: BarrageRsp) : SendBarrageMsgResult {
            val sendBarrageMsgResult = SendBarrageMsgResult()
            sendBarrageMsgResult.msgId = unBoxValueSafely(msg.msgId)
            sendBarrageMsgResult.uniqueId = unBoxValueSafely(msg.uniqueId)
            return sendBarrageMsgResult
        }

        /**
         * Mirrors the chat message conversion field for field, including the user mapping and the
         * empty-string content default.
         */
        fun convert(msg: Barrage) : BarrageMsg {
            val barrageMsg = BarrageMsg()
            barrageMsg.msgId = unBoxValueSafely(msg.msgId)
            barrageMsg.msgContent = msg.msgContent ?: ""
            barrageMsg.msgType = unBoxValueSafely(msg.msgType)
            barrageMsg.userInfo = convert(msg.userInfo)
            barrageMsg.timestamp = unBoxValueSafely(msg.timestamp)
            return barrageMsg
        }

        /**
         * Same paging logic as the chat history conversion, but each entry is converted through
         * the Barrage overload.
         */
        fun convert(msg: HistoryBarrageRsp): HistoryBarrageMsgResult {
            val historyBarrageMsgResult = HistoryBarrageMsgResult()
            historyBarrageMsgResult.totalNum = unBoxValueSafely(msg.totalNum)
            historyBarrageMsgResult.hasMore = unBoxValueSafely(msg.hasMore)
            msg.historyMsg?.forEach {
                historyBarrageMsgResult.historyMsgList.add(convert(it))
            }
            return historyBarrageMsgResult
        }

        /**
         * Keeps only the message id and timestamp, each defaulting to zero.
         */
        fun convert(msg: WithdrawBarrage): WithdrawBarrageNotify {
            val withdrawBarrageNotify = WithdrawBarrageNotify()
            withdrawBarrageNotify.msgId = unBoxValueSafely(msg.msgId)
            withdrawBarrageNotify.timestamp = unBoxValueSafely(msg.timestamp)
            return withdrawBarrageNotify
        }

        /**
         * Each uid is unboxed on its own, so a null entry becomes 0 in the output rather than
         * being dropped. A null uids list leaves badgeNotify.uids as constructed. A missing isOn
         * gives false.
         */
        fun convert(msg: BadgeNotify): com.ximalaya.ting.android.myclub.data.BadgeNotify {
            val badgeNotify = com.ximalaya.ting.android.myclub.data.BadgeNotify()
            msg.uids?.forEach {
                badgeNotify.uids.add(unBoxValueSafely(it))
            }
            badgeNotify.isOn = unBoxValueSafely(msg.isOn)
            return badgeNotify
        }

        /**
         * The two lists are filled independently through the UserVoteInfo and VoteItemNum
         * overloads, each keeping its received order. Either list may be null and is then skipped.
         */
        fun convert(msg: VoteUpdateNotify): com.ximalaya.ting.android.myclub.data.VoteUpdateNotify {
            val voteResultUpdateNotify = com.ximalaya.ting.android.myclub.data.VoteUpdateNotify()

            msg.userVoteInfoList?.forEach {
                voteResultUpdateNotify.userVoteInfoList.add(convert(it))
            }
            msg.voteItemNumList?.forEach {
                voteResultUpdateNotify.voteItemNumList.add(convert(it))
            }
            return voteResultUpdateNotify
        }

        /**
         * A count entry for one vote option; a missing option or count becomes zero.
         */
        fun convert(msg: VoteItemNum): com.ximalaya.ting.android.myclub.data.VoteItemNum {
            val voteItemNum = com.ximalaya.ting.android.myclub.data.VoteItemNum()
            voteItemNum.voteItem = unBoxValueSafely(msg.voteItem)
            voteItemNum.num = unBoxValueSafely(msg.num)
            return voteItemNum
        }

        /**
         * Records which option one user picked; a missing uid or voteItem becomes zero.
         */
        fun convert(msg: UserVoteInfo): com.ximalaya.ting.android.myclub.data.UserVoteInfo {
            val userVoteInfo = com.ximalaya.ting.android.myclub.data.UserVoteInfo()
            userVoteInfo.uid = unBoxValueSafely(msg.uid)
            userVoteInfo.voteItem = unBoxValueSafely(msg.voteItem)
            return userVoteInfo
        }

        /**
         * Only the vote id is copied.
         */
        fun convert(msg: VoteInfoNotify): com.ximalaya.ting.android.myclub.data.VoteInfoNotify {
            val voteInfoNotify = com.ximalaya.ting.android.myclub.data.VoteInfoNotify()
            voteInfoNotify.voteId = unBoxValueSafely(msg.voteId)
            return voteInfoNotify
        }

        /**
         * Builds each PlateUpdateInfo positionally as uid, plateType, nameplate and score. The
         * nameplate is passed on unchanged, without the empty-string default that the user
         * mappings use.
         */
        fun convert(msg: PlateUpdateNotify): com.ximalaya.ting.android.myclub.data.PlateUpdateNotify {
            val plateUpdateNotify = com.ximalaya.ting.android.myclub.data.PlateUpdateNotify()
            msg.plateInfoList?.forEach {
                plateUpdateNotify.plateInfoList.add(
                    com.ximalaya.ting.android.myclub.data.PlateUpdateInfo(
                        unBoxValueSafely(it.uid),
                        unBoxValueSafely(it.plateType),
                        it.nameplate,
                        unBoxValueSafely(it.score)
                    )
                )
            }
            return plateUpdateNotify
        }

        /**
         * The author goes through the single-user overload. Missing content becomes an empty
         * string, and a missing markType or timestamp becomes zero.
         */
        fun convert(msg: SIG.Mic.Model.MarkMsg): MarkMsg {
            val markMsg = MarkMsg()
            markMsg.markContent = msg.markContent ?: ""
            markMsg.markType = unBoxValueSafely(msg.markType)
            markMsg.userInfo = convert(msg.userInfo)
            markMsg.timestamp = unBoxValueSafely(msg.timestamp)
            return markMsg
        }

        /**
         * reason defaults to an empty string, so result handlers can display or compare it without
         * a null check.
         */
        fun convert(roomMarkRsp: RoomMarkRsp): SendMarkMsgResult {
            val sendMarkMsgResult = SendMarkMsgResult()
            sendMarkMsgResult.resultCode = unBoxValueSafely(roomMarkRsp.resultCode)
            sendMarkMsgResult.uniqueId = unBoxValueSafely(roomMarkRsp.uniqueId)
            sendMarkMsgResult.reason = roomMarkRsp.reason ?: ""
            return sendMarkMsgResult
        }

        /**
         * Returns null for a null badge, so the result can be assigned straight to a nullable
         * badgeInfo field. A badge that is present but has no icon gets an empty icon string, and
         * a missing id becomes 0.
         */
        fun convert(badegInfo: SIG.Mic.Model.BadgeInfo?): BadgeInfo? {
            if (badegInfo == null) {
                return null
            }
            val badgeInfo = BadgeInfo()
            badgeInfo.id = unBoxValueSafely(badegInfo.id)
            badgeInfo.icon = badegInfo.icon ?: ""
            return badgeInfo
        }

        fun convert(msg: SIG.Mic.Model.TipMsg): TipMsg {
            val tipMsg = TipMsg()
            tipMsg.msgId = unBoxValueSafely(msg.msgId)
            tipMsg.fromUser = convert(msg.fromUser)
            tipMsg.toUser = convert(msg.toUser)
            tipMsg.giftType = msg.giftType
            tipMsg.tipAmount = msg.tipAmount.toDouble()
            tipMsg.message = msg.message
            tipMsg.displayMs = msg.displayMs.toInt()
            tipMsg.extendInfo = msg.extendInfo
            return tipMsg
        }

        /**
         * Wraps the running tip total, which becomes zero when absent.
         */
        fun convert(msg: TipNotify): TipAmountNotify {
            return TipAmountNotify(unBoxValueSafely(msg.totalTipAmount))
        }

        /**
         * Private Boolean helper: null and false both give false, and only an explicit true gives
         * true.
         */
        private fun unBoxValueSafely(b: Boolean?): Boolean {
            return b != null && b
        }

        /**
         * Long variant: null becomes 0L, and any other value is returned unchanged.
         */
        fun unBoxValueSafely(value: Long?): Long {
            return value ?: 0L
        }

        /**
         * JvmOverloads also produces a one-argument form for Java callers. For example,
         * unBoxValueSafely(null) gives 0, unBoxValueSafely(null, -1) gives -1, and
         * unBoxValueSafely(7, -1) gives 7.
         */
        @JvmOverloads
        fun unBoxValueSafely(value: Int?, defaultValue: Int = 0): Int {
            return value ?: defaultValue
        }

        /**
         * Double variant: null becomes 0.0, and any other value is returned unchanged.
         */
        fun unBoxValueSafely(value: Double?): Double {
            return value ?: 0.0
        }
    }

}
