/*
 * Declares the callbacks a chat room implementation receives: IM payloads such as chat, barrage,
 * tips, votes and invitations, plus connection, role, stream playback and network quality events.
 * The interface holds no state and fixes no call order between its methods. Parameters typed
 * nullable may arrive as null and must be checked. The non-null ones, such as ChatMsg or
 * BarrageMsg, get a null check in a Kotlin implementation, so a Java caller passing null there
 * throws at entry.
 */
package com.ximalaya.ting.android.myclub.listener

import com.ximalaya.ting.android.liveimbase.micmessage.constants.UserStatus
import com.ximalaya.ting.android.liveimbase.micmessage.entity.WaitUser
import com.ximalaya.ting.android.myclub.data.AssistantContentNotify
import com.ximalaya.ting.android.myclub.data.BadgeNotify
import com.ximalaya.ting.android.myclub.data.BarrageMsg
import com.ximalaya.ting.android.myclub.data.ChatMsg
import com.ximalaya.ting.android.myclub.data.ChitFullUserList
import com.ximalaya.ting.android.myclub.data.ImRoomJoinResult
import com.ximalaya.ting.android.myclub.data.InviteInfoNotify
import com.ximalaya.ting.android.myclub.data.InviteSpeakMsg
import com.ximalaya.ting.android.myclub.data.InviteSpeakResultNotify
import com.ximalaya.ting.android.myclub.data.MarkMsg
import com.ximalaya.ting.android.myclub.data.PinnedLinkNotify
import com.ximalaya.ting.android.myclub.data.PlateUpdateNotify
import com.ximalaya.ting.android.myclub.data.PraiseCountNotify
import com.ximalaya.ting.android.myclub.data.RaiseHandUserNotify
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

interface IChitchatMicListener {
    /**
     * The update may be null, so read its fields only after a check.
     */
    fun onRoomInfoChangeNotify(roomInfoUpdateNotify: RoomInfoUpdateNotify?)

    //接收管理和房主的磁贴数据
    fun onRecvBadgeNotify(badgeNotify: BadgeNotify)

    /**
     * 接收管理和房主的弹幕数据
     */
    fun onRecvBarrage(barrageMsg: BarrageMsg)

    /**
     * 接收聊天的消息
     */
    fun onRecvChatMsg(chatMsg: ChatMsg)

    /**
     * The withdrawn message is found by msgId and userId; an unset field reads as 0 rather than
     * null.
     */
    fun onRecvWithdrawChatMsg(withdrawChatMsg: WithdrawChatMsg)

    /**
     * Non-null, but msgId and timestamp can still be 0 when the payload left them unset.
     */
    fun onRecvWithdrawBarrageNotify(withdrawBarrageNotify: WithdrawBarrageNotify)

    /**
     * 接收自己的中断数据
     */
    fun onRecvMarkMsg(markMsg: MarkMsg)

    /**
     * 接收邀请发言的消息
     * type : 0邀请上麦 1邀请下麦 2邀请收听
     */
    fun onRecvInviteNotify(inviteSpeakMsg: InviteSpeakMsg?)

    /**
     * Nullable, like the invitation callback above it.
     */
    fun onRecvInviteResultNotify(inviteSpeakResultNotify: InviteSpeakResultNotify?)

    /**
     * 所有人进出房间的信息
     */
    fun onJoinOrLeaveNotify(joinOrLeaveNotify: UserJoinOrLeaveNotify?)

    /**
     * 我申请加入后，被允许加入所有人麦位成功的时候回调
     */
    fun onUserJoinMicSuccess()

    /**
     * 房主切换话题
     */
    fun onRoomTitleUpdateNotify(updateRoomTitleNotify: UpdateRoomTitleNotify?)

    /**
     * Both the system message and the room tip below may be null.
     */
    fun onSystemMessageNotify(msg: SystemMessage?)

    fun onRoomTipNotify(roomTip: RoomTip?)

    /**
     * The tip message and the tip amount below always arrive non-null.
     */
    fun onRecvTipMsg(message: TipMsg)

    fun onTipAmountNotify(message: TipAmountNotify)

    fun onPraiseNotify(praiseNotify: PraiseCountNotify)

    /**
     * Non-null, unlike the join-or-leave notice above.
     */
    fun onRoomUserNumNotify(roomUserNumNotify: RoomUserNumNotify)

    /**
     * 房主换房间LOGO
     */
    fun onUpdateLogoNotify(message: UpdateLogoNotify?)

    /**
     * 主播状态改变，对话状态，用户管理界面状态
     */
    fun onUserStatusChanged(userStatus: UserStatus?)

    /**
     * Carries no code or message, unlike onError below.
     */
    fun onDisconnect()

    /**
     * 连接错误码
     * @param code 错误码
     * @param stateCode 房间已关闭等状态码
     * @param msg 错误信息
     */
    fun onError(code: Int, stateCode: Int, msg: String?)

    /**
     * tx角色属性参数：。0-content主播 ;1-链接且可以发布 ;2-链接但不可发布 ;3-云控占位用户 ;4-垫片用户，把flv变成hls ;5-数据中立用户
     */
    fun onMyRoleTypeChange(roleType: Int?)

    /**
     * Non-null, unlike the raise-hand notice that follows.
     */
    fun onPinnedLinkNotify(pinnedLinkNotify: PinnedLinkNotify)

    fun onUserRaiseHandNotify(userRaiseHandNotify: RaiseHandUserNotify?)

    /**
     * The list is declared with out-variance, so an implementation can read WaitUser items but
     * cannot add to it, and the list itself may be null.
     */
    fun onRecvWaitUsersInfo(waitUserList: MutableList<out WaitUser>?)

    /**
     * Uses the same ChitFullUserList type that ISyncFullUserCallback delivers, and may be null.
     */
    fun onRefreshFullUserList(chitFullUserList: ChitFullUserList?)

    fun onUpdateUsersInfoNotify(users: UserInfoUpdateNotify)

    //腾讯播放流信息
    fun onRecvMediaSideInfo(info: String?)

    /**
     * Non-null, while the mute callback after it takes no argument at all.
     */
    fun onPlateUpdateNotify(plateUpdateNotify: PlateUpdateNotify)

    fun onMuteByHost()

    /**
     * The RoomInfo may be null.
     */
    fun onUpdateRoomInfo(roomInfo: RoomInfo?)

    /**
     * The vote info here and the vote update below are both non-null.
     */
    fun onVoteInfoNotify(voteInfoNotify: VoteInfoNotify)

    fun onVoteUpdateNotify(voteUpdateNotify: VoteUpdateNotify)

    //led屏信息
    fun onRecvWhiteboardNotify(whiteboardNotify: WhiteboardNotify)

    /**
     * The status comes as a raw Int, and msg may be null.
     */
    fun onChatRoomStatusChanged(connectStatus: Int, msg: String?)

    /**
     * userId here is a nullable String, while the data classes keep IDs as Long; tx and rx quality
     * come as separate Ints.
     */
    fun onNetworkQuality(userId: String?, txQuality: Int, rxQuality: Int)

    fun onAssistantContentNotify(assistantContentNotify: AssistantContentNotify)

    /**
     * 房间关闭，房主关闭房间使用
     */
    fun onRoomClosedNotify(roomClosedNotify: RoomClosedNotify?)

    /**
     * playUrl may be null; the stop callback below takes no URL.
     */
    fun onPlayFlvStreamWithXmPlayer(playUrl: String?)

    fun onStopPlayFlvStreamWithXmPlayer()

    /**
     * Same signature as onPushNetworkQuality, so the two are told apart only by which method is
     * called.
     */
    fun onPlayNetworkQuality(rtt: Int, akbps: Float, quality: Int)

    fun onPushNetworkQuality(rtt: Int, akbps: Float, quality: Int)

    /**
     * Takes no argument, so no state value arrives with it.
     */
    fun onCapturedVoiceVADStateUpdate()

    //恢复声音
    fun onResumeAudioFocusDialogShow()

    /**
     * Takes no argument, like the matching show callback above it.
     */
    fun onResumeAudioFocusDialogDismiss()

    /**
     * The join result may be null.
     */
    fun onChatRoomJoinResult(roomJoinResult: ImRoomJoinResult?)

    // 邀请上麦 (an invitation to the mic, or its answer)
    fun onInviteInfoNotify(inviteInfoNotify: InviteInfoNotify)
}
