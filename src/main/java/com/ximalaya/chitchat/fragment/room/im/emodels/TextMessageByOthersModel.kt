/*
 * Epoxy model for a group-chat text message sent by another user. It inflates the others' layout
 * and passes the message, the theme flag and every click callback to TextMessageHolder.bind in one
 * call. Every callback field is lateinit, so each must be set before binding, or the access
 * throws.
 */
package com.ximalaya.chitchat.fragment.room.im.emodels

import android.view.View
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.ximalaya.chitchat.fragment.room.im.TextMessage
import com.ximalaya.ting.android.main.R
import com.ximalaya.ting.android.myclub.data.UserInfo

/**
 * @Description   群聊文本消息 其他人的
 */
abstract class TextMessageByOthersModel : EpoxyModelWithHolder<TextMessageHolder>() {

    lateinit var message : TextMessage
    var darkTheme = false
    lateinit var onUserClickListener : View.OnClickListener
    lateinit var messageWithdrawListener : Runnable
    lateinit var msgSetNoticeListener : ((CharSequence?)->Unit)
    lateinit var thxClickListenerListener : ((UserInfo?)->Unit)
    lateinit var userInMsgClickListener : ((UserInfo?)->Unit)

    override fun getDefaultLayout(): Int {
        return R.layout.chit_item_discuss_text_by_others;
    }

    override fun bind(holder: TextMessageHolder) {
        holder.bind(message, darkTheme, onUserClickListener, messageWithdrawListener,
            msgSetNoticeListener, thxClickListenerListener,userInMsgClickListener)
    }
}
