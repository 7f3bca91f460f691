/*
 * Draws a two-option "PK" vote bar: a left and a right segment whose widths, fills, strokes,
 * labels and check marks depend on the vote state, the tint color and the style flags, and turns
 * taps on either segment into a vote callback. setData stores the left share as a whole percentage
 * plus the voted index and clears the cached gradients, paths and tap widths. onDraw rebuilds
 * those caches lazily from the measured size. Building each path also stores that segment's tap
 * width in mLeftLength or mRightLength, which onTouchEvent then reads. A tap can therefore only
 * hit an option after at least one draw at the current size. onSizeChanged clears the same caches,
 * so the segments follow every resize.
 */
package com.ximalaya.ting.android.host.socialModule.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.CornerPathEffect
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import androidx.core.content.ContextCompat

import com.ximalaya.ting.android.framework.BaseApplication
import com.ximalaya.ting.android.framework.activity.BaseFragmentActivity
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.android.framework.util.CustomToast
import com.ximalaya.ting.android.host.R
import com.ximalaya.ting.android.host.util.ColorUtil
import com.ximalaya.ting.android.host.util.common.ToolUtil
import com.ximalaya.ting.android.host.util.common.dp2px
import com.ximalaya.ting.android.xmutil.Logger

import kotlin.math.roundToInt

/**
 * The attribute set defaults to null, so the view can be built in code as well as inflated from a
 * layout.
 */
class PkProgressView constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    /**
     * Fixed palette for the solid styles: red or orange for the left option, blue for the right
     * one, used for percentage text and, at low alpha, for fills and strokes.
     */
    companion object {
        private val RED_COLOR = Color.parseColor("#FF4444")
        private val ORANGE_COLOR = Color.parseColor("#FF7B47")
        private val BLUE_COLOR = Color.parseColor("#4470FF")
    }


    /**
     * Loaded on first use and kept; each getter resets the bounds on every call, so a size change
     * only needs a redraw.
     */
    private var mRedCheckDrawable: Drawable? = null
    private var mBlueCheckDrawable: Drawable? = null
    private var mOrangeCheckDrawable: Drawable? = null

    /**
     * Logo drawables cached after the first load; drawPkLogo picks one by style and tint.
     */
    private var mPkLogoDrawable: Drawable? = null
    private var mPkTintDrawable: Drawable? = null

    /**
     * Swaps the red left palette for orange in the solid fills, strokes and text; it also makes
     * the old-style voted strokes on both sides neutral.
     */
    private var mLeftIsOrangeColor = false

    /**
     * Logo used in the new style when no tint is set; it is drawn as loaded, without a tint.
     */
    private var mColorfulPkDrawable: Drawable?=null

    /**
     * 选项点击回调 参数：<true> 左边 <false>右边
     */
    private var mOptionClickCallback: ((Boolean) -> Unit)? = null

    /**
     * The callback fires only from ACTION_UP in onTouchEvent, with true for the left option and
     * false for the right one.
     */
    fun setOptionClickCallback(callback: ((Boolean) -> Unit)?) {
        mOptionClickCallback = callback
    }

    /**
     * Read only by onTouchEvent; when false, every touch goes to the default View handling, so no
     * vote can start.
     */
    fun setEnableVote(enableVote: Boolean) {
        mEnableVote = enableVote
    }

    /**
     * Does not redraw or clear the cached paths. Because the new-style unvoted path shape depends
     * on this flag, the change shows after the next setData or size change.
     */
    fun setHasPkLogo(hasPkLogo: Boolean) {
        mHasPkLogo = hasPkLogo
    }

    /**
     * Color.WHITE counts as "no tint" in hasTintColor, so passing white brings back the gradient
     * and solid-color styles. Cached paths are kept even though the logo gap width depends on the
     * tint.
     */
    fun setTintColor(tintColor: Int) {
        if (tintColor != mTintColor) {
            mTintColor = tintColor
            invalidate()
        }
    }

    /**
     * Only redraws. onMeasure also reads this flag for the default height, so the height changes
     * only at the next layout pass.
     */
    fun setInPlayPage(inPlayPage: Boolean){
        if (inPlayPage != mInPlayPage){
            mInPlayPage = inPlayPage
            invalidate()
        }
    }

    /**
     * Redraws with the orange palette for the left option; paths and gradients are unaffected.
     */
    fun setLeftIsOrangeColor(orange: Boolean) {
        if (mLeftIsOrangeColor != orange) {
            mLeftIsOrangeColor = orange
            invalidate()
        }
    }

    /**
     * Used only by getTextStaticLayout, the new-style unvoted labels, as the first size to try;
     * mTextPaint stays at 14sp.
     */
    fun setMaxTextSizeSp(maxTextSize: Float){
        mMaxTextSizeSp = maxTextSize
    }

    /**
     * The fallback size that getTextStaticLayout uses when either label wraps at the maximum size.
     */
    fun setMinTextSizeSp(maxTextSize: Float){
        mMinTextSizeSp = maxTextSize
    }

    /**
     * Picks between the old layout (centered single-line labels, strokes, colored check drawables)
     * and the new one (slanted logo gap, StaticLayout labels, tinted tick); it neither redraws nor
     * clears cached paths.
     */
    fun setIsOldStyle(isOldStyle: Boolean) {
        mIsOldStyle = isOldStyle
    }

    // 圆角半径
    private val mCornerRadius = BaseUtil.dp2pxReturnFloat(BaseApplication.mAppInstance, 4)

    // progress参数
    private var mLeftPercent = 50
    /**
     * -1 means no vote yet and 0 means the left option. hasVotedRight treats any positive value as
     * the right option, while onTouchEvent compares against 1.
     */
    private var mVotedIndex = -1
    /**
     * Gradient and path caches; null means "rebuild on the next draw from the current measured
     * size and percentage".
     */
    private var mLeftGradient: LinearGradient? = null
    private var mRightGradient: LinearGradient? = null
    private var mLeftPath: Path? = null
    private var mRightPath: Path? = null

    /**
     * Horizontal run of each slanted segment end; the top and bottom edges of a segment differ in
     * length by this amount.
     */
    private val mAngleWidth =
        BaseUtil.dp2pxReturnFloat(BaseApplication.mAppInstance, 8)
    /**
     * Narrows the visible gap between the two segments: in the percentage layout the gap comes out
     * as mAngleWidth minus this value.
     */
    private val mIntervalSpaceWidth = 4f.dp2px


    /**
     * The fill and stroke paints both round path corners with mCornerRadius, including the corners
     * of the slanted ends.
     */
    private val mBgPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val mStrokePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val mTextPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Separate paint for the StaticLayout labels, because its text size switches between the max
     * and min sp values while mTextPaint keeps its own size.
     */
    private val mStaticLayoutPaint by lazy { TextPaint().apply { isAntiAlias = true } }

    // 拆分左边和右边固定宽度，用于计算中间间隔区域
    private val mFixedWidth = BaseUtil.dp2pxReturnFloat(BaseApplication.mAppInstance, 48)
    /**
     * Paths are inset by half this width so the stroke lies fully inside the view bounds.
     */
    private val mStrokeWidth = BaseUtil.dp2pxReturnFloat(BaseApplication.mAppInstance, 0.5f)

    /**
     * Which option the current gesture started on: 0 left, 1 right, -1 neither; it is not reset
     * after ACTION_UP.
     */
    private var mEventDownOption = -1
    private var mLeftOptionText: String? = null
    private var mRightOptionText: String? = null
    private var mLeftLength = 0f // 参与计算的左边区域长度 用于判断是左边还是右边的事件点击
    /**
     * Width of the right tap area measured in from the right edge; set as a side effect of
     * getLeftPath and getRightPath.
     */
    private var mRightLength = 0f

    private var mIsOldStyle = true
    /**
     * White is the "not set" value checked by hasTintColor.
     */
    private var mTintColor = Color.WHITE

    private var mMaxTextSizeSp = 16f
    private var mMinTextSizeSp = 14f

    private var mEnableVote = true
    private var mHasPkLogo = true

    // 标识pk播放页的样式
    private var mInPlayPage = false
    /**
     * Text size for the centered labels and percentages is fixed at 14sp here; the StaticLayout
     * paint sets its own size on each draw.
     */
    init {
        mBgPaint.apply {
            pathEffect = CornerPathEffect(mCornerRadius)
        }
        mStrokePaint.apply {
            style = Paint.Style.STROKE
            strokeWidth = mStrokeWidth
            pathEffect = CornerPathEffect(mCornerRadius)
        }
        mTextPaint.apply {
            textSize = BaseUtil.sp2pxReturnFloat(BaseApplication.mAppInstance, 14)
        }
    }

    /**
     * Expects leftPercent as a fraction from 0 to 1 for the left option and the voted index as
     * described for mVotedIndex. Null texts are drawn as empty.
     */
    fun setData(
        leftPercent: Float,
        votedIndex: Int,
        leftText: String?,
        rightText: String?
    ) {
        mVotedIndex = votedIndex
        // Once a vote exists, a nonzero share never rounds away and a split never shows 100/0 by
        // rounding: 0.004 becomes 1, 0.996 becomes 99, and 0.456 rounds to 46. Exactly 0 or 1 give
        // 0 or 100. Before a vote the bar always sits at 50.
        mLeftPercent = if (votedIndex >= 0) {
            if ((leftPercent > 0) and (leftPercent < 0.01f)) {
                1
            } else if ((leftPercent < 1) and (leftPercent > 0.99f)) {
                99
            } else {
                (leftPercent * 100).roundToInt()
            }
        } else {
            50
        }
        mLeftOptionText = leftText
        mRightOptionText = rightText

        // 重新计算宽度
        mLeftGradient = null
        mRightGradient = null
        mLeftPath = null
        mRightPath = null
        mLeftLength = 0f
        mRightLength = 0f
        // This requests a layout as well as a redraw, because the default height depends on
        // the vote state. The caches cleared above make paths, gradients and tap widths rebuild
        // from the new percentage on the next draw.
        requestLayout()
        invalidate()
    }

    /**
     * Same cache clearing as setData but without a new layout pass; only the size changed, so the
     * measured height stays valid.
     */
    private fun updateWidthPrams() {
        mLeftGradient = null
        mRightGradient = null
        mLeftPath = null
        mRightPath = null
        mLeftLength = 0f
        mRightLength = 0f
        invalidate()
    }

    /**
     * Width is the exact spec size when given; for any other mode it is 200dp, whatever limit the
     * parent passes.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val resultWidth =
            if (widthMode == MeasureSpec.EXACTLY) MeasureSpec.getSize(widthMeasureSpec) else BaseUtil.dp2px(
                BaseApplication.mAppInstance,
                200
            )
        // The tinted style is 24dp voted or 34dp unvoted on the play page, else 26dp. Otherwise
        // the old style or any voted state is 32dp, and only the new unvoted style gets 48dp to
        // leave room for wrapped labels.
        val defaultHeight = when {
            hasTintColor()->{
                if (mInPlayPage){
                    if (hasVoted()){
                        BaseUtil.dp2px(BaseApplication.mAppInstance, 24)
                    }else{
                        BaseUtil.dp2px(BaseApplication.mAppInstance, 34)
                    }
                }else{
                    BaseUtil.dp2px(BaseApplication.mAppInstance, 26)
                }

            }
            mIsOldStyle ||  mVotedIndex >= 0 -> BaseUtil.dp2px(BaseApplication.mAppInstance, 32)
            else -> BaseUtil.dp2px(BaseApplication.mAppInstance, 48)
        }
        // An exact height from the parent wins; AT_MOST and UNSPECIFIED both use the default
        // height.
        val resultHeight = when (heightMode) {
            MeasureSpec.EXACTLY -> MeasureSpec.getSize(heightMeasureSpec)
            else -> defaultHeight
        }
        setMeasuredDimension(resultWidth, resultHeight)
    }

    override fun onDraw(canvas: Canvas) {
        // The left segment is skipped at 0%. Unvoted without a tint uses the left gradient, and
        // unvoted with a tint uses one translucent fill shared by both sides.
        if (mLeftPercent > 0) {
            if (!hasVoted()) {
                if (!hasTintColor()) {
                    mBgPaint.shader = getLeftGradientShader()
                } else {
                    mBgPaint.shader = null
                    mBgPaint.color = getUnVotedTintBgColor()
                }
            } else if (!mIsOldStyle && !hasTintColor()) {
                // New style after voting, without a tint: both sides keep their gradients, and the
                // vote is shown only by the check mark and the text.
                mBgPaint.shader = getLeftGradientShader()
            } else {
                // The shader must be cleared before setting a color, because a leftover gradient
                // would override the solid color on the shared paint.
                mBgPaint.shader = null
                mBgPaint.color = if (hasTintColor()) {
                    if (hasVotedLeft()) {
                        getSelectedTintBgColor()
                    } else {
                        getUnSelectedTintBgColor()
                    }
                } else {
                    if (mLeftIsOrangeColor) {
                        ColorUtil.changeColorAlpha01(ORANGE_COLOR, 0.15f)
                    } else {
                        if (BaseFragmentActivity.sIsDarkMode) {
                            ColorUtil.changeColorAlpha01(RED_COLOR, 0.15f)
                        } else {
                            Color.parseColor("#FBECEB")
                        }
                    }
                }
            }
            // getLeftPath also stores mLeftLength, which the new-style label width and the tap
            // handling read later.
            canvas.drawPath(getLeftPath(), mBgPaint)

            // Strokes are drawn only for tinted unvoted bars and for old-style voted bars; the new
            // style after voting has no outline.
            if (!hasVoted()) {
                if (hasTintColor()) {
                    // Returns the same value as getUnVotedTintStrokeColor, which the right side
                    // uses here, so both unvoted outlines match.
                    mStrokePaint.color = getUnSelectedTintStrokeColor()
                    canvas.drawPath(getLeftPath(), mStrokePaint)
                }
            } else if (mIsOldStyle) {
                mStrokePaint.color = if (hasTintColor()) {
                    if (hasVotedLeft()) {
                        getSelectedTintStrokeColor()
                    } else {
                        getUnSelectedTintStrokeColor()
                    }
                } else {
                    if (mLeftIsOrangeColor) {
                        if (BaseFragmentActivity.sIsDarkMode) {
                            Color.parseColor("#1B1B1B")
                        } else {
                            Color.parseColor("#DDDDDD")
                        }
                    } else {
                        ColorUtil.changeColorAlpha01(RED_COLOR, 0.2f)
                    }
                }
                canvas.drawPath(getLeftPath(), mStrokePaint)
            }
        }
        // Right segment, drawn when the right share is above 0, with the same fill and stroke
        // rules mirrored to the blue palette.
        if (100 - mLeftPercent > 0) {

            if (!hasVoted()) {
                if (!hasTintColor()) {
                    mBgPaint.shader = getRightGradientShader()
                } else {
                    mBgPaint.shader = null
                    mBgPaint.color = getUnVotedTintBgColor()
                }
            } else if (!mIsOldStyle && !hasTintColor()) {
                mBgPaint.shader = getRightGradientShader()
            } else {
                mBgPaint.shader = null
                mBgPaint.color = if (hasTintColor()) {
                    if (hasVotedRight()) {
                        getSelectedTintBgColor()
                    } else {
                        getUnSelectedTintBgColor()
                    }
                } else {
                    // With the orange left palette, or in dark mode, the right fill is BLUE_COLOR
                    // at 15% alpha; otherwise it is a fixed opaque color.
                    if (mLeftIsOrangeColor || BaseFragmentActivity.sIsDarkMode) {
                        ColorUtil.changeColorAlpha01(BLUE_COLOR, 0.15f)
                    } else {
                        Color.parseColor("#E8F0FD")
                    }
                }
            }
            canvas.drawPath(getRightPath(), mBgPaint)

            // Unvoted tinted outline on the right, the same case the left side handles above.
            if (!hasVoted()) {
                if (hasTintColor()) {
                    mStrokePaint.color = getUnVotedTintStrokeColor()
                    canvas.drawPath(getRightPath(), mStrokePaint)
                }
            } else if (mIsOldStyle) {
                mStrokePaint.color = if (hasTintColor()) {
                    if (hasVotedRight()) {
                        getSelectedTintStrokeColor()
                    } else {
                        getUnSelectedTintStrokeColor()
                    }
                } else {
                    if (mLeftIsOrangeColor) {
                        if (BaseFragmentActivity.sIsDarkMode) {
                            Color.parseColor("#1B1B1B")
                        } else {
                            Color.parseColor("#DDDDDD")
                        }
                    } else {
                        ColorUtil.changeColorAlpha01(BLUE_COLOR, 0.2f)
                    }
                }
                canvas.drawPath(getRightPath(), mStrokePaint)
            }
        }

        // draw progress number
        // adjust text suit
        val metrics = mTextPaint.fontMetrics
        // Puts the baseline so the glyph box is centered: with height 32, top -15 and bottom 4,
        // this gives 16 + 7.5 - 2 = 21.5. The half height uses integer division, so odd heights
        // lose half a pixel.
        val textY = measuredHeight / 2 - metrics.top / 2 - metrics.bottom / 2
        if (!hasVoted()) {
            // The logo is drawn only before a vote, after both segments so it sits over their
            // junction; the returned drawable, if any, bounds the old-style label areas.
            var pkLogoDrawable = let {
                if (mHasPkLogo){
                    drawPkLogo(canvas)
                }else{
                    null
                }
            }

            // Unvoted labels are white over the gradients, or use the unvoted tint text color.
            mTextPaint.color = if (hasTintColor()) {
                getUnVotedTintTextColor()
            } else {
                Color.WHITE
            }
            // Each old-style label gets the room between a 12dp edge margin and the logo edge (or
            // the view center when there is no logo), is shortened with "..." to fit, and is
            // centered in that room.
            if (mIsOldStyle) {
                val leftLimit =
                    (pkLogoDrawable?.bounds?.left ?: (measuredWidth / 2)) - BaseUtil.dp2px(
                        BaseApplication.mAppInstance,
                        12
                    )
                // 左边文案
                val leftText = getTextWithMaxLength(
                    mLeftOptionText,
                    leftLimit,
                    mTextPaint
                )
                // Example: width 600 at 3x density with no logo gives leftLimit 300 - 36 = 264; a
                // 200px label starts at 36 + 32 = 68.
                val textLeft =
                    BaseUtil.dp2pxReturnFloat(BaseApplication.mAppInstance, 12) + (leftLimit - mTextPaint.measureText(
                        leftText
                    )) / 2
                canvas.drawText(leftText, textLeft, textY, mTextPaint)


                // 右边文案
                val rightLimit =
                    measuredWidth - (pkLogoDrawable?.bounds?.right?:(measuredWidth/2)) - BaseUtil.dp2px(
                        BaseApplication.mAppInstance,
                        12
                    )
                val rightText = getTextWithMaxLength(
                    mRightOptionText,
                    rightLimit,
                    mTextPaint
                )
                // Mirror of the left case: the label is centered in the span that ends 12dp before
                // the right edge and is rightLimit wide.
                val textRight = measuredWidth -BaseUtil.dp2pxReturnFloat(BaseApplication.mAppInstance,12)- rightLimit + (rightLimit - mTextPaint.measureText(
                    rightText
                )) / 2
                canvas.drawText(rightText, textRight, textY, mTextPaint)
            } else {
                // Relies on getLeftPath and getRightPath having run earlier in this draw. Unvoted
                // means a 50% split, so both segments were drawn and both lengths are set. The
                // 16dp covers the 8dp side padding plus room at the slanted end.
                val leftLimit = mLeftLength.toInt() - BaseUtil.dp2px(
                    BaseApplication.mAppInstance,
                    16
                )
                val rightLimit = mRightLength.toInt() - BaseUtil.dp2px(
                    BaseApplication.mAppInstance,
                    16
                )
                // Labels are skipped when a segment is too narrow for any text, which avoids
                // building a StaticLayout with a non-positive width.
                if (leftLimit > 0 && rightLimit > 0) {
                    val result = getTextStaticLayout(
                        mLeftOptionText,
                        leftLimit,
                        mRightOptionText,
                        rightLimit
                    )
                    //父View的高度
                    canvas.save()
                    // The left block sits 8dp from the left edge and is centered vertically by its
                    // laid-out height, which may be two lines.
                    canvas.translate(
                        BaseUtil.dp2pxReturnFloat(BaseApplication.mAppInstance, 8),
                        (measuredHeight - result.first.height) / 2f
                    )
                    result.first.draw(canvas)
                    canvas.restore()

                    canvas.save()
                    // The right block is placed so its right edge is 8dp from the view edge; its
                    // text is centered inside the layout width.
                    canvas.translate(
                        measuredWidth - BaseUtil.dp2pxReturnFloat(BaseApplication.mAppInstance, 8) - result.second.width,
                        (measuredHeight - result.second.height) / 2f
                    )
                    result.second.draw(canvas)
                    canvas.restore()
                }
            }
        } else if (hasVotedLeft()) {
            // 左边和右边都绘制
            // 左边
            if (mLeftPercent > 0) {

                // The new style uses the tinted tick; the old style uses the orange or red check
                // drawable, already placed 12dp from the left edge.
                val checkDrawable = if (!mIsOldStyle)
                    getTintCheckDrawable(true)
                else if (mLeftIsOrangeColor) {
                    getOrangeCheckDrawable()
                } else {
                    getRedCheckDrawable()
                }
                checkDrawable.draw(canvas)

                mTextPaint.color = if (hasTintColor()) {
                    getSelectedTintTextColor()
                } else if (mLeftIsOrangeColor)
                    ORANGE_COLOR
                else if (mIsOldStyle)
                    RED_COLOR
                else
                    Color.WHITE
                // The voted percentage follows the check mark with a 4dp gap.
                canvas.drawText(
                    "${mLeftPercent}%",
                    checkDrawable.bounds.right + BaseUtil.dp2pxReturnFloat(
                        BaseApplication.mAppInstance,
                        4
                    ), textY, mTextPaint
                )
            }

            // The other side's percentage is right-aligned 12dp from the edge, with no check mark.
            if (100 - mLeftPercent > 0) {
                mTextPaint.color = if (hasTintColor()) {
                    getUnSelectedTintTextColor()
                } else if (mIsOldStyle)
                    BLUE_COLOR
                else
                    Color.WHITE
                val text = "${100 - mLeftPercent}%"
                canvas.drawText(
                    text,
                    measuredWidth - BaseUtil.dp2px(
                        BaseApplication.mAppInstance,
                        12
                    ) - mTextPaint.measureText(
                        text
                    ),
                    textY,
                    mTextPaint
                )
            }

        } else {
            // 左边
            if (mLeftPercent > 0) {
                // Voted right: the left percentage is drawn 12dp from the left edge without a
                // check mark.
                mTextPaint.color = if (hasTintColor()) {
                    getUnSelectedTintTextColor()
                } else if (mLeftIsOrangeColor){
                    ORANGE_COLOR
                } else if (mIsOldStyle){
                    RED_COLOR
                } else {
                    Color.WHITE
                }

                canvas.drawText(
                    "${mLeftPercent}%",
                    BaseUtil.dp2pxReturnFloat(
                        BaseApplication.mAppInstance,
                        12
                    ), textY, mTextPaint
                )
            }

            // 右边
            if (100 - mLeftPercent > 0) {
                // Tinted tick or blue check, both already placed 12dp from the right edge.
                val checkDrawable = if (!mIsOldStyle)
                    getTintCheckDrawable(false)
                else
                    getBlueCheckDrawable()

                checkDrawable.draw(canvas)

                mTextPaint.color = if (hasTintColor()) {
                    getSelectedTintTextColor()
                } else if (mIsOldStyle){
                    BLUE_COLOR
                } else {
                    Color.WHITE
                }

                val text = "${100 - mLeftPercent}%"
                // The right percentage ends 4dp before the check mark, measured with the color and
                // size just set.
                canvas.drawText(
                    text,
                    checkDrawable.bounds.left - BaseUtil.dp2pxReturnFloat(
                        BaseApplication.mAppInstance,
                        4
                    ) - mTextPaint.measureText(text), textY, mTextPaint
                )
            }
        }
    }

    /**
     * Any index of zero or more counts as voted, which switches onDraw from labels to percentages.
     */
    private fun hasVoted(): Boolean {
        return mVotedIndex >= 0
    }

    private fun hasVotedLeft(): Boolean {
        return mVotedIndex == 0
    }

    /**
     * Any positive index selects the right side for the drawing colors.
     */
    private fun hasVotedRight(): Boolean {
        return mVotedIndex > 0
    }

    /**
     * 是否传入背景颜色
     */
    private fun hasTintColor(): Boolean {
        // Tint is "set" whenever it differs from white, so an explicit white tint behaves as no
        // tint.
        return mTintColor != Color.WHITE
    }

    /**
     * 未投票 左右背景颜色都使用
     */
    private fun getUnVotedTintBgColor(): Int {
        // On the play page the unvoted fill is black at 12% alpha, ignoring the tint; elsewhere it
        // is the tint at 10%.
        val rawColor = if (mInPlayPage) Color.BLACK else mTintColor
        val alpha = if (mInPlayPage) 0.12f else 0.1f
        return ColorUtil.changeColorAlpha01(rawColor, alpha)
    }

    /**
     * 已投票 被选中
     */
    private fun getSelectedTintBgColor(): Int {
        // Both branches use the tint, so only the alpha differs: 20% on the play page, 10%
        // elsewhere.
        val rawColor = if (mInPlayPage) mTintColor else mTintColor
        val alpha = if (mInPlayPage) 0.2f else 0.1f
        return ColorUtil.changeColorAlpha01(rawColor, alpha)
    }

    /**
     * 已投票 未被选中
     */
    private fun getUnSelectedTintBgColor(): Int {
        val rawColor = if (mInPlayPage) Color.BLACK else mTintColor
        val alpha = if (mInPlayPage) 0.12f else 0.1f
        return ColorUtil.changeColorAlpha01(rawColor, alpha)
    }

    /**
     * 未投票 左右边框颜色都使用这个
     */
    private fun getUnVotedTintStrokeColor(): Int {
        // The unvoted, selected and unselected stroke helpers return the same color: white at 8%
        // on the play page, the tint at 10% elsewhere.
        val rawColor = if (mInPlayPage) Color.WHITE else mTintColor
        val alpha =if(mInPlayPage) 0.08f else 0.1f
        return ColorUtil.changeColorAlpha01(rawColor, alpha)
    }

    /**
     * 已投票 被选中
     */
    private fun getSelectedTintStrokeColor(): Int {
        val rawColor = if (mInPlayPage) Color.WHITE else mTintColor
        val alpha =if(mInPlayPage) 0.08f else 0.1f
        return ColorUtil.changeColorAlpha01(rawColor, alpha)
    }

    /**
     * 已投票 未被选中
     */
    private fun getUnSelectedTintStrokeColor(): Int {
        val rawColor = if (mInPlayPage) Color.WHITE else mTintColor
        val alpha =if(mInPlayPage) 0.08f else 0.1f
        return ColorUtil.changeColorAlpha01(rawColor, alpha)
    }

    /**
     * 未投票 左右文案颜色都使用这个
     */
    private fun getUnVotedTintTextColor(): Int {
        // On the play page, unvoted and unselected text is 70% white; elsewhere it uses the tint.
        return if (mInPlayPage){
            ColorUtil.changeColorAlpha01(Color.WHITE,0.7f)
        }else{
            mTintColor
        }
    }

    /**
     * 已投票 被选中
     */
    private fun getSelectedTintTextColor(): Int {
        return  mTintColor

    }

    /**
     * 已投票 未被选中
     */
    private fun getUnSelectedTintTextColor(): Int {
        return if (mInPlayPage){
            ColorUtil.changeColorAlpha01(Color.WHITE,0.7f)
        }else{
            mTintColor
        }
    }

    /**
     * Returns the drawn logo, or null when its resource cannot be loaded; the old-style label code
     * then falls back to the view center.
     */
    private fun drawPkLogo(canvas: Canvas): Drawable? {
        if (mIsOldStyle) {
            val drawable = mPkLogoDrawable ?: ContextCompat.getDrawable(
                ToolUtil.getCtx(),
                R.drawable.host_icon_pk
            )?.also {
                mPkLogoDrawable = it
            } ?: return null

            val targetH = BaseUtil.dp2px(BaseApplication.mAppInstance, 24)
            // Keeps the aspect ratio at a 24dp height: a 60x40 intrinsic logo at 72px height
            // becomes 108px wide, centered on the view.
            val targetW =
                (drawable.intrinsicWidth.toFloat() / drawable.intrinsicHeight * targetH).roundToInt()
            drawable.setBounds(
                measuredWidth / 2 - targetW / 2,
                (measuredHeight - targetH) / 2,
                measuredWidth / 2 + targetW / 2,
                (measuredHeight - targetH) / 2 + targetH
            )
            drawable.draw(canvas)
            return drawable
        } else {
            // The tint logo gets a translucent tint at 15% alpha except on the play page, where it
            // is drawn with its own colors.
            val drawable = if (hasTintColor()) {
                (mPkTintDrawable ?: ContextCompat.getDrawable(
                    ToolUtil.getCtx(),
                    R.drawable.host_icon_pk_tint
                )?.also {
                    mPkTintDrawable = it
                } ?: return null).also {
                    if (!mInPlayPage) {
                        it.mutate().setTint(ColorUtil.changeColorAlpha01(mTintColor, 0.15f))
                    }
                }
            } else {
                // The colorful logo is positioned, drawn and returned inside this branch, so the
                // shared bounds code below handles only the tinted logo.
                return (mColorfulPkDrawable ?: ContextCompat.getDrawable(
                    ToolUtil.getCtx(),
                    R.drawable.host_icon_pk_colorful
                )?.also { mColorfulPkDrawable = it })?.also {
                    it.setBounds(
                        measuredWidth / 2 - it.intrinsicWidth / 2,
                        measuredHeight / 2 - it.intrinsicHeight / 2,
                        measuredWidth / 2 + it.intrinsicWidth / 2,
                        measuredHeight / 2 + it.intrinsicHeight / 2
                    )
                    it.draw(canvas)
                }
            }

            // Centers the drawable at its intrinsic size; odd intrinsic sizes lose a pixel to
            // integer halving.
            drawable.setBounds(
                measuredWidth / 2 - drawable.intrinsicWidth / 2,
                measuredHeight / 2 - drawable.intrinsicHeight / 2,
                measuredWidth / 2 + drawable.intrinsicWidth / 2,
                measuredHeight / 2 + drawable.intrinsicHeight / 2
            )
            drawable.draw(canvas)
            return drawable
        }
    }

    /**
     * A vote needs ACTION_DOWN and ACTION_UP to fall in the same option's tap area: the left
     * mLeftLength pixels or the right mRightLength pixels. Taps in the gap between them are
     * ignored.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!mEnableVote) {
            return super.onTouchEvent(event)
        }
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Both lengths are 0 until the first draw after setData or a resize, so a press
                // before that always records -1.
                mEventDownOption = if (event.x < mLeftLength) {
                    0
                } else if (event.x > measuredWidth - mRightLength) {
                    1
                } else {
                    -1
                }
                // Always consumes the down event, even off both options, so that this view
                // receives the matching up event.
                return true
            }

            MotionEvent.ACTION_UP -> {
                // An up event outside the view height, or for a gesture that started off both
                // options, casts no vote and returns false.
                if (mEventDownOption < 0 || event.y <= 0 || event.y >= measuredHeight) {
                } else if (mEventDownOption == 0) {
                    if (event.x < mLeftLength && event.x > 0) {
                        // Voting for the option already chosen shows a toast instead of calling
                        // back; voting for the other option is passed to the callback.
                        if (mVotedIndex != 0) {
                            mOptionClickCallback?.invoke(true)
                        } else {
                            CustomToast.showToast("已经投过票了")
                        }
                        return true
                    }
                } else {
                    if (event.x > measuredWidth - mRightLength && event.x < measuredWidth) {
                        // The right option counts as already voted only when the index equals 1.
                        if (mVotedIndex != 1) {
                            mOptionClickCallback?.invoke(false)
                        } else {
                            CustomToast.showToast("已经投过票了")
                        }
                        return true
                    }
                }
                return false
            }
        }

        // For MOVE and CANCEL the gesture stays consumed only if it started on an option.
        return mEventDownOption >= 0
    }

    private fun getLeftGradientShader(): LinearGradient {
        if (mLeftGradient == null) {
            // The gradient spans the left share of the full width plus one angle width. It uses
            // the plain percentage, not the scaled width of the path, so it roughly follows the
            // segment.
            val endX = mLeftPercent / 100f * measuredWidth + mAngleWidth
            mLeftGradient = LinearGradient(
                0f,
                0f,
                endX,
                0f,
                Color.parseColor("#FF4444"),
                Color.parseColor("#FF6D44"),
                Shader.TileMode.CLAMP
            )
        }
        return mLeftGradient!!
    }

    private fun getRightGradientShader(): LinearGradient {
        if (mRightGradient == null) {
            // The right gradient starts at the left share of the full width and ends at the right
            // edge; CLAMP holds the end colors outside that span.
            val startX = mLeftPercent / 100f * measuredWidth
            mRightGradient = LinearGradient(
                startX,
                0f,
                measuredWidth.toFloat(),
                0f,
                Color.parseColor("#4498FF"),
                Color.parseColor("#4470FF"),
                Shader.TileMode.CLAMP
            )
        }
        return mRightGradient!!
    }

    private fun getLeftPath(): Path {
        if (mLeftPath == null) {
            // Half the stroke width, used to inset every point of the path.
            val p = mStrokeWidth / 2


            // New unvoted style with a logo: the left segment stops at half the width minus 23dp
            // (tinted) or 19dp. Its top edge is one angle width longer than its bottom edge, and
            // the tap width is the shorter bottom edge.
            if (!mIsOldStyle && !hasVoted() && mHasPkLogo) {
                mLeftPath = Path().also {
                    // 交界处为logo 绘制指定位置
                    val finalOffSet =
                        measuredWidth / 2f - BaseUtil.dp2pxReturnFloat(
                            BaseApplication.mAppInstance,
                            if (hasTintColor()) 23 else 19
                        )
                    mLeftLength = finalOffSet - mAngleWidth
                    it.moveTo(finalOffSet - p, p)
                    it.lineTo(p, p)
                    it.lineTo(p, measuredHeight - p)
                    it.lineTo(
                        finalOffSet - mAngleWidth - p,
                        measuredHeight - p
                    )
                    it.close()
                }
            } else if (mLeftPercent < 100) {
                // 固定宽度
                val scalableWidth =
                    measuredWidth.toFloat() - mFixedWidth * 2 - mAngleWidth * 2 + mIntervalSpaceWidth
                // Each side keeps mFixedWidth and the rest is shared by percentage. At 3x density
                // with width 1000, fixed 144, angle 24 and interval 12, the scalable width is 676.
                // At 50% the offset is 482, so the top edge ends at 506 and the bottom edge at
                // 482.
                mLeftPath = Path().also {
                    val finalOffSet = mLeftPercent / 100f * scalableWidth + mFixedWidth
                    mLeftLength = finalOffSet
                    // The top edge reaches one angle width past the offset, so the right end
                    // slopes inward toward the bottom. getRightPath slopes the other way, leaving
                    // a parallel gap of mAngleWidth minus mIntervalSpaceWidth (12px in the
                    // example).
                    it.moveTo(finalOffSet + mAngleWidth - p, p)
                    it.lineTo(p, p)
                    it.lineTo(p, measuredHeight - p)
                    it.lineTo(finalOffSet - p, measuredHeight - p)
                    it.close()
                }
            } else {
                // At 100% the left segment fills the whole view. The whole width becomes the left
                // tap area and the right tap area is cleared; onDraw then skips the right segment.
                mLeftPath = Path().also {
                    it.moveTo(p, p)
                    it.lineTo(p, measuredHeight - p)
                    it.lineTo(measuredWidth.toFloat() - p, measuredHeight - p)
                    it.lineTo(measuredWidth.toFloat() - p, p)
                    it.close()
                }
                mLeftLength = measuredWidth.toFloat()
                mRightLength = 0f
            }

        }
        return mLeftPath!!
    }

    private fun getRightPath(): Path {
        if (mRightPath == null) {
            val p = mStrokeWidth / 2

            // Mirror of the logo layout: the right segment starts at width minus the offset on the
            // bottom edge and one angle width further right on the top edge.
            if (!mIsOldStyle && !hasVoted() && mHasPkLogo) {
                mRightPath = Path().also {
                    // 交界处为logo 绘制指定位置
                    val finalOffSet =
                        measuredWidth / 2f - BaseUtil.dp2pxReturnFloat(
                            BaseApplication.mAppInstance,
                            if (hasTintColor()) 23 else 19
                        )
                    // The tap width matches the left side's, so both option areas are the same
                    // size in this layout.
                    mRightLength = finalOffSet - mAngleWidth
                    it.moveTo(measuredWidth - finalOffSet + p, measuredHeight - p)
                    it.lineTo(measuredWidth.toFloat() - p, measuredHeight - p)
                    it.lineTo(measuredWidth.toFloat() - p, p)
                    it.lineTo(measuredWidth - finalOffSet + mAngleWidth + p, p)
                    it.close()
                }
            } else if (mLeftPercent > 0) {
                // The same scalable width as in getLeftPath, so the two offsets add up to width -
                // 2 x angle + interval.
                val scalableWidth =
                    measuredWidth.toFloat() - mFixedWidth * 2 - mAngleWidth * 2 + mIntervalSpaceWidth
                mRightPath = Path().also {
                    // Continuing the 1000px example at 50%: the offset is 482, so the bottom edge
                    // starts at 1000 - 506 = 494 and the top edge at 518, 12px past the left
                    // segment's 506.
                    val finalOffSet = (100 - mLeftPercent) / 100f * scalableWidth + mFixedWidth
                    mRightLength = finalOffSet
                    it.moveTo(
                        measuredWidth - (finalOffSet + mAngleWidth) + p,
                        measuredHeight - p
                    )
                    it.lineTo(measuredWidth.toFloat() - p, measuredHeight - p)
                    it.lineTo(measuredWidth.toFloat() - p, p)
                    it.lineTo(measuredWidth - finalOffSet + p, p)
                    it.close()
                }
            } else {
                // At 0% the right segment fills the view, and the left tap area is cleared. This
                // branch runs only when the left share is 0, which onDraw skips, so the left path
                // does not overwrite these values.
                mRightPath = Path().also {
                    it.moveTo(p, p)
                    it.lineTo(p, measuredHeight - p)
                    it.lineTo(measuredWidth.toFloat() - p, measuredHeight - p)
                    it.lineTo(measuredWidth.toFloat() - p, p)
                    it.close()
                }
                mLeftLength = 0F
                mRightLength = measuredWidth.toFloat()
            }

        }
        return mRightPath!!
    }

    private fun getRedCheckDrawable(): Drawable {
        if (mRedCheckDrawable == null) {
            mRedCheckDrawable = ContextCompat.getDrawable(
                ToolUtil.getCtx(),
                R.drawable.host_ic_checked_pk_red
            )
        }

        // The check mark is centered vertically, shifted down by 0.5dp, and placed 12dp from the
        // left edge at its intrinsic size.
        val top = (measuredHeight - mRedCheckDrawable!!.intrinsicHeight) / 2 +
                BaseUtil.dp2px(BaseApplication.mAppInstance, 0.5f)

        // Bounds are set on every call, so the cached drawable follows the current measured size.
        mRedCheckDrawable!!.setBounds(
            BaseUtil.dp2px(BaseApplication.mAppInstance, 12),
            top,
            BaseUtil.dp2px(BaseApplication.mAppInstance, 12) + mRedCheckDrawable!!.intrinsicWidth,
            top + mRedCheckDrawable!!.intrinsicHeight
        )
        return mRedCheckDrawable!!
    }

    private fun getOrangeCheckDrawable(): Drawable {
        if (mOrangeCheckDrawable == null) {
            mOrangeCheckDrawable = ContextCompat.getDrawable(
                ToolUtil.getCtx(),
                R.drawable.host_ic_checked_pk_orange
            )
        }

        val top = (measuredHeight - mOrangeCheckDrawable!!.intrinsicHeight) / 2 +
                BaseUtil.dp2px(BaseApplication.mAppInstance, 0.5f)

        mOrangeCheckDrawable!!.setBounds(
            BaseUtil.dp2px(BaseApplication.mAppInstance, 12),
            top,
            BaseUtil.dp2px(
                BaseApplication.mAppInstance,
                12
            ) + mOrangeCheckDrawable!!.intrinsicWidth,
            top + mOrangeCheckDrawable!!.intrinsicHeight
        )
        return mOrangeCheckDrawable!!
    }

    private fun getBlueCheckDrawable(): Drawable {
        if (mBlueCheckDrawable == null) {
            mBlueCheckDrawable = ContextCompat.getDrawable(
                ToolUtil.getCtx(),
                R.drawable.host_ic_checked_pk_blue
            )
        }

        val top = (measuredHeight - mBlueCheckDrawable!!.intrinsicHeight) / 2 +
                BaseUtil.dp2px(BaseApplication.mAppInstance, 0.5f)

        // The blue check is the mirror of the red one: its right edge sits 12dp from the right
        // edge of the view.
        mBlueCheckDrawable!!.setBounds(
            measuredWidth - BaseUtil.dp2px(
                BaseApplication.mAppInstance,
                12
            ) - mBlueCheckDrawable!!.intrinsicWidth,
            top,
            measuredWidth - BaseUtil.dp2px(
                BaseApplication.mAppInstance,
                12
            ),
            top + mBlueCheckDrawable!!.intrinsicHeight
        )
        return mBlueCheckDrawable!!
    }

    private var mTintCheckDrawable: Drawable? = null
    /**
     * The same tick serves both sides; the argument chooses the 12dp left or right placement. It
     * is tinted with the tint color, or white when no tint is set.
     */
    private fun getTintCheckDrawable(leftDirection: Boolean): Drawable {
        val drawable = mTintCheckDrawable ?: ContextCompat.getDrawable(
            ToolUtil.getCtx(),
            R.drawable.host_ic_tick_for_pk
        )!!.also {
            mTintCheckDrawable = it
        }

        // The tint is set on the mutated drawable, and that object is the one returned and
        // positioned.
        val mutate = drawable.mutate()
        mutate.setTint(if (hasTintColor()) {
            mTintColor
        } else {
            Color.WHITE
        })

        // The same vertical centering with a 0.5dp downward shift as the colored check drawables.
        val top = (measuredHeight - mutate.intrinsicHeight) / 2 +
                BaseUtil.dp2px(BaseApplication.mAppInstance, 0.5f)
        if (leftDirection) {
            val left = BaseUtil.dp2px(BaseApplication.mAppInstance, 12)
            mutate.setBounds(
                left,
                top,
                left + mutate.intrinsicWidth,
                top + mutate.intrinsicHeight
            )
        } else {
            mutate.setBounds(
                measuredWidth - BaseUtil.dp2px(BaseApplication.mAppInstance, 12) - mutate.intrinsicWidth,
                top,
                measuredWidth - BaseUtil.dp2px(BaseApplication.mAppInstance, 12),
                top + mutate.intrinsicHeight
            )
        }

        return mutate
    }

    /**
     * Returns the text unchanged when it fits in maxLength pixels. Otherwise it drops characters
     * from the end until the remainder plus "..." fits. Null input gives an empty string.
     */
    private fun getTextWithMaxLength(
        rawText: String?,
        maxLength: Int,
        textPaint: Paint
    ): String {
        rawText ?: return ""
        var text: String = rawText
        val textWidth = textPaint.measureText(text)
        if (textWidth <= maxLength) {
            return text
        }
        var result: String = text
        // With 10px characters, a 15px "..." and a 50px limit, "ABCDEF" (60px) goes through
        // "ABCDE..." (65) and "ABCD..." (55) and stops at "ABC..." (45).
        do {
            val finalIndex = text.length - 1
            text = text.substring(0, finalIndex)
            // When every character has been removed, the loop still ends with "..." alone, even if
            // that alone is wider than the limit.
            if (text.isNotEmpty() && textPaint.measureText("$text...") > maxLength) {
                continue
            } else {
                result = "$text..."
                break
            }
        } while (text.isNotEmpty())

        return result
    }

    /**
     * Builds both new-style labels as centered StaticLayouts of the given widths; onDraw centers
     * each one vertically by its height.
     */
    private fun getTextStaticLayout(
        firstText: String?, firstTextMaxLength: Int,
        secondText: String?, secondTextMaxLength: Int
    ): Pair<StaticLayout, StaticLayout> {
        mStaticLayoutPaint.color = if (hasTintColor()) {
            getUnVotedTintTextColor()
        } else {
            Color.WHITE
        }
        // First attempt at the maximum size, with wrapping allowed, so short labels can use up to
        // two lines' worth of the 48dp default height.
        mStaticLayoutPaint.textSize =
            BaseUtil.sp2pxReturnFloat(BaseApplication.mAppInstance, mMaxTextSizeSp)
        var firstTextLayout = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StaticLayout.Builder.obtain(
                firstText ?: "",
                0,
                firstText?.length ?: 0,
                mStaticLayoutPaint,
                firstTextMaxLength
            )
                .setAlignment(Layout.Alignment.ALIGN_CENTER)
                .build()
        } else {
            StaticLayout(
                firstText ?: "",
                mStaticLayoutPaint,
                firstTextMaxLength,
                Layout.Alignment.ALIGN_CENTER,
                1f,
                0f,
                true
            )
        }

        var secondTextLayout = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StaticLayout.Builder.obtain(
                secondText ?: "",
                0,
                secondText?.length ?: 0,
                mStaticLayoutPaint,
                secondTextMaxLength
            )
                .setAlignment(Layout.Alignment.ALIGN_CENTER)
                .build()
        } else {
            StaticLayout(
                secondText ?: "",
                mStaticLayoutPaint,
                secondTextMaxLength,
                Layout.Alignment.ALIGN_CENTER,
                1f,
                0f,
                true
            )
        }

        // If either label wraps, both are rebuilt at the minimum size so the two sides stay the
        // same size. On API 23+ they are also limited to one line with an end ellipsis.
        if (firstTextLayout.lineCount > 1 || secondTextLayout.lineCount > 1) {
            mStaticLayoutPaint.textSize =
                BaseUtil.sp2pxReturnFloat(BaseApplication.mAppInstance, mMinTextSizeSp)
            firstTextLayout = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                StaticLayout.Builder.obtain(
                    firstText ?: "",
                    0,
                    firstText?.length ?: 0,
                    mStaticLayoutPaint,
                    firstTextMaxLength
                )
                    .setAlignment(Layout.Alignment.ALIGN_CENTER)
                    .setMaxLines(1)
                    .setEllipsize(TextUtils.TruncateAt.END)
                    .build()
            } else {
                // Below API 23 the constructor has no line limit, so the smaller text may still
                // wrap onto several lines.
                StaticLayout(
                    firstText ?: "",
                    mStaticLayoutPaint,
                    firstTextMaxLength,
                    Layout.Alignment.ALIGN_CENTER,
                    1f,
                    0f,
                    true
                )
            }

            secondTextLayout = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                StaticLayout.Builder.obtain(
                    secondText ?: "",
                    0,
                    secondText?.length ?: 0,
                    mStaticLayoutPaint,
                    secondTextMaxLength
                )
                    .setAlignment(Layout.Alignment.ALIGN_CENTER)
                    .setMaxLines(1)
                    .setEllipsize(TextUtils.TruncateAt.END)
                    .build()
            } else {
                StaticLayout(
                    secondText ?: "",
                    mStaticLayoutPaint,
                    secondTextMaxLength,
                    Layout.Alignment.ALIGN_CENTER,
                    1f,
                    0f,
                    true
                )
            }
        }

        // The first layout is for the left label and the second for the right, as onDraw expects.
        return firstTextLayout to secondTextLayout
    }

    /**
     * Paths, gradients and tap widths all depend on the measured size, so any resize must clear
     * them before the next draw.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        Logger.log("f_tag onSizeChanged ")
        updateWidthPrams()
    }
}
