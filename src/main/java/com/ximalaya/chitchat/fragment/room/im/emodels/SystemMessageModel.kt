/*
 * Renders a system message as a full-width row holding one centred 12sp line of text. The row is
 * built in code instead of inflated from a layout, and the text colour follows darkTheme.
 * `message` is lateinit, so it must be assigned before the model is bound.
 */
package com.ximalaya.chitchat.fragment.room.im.emodels

import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.airbnb.epoxy.EpoxyModelWithView
import com.ximalaya.chitchat.fragment.room.im.SystemMessage
import com.ximalaya.ting.android.framework.BaseApplication
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.android.framework.util.McColorUtils

abstract class SystemMessageModel : EpoxyModelWithView<FrameLayout>() {
    lateinit var message : SystemMessage
    var darkTheme = false

    override fun buildView(parent: ViewGroup): FrameLayout {
        val view = FrameLayout(parent.context)
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // There are 66dp of padding on each side to keep the text inset from both edges. Only the
        // bottom gets padding (20dp), which spaces consecutive rows apart.
        view.setPadding(BaseUtil.dp2px(BaseApplication.mAppInstance, 66f),
                0, BaseUtil.dp2px(BaseApplication.mAppInstance, 66f),
                BaseUtil.dp2px(BaseApplication.mAppInstance, 20f))

        val textView = TextView(parent.context)
        textView.textSize = 12f
        // The colour is chosen from darkTheme when the view is built, and again in bind() for
        // recycled views.
        textView.setTextColor(McColorUtils.parseColor(if (darkTheme) "#66ffffff" else "#999999"))
        textView.layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            gravity = Gravity.CENTER
        }
        view.addView(textView)
        return view
    }

    override fun bind(view: FrameLayout) {
        // The cast relies on buildView having added the TextView as the row's only child.
        val tv = view.getChildAt(0) as TextView
        tv.text = message.message
        tv.setTextColor(McColorUtils.parseColor(if (darkTheme) "#66ffffff" else "#999999"))
    }
}
