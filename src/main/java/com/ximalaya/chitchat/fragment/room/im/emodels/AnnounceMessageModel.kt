/*
 * Epoxy model for an announcement line in the room chat. buildView creates a full-width
 * FrameLayout holding a single centred 12sp TextView. bind fills that TextView with the
 * announcement and makes the first occurrence of the highlight text clickable, reporting taps
 * through onLinkClick. bind reads the TextView as child 0, so it relies on buildView having added
 * it first.
 */
package com.ximalaya.chitchat.fragment.room.im.emodels

import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithView
import com.ximalaya.chitchat.fragment.room.im.AnnounceMessage
import com.ximalaya.ting.android.framework.BaseApplication
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.android.framework.util.McColorUtils

@EpoxyModelClass
abstract class AnnounceMessageModel :EpoxyModelWithView<FrameLayout>() {

    @EpoxyAttribute
    lateinit var message: AnnounceMessage

    @EpoxyAttribute
    var darkTheme: Boolean = false

    /**
     * The span's click handler passes an empty string to this callback, not the highlighted text.
     */
    @EpoxyAttribute
    lateinit var onLinkClick: (String) -> Unit


    override fun buildView(parent: ViewGroup): FrameLayout {
        val rootView = FrameLayout(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // 16dp padding left and right, none on top, 20dp below.
            setPadding(BaseUtil.dp2px(BaseApplication.mAppInstance, 16f), 0,
                    BaseUtil.dp2px(BaseApplication.mAppInstance, 16f), BaseUtil.dp2px(BaseApplication.mAppInstance, 20f))
        }

        val textView = TextView(parent.context).apply {
            layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                gravity = Gravity.CENTER
            }
            gravity = Gravity.CENTER
        }
        rootView.addView(textView)
        textView.textSize = 12f
        // The colour is picked when the view is built and set again in bind, so a view reused
        // after a darkTheme change follows the new theme.
        textView.setTextColor(McColorUtils.parseColor(if (darkTheme) "#7C7E84" else "#666666"))
        return rootView
    }

    override fun bind(view: FrameLayout) {
        // indexOf finds only the first occurrence and returns -1 when the highlight is absent; in
        // that case no span is set and the text shows plain.
        val highLightPos = message.message.indexOf(message.highLight)
        val spannableString = SpannableString(message.message)
        if (highLightPos >= 0) {
            val highLightClickableSpan = object : ClickableSpan() {


                // Replaces the default link look with a theme-dependent colour and no underline.
                override fun updateDrawState(ds: TextPaint) {
                    ds.color = McColorUtils.parseColor(if (darkTheme) "#8D8AE1" else "#111111")
                    ds.isUnderlineText = false
                }

                override fun onClick(widget: View) {
                    onLinkClick("")
                }
            }
            // For message "Read rules now" and highlight "rules", the position is 5 and the span
            // covers 5..10.
            spannableString.setSpan(highLightClickableSpan, highLightPos, highLightPos + message.highLight.length,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        }
        (view.getChildAt(0) as TextView).apply {
            text = spannableString
            setTextColor(McColorUtils.parseColor(if (darkTheme) "#7C7E84" else "#666666"))
            // Without a LinkMovementMethod the ClickableSpan would not receive taps.
            movementMethod = LinkMovementMethod.getInstance()
        }
    }
}
