/*
 * Declares the callbacks through which room pushes are delivered, one method per push type: chat,
 * marks and withdrawals, gifts and tip totals, membership and user counts, barrage, votes, mic
 * invites, praise, pinned links, badges, and room or user updates. None of the methods has a
 * default body, so an implementer must override each one even if it ignores that push. Every
 * parameter is a non-null Kotlin type, so handlers need no null checks.
 */
package com.ximalaya.ting.android.myclub.message

import com.ximalaya.ting.android.myclub.data.AssistantContentNotify
import com.ximalaya.ting.android.myclub.data.BadgeNotify
import com.ximalaya.ting.android.myclub.data.BarrageMsg
import com.ximalaya.ting.android.myclub.data.ChatMsg
import com.ximalaya.ting.android.myclub.data.InviteInfoNotify
import com.ximalaya.ting.android.myclub.data.MarkMsg
import com.ximalaya.ting.android.myclub.data.PinnedLinkNotify
import com.ximalaya.ting.android.myclub.data.PlateUpdateNotify
import com.ximalaya.ting.android.myclub.data.PraiseCountNotify
import com.ximalaya.ting.android.myclub.data.RoomClosedNotify
import com.ximalaya.ting.android.myclub.data.RoomInfo
import com.ximalaya.ting.android.myclub.data.RoomInfoUpdateNotify
import com.ximalaya.ting.android.myclub.data.RoomTip
import com.ximalaya.ting.android.myclub.data.RoomUserNumNotify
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

/**
 * Receives room pushes for IChitchatMessageService, whose base interface is typed to this
 * listener. The service hands each push on as the decoded, non-null message.
 */
interface IChitchatMessageListener {

    /**
     * Withdrawals do not arrive here; they come through onRecvWithdrawChatMsg, so a chat list
     * needs both callbacks.
     */
    fun onRecvChatMsg(chatMsg: ChatMsg)

    fun onRecvWithdrawChatMsg(withdrawChatMsg: WithdrawChatMsg)

    fun onRecvMarkMsg(markMsg: MarkMsg)
    /**
     * 收到礼物礼物消息
     */
    fun onRecvTipMsg(message : TipMsg)

    fun onTipAmountNotify(tipNotify : TipAmountNotify)

    // room
    fun onQueryRoomInfo(roomInfo: RoomInfo)

    fun onJoinOrLeaveNotify(joinOrLeaveNotify: UserJoinOrLeaveNotify)
    fun onRoomUserNumNotify(roomUserNumNotify: RoomUserNumNotify)
    fun onRoomClosedNotify(roomClosedNotify: RoomClosedNotify)
    fun onRoomTitleUpdateNotify(updateRoomTitleNotify: UpdateRoomTitleNotify)

    /**
     * Barrage has its own add and withdraw pair, parallel to the chat pair above.
     */
    fun onRecvBarrage(barrageMsg: BarrageMsg)
    fun onRecvWithdrawBarrageNotify(withdrawBarrageNotify: WithdrawBarrageNotify)

    fun onAssistantContentNotify(assistantContentNotify : AssistantContentNotify)


    /**
     * RoomTip is a separate type from the TipMsg and TipAmountNotify pushes above.
     */
    fun onRoomTipNotify(roomTip: RoomTip)

    // 邀请上麦
    fun onInviteInfoNotify(inviteInfoNotify: InviteInfoNotify)

    // 点赞
    fun onPraiseNotify(praiseNotify: PraiseCountNotify)

    // 投票
    fun onVoteInfoNotify(voteInfoNotify: VoteInfoNotify)
    /**
     * Vote info and vote updates are distinct push types, each with its own data class.
     */
    fun onVoteUpdateNotify(voteUpdateNotify: VoteUpdateNotify)


    fun onSystemMessageNotify(msg: SystemMessage)
    fun onPinnedLinkNotify(pinnedLinkNotify: PinnedLinkNotify)


    /**
     * User, room, badge, plate, logo and whiteboard changes each get their own callback, with the
     * decoded notify object as the only argument.
     */
    fun onUserInfoUpdateNotify(userInfoUpdateNotify: UserInfoUpdateNotify)
    fun onRoomInfoChangeNotify(roomInfoUpdateNotify: RoomInfoUpdateNotify)
    fun onRecvBadgeNotify(badgeNotify: BadgeNotify)

    fun onPlateUpdateNotify(plateUpdateNotify: PlateUpdateNotify)
    fun onUpdateLogoNotify(message: UpdateLogoNotify)

    fun onRecvWhiteboardNotify(whiteboardNotify: WhiteboardNotify)


}
