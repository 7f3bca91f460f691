/*
 * A clickable span for one URL in chat text. A tap opens the URL in a NativeHybridFragment, but
 * only when the top activity is MainActivity. The link is drawn underlined in the holder's
 * mLinkColor.
 */
package com.ximalaya.chitchat.fragment.room.im.emodels

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

import com.calvotix.ting.android.host.activity.MainActivity
import com.ximalaya.ting.android.framework.BaseApplication
import com.ximalaya.ting.android.host.fragment.web.nativeweb.NativeHybridFragment

class LinkClickSpan(
    private val url: String,
    private val holder: TextMessageHolder
) : ClickableSpan() {
    override fun onClick(widget: View) {
        val activity = BaseApplication.getTopActivity()
        if (activity is MainActivity) {
            activity.startFragment(
                NativeHybridFragment.newInstance(
                    url, true
                )
            )
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = true
        ds.color = holder.mLinkColor
    }
}
