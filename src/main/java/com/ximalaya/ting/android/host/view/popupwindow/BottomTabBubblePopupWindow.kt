/*
 * Shows a text bubble in a popup that closes when tapped; setContent sizes the window to its text,
 * capped at mMaxWidth, and setOffset hands an offset to the bubble view.
 */
package com.ximalaya.ting.android.host.view.popupwindow

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.android.host.R
import com.ximalaya.ting.android.host.view.BubbleTextView
import com.ximalaya.ting.android.xmtrace.AutoTraceHelper

/**
 * 底部Tab上方的气泡文字
 * 最大宽度为屏幕宽度减左右16dp
 *
 * 支持通过外部调用 setOffset 设置气泡的偏移.
 */

class BottomTabBubblePopupWindow(context: Context) :
    PopupWindow(context) {

    private val mContentView: View =
        LayoutInflater.from(context).inflate(R.layout.host_popupwindow_bottom_tab_bubble, null)

    private var mTvContent: BubbleTextView? = mContentView.findViewById(R.id.host_tv_content)

    //最大宽度 = 屏幕宽度 - 左右间隙(16dp)
    private var mMaxWidth: Int = BaseUtil.getScreenWidth(context) - BaseUtil.dp2px(context, 32f)

    //标记当前对应的 tab id
    var mTabId: Int = 0


    init {

        setBackgroundDrawable(null)
        isOutsideTouchable = true
        isTouchable = true
        isFocusable = true
        contentView = mContentView

        //设置点击消失
        mContentView.setOnClickListener {
            dismiss()
        }

        // 绑定埋点数据
        AutoTraceHelper.bindData(mContentView, "", "")
    }

    /**
     * 设置气泡内容
     */
    fun setContent(content: String) {
        mTvContent?.let {
            it.text = content
            // Zero specs are UNSPECIFIED, so the text view reports the width its text wants.
            it.measure(0, 0)
            // E.g. with mMaxWidth 984, text measuring 1200 gets 984 and text measuring 300 keeps
            // 300; set this before showing, since a width change on a shown popup needs update or
            // a new show.
            width = it.measuredWidth.coerceAtMost(mMaxWidth)
        }
    }


    /**
     * 设置偏移量.
     */
    fun setOffset(offset: Int) {
        mTvContent?.mOffset = offset
    }

}
