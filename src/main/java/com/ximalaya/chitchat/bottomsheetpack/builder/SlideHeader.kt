package com.ximalaya.chitchat.bottomsheetpack.builder

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import com.ximalaya.chitchat.bottomsheetpack.base.BottomSheetBuilder
import com.ximalaya.chitchat.bottomsheetpack.interfaces.ContentBuilder
import com.ximalaya.chitchat.bottomsheetpack.util.dp2px

/**
 * Sets a header that is only the drag handle of the sheet: a short grey rounded bar, centred,
 * on the white top with rounded corners. Returns this builder so calls chain.
 */
fun BottomSheetBuilder.slideHeader(): BottomSheetBuilder {
    header(SlideHeaderBuilder())
    return this
}

/** The drag-handle header; built in code, it has no layout resource. */
class SlideHeaderBuilder : ContentBuilder() {

    override fun getLayoutRes(): Int = 0

    override fun createView(context: Context): View {
        val radius = dp2px(context, 16f).toFloat()
        val root = FrameLayout(context).apply {
            background = GradientDrawable().apply {
                setColor(Color.WHITE)
                cornerRadii = floatArrayOf(radius, radius, radius, radius, 0f, 0f, 0f, 0f)
            }
            setPadding(0, dp2px(context, 8f), 0, dp2px(context, 8f))
        }
        val handle = View(context).apply {
            background = GradientDrawable().apply {
                setColor(Color.parseColor("#E0E0E0"))
                cornerRadius = dp2px(context, 2f).toFloat()
            }
        }
        root.addView(handle, FrameLayout.LayoutParams(dp2px(context, 36f), dp2px(context, 4f), Gravity.CENTER_HORIZONTAL))
        return root
    }

    override fun init(view: View) {}

    override fun updateContent(type: Int, data: Any?) {}
}
