/*
 * Draws a thin horizontal bar: a rounded track over the whole width, then a rounded fill from the
 * left edge whose length is the set percent of the width. The track colour is fixed from the
 * dark-mode flag, while the fill colour defaults to an orange resource and can be replaced. Both
 * setters store the value and invalidate, so onDraw picks it up on the next frame.
 */
package com.ximalaya.ting.android.host.socialModule.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import com.ximalaya.ting.android.framework.activity.BaseFragmentActivity
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.android.host.R
import com.ximalaya.ting.android.host.util.common.ToolUtil.getCtx

class SequentialVoteProgressBar(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var mPercent = 0f
    private var mProgressColor = DEFAULT_PROGRESS_COLOR

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        // Only EXACTLY specs are honoured; AT_MOST and UNSPECIFIED both fall back to 200dp by 4dp,
        // even past an AT_MOST limit.
        val width = if (widthMode == MeasureSpec.EXACTLY) {
            MeasureSpec.getSize(widthMeasureSpec)
        } else {
            DEFAULT_WIDTH
        }
        val height = if (heightMode == MeasureSpec.EXACTLY) {
            MeasureSpec.getSize(heightMeasureSpec)
        } else {
            DEFAULT_HEIGHT
        }
        setMeasuredDimension(width, height)
    }

    override fun onDraw(canvas: Canvas) {
        // A radius of half the height gives pill-shaped ends.
        val r = measuredHeight / 2f
        mPaint.color = BG_COLOR
        canvas.drawRoundRect(0f, 0f, measuredWidth.toFloat(), measuredHeight.toFloat(), r, r, mPaint)
        mPaint.color = mProgressColor
        // Fill width is width times percent with no clamping, e.g. 0.5 on a 400px bar draws 200px;
        // a value above 1 would draw past the track.
        canvas.drawRoundRect(0f, 0f, measuredWidth * mPercent, measuredHeight.toFloat(), r, r, mPaint)
    }

    fun setPercent(percent: Float) {
        this.mPercent = percent
        invalidate()
    }

    fun setProgressColor(@ColorInt progressColor: Int) {
        this.mProgressColor = progressColor
        invalidate()
    }

    /**
     * Computed once when the class is first used; the dark-mode flag read at that moment fixes
     * BG_COLOR for all bars after that.
     */
    companion object {
        private val DEFAULT_HEIGHT = BaseUtil.dp2px(getCtx(), 4f)
        private val DEFAULT_WIDTH = BaseUtil.dp2px(getCtx(), 200f)
        private val BG_COLOR = Color.parseColor(if (BaseFragmentActivity.sIsDarkMode) "#1A8D8D91" else "#1A666666")
        private val DEFAULT_PROGRESS_COLOR = ContextCompat.getColor(getCtx(), R.color.host_color_ff7b47)
    }

}
