package com.ximalaya.chitchat.fragment.room.im

import SIG.Mic.Model.ChatMsgType
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.calvotix.ting.android.host.model.base.CommonResponse
import com.calvotix.ting.android.host.model.user.UserDetailModel
import com.calvotix.ting.android.host.view.UserNameImageView
import com.ximalaya.chitchat.bottomsheetpack.builder.BaseSheetBuilder
import com.ximalaya.chitchat.manager.RoomStateManager
import com.ximalaya.ting.android.host.manager.request.CommonRequestM
import com.ximalaya.ting.android.main.R
import com.ximalaya.ting.android.myclub.data.UserInfo
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack

/**
 * Profile card of a room member, opened from the room chat as the content of a DCDialogFragment.
 * It shows the avatar and name from the chat at once and refreshes them (with the signature) from
 * the user's detail once loaded. A host (roleType 1) also gets "withdraw this user's latest
 * message" and, for someone else, "kick out"; the actions run through the callbacks set with
 * [setUserProfileInteraction], and the card closes when a callback reports it handled the action.
 */
class UserProfileDialogFragment private constructor(private val userInfo: UserInfo) : BaseSheetBuilder() {

    /**
     * A chat message the card can withdraw: [msgId] is the id the withdraw request takes (the
     * server's), [uniqueId] the id the message has in the local list.
     */
    data class ProfileMessage(val msgId: Long, val uniqueId: Long)

    private var mWithdrawMessage: ((ProfileMessage) -> Boolean)? = null
    private var mKickOut: ((Long, String) -> Boolean)? = null

    private var mIvAvatar: UserNameImageView? = null
    private var mTvName: TextView? = null
    private var mTvSignature: TextView? = null
    private var mTvWithdraw: TextView? = null
    private var mTvKickOut: TextView? = null

    private var mReleased = false

    /**
     * [withdrawMessage] withdraws the given message; [kickOut] removes the user (by id) from the
     * room, with the notice text to show. Each returns true when it handled the action.
     */
    fun setUserProfileInteraction(
        withdrawMessage: (ProfileMessage) -> Boolean,
        kickOut: (userId: Long, msg: String) -> Boolean
    ) {
        mWithdrawMessage = withdrawMessage
        mKickOut = kickOut
    }

    override fun getLayoutId(): Int = R.layout.chit_dialog_user_profile

    override fun bindViews(view: View) {
        mIvAvatar = view.findViewById(R.id.chit_iv_profile_avatar)
        mTvName = view.findViewById(R.id.chit_tv_profile_name)
        mTvSignature = view.findViewById(R.id.chit_tv_profile_signature)
        mTvWithdraw = view.findViewById(R.id.chit_tv_profile_withdraw)
        mTvKickOut = view.findViewById(R.id.chit_tv_profile_kick_out)

        showBasicInfo(userInfo.logo, userInfo.nickName)
        mTvSignature?.visibility = View.GONE

        val isHost = RoomStateManager.getInstance().myUserInfo.roleType == 1
        val isMyself = userInfo.userId == RoomStateManager.getInstance().myUserInfo.userId

        // The message is looked up when the card opens, among the room's recent messages.
        val latestMessage = if (isHost) findLatestMessage() else null
        mTvWithdraw?.visibility = if (latestMessage != null) View.VISIBLE else View.GONE
        mTvWithdraw?.setOnClickListener {
            if (latestMessage != null && mWithdrawMessage?.invoke(latestMessage) == true) {
                dialog?.dismissAllowingStateLoss()
            }
        }

        mTvKickOut?.visibility = if (isHost && !isMyself) View.VISIBLE else View.GONE
        mTvKickOut?.setOnClickListener {
            val msg = "${userInfo.nickName ?: ""}已被踢出了房间"
            if (mKickOut?.invoke(userInfo.userId, msg) == true) {
                dialog?.dismissAllowingStateLoss()
            }
        }

        requestUserDetail()
    }

    private fun showBasicInfo(avatar: String?, name: String?) {
        mIvAvatar?.displayUserInfo(avatar, name ?: "")
        mTvName?.text = name ?: ""
    }

    /**
     * The newest text or picture message of this user among the room's recent messages, with the
     * ids the withdraw needs; null when there is none or when one's own message has no server id
     * yet (still sending, or failed).
     */
    private fun findLatestMessage(): ProfileMessage? {
        val recent = RoomStateManager.getInstance().mImManager.snapshot?.recentMsgs ?: return null
        // The list is newest first.
        val message = recent.firstOrNull {
            it.sender?.userId == userInfo.userId &&
                (it.msgType == ChatMsgType.MSG_TYPE_TXT.value || it.msgType == ChatMsgType.MSG_TYPE_PIC.value)
        } ?: return null
        val realMsg = if (message is SelfSendMessage) message.message else message
        val sendState = ImMessageSendState[realMsg.msgId]
        val serverId = when {
            sendState == null -> realMsg.msgId
            sendState.sendState == SendState.SEND_SUCCESS -> sendState.messageId
            else -> 0L
        }
        return if (serverId > 0) ProfileMessage(serverId, realMsg.msgId) else null
    }

    private fun requestUserDetail() {
        CommonRequestM.getUserInfo(userInfo.userId, object : IDataCallBack<CommonResponse<UserDetailModel>> {
            override fun onSuccess(model: CommonResponse<UserDetailModel>?) {
                val detail = model?.data
                if (mReleased || detail == null || dialog?.canUpdateUi() != true) {
                    return
                }
                val name = if (!TextUtils.isEmpty(detail.realName)) detail.realName else userInfo.nickName
                val avatar = if (!TextUtils.isEmpty(detail.logoPicMiddle)) detail.logoPicMiddle else userInfo.logo
                showBasicInfo(avatar, name)
                val signature = detail.personalSignature
                mTvSignature?.text = signature ?: ""
                mTvSignature?.visibility = if (TextUtils.isEmpty(signature)) View.GONE else View.VISIBLE
            }

            // On failure the card keeps the name and avatar from the chat.
            override fun onError(code: Int, message: String?) {
            }
        })
    }

    override fun onEvent(type: Int, data: Any?) {
    }

    override fun onRelease() {
        mReleased = true
    }

    companion object {
        @JvmStatic
        fun newInstance(userInfo: UserInfo): UserProfileDialogFragment = UserProfileDialogFragment(userInfo)
    }
}
