/*
 * Paints a card background made of two layers. The front face is a translucent black rectangle,
 * and an L-shaped band of the same fill sits in a 4dp margin on the right and bottom. Faint white
 * strokes outline both layers. Only the right and bottom of bounds are used, so the drawable
 * assumes bounds start at 0,0. The paints are set up once, and draw builds fresh paths on each
 * call.
 */
package com.ximalaya.ting.android.host.socialModule.talkcard

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

import com.ximalaya.ting.android.framework.BaseApplication
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.android.host.util.ColorUtil

class XCardBgDrawable : Drawable() {

    private val mFillPaint = Paint()

    private val mStrokePaint = Paint()

    /**
     * These offsets are the width of the right and bottom margin that holds the back band.
     */
    private val mXOffset = BaseUtil.dp2pxReturnFloat(BaseApplication.mAppInstance, 4f)
    private val mYOffset = BaseUtil.dp2pxReturnFloat(BaseApplication.mAppInstance, 4f)

    /**
     * The front outline is twice as opaque as the back band's outline.
     */
    private val mDstStrokeColor = ColorUtil.changeColorAlpha01(Color.WHITE, 0.08f)
    private val mSrcStrokeColor = ColorUtil.changeColorAlpha01(Color.WHITE, 0.04f)
    private val mFillColor = ColorUtil.changeColorAlpha01(Color.BLACK, 0.06f)

    /**
     * Half of this width is added or taken off in draw because a stroke is centred on its path.
     */
    private val mStrokeWidth = BaseUtil.dp2pxReturnFloat(BaseApplication.mAppInstance, 1f)

    init {
        // 设置边框画笔
        mStrokePaint.style = Paint.Style.STROKE
        mStrokePaint.strokeWidth = BaseUtil.dp2pxReturnFloat(BaseApplication.mAppInstance, 1f)

        // 设置填充画笔
        mFillPaint.style = Paint.Style.FILL
        mFillPaint.color = mFillColor
    }

    override fun draw(canvas: Canvas) {
        // 获取绘制的矩形区域
        val rect = bounds

        // For 1dp = 3px and bounds 300x200, this band runs from x 13.5 to 297 and from y 13.5 to
        // 197. The front face stops at 288 by 188, which leaves a 1.5px gap before the band.
        val path = Path()
        path.moveTo(mXOffset + mStrokeWidth / 2, rect.bottom - mYOffset + mStrokeWidth / 2)
        path.lineTo(mXOffset + mStrokeWidth / 2, rect.bottom - mStrokeWidth)
        path.lineTo(rect.right - mStrokeWidth, rect.bottom - mStrokeWidth)
        path.lineTo(rect.right - mStrokeWidth, mYOffset + mStrokeWidth / 2)
        path.lineTo(rect.right - mXOffset + mStrokeWidth / 2, mYOffset + mStrokeWidth / 2)
        path.lineTo(rect.right - mXOffset + mStrokeWidth / 2, rect.bottom - mYOffset + mStrokeWidth / 2)
        path.close()

        canvas.drawPath(path, mFillPaint)
        canvas.drawRect(0F, 0F, rect.right - mXOffset, rect.bottom - mYOffset, mFillPaint)

        val strokePath = Path()
        // The path is left open, so only the band's outer bottom and right edges are stroked and
        // not its inner edges.
        strokePath.moveTo(mXOffset, rect.bottom - mYOffset + mStrokeWidth / 2)
        strokePath.lineTo(mXOffset, rect.bottom - mStrokeWidth / 2)
        strokePath.lineTo(rect.right - mStrokeWidth / 2, rect.bottom - mStrokeWidth / 2)
        strokePath.lineTo(rect.right - mStrokeWidth / 2, mYOffset)
        strokePath.lineTo(rect.right - mXOffset + mStrokeWidth / 2, mYOffset)
        mStrokePaint.color = mSrcStrokeColor
        canvas.drawPath(strokePath, mStrokePaint)

        mStrokePaint.color = mDstStrokeColor
        // The top and left are inset by half a stroke so the whole line stays inside bounds.
        canvas.drawRect(mStrokeWidth / 2, mStrokeWidth / 2, rect.right - mXOffset, rect.bottom - mYOffset, mStrokePaint)
    }

    override fun setAlpha(alpha: Int) {
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
    }

    override fun getOpacity(): Int {
        // TRANSLUCENT is reported because every colour used carries partial alpha.
        return PixelFormat.TRANSLUCENT
    }
}
