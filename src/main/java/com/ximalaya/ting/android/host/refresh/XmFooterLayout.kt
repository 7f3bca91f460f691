/*
 * Load-more footer for SmartRefreshLayout that shows one centered line of text in an area 40dp
 * tall. The text holds the loading message at construction and each time loading starts. It
 * switches to the end-of-list message when the layout reports there is no more data. onFinish adds
 * nothing to the base behaviour.
 */
package com.ximalaya.ting.android.host.refresh

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.scwang.smart.refresh.layout.api.RefreshFooter
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.SpinnerStyle
import com.scwang.smart.refresh.layout.simple.SimpleComponent
import com.ximalaya.ting.android.framework.BaseApplication
import com.ximalaya.ting.android.framework.util.BaseUtil

class XmFooterLayout : SimpleComponent, RefreshFooter {
    /**
     * Assigned once in the three-argument constructor, which the other two constructors delegate
     * to.
     */
    private val tvFooter: TextView

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        tvFooter = TextView(context).apply {
            text = "正在努力获取中..."
            textSize = 13f
            gravity = Gravity.CENTER
            setTextColor(Color.parseColor("#666666"))
        }
        addView(
            tvFooter, RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                BaseUtil.dp2px(BaseApplication.mAppInstance, 40f)
            ).apply {
                addRule(RelativeLayout.CENTER_IN_PARENT)
            })
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context) : this(context, null)

    override fun getSpinnerStyle(): SpinnerStyle {
        return SpinnerStyle.Translate
    }

    override fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
        super.onStartAnimator(refreshLayout, height, maxDragHeight)
        // Puts the loading text back, since an earlier setNoMoreData(true) may have replaced it.
        tvFooter.text = "正在努力获取中..."
    }

    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        return super.onFinish(refreshLayout, success)
    }

    override fun setNoMoreData(noMoreData: Boolean): Boolean {
        // Only true changes the text. Passing false leaves the end-of-list text in place until the
        // next onStartAnimator resets it.
        if (noMoreData) {
            tvFooter.text = "已经到底了~"
        }
        return super.setNoMoreData(noMoreData)
    }
}
