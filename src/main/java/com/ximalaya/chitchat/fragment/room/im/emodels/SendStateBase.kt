/*
 * Switches a sent-message row between three indicators: a loading view while sending, a failure
 * icon that carries the retry click, and neither one on success. bindState must run first to find
 * both views. Until then, or if the layout lacks either id, the calls leave that view untouched.
 */
package com.ximalaya.chitchat.fragment.room.im.emodels

import android.view.View
import android.widget.ImageView

import com.ximalaya.ting.android.main.R

class SendStateBase {
    private var sending: View? = null
    private var sendfailed: ImageView? = null

    fun sending() {
        sendfailed?.visibility = View.GONE
        sending?.visibility = View.VISIBLE
    }

    fun sendFailed() {
        sendfailed?.visibility = View.VISIBLE
        sending?.visibility = View.GONE
    }

    fun sendSuccess() {
        sendfailed?.visibility = View.GONE
        sending?.visibility = View.GONE
    }

    fun bindState(itemView: View) {
        sendfailed = itemView.findViewById(R.id.chit_msg_sending_failed)
        sending = itemView.findViewById(R.id.chit_msg_sending_loading)
    }

    fun setRetryListener(listener: View.OnClickListener) {
        sendfailed?.setOnClickListener(listener)
    }
}
