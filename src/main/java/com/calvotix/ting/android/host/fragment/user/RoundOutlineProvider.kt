/*
 * Gives a view a rounded-rectangle outline sized to the given FrameLayout rather than to the view
 * itself. Its corner radius is dp2px of half the layout's width, so a 100-pixel-wide layout uses
 * dp2px(50).
 */
package com.calvotix.ting.android.host.fragment.user

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.FrameLayout

import com.ximalaya.chitchat.bottomsheetpack.util.dp2px

class RoundOutlineProvider(private val layout: FrameLayout) : ViewOutlineProvider() {
    override fun getOutline(view: View?, outline: Outline?) {
        // A null outline leaves the view's outline untouched.
        outline?.setRoundRect(
                0, 0, layout.width, layout.height, dp2px(layout.context, layout.width / 2.0f).toFloat()
        )
    }
}
