/*
 * Epoxy model for a quick-comment chip. buildView creates a TextView with a rounded outline, 4dp
 * side margins and 12dp by 6dp padding. bind sets the chip's text and routes taps to
 * onFastCommentClick with the chip's index and text. onVisibilityStateChanged records an exposure
 * trace for each chip whose index is above zero when Epoxy reports visibility state 4.
 */
package com.ximalaya.chitchat.fragment.room.im.emodels

import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithView
import com.ximalaya.ting.android.framework.BaseApplication
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.android.main.R
import com.ximalaya.ting.android.xmtrace.XMTraceApi

@EpoxyModelClass
abstract class FastCommentEModel :EpoxyModelWithView<TextView>() {
    @EpoxyAttribute
    lateinit var fastComment: String

    @EpoxyAttribute
    var index: Int = 0

    @EpoxyAttribute
    lateinit var onFastCommentClick: (Int, String) -> Unit

    override fun buildView(parent: ViewGroup): TextView {
        val textView = TextView(parent.context).apply {
            // RecyclerView.LayoutParams are used because the chip is placed directly in a
            // RecyclerView.
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                gravity = Gravity.CENTER
                leftMargin = BaseUtil.dp2px(BaseApplication.mAppInstance, 4f)
                rightMargin = BaseUtil.dp2px(BaseApplication.mAppInstance, 4f)
            }
            val horizontalPadding = BaseUtil.dp2px(BaseApplication.mAppInstance, 12f)
            val verticalPadding = BaseUtil.dp2px(BaseApplication.mAppInstance, 6f)
            setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
            setBackgroundResource(R.drawable.chit_rect_r16_stroke_dddddd)
            textSize = 12f
            setTextColor(ContextCompat.getColor(context, R.color.host_color_333333))
            gravity = Gravity.CENTER
        }

        return textView
    }

    override fun bind(view: TextView) {
        view.apply {
            text = fastComment
            // The listener is replaced on every bind, so a recycled chip reports the current
            // model's index and text.
            setOnClickListener{
                onFastCommentClick(index, fastComment)
            }
        }
    }

    override fun onVisibilityStateChanged(visibilityState: Int, view: TextView) {
        // The base implementation runs before the trace logic.
        super.onVisibilityStateChanged(visibilityState, view)
        if(visibilityState == 4){
           // A chip at index 0 never records an exposure trace.
           if(index>0){
               XMTraceApi.Trace()
                   .setMetaId(48670)
                   .setServiceId("slipPage")
                   .put("order", index.toString())
                   .put("content", fastComment)
                   .put("currPage", "roomchat")
                   .put("exploreType", "roomchat")
                   .createTrace();
           }
        }
    }
}
