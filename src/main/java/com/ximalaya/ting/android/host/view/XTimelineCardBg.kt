/*
 * Draws a card background: setBgColor sets an 8dp-rounded solid background and builds a second
 * rounded gradient drawable from the same colour, which onDraw paints over it inside an offscreen
 * layer. onSizeChanged keeps the gradient's bounds and an icon rectangle in step with the view
 * size, and setBgColor also applies the stored size, so the two can run in either order. The
 * gradient is drawn only when the icon drawable has loaded.
 */
package com.ximalaya.ting.android.host.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.android.host.R
import com.ximalaya.ting.android.host.util.ColorUtil
import com.ximalaya.ting.android.host.util.common.ToolUtil
import com.ximalaya.ting.android.host.util.ui.DrawableUtil

class XTimelineCardBg @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Loaded from the app context on first access; its intrinsic size sets mRect in onSizeChanged.
     */
    private val mDrawable by lazy { ContextCompat.getDrawable(ToolUtil.getCtx(), R.drawable.host_time_card_right_icon) }
    private val mPaint by lazy {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.style = Paint.Style.FILL
        // DST_OUT clears destination pixels wherever this paint's source is drawn.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
        return@lazy paint
    }

    private var mRect = Rect()
    private var mBgDrawable: Drawable? = null
    private var mWidth = 0
    private var mHeight = 0
    /**
     * Because this starts at 0, a first call with colour 0 returns early from setBgColor.
     */
    private var mLastColor = 0

    fun setBgColor(color: Int) {
        // A repeat of the same colour skips rebuilding both drawables and redrawing.
        if (mLastColor == color) {
            return
        }
        mLastColor = color;
        background = DrawableUtil.GradientDrawableBuilder()
            .cornerRadius(BaseUtil.dp2pxReturnFloat(ToolUtil.getCtx(), 8F))
            .color(color)
            .build()
        // The gradient runs from bottom-left to top-right, from host_color_white_80 to a colour
        // that ColorUtil derives from the input with 0.51 and 0.8 and then scales to alpha factor
        // 0.8.
        mBgDrawable = DrawableUtil.GradientDrawableBuilder().cornerRadius(
            BaseUtil.dp2pxReturnFloat(
                ToolUtil.getCtx(), 8F
            )
        ).orientation(GradientDrawable.Orientation.BL_TR).color(
            intArrayOf(
                ContextCompat.getColor(ToolUtil.getCtx(), R.color.host_color_white_80),
                ColorUtil.changeColorAlpha01(
                    ColorUtil.covertColorToFixedSaturationAndLightness(
                        color, 0.51F, 0.8F
                    ), 0.8F
                )
            )
        )
            .build()
        // If this runs before layout, the bounds stay 0x0 until onSizeChanged supplies the size.
        mBgDrawable?.let {
            it.setBounds(0,0,mWidth,mHeight)
        }
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        mWidth = width
        mHeight = height;
        mBgDrawable?.let {
            it.setBounds(0,0,mWidth,mHeight)
        }
        mDrawable?.let {
            // The icon rectangle sits flush with the top-right corner; a 200px-wide view with a
            // 48x48 icon gives Rect(152, 0, 200, 48).
            mRect = Rect(
                mWidth - it.intrinsicWidth, 0, mWidth,  it.intrinsicHeight
            )
        }
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas);
        // Drawing goes into an offscreen buffer the size of the view, and restoreToCount
        // composites it back onto the canvas.
        val count = canvas?.saveLayer(
            0F, 0F, width.toFloat(), height.toFloat(), null, Canvas.ALL_SAVE_FLAG
        );
        if (count != null) {
            mDrawable?.let {
                mBgDrawable?.let {
                    it.draw(canvas)
                }
                canvas.restoreToCount(count)
            }
        }
    }
}
