/*
 * Clips a FrameLayout's drawing by erasing a quarter disk of radius cornerRadius centered on each
 * corner chosen in the corners bit mask. The radius and mask are read from the ArcLayout styleable
 * attributes in init. onSizeChanged caps the radius and rebuilds the corner rectangles, and
 * updatePath then turns them into closed paths. draw renders the view into an offscreen layer and
 * punches the selected paths out before the layer is composited.
 */
package com.ximalaya.ting.android.host.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.FrameLayout

import com.ximalaya.ting.android.host.R
import com.ximalaya.ting.android.xmutil.Logger

/**
 * 圆角布局，按 corners 标志擦除对应的四角
 */
class ArcLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Bit flags for corners; any OR of them selects which corners draw erases, and CORNER_ALL
     * selects all four.
     */
    val CORNER_TOP_LEFT = 1 shl 0
    val CORNER_TOP_RIGHT = 1 shl 1
    val CORNER_BOTTOM_LEFT = 1 shl 2
    val CORNER_BOTTOM_RIGHT = 1 shl 3
    val CORNER_ALL = CORNER_TOP_LEFT or CORNER_TOP_RIGHT or CORNER_BOTTOM_LEFT or CORNER_BOTTOM_RIGHT

    private var cornerRadius: Float
    private var configuredRadius = 0F
    private var corners: Int = CORNER_ALL
    private var mWidth = 0F
    private var mHeight = 0F

    private var mLTRecF = RectF()
    private var mLBRecF = RectF()
    private var mRTRecF = RectF()
    private var mRBRecF = RectF()

    private val mLTPath = Path()
    private val mLBPath = Path()
    private val mRTPath = Path()
    private val mRBPath = Path()

    private val mPaint = Paint()

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.ArcLayout)
        cornerRadius = array.getDimensionPixelSize(R.styleable.ArcLayout_arc_corner_radius, 0).toFloat()
        configuredRadius = cornerRadius
        corners = array.getInt(R.styleable.ArcLayout_arc_corners, CORNER_ALL)
        array.recycle()
        // DST_OUT removes destination pixels wherever a path is painted, so the corner paths work
        // as erasers instead of adding color.
        mPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
        mPaint.isAntiAlias = true
        // FrameLayout is marked as not drawing by default, which lets the framework skip draw();
        // clearing the flag makes the override below run.
        setWillNotDraw(false)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Geometry is rebuilt only when the size really changes, so repeated calls with equal
        // dimensions keep the current paths.
        if (mWidth != w.toFloat() || mHeight != h.toFloat()) {
            mWidth = w.toFloat()
            mHeight = h.toFloat()
            // Caps the radius at half the shorter side. For example, 100x40 with radius 30 gives
            // 20. The configured radius is kept; the capped value is used for drawing.
            cornerRadius = Math.min(configuredRadius, Math.min(mWidth / 2, mHeight / 2))
            // Each rectangle is a 2r square centered on one corner. For example, r = 20 on a
            // 100x40 view puts the bottom-right square at (80, 20, 120, 60), so its arc curves
            // into the view.
            mLTRecF.set(-cornerRadius, -cornerRadius, cornerRadius, cornerRadius)
            mLBRecF.set(-cornerRadius, mHeight - cornerRadius, cornerRadius, mHeight + cornerRadius)
            mRTRecF.set(mWidth - cornerRadius, -cornerRadius, mWidth + cornerRadius, cornerRadius)
            mRBRecF.set(
                mWidth - cornerRadius,
                mHeight - cornerRadius, mWidth + cornerRadius, mHeight + cornerRadius
            )
            updatePath()
        }
    }

    override fun draw(canvas: Canvas?) {
        try {
            // A zero radius has nothing to erase, so the view draws directly without allocating an
            // offscreen layer.
            if (canvas == null || cornerRadius == 0f) {
                super.draw(canvas)
            } else {
                // The layer confines DST_OUT to this view's own pixels; erasing on the shared
                // canvas would also clear what the parent drew underneath.
                val layerId = canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null, Canvas.ALL_SAVE_FLAG)
                super.draw(canvas)
                if (corners and CORNER_TOP_LEFT != 0) {
                    canvas.drawPath(mLTPath, mPaint)
                }
                if (corners and CORNER_BOTTOM_LEFT != 0) {
                    canvas.drawPath(mLBPath, mPaint)
                }
                if (corners and CORNER_BOTTOM_RIGHT != 0) {
                    canvas.drawPath(mRBPath, mPaint)
                }
                if (corners and CORNER_TOP_RIGHT != 0) {
                    canvas.drawPath(mRTPath, mPaint)
                }
                canvas.restoreToCount(layerId)
            }
        } catch (t: Exception) {
            Logger.e(t)
        }
    }

    /**
     * Each path starts at the corner, runs r along one edge, follows a 90 degree arc of the
     * corner-centered circle to the other edge, and closes. For top-left: (0,0) to (r,0), arc to
     * (0,r), back to (0,0).
     */
    private fun updatePath() {
        mLTPath.reset()
        mLTPath.moveTo(0f, 0f)
        mLTPath.lineTo(cornerRadius, 0f)
        mLTPath.arcTo(mLTRecF, 0f, 90f, false)
        mLTPath.close()

        mLBPath.reset()
        mLBPath.moveTo(0f, mHeight - cornerRadius)
        mLBPath.arcTo(mLBRecF, 270f, 90f, false)
        mLBPath.lineTo(0f, mHeight)
        mLBPath.close()

        mRBPath.reset()
        mRBPath.moveTo(mWidth - cornerRadius, mHeight)
        mRBPath.arcTo(mRBRecF, 180f, 90f, false)
        mRBPath.lineTo(mWidth, mHeight)
        mRBPath.close()

        mRTPath.reset()
        mRTPath.moveTo(mWidth, cornerRadius)
        mRTPath.arcTo(mRTRecF, 90f, 90f, false)
        mRTPath.lineTo(mWidth, 0f)
        mRTPath.close()
    }
}
