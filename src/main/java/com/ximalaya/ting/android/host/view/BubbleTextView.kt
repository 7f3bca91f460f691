/*
 * Draws a filled speech bubble behind the TextView text: a rounded rectangle plus a triangular
 * pointer on the side chosen by mOrientation. Construction reads the XML attributes, normalizes
 * the pointer tip offset and adds the pointer depth to the padding on that side, so text stays
 * inside the rectangle. onDraw rebuilds one path from the measured size on every pass and fills it
 * before the text is drawn. setOrientation and the mOffset setter change the shape later.
 */
package com.ximalaya.ting.android.host.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.TextView

import com.ximalaya.ting.android.host.R

class BubbleTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : TextView(context, attrs, defStyleAttr) {

    companion object {
        /**
         * Orientation values; the code compares them for equality, so exactly one side is used,
         * and any other value draws no pointer and adds no padding.
         */
        const val TOP: Int = 0x1
        const val BOTTOM: Int = 0x2
        const val LEFT: Int = 0x4
        const val RIGHT: Int = 0x8

    }
    /**
     * Captured from XML before initPadding runs, so each padding update starts from these values
     * and repeated setOrientation calls don't stack the pointer size.
     */
    private val mOriginalPaddingLeft = paddingLeft
    private val mOriginalPaddingRight = paddingRight
    private val mOriginalPaddingTop = paddingTop
    private val mOriginalPaddingBottom = paddingBottom

    private val mBgPaint: Paint

    // 气泡与一边的距离
    var mOffset = 0
        set(value) {
            field = value
            invalidate()
        }
    // 气泡宽度、高度
    private var mBubbleWidth: Int = 0
    private var mBubbleHeight: Int = 0
    /**
     * Distance from the start of the pointer base to its tip along the edge; it defaults to half
     * the base.
     */
    private var mBubbleOffset: Int = 0

    private var mOrientation = TOP
    private val mRecF: RectF
    private val mPath: Path
    private var mSolidColor = Color.WHITE

    // 圆角大小, 每个角还可以有不同
    private var mCornersRadius: Int = 0
    /**
     * If all four are zero the uniform mCornersRadius is used; otherwise these four are used, and
     * any left at zero gives a square corner.
     */
    private var mLeftTopRadius: Int = 0
    private var mRightTopRadius: Int = 0
    private var mLeftBottomRadius: Int = 0

    private var mRightBottomRadius: Int = 0

    init {
        // initAttribute has to run first because the paint color below copies mSolidColor.
        initAttribute(context, attrs, defStyleAttr)
        mBgPaint = Paint()
        mBgPaint.run {
            isAntiAlias = true
            isDither = true
            color = mSolidColor
        }

        mRecF = RectF(0f, 0f, 0f, 0f)
        mPath = Path()
    }

    private fun initAttribute(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        val array = context.obtainStyledAttributes(attrs, R.styleable.BubbleTextView, defStyleAttr, 0)
        mOrientation = array.getInt(R.styleable.BubbleTextView_bubble_orientation, TOP)
        mBubbleWidth = array.getDimensionPixelOffset(R.styleable.BubbleTextView_bubble_width, 0)
        mBubbleHeight = array.getDimensionPixelOffset(R.styleable.BubbleTextView_bubble_height, 0)
        mOffset = array.getDimensionPixelOffset(R.styleable.BubbleTextView_offset, 0)
        // For TOP and BOTTOM the base runs along the width, and for LEFT and RIGHT along the
        // height, so the default puts the tip at the middle of the base.
        var defaultBubbleOffset = mBubbleWidth / 2
        if(mOrientation == LEFT || mOrientation == RIGHT) defaultBubbleOffset = mBubbleHeight / 2
        mBubbleOffset = array.getDimensionPixelOffset(R.styleable.BubbleTextView_bubble_offset, defaultBubbleOffset)
        initBubbleOffset(defaultBubbleOffset)
        mSolidColor = array.getColor(R.styleable.BubbleTextView_solid_color, Color.WHITE)
        mCornersRadius = array.getDimensionPixelOffset(R.styleable.BubbleTextView_corners_radius, 0)
        mLeftTopRadius = array.getDimensionPixelOffset(R.styleable.BubbleTextView_corners_left_top_radius, 0)
        mRightTopRadius = array.getDimensionPixelOffset(R.styleable.BubbleTextView_corners_right_top_radius, 0)
        mLeftBottomRadius = array.getDimensionPixelOffset(R.styleable.BubbleTextView_corners_left_bottom_radius, 0)
        mRightBottomRadius = array.getDimensionPixelOffset(R.styleable.BubbleTextView_corners_right_bottom_radius, 0)
        array.recycle()
        initPadding()
    }

    /**
     * Falls back to the middle when the tip offset is negative or past the end of the base.
     * Example: TOP with base width 20 and offset 30 becomes 10.
     */
    private fun initBubbleOffset(defaultBubbleOffset: Int) {
        if(mBubbleOffset < 0) {
            mBubbleOffset = defaultBubbleOffset
            return
        }
        if(mOrientation == TOP || mOrientation == BOTTOM) {
            if(mBubbleOffset > mBubbleWidth) mBubbleOffset = defaultBubbleOffset
        } else {
            if(mBubbleOffset > mBubbleHeight) mBubbleOffset = defaultBubbleOffset
        }
    }

    /**
     * The pointer depth added to the padding is mBubbleHeight for TOP and BOTTOM but mBubbleWidth
     * for LEFT and RIGHT.
     */
    private fun initPadding() {
        when (mOrientation) {
            TOP -> {
                setPadding(mOriginalPaddingLeft, mOriginalPaddingTop + mBubbleHeight, mOriginalPaddingRight, mOriginalPaddingBottom)
            }
            BOTTOM -> {
                setPadding(mOriginalPaddingLeft, mOriginalPaddingTop, mOriginalPaddingRight, mOriginalPaddingBottom + mBubbleHeight)
            }
            LEFT -> {
                setPadding(mOriginalPaddingLeft + mBubbleWidth, mOriginalPaddingTop, mOriginalPaddingRight, mOriginalPaddingBottom)
            }
            RIGHT -> {
                setPadding(mOriginalPaddingLeft, mOriginalPaddingTop, mOriginalPaddingRight + mBubbleWidth, mOriginalPaddingBottom)
            }
            else -> {
            }
        }
    }


    override fun onDraw(canvas: Canvas) {
        var ax = 0f
        var ay = 0f
        var bx = 0f
        var by = 0f
        var cx = 0f
        var cy = 0f

        val width = measuredWidth
        val height = measuredHeight

        mRecF.run {
            left = 0f
            top = 0f
            right = width.toFloat()
            bottom = height.toFloat()
        }

        // a and c are the ends of the pointer base on the rectangle edge, b is its tip on the view
        // edge, and the rectangle is pulled in by the pointer depth on that side. Example: TOP
        // with mOffset 16, width 20, height 8 and tip offset 10 gives a (16, 8), b (26, 0), c (36,
        // 8) and a rectangle top of 8.
        when (mOrientation) {
            TOP -> {
                ax = mOffset.toFloat()
                ay = mBubbleHeight.toFloat()
                bx = (mOffset + mBubbleOffset).toFloat()
                by = 0f
                cx = (mOffset + mBubbleWidth).toFloat()
                cy = mBubbleHeight.toFloat()

                mRecF.top = mBubbleHeight.toFloat()
            }
            BOTTOM -> {
                ax = mOffset.toFloat()
                ay = (height - mBubbleHeight).toFloat()
                bx = (mOffset + mBubbleOffset).toFloat()
                by = height.toFloat()
                cx = (mOffset + mBubbleWidth).toFloat()
                cy = (height - mBubbleHeight).toFloat()

                mRecF.bottom = (height - mBubbleHeight).toFloat()
            }
            // LEFT and RIGHT swap roles: mBubbleWidth is the depth and mBubbleHeight the base
            // length along the edge.
            LEFT -> {
                ax = mBubbleWidth.toFloat()
                ay = mOffset.toFloat()
                bx = 0f
                by = (mOffset + mBubbleOffset).toFloat()
                cx = mBubbleWidth.toFloat()
                cy = (mOffset + mBubbleHeight).toFloat()

                mRecF.left = mBubbleWidth.toFloat()
            }
            RIGHT -> {
                ax = (width - mBubbleWidth).toFloat()
                ay = mOffset.toFloat()
                bx = width.toFloat()
                by = (mOffset + mBubbleOffset).toFloat()
                cx = (width - mBubbleWidth).toFloat()
                cy = (mOffset + mBubbleHeight).toFloat()

                mRecF.right = (width - mBubbleWidth).toFloat()
            }
            else -> {
            }
        }

        mPath.reset()
        // 画矩形
        if (mLeftTopRadius == 0 && mRightTopRadius == 0 && mRightBottomRadius == 0 && mLeftBottomRadius == 0) { // 四个角圆角一致
            mPath.addRoundRect(mRecF, mCornersRadius.toFloat(), mCornersRadius.toFloat(), Path.Direction.CW)
        } else {
            val radii = floatArrayOf(
                mLeftTopRadius.toFloat(),
                mLeftTopRadius.toFloat(),
                mRightTopRadius.toFloat(),
                mRightTopRadius.toFloat(),
                mRightBottomRadius.toFloat(),
                mRightBottomRadius.toFloat(),
                mLeftBottomRadius.toFloat(),
                mLeftBottomRadius.toFloat()
            )

            mPath.addRoundRect(mRecF, radii, Path.Direction.CW)
        }

        // 画三角
        mPath.moveTo(ax, ay)
        mPath.lineTo(bx, by)
        mPath.lineTo(cx, cy)
        mPath.close()

        // The triangle is a separate closed contour in the same path, so one fill covers both
        // shapes; drawing before super.onDraw keeps the text on top.
        canvas.drawPath(mPath, mBgPaint!!)

        super.onDraw(canvas)

    }

    fun setOrientation(orientation: Int) {
        // Padding is rebuilt from the original values, so the pointer gap moves to the new side.
        mOrientation = orientation
        initPadding()
        invalidate()
    }

}
