package com.ximalaya.chitchat.fragment.room.net.receiver

import com.ximalaya.ting.android.myclub.data.InviteSpeakMsg
import com.ximalaya.ting.android.myclub.data.InviteSpeakResultNotify
import com.ximalaya.ting.android.myclub.data.PraiseCountNotify
import com.ximalaya.ting.android.myclub.data.RaiseHandUserNotify
import com.ximalaya.ting.android.myclub.data.SystemMessage
import com.ximalaya.ting.android.myclub.data.UpdateLogoNotify
import com.ximalaya.ting.android.myclub.data.UserInfoUpdateNotify

/**
 * Has one callback for each kind of pushed room notification. None of the methods has a default
 * body, so every implementer must override all seven. Adding a method here breaks every existing
 * implementation, unlike IChitAvEventListener, which supplies empty defaults.
 */
interface IChitNotifyReceiver {

    /**
     * 系统消息
     * 例如：
     * 1. 房间公告
     * 2. 提示marquee，“xx加入麦位”
     * 3. 你是toX身份
     * @param msg 消息
     */
    fun onSystemMessageNotify(msg: SystemMessage)

    /**
     * @param praiseNotify 点赞数量对象
     */
    fun onPraiseNotify(praiseNotify: PraiseCountNotify)

    /**
     * @param updateLogoNotify 更新背景，更新logo通知
     */
    fun onUpdateLogoNotify(updateLogoNotify: UpdateLogoNotify)

    /**
     * @param updateUsersInfoNotify 用户信息更新通知
     */
    fun onUpdateUsersInfoNotify(updateUsersInfoNotify: UserInfoUpdateNotify)

    /**
     * @param inviteResultNotify inviteResultNotify
     */
    fun onInviteResultNotify(inviteResultNotify: InviteSpeakResultNotify)

    /**
     * call_seat_invite & call_seat_cancel
     * @param inviteMsgNotify inviteMsgNotify
     */
    fun onInviteMsgNotify(inviteMsgNotify: InviteSpeakMsg)

    /**
     * @param userRaiseHandNotify userRaiseHandNotify
     */
    fun onUserRaiseHandNotify(userRaiseHandNotify: RaiseHandUserNotify)

}
