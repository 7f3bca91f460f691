/*
 * Makes a stretch of text clickable by forwarding clicks to an optional listener, and can recolor
 * that text.
 */
package com.ximalaya.ting.android.host.share.util

import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

class TextClickSpan(val textColor: Int = Color.WHITE, val clickListener: View.OnClickListener? = null) : ClickableSpan() {
    override fun onClick(widget: View) {
        clickListener?.onClick(widget)
    }

    /**
     * Skipping super drops the default link color and underline; white serves as the unset marker,
     * so white text keeps the paint's existing color.
     */
    override fun updateDrawState(ds: TextPaint) {
        if (textColor != Color.WHITE){
            ds.color = textColor
        }
    }
}
