/*
 * Binds one picture chat message sent by the current user into an Epoxy row and keeps its send
 * indicator in step with ImMessageSendState. Epoxy calls bind, which hands the message, theme and
 * listeners to SelfPicMessageHolder and then sets the indicator. Between attach and detach, the
 * holder is registered as a send-state listener, so later state changes refresh the indicator
 * without a full rebind.
 */
package com.ximalaya.chitchat.fragment.room.im.emodels

import android.view.View

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.ximalaya.chitchat.fragment.room.im.ImMessageSendState
import com.ximalaya.chitchat.fragment.room.im.MessageSendState
import com.ximalaya.chitchat.fragment.room.im.PicMessage
import com.ximalaya.chitchat.fragment.room.im.SendState
import com.ximalaya.chitchat.fragment.room.im.SendStateListener
import com.ximalaya.chitchat.widget.LoadingView
import com.ximalaya.ting.android.main.R

abstract class PicMessageBySelfModel : EpoxyModelWithHolder<PicMessageBySelfModel.SelfPicMessageHolder>() {
    /**
     * DoNotHash keeps this attribute out of Epoxy's equals and hashCode, so a different message
     * instance alone is not seen as a model change when diffing. The three listeners below work
     * the same way.
     */
    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    lateinit var message: PicMessage

    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    lateinit var onUserClickListener: View.OnClickListener

    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    lateinit var onPictureClickListener: View.OnClickListener

    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    lateinit var onRetryClickListener: View.OnClickListener

    /**
     * Unlike the attributes above, darkTheme is hashed, so switching the theme marks the model as
     * changed and Epoxy binds the row again.
     */
    @EpoxyAttribute
    var darkTheme: Boolean = false

    override fun getDefaultLayout(): Int = R.layout.chit_item_discuss_picture_by_me

    override fun bind(holder: SelfPicMessageHolder) {
        holder.bind(message, darkTheme, onUserClickListener, onPictureClickListener, onRetryClickListener)
        // The indicator is set on every bind so that a reused holder never keeps the state of the
        // message it showed before.
        updateSendState(message, holder)
    }

    override fun onViewAttachedToWindow(holder: SelfPicMessageHolder) {
        super.onViewAttachedToWindow(holder)
        // The listener is keyed by the holder and ignores the state it is given. On any change it
        // looks up this model's current message again.
        ImMessageSendState.registerStateChangeListener(holder, object : SendStateListener {
            override fun onSendStateChanged(state: MessageSendState) {
                updateSendState(message, holder)
            }
        })
    }

    override fun onViewDetachedFromWindow(holder: SelfPicMessageHolder) {
        super.onViewDetachedFromWindow(holder)
        ImMessageSendState.unregisterStateChangeListener(holder)
    }

    private fun updateSendState(message: PicMessage, holder: SelfPicMessageHolder) {
        // A message with no entry in ImMessageSendState gives null here and falls to the else
        // branch, which hides both the spinner and the failure icon.
        when (ImMessageSendState.get(message.msgId)?.sendState) {
            SendState.SENDING -> holder.sendState.sending()
            SendState.SEND_FAILED -> holder.sendState.sendFailed()
            else -> holder.sendState.sendSuccess()
        }
    }

    class SelfPicMessageHolder : PicMessageHolder() {

        private var sendingView: LoadingView? = null

        /**
         * The views for this indicator are looked up by bindState in bindView. They are only found
         * after that call, and before it the indicator calls change nothing.
         */
        public val sendState = SendStateBase()

        override fun bindView(itemView: View) {
            super.bindView(itemView)
            sendingView = itemView.findViewById(R.id.chit_msg_sending_loading)
            sendState.bindState(itemView)

        }

        fun bind(message: PicMessage, isDark: Boolean, onUserClickListener: View.OnClickListener
                 , onPictureClickListener: View.OnClickListener, onRetryClickListener: View.OnClickListener) {
            super.bind(message, isDark, onUserClickListener, onPictureClickListener)
            // The retry listener is attached to the failure icon only, so it can be clicked only
            // while sendFailed has made that icon visible.
            sendState.setRetryListener(onRetryClickListener)

        }

        override fun fitTheme(isDarkTheme: Boolean) {
            super.fitTheme(isDarkTheme)
        }


    }

}
