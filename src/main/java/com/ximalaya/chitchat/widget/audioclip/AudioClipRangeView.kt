/*
 * Draws a horizontal clip-range selector and turns touch drags into range and playback-position
 * callbacks. onMeasure fixes the height and lays out three rectangles: the track, the selected
 * range between two sliders, and the progress indicator. A value maps to x linearly over the track
 * width minus both slider widths, scaled by maxValue. onTouchEvent picks a drag target on
 * ACTION_DOWN, moves rectangles on ACTION_MOVE and, on ACTION_UP or ACTION_CANCEL, converts the
 * final rectangles back to values and notifies listeners. onDraw paints into two offscreen bitmaps
 * and copies them onto the view; the touch hit tests read slider rectangles that each draw
 * rebuilds from the range rectangle.
 */
package com.ximalaya.chitchat.widget.audioclip

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import com.calvotix.ting.android.host.util.StringUtil
import com.ximalaya.ting.android.framework.BaseApplication
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.android.framework.util.McColorUtils
import com.ximalaya.ting.android.mc.replay.data.SpeakPoint
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * Values are integers up to maxValue, and the labels show them through
 * StringUtil.generateTimeWithHoursIfExistBySeconds.
 */
class AudioClipRangeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    companion object {
        private const val TAG = "AudioClipRangeView"
        private const val DEFAULT_MAX_VALUE = 1000
        private const val DEFAULT_MIN_VALUE = 0
        /**
         * Distance in raw pixels, not converted from dp, that a touch on overlapping sliders must
         * travel before its direction decides which slider is dragged.
         */
        private const val SLOP_DIFF = 20f
        /**
         * Compile-time switch for log(); while it is true, every log call writes at error level.
         */
        private const val DEBUG = true
    }

    /**
     * Upper end of the value scale and the divisor in every value/position conversion, so it must
     * not be zero. Setting it only redraws; the rectangles laid out in onMeasure keep their pixels
     * until the next layout pass.
     */
    var maxValue: Int = DEFAULT_MAX_VALUE
        set(value) {
            if (field != value) {
                field = value
                postInvalidate()
            }
        }

    /**
     * Used only to reject out-of-range values in getXPositionOfValue and for the left bottom
     * label; the conversion formulas do not subtract it, so positions are measured from zero
     * rather than from minValue.
     */
    var minValue: Int = DEFAULT_MIN_VALUE
        set(value) {
            if (field != value) {
                field = value
                postInvalidate()
            }
        }

    /**
     * Playback value shown by the indicator. Its setter rebuilds the indicator rectangle only when
     * the value changes, so receiving the same value again leaves a drag-moved indicator where it
     * was dropped.
     */
    private var progressPosition: Int = 0
        set(value) {
            if (field != value) {
                field = value
                updateProgressIndicatorRectF()
                postInvalidate()
            }
        }

    /**
     * Each point's startTs is divided by 1000 and truncated before it is mapped to x; setting the
     * list always redraws, even when the list is the same.
     */
    var speakerPoints: List<SpeakPoint>? = null
        set(value) {
            field = value
            postInvalidate()
        }

    /**
     * Receives the dragging state after each handled touch event, including DRAGGING_END on
     * release.
     */
    var rangeDraggingChangeListener: OnRangeDraggingListener? = null
    var rangeValueChangeListener: OnRangeValueListener? = null
    var progressPositionChangeListner: OnProgressPositionListener? = null
    var rangePositionChangeListener: OnRangePositionListener? = null
    /**
     * Null until setCurrentValues or a released slider drag stores them; onMeasure places the
     * range from them and falls back to the full track when either one is null.
     */
    private var currentLeftValue: Int? = null
    private var currentRightValue: Int? = null
    /**
     * True once a slider has actually moved during the current gesture; onDraw then shows the top
     * label instead of the progress indicator.
     */
    private var isDraggingToggle: Boolean = false
    /**
     * True while the indicator is being dragged; updateProgressPosition ignores external progress
     * during that time, so playback updates do not pull the indicator away from the finger.
     */
    private var isDraggingPointIndicator: Boolean = false

    /**
     * These starting colors equal the dark-theme branch of updateAllPaint, which matches
     * darkThemeEnable's default of true, because that setter does not run during construction.
     */
    private var strokeColor = Color.WHITE
    private var speakPointColor = McColorUtils.parseColor("#59FFFFFF")
    private var sliderColor = McColorUtils.parseColor("#2E313D")
    private var bottomTextColor = McColorUtils.parseColor("#70FFFFFF")
    private var progressIndicatorColor = McColorUtils.parseColor("#8D8AE1")
    private var bgColor = 0

    /**
     * Sizes are converted from dp once, through the application instance, when the view is
     * constructed.
     */
    private var strokeWidth = BaseUtil.dp2pxReturnFloat(BaseApplication.mAppInstance, 2f)
    private var toggleRadius = BaseUtil.dp2pxReturnFloat(BaseApplication.mAppInstance, 8f)
    /**
     * Width of each slider. The usable value track is the track width minus twice this, because a
     * slider sits outside each end of the selected range.
     */
    private var sliderWidth = BaseUtil.dp2pxReturnFloat(BaseApplication.mAppInstance, 18f)

    /**
     * Gap between each view edge and the track; getXPositionOfValue adds it back when converting a
     * value to x.
     */
    private var horizontalMargin: Float = BaseUtil.dp2pxReturnFloat(BaseApplication.mAppInstance, 20f)
    private val topTextHeight: Float = BaseUtil.dp2pxReturnFloat(BaseApplication.mAppInstance, 20f)

    private val topIndicatorLineHeight: Float =
        BaseUtil.dp2pxReturnFloat(BaseApplication.mAppInstance, 4f)
    var darkThemeEnable : Boolean = true
        set(value){
            // Paints are recolored on every set, so both themes apply their colors.
            field = value
            updateAllPaint()
            postInvalidate()
        }


    /**
     * Uses CLEAR mode, so drawing with this paint makes pixels transparent instead of painting
     * them.
     */
    private val eraser: Paint = Paint().apply {
        color = Color.WHITE
        xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        flags = Paint.ANTI_ALIAS_FLAG
    }
    /**
     * Fills the rounded track on the background bitmap; updateAllPaint does not change its color.
     */
    private var backgroundPaint: Paint = Paint().apply {
        style = Paint.Style.FILL
        flags = Paint.ANTI_ALIAS_FLAG
        color = bgColor
    }
    private var speakPointPaint: Paint = Paint().apply {
        style = Paint.Style.FILL
        color = speakPointColor
        flags = Paint.ANTI_ALIAS_FLAG
    }
    private var sliderPaint: Paint = Paint().apply {
        style = Paint.Style.FILL
        color = sliderColor
        flags = Paint.ANTI_ALIAS_FLAG
    }
    /**
     * The stroke is centered on the rectangle edge, which is why rangeStrokeRectF is inset
     * vertically by half the stroke width.
     */
    private var rangeStrokePaint: Paint = Paint().apply {
        style = Paint.Style.STROKE
        flags = Paint.ANTI_ALIAS_FLAG
        color = strokeColor
        strokeWidth = this@AudioClipRangeView.strokeWidth
    }
    private var rangeTogglePaint: Paint = Paint().apply {
        style = Paint.Style.FILL
        color = strokeColor
        flags = Paint.ANTI_ALIAS_FLAG
    }
    /**
     * drawBottomText also uses this paint to measure the width of the max label; both text paints
     * have the same 12dp text size, so the measurement matches the text that is drawn.
     */
    private var topTextPaint: Paint = Paint().apply {
        style = Paint.Style.FILL
        color = strokeColor
        flags = Paint.ANTI_ALIAS_FLAG
        textSize = BaseUtil.dp2pxReturnFloat(BaseApplication.mAppInstance, 12f)
        strokeWidth = BaseUtil.dp2pxReturnFloat(BaseApplication.mAppInstance, 1f)
    }
    private var bottomTextPaint: Paint = Paint().apply {
        style = Paint.Style.FILL
        color = bottomTextColor
        flags = Paint.ANTI_ALIAS_FLAG
        textSize = BaseUtil.dp2pxReturnFloat(BaseApplication.mAppInstance, 12f)
        strokeWidth = BaseUtil.dp2pxReturnFloat(BaseApplication.mAppInstance, 1f)
    }
    private var progressIndicatorPaint: Paint = Paint().apply {
        style = Paint.Style.FILL
        color = progressIndicatorColor
        flags = Paint.ANTI_ALIAS_FLAG
    }

    /**
     * Holds the state and starting x of the current gesture; it is set on ACTION_DOWN and reset to
     * idle on release.
     */
    private var draggingStateData: DraggingStateData = DraggingStateData.idle()

    /**
     * Full track in view coordinates, from 36dp to 96dp vertically and inset by horizontalMargin
     * on both sides.
     */
    private val totalValueRect = RectF()
    /**
     * Selected range between the inner edges of the two sliders; getLeftValue and getRightValue
     * derive the range values from its left and right edges.
     */
    private val rangeValueRectF = RectF()
    private val rangeStrokeRectF = RectF()
    /**
     * Rebuilt from rangeValueRectF in onMeasure and again on every draw, and read by the touch hit
     * tests.
     */
    private val leftSliderRectF = RectF()
    private val rightSliderRectF = RectF()
    /**
     * A 2dp-wide bar inside the range, inset 2dp from its top and bottom.
     */
    private val progressIndicatorRectF = RectF()

    /**
     * Offscreen canvas for the foreground. Inside onDraw the parameter named canvas shadows it,
     * while the draw helpers use this field.
     */
    private var canvas: Canvas? = null
    private var bitmap: Bitmap? = null
    /**
     * Holds the rounded track, which is composited beneath the foreground bitmap.
     */
    private var backgroundCanvas: Canvas? = null
    private var backgroundBitmap: Bitmap? = null

    /**
     * Recolors each theme-dependent paint from darkThemeEnable and is called from that property's
     * setter; the background and eraser paints keep their colors.
     */
    private fun updateAllPaint(){
        speakPointPaint.apply {
            color =
                if (darkThemeEnable){
                    McColorUtils.parseColor("#59FFFFFF")
                }else{
                    McColorUtils.parseColor("#D6D6D6")
                }
        }
        sliderPaint.apply {
            color =
                if (darkThemeEnable){
                    McColorUtils.parseColor("#2E313D")
                }else{
                    McColorUtils.parseColor("#FFFFFF")
                }
        }


        rangeTogglePaint.apply {
            color =
                if (darkThemeEnable){
                    McColorUtils.parseColor("#FFFFFF")
                }else{
                    McColorUtils.parseColor("#8D8AE1")
                }
        }

        rangeStrokePaint.apply {
            color =
                if (darkThemeEnable){
                    McColorUtils.parseColor("#FFFFFF")
                }else{
                    McColorUtils.parseColor("#8D8AE1")
                }
        }

        topTextPaint.apply {
            color =
                if (!darkThemeEnable){
                    McColorUtils.parseColor("#8D8AE1")
                }else{
                    McColorUtils.parseColor("#FFFFFF")
                }
        }

        progressIndicatorPaint.apply {
            color =
                if (!darkThemeEnable){
                    McColorUtils.parseColor("#FF9935")
                }else{
                    McColorUtils.parseColor("#8D8AE1")
                }
        }

        bottomTextPaint.apply {
            color =
                if (darkThemeEnable){
                    McColorUtils.parseColor("#70FFFFFF")
                }else{
                    McColorUtils.parseColor("#999999")
                }
        }
    }


    /**
     * Entry point for playback progress. It is ignored while the user drags the indicator, so the
     * indicator stays under the finger.
     */
    fun updateProgressPosition(curProgressPosition: Int) {
        if (!isDraggingPointIndicator) {
            progressPosition = curProgressPosition
        }
    }

    /**
     * 由于没法在Xml上设置Height WraoContent，所以只能在Code里面去计算
     * 返回View的真实Height
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The width comes from the spec size whatever the spec mode, while the height is fixed at
        // 36 + 60 + 24 dp.
        val viewHeight = MeasureSpec.getSize(heightMeasureSpec)
        val viewWidth = MeasureSpec.getSize(widthMeasureSpec)
        val measuredHeight = BaseUtil.dp2px(BaseApplication.mAppInstance, 36f) +
                BaseUtil.dp2px(BaseApplication.mAppInstance, 60f) +
                BaseUtil.dp2px(BaseApplication.mAppInstance, 24f)
        // The track fills the 60dp band between 36dp and 96dp; the 36dp above it holds the top
        // label and tick, and the 24dp below it holds the bottom labels.
        totalValueRect.set(
            0f + horizontalMargin,
            BaseUtil.dp2pxReturnFloat(BaseApplication.mAppInstance, 36f),
            viewWidth - horizontalMargin,
            BaseUtil.dp2pxReturnFloat(BaseApplication.mAppInstance, 96f)
        )
        // Places the range edges from the stored values. Example: track width 336px, slider 18px,
        // maxValue 1000, left 250 and right 750 give a usable width of 300, so the edges land 75px
        // and 225px in, each plus margin plus 18. The elvis branch runs when either value is null,
        // because the inner let then returns null.
        currentLeftValue?.let { leftValue ->
            currentRightValue?.let { rightValue ->
                val leftPosition =
                    (totalValueRect.width() - sliderWidth * 2) * leftValue / maxValue
                val rightPosition =
                    (totalValueRect.width() - sliderWidth * 2) * rightValue / maxValue
                rangeValueRectF.set(
                    leftPosition + horizontalMargin + sliderWidth,
                    totalValueRect.top,
                    rightPosition + horizontalMargin + sliderWidth,
                    totalValueRect.bottom
                )
            }
        } ?: run {
            // With no stored values the range spans the whole usable track, and each slider is
            // flush with one end of the track.
            rangeValueRectF.set(
                totalValueRect.left + sliderWidth,
                totalValueRect.top,
                totalValueRect.right - sliderWidth,
                totalValueRect.bottom
            )
        }
        //这个后面可以考虑Post一个Runnable来做
        rangeStrokeRectF.set(
            rangeValueRectF.left,
            rangeValueRectF.top + strokeWidth / 2,
            rangeValueRectF.right,
            rangeValueRectF.bottom - strokeWidth / 2
        )
        // The sliders sit just outside the range, so the hit tests work before the first draw
        // rebuilds them.
        leftSliderRectF.set(
            rangeValueRectF.left - sliderWidth,
            rangeValueRectF.top,
            rangeValueRectF.left,
            rangeValueRectF.bottom
        )
        rightSliderRectF.set(
            rangeValueRectF.right,
            rangeValueRectF.top,
            rangeValueRectF.right + sliderWidth,
            rangeValueRectF.bottom
        )
        // The indicator position depends on the new range edges, so it has to be recomputed after
        // them.
        updateProgressIndicatorRectF()
        setMeasuredDimension(viewWidth, measuredHeight)
    }

    /**
     * Draw order matters. The foreground bitmap is cleared, then the outline, speak points,
     * sliders, the label or indicator, and the bottom labels are drawn on it, and it is copied
     * over the background bitmap.
     */
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // Nothing is drawn while the window is hidden; onWindowVisibilityChanged posts a redraw
        // once the window is visible again.
        if (!isWindowVisible) {
            return
        }
        // The bitmaps are sized from width and height at the first visible draw and kept after
        // that.
        initializeBitmap()
        backgroundCanvas?.run {
            drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
        }
        backgroundCanvas?.run {
            drawRoundRect(totalValueRect, toggleRadius, toggleRadius, backgroundPaint)
        }
        // this.canvas is the offscreen foreground canvas, not the onDraw parameter.
        this.canvas?.run {
            drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR) //清除上一次绘制的内容，避免重影
            drawRect(rangeValueRectF, eraser)

            drawRect(rangeStrokeRectF, rangeStrokePaint)
        }
        drawSpeakPoints()
        drawLeftToggle()
        drawRightToggle()

        // While a slider moves, its time label replaces the indicator; during an indicator drag,
        // both the indicator and its label are drawn.
        if (isDraggingToggle) {
            drawTopText()
        } else {
            drawProgressIndicator()
            if (isDraggingPointIndicator) {
                drawTopText()
            }
        }

        drawBottomText()

        // Here canvas is the onDraw parameter, so both bitmaps land on the view, background first.
        backgroundBitmap?.run {
            canvas?.drawBitmap(this, 0f, 0f, null)
       }

        bitmap?.run {
            canvas?.drawBitmap(this, 0f, 0f, null)
        }
    }

    /**
     * Example: startTs 65400 gives value 65. A point is drawn only if its x lies strictly inside
     * the outline rectangle. A value outside minValue..maxValue maps to 0f, which fails that test,
     * so the point is skipped.
     */
    private fun drawSpeakPoints() {
        speakerPoints?.forEach { point ->
            val startValue = (point.startTs / 1000f).toInt()
            val startPosition = getXPositionOfValue(startValue)
            if (startPosition > rangeStrokeRectF.left && startPosition < rangeStrokeRectF.right) {
                // Each point is a 1dp-wide bar, inset 1dp from the outline's top and bottom.
                canvas?.drawRect(
                    startPosition,
                    rangeStrokeRectF.top + BaseUtil.dp2px(BaseApplication.mAppInstance, 1f),
                    startPosition + BaseUtil.dp2px(BaseApplication.mAppInstance, 1f),
                    rangeStrokeRectF.bottom - BaseUtil.dp2px(BaseApplication.mAppInstance, 1f),
                    speakPointPaint
                )
            }
        }
    }

    /**
     * Draws a tick from 12dp to 4dp above the track and a label centered on it, with its baseline
     * 20dp from the view top. The branch follows draggingStateData, and any other state draws
     * nothing.
     */
    private fun drawTopText() {
        when (draggingStateData.draggingState) {
            DraggingState.DRAGGING_RIGHT_TOGGLE -> {
                // The tick sits at the slider center, moved 1dp toward the range, mirroring the
                // left slider's +1dp.
                val lineX = (rightSliderRectF.left + sliderWidth / 2) - BaseUtil.dp2pxReturnFloat(BaseApplication.mAppInstance, 1f)
                canvas?.run {
                    drawLine(
                        lineX,
                        totalValueRect.top - BaseUtil.dp2pxReturnFloat(BaseApplication.mAppInstance, 12f),
                        lineX,
                        totalValueRect.top - BaseUtil.dp2pxReturnFloat(BaseApplication.mAppInstance, 4f),
                        topTextPaint
                    )
                }
                // The label shows the value derived from the current range edge, so it follows the
                // finger during the drag.
                val rightValue = getRightValue()
                val rightText = StringUtil.generateTimeWithHoursIfExistBySeconds(rightValue)
                canvas?.run {
                    drawText(
                        rightText,
                        lineX - topTextPaint.measureText(rightText) / 2,
                        BaseUtil.dp2pxReturnFloat(BaseApplication.mAppInstance, 20f),
                        topTextPaint
                    )
                }
                log("drawRightTopText:$rightText")
            }
            DraggingState.DRAGGING_LEFT_TOGGLE -> {
                val lineX = (leftSliderRectF.left + sliderWidth / 2) + BaseUtil.dp2pxReturnFloat(BaseApplication.mAppInstance, 1f)
                canvas?.run {
                    drawLine(
                        lineX,
                        totalValueRect.top - BaseUtil.dp2pxReturnFloat(BaseApplication.mAppInstance, 12f),
                        lineX,
                        totalValueRect.top - BaseUtil.dp2pxReturnFloat(BaseApplication.mAppInstance, 4f),
                        topTextPaint
                    )
                }
                val leftValue = getLeftValue()
                val leftText = StringUtil.generateTimeWithHoursIfExistBySeconds(leftValue)
                canvas?.run {
                    drawText(
                        leftText,
                        lineX - topTextPaint.measureText(leftText) / 2,
                        BaseUtil.dp2pxReturnFloat(BaseApplication.mAppInstance, 20f),
                        topTextPaint
                    )
                }
                log("drawLeftTopText:$leftText")
            }
            DraggingState.DRAGGING_PROGRESS_INDICATOR -> {
                val lineX = progressIndicatorRectF.left + BaseUtil.dp2px(BaseApplication.mAppInstance, 1f)
                canvas?.run {
                    drawLine(
                        lineX,
                        totalValueRect.top - BaseUtil.dp2pxReturnFloat(BaseApplication.mAppInstance, 12f),
                        lineX,
                        totalValueRect.top - BaseUtil.dp2pxReturnFloat(BaseApplication.mAppInstance, 4f),
                        topTextPaint
                    )
                }
                // The value is read back from the tick x, which lies 1dp right of the indicator's
                // left edge. It can therefore differ from the value sent on release, which is read
                // at the left edge itself.
                val progressValue = getValueOfXPosition(lineX)
                val progressText = StringUtil.generateTimeWithHoursIfExistBySeconds(progressValue)
                canvas?.run {
                    drawText(
                        progressText,
                        lineX - topTextPaint.measureText(progressText) / 2,
                        BaseUtil.dp2pxReturnFloat(BaseApplication.mAppInstance, 20f),
                        topTextPaint
                    )
                }
                log("drawRightTopText:$progressText")
            }
            else -> {
                //NO-OP
            }
        }
    }

    /**
     * The min label is left-aligned at the start of the track and the max label right-aligned at
     * its end, both with baselines 20dp below the track.
     */
    private fun drawBottomText() {
        canvas?.run {
            drawText(
                StringUtil.generateTimeWithHoursIfExistBySeconds(minValue),
                totalValueRect.left,
                totalValueRect.bottom + BaseUtil.dp2pxReturnFloat(BaseApplication.mAppInstance, 20f),
                bottomTextPaint
            )
        }

        val maxText = StringUtil.generateTimeWithHoursIfExistBySeconds(maxValue)
        canvas?.run {
            drawText(
                maxText,
                totalValueRect.right - topTextPaint.measureText(maxText),
                totalValueRect.bottom + BaseUtil.dp2pxReturnFloat(BaseApplication.mAppInstance, 20f),
                bottomTextPaint
            )
        }
    }

    /**
     * Places the indicator according to where progressPosition lies relative to the current range.
     * Example: for range values 10..50, progress 30 uses the mapped x, progress 5 pins it to the
     * range's left edge, and progress 50 or 60 pins it 2dp inside the right edge. The final min
     * keeps a mapped x from crossing that limit, so the 2dp bar stays inside the range.
     */
    private fun updateProgressIndicatorRectF() {
        val xCoordinate: Float = if (progressPosition in getLeftValue() until getRightValue()) {
            getXPositionOfValue(progressPosition)
        } else {
            if (progressPosition < getLeftValue()) {
                rangeValueRectF.left
            } else if (progressPosition >= getRightValue()) {
                rangeValueRectF.right - BaseUtil.dp2px(BaseApplication.mAppInstance, 2f)
            } else {
                rangeValueRectF.left
            }
        }
        log("xProgressCoordinate:$xCoordinate")
        progressIndicatorRectF.set(
            min(xCoordinate, rangeValueRectF.right - BaseUtil.dp2px(BaseApplication.mAppInstance, 2f)),
            rangeValueRectF.top + BaseUtil.dp2pxReturnFloat(BaseApplication.mAppInstance, 2f),
            min(xCoordinate, rangeValueRectF.right - BaseUtil.dp2px(BaseApplication.mAppInstance, 2f)) + BaseUtil.dp2pxReturnFloat(BaseApplication.mAppInstance, 2f),
            rangeValueRectF.bottom - BaseUtil.dp2pxReturnFloat(BaseApplication.mAppInstance, 2f)
        )
    }

    private fun drawProgressIndicator() {
        log("drawProgressIndicator:$progressPosition")
        canvas?.run {
            drawRect(progressIndicatorRectF, progressIndicatorPaint)
        }
    }

    /**
     * Rebuilds the slider rectangle from the current range first, because a drag moves only
     * rangeValueRectF.
     */
    private fun drawLeftToggle() {
        leftSliderRectF.set(
            rangeValueRectF.left - sliderWidth,
            rangeValueRectF.top,
            rangeValueRectF.left,
            rangeValueRectF.bottom
        )
        canvas?.run {
            drawRoundRect(leftSliderRectF, toggleRadius, toggleRadius, rangeTogglePaint)
        }

        // A square rectangle covers all but the outer 8dp, so only the slider's outer corners stay
        // rounded and the corners facing the range are square.
        canvas?.run {
            drawRect(
                leftSliderRectF.left + BaseUtil.dp2pxReturnFloat(BaseApplication.mAppInstance, 8f),
                leftSliderRectF.top,
                leftSliderRectF.right,
                leftSliderRectF.bottom,
                rangeTogglePaint
            )
        }

        // The grip is a 2dp bar in the middle third of the slider's height, starting at the slider
        // center and drawn with sliderPaint.
        canvas?.run {
            val toggleRect = RectF(
                leftSliderRectF.left + sliderWidth / 2,
                leftSliderRectF.top + (leftSliderRectF.bottom - leftSliderRectF.top) / 3,
                leftSliderRectF.left + sliderWidth / 2 + BaseUtil.dp2pxReturnFloat(BaseApplication.mAppInstance, 2f),
                leftSliderRectF.bottom - (leftSliderRectF.bottom - leftSliderRectF.top) / 3
            )
            drawRoundRect(toggleRect, toggleRadius, toggleRadius, sliderPaint)
        }
    }

    private fun drawRightToggle() {
        rightSliderRectF.set(
            rangeValueRectF.right,
            rangeValueRectF.top,
            rangeValueRectF.right + sliderWidth,
            rangeValueRectF.bottom
        )
        canvas?.run {
            drawRoundRect(rightSliderRectF, toggleRadius, toggleRadius, rangeTogglePaint)
        }

        // Mirror of the left slider: everything but the outer 8dp is squared off.
        canvas?.run {
            drawRect(
                rightSliderRectF.left,
                rightSliderRectF.top,
                rightSliderRectF.right - BaseUtil.dp2pxReturnFloat(BaseApplication.mAppInstance, 8f),
                rightSliderRectF.bottom,
                rangeTogglePaint
            )
        }

        // The right grip is centered on the slider, extending 1dp to each side.
        canvas?.run {
            val toggleRect = RectF(
                rightSliderRectF.left + sliderWidth / 2 - BaseUtil.dp2pxReturnFloat(BaseApplication.mAppInstance, 1f),
                rightSliderRectF.top + (rightSliderRectF.bottom - rightSliderRectF.top) / 3,
                rightSliderRectF.left + sliderWidth / 2 + BaseUtil.dp2pxReturnFloat(BaseApplication.mAppInstance, 1f),
                rightSliderRectF.bottom - (rightSliderRectF.bottom - rightSliderRectF.top) / 3
            )
            drawRoundRect(toggleRect, toggleRadius, toggleRadius, sliderPaint)
        }
    }

    /**
     * Every path returns true, so the view consumes the whole gesture.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when (event!!.action) {
            // On DOWN the target is chosen in this order: both sliders hit, then the indicator,
            // then the left slider, then the right one; anything else is idle. The hit tests check
            // only x, so a touch anywhere in the view's height counts.
            MotionEvent.ACTION_DOWN -> {
                // Stops a scrolling parent from taking the drag. This is released on ACTION_UP or ACTION_CANCEL.
                parent.requestDisallowInterceptTouchEvent(true)
                //reset状态
                isDraggingToggle = false
                isDraggingPointIndicator = false
                // 当左右两个slider完全重叠的时候，根据之后的移动方向去自动判断左右两个slider
                if (isTouchOnLeftToggle(event) && isTouchOnRightToggle(event)) {
                    log("DOWN:Conflict")
                    // The conflict state records the down x, so the first clear move can decide
                    // which slider to drag.
                    draggingStateData = DraggingStateData.createConflict(event)
                } else if (isTouchOnProgressIndicator(event)) {
                    log("DOWN:progress")
                    draggingStateData = DraggingStateData.progress(event)
                } else if (isTouchOnLeftToggle(event)) {
                    log("DOWN:Left")
                    draggingStateData = DraggingStateData.left(event)
                } else if (isTouchOnRightToggle(event)) {
                    log("DOWN:Right")
                    draggingStateData = DraggingStateData.right(event)
                } else {
                    log("DOWN:idle")
                    draggingStateData = DraggingStateData.idle()
                }
            }
            MotionEvent.ACTION_MOVE -> {
                when (draggingStateData.draggingState) {
                    DraggingState.DRAGGING_RIGHT_TOGGLE -> {
                        // Moves outside the span from the range's left edge to the track's right
                        // edge are dropped without a report, so the right slider never passes the
                        // left one.
                        if (isRightToggleExceed(event)) {
                            //超过右边界，不可拖动
                            return true
                        }
                        draggingRightToggle(event)
                    }
                    DraggingState.DRAGGING_LEFT_TOGGLE -> {
                        // Moves outside the span from the track's left edge to the range's right
                        // edge are dropped, so the left slider never passes the right one.
                        if (isLeftToggleExceed(event)) {
                            //超过左边界，不可拖动
                            return true
                        }
                        draggingLeftToggle(event)
                    }
                    DraggingState.DRAGGING_CONFLICT_TOGGLE -> {
                        // Nothing moves until the finger is SLOP_DIFF pixels from the down x.
                        // After that, the direction picks a slider, and the state switches to it
                        // with the current x as the new starting x.
                        if (abs(draggingStateData.motionX - event.x) < SLOP_DIFF) {
                            return true
                        }
                        val movingWay = resolveMovingWay(event, draggingStateData)
                        draggingStateData = when (movingWay) {
                            Direction.RIGHT -> {
                                draggingRightToggle(event)
                                DraggingStateData.right(event)
                            }
                            Direction.LEFT -> {
                                draggingLeftToggle(event)
                                DraggingStateData.left(event)
                            }
                        }
                    }
                    DraggingState.DRAGGING_PROGRESS_INDICATOR -> {
                        // Both exceed checks pass only when x is between the range's left and
                        // right edges, so the indicator cannot be dragged outside the selected
                        // range.
                        if (!isLeftToggleExceed(event) &&
                            !isRightToggleExceed(event)
                        ) {
                            draggingProgressIndicator(event)
                        } else {
                            return true
                        }
                    }
                    else -> {

                    }
                }
            }
            // On release the final range or progress is stored and reported, and the state is
            // reset to idle.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                parent.requestDisallowInterceptTouchEvent(false)
                //reset状态
                isDraggingToggle = false
                isDraggingPointIndicator = false
                //根据draggingState来发出相应的Callback回调
                when (draggingStateData.draggingState) {
                    DraggingState.DRAGGING_RIGHT_TOGGLE, DraggingState.DRAGGING_LEFT_TOGGLE -> {
                        // notifyRangeChanged stores the ordered values first, so the left-slider
                        // case reads the new left value and the indicator jumps to the start of
                        // the range.
                        notifyRangeChanged()
                        if (draggingStateData.draggingState == DraggingState.DRAGGING_LEFT_TOGGLE) {
                            progressPosition = currentLeftValue ?: getLeftValue()
                        }
                        // This is also needed after a right-slider release: progressPosition may
                        // not change, and its setter would then not rebuild the rectangle.
                        updateProgressIndicatorRectF()
                    }
                    DraggingState.DRAGGING_PROGRESS_INDICATOR -> notifyProgressPositionChanged()
                    else -> {

                    }
                }
                postInvalidate()
                // The listener gets DRAGGING_END here and then, at the end of the method, the
                // state of the fresh idle data.
                rangeDraggingChangeListener?.onDraggingStateChanged(DraggingState.DRAGGING_END)
                draggingStateData = DraggingStateData.idle()
            }
        }
        // Reports the state after every handled event, except MOVE events that returned early.
        rangeDraggingChangeListener?.onDraggingStateChanged(draggingStateData.draggingState)
        return true
    }

    /**
     * Requests a layout because only onMeasure turns the stored values into the range rectangle;
     * the values are neither clamped nor ordered here.
     */
    fun setCurrentValues(leftValue: Int, rightValue: Int) {
        currentLeftValue = leftValue
        currentRightValue = rightValue
        requestLayout()
        postInvalidate()
    }

    /**
     * Maps a value to view x as value × usable width ÷ maxValue, plus the margin and one slider
     * width. Example: usable width 300, maxValue 1000, value 500, margin 20 and slider 18 give 150
     * + 38 = 188. Values outside minValue..maxValue return 0f.
     */
    fun getXPositionOfValue(value: Int): Float {
        if (value < minValue || value > maxValue) {
            return 0f
        }
        return (totalValueRect.width() - sliderWidth * 2) * value / maxValue +
                horizontalMargin + sliderWidth
    }

    /**
     * Inverse of getXPositionOfValue, truncated to Int; an x outside the usable track returns 0.
     * Example: with the numbers above, x 188 gives 1000 × 150 ÷ 300 = 500.
     */
    fun getValueOfXPosition(xCoordinate: Float): Int {
        if (xCoordinate < totalValueRect.left + sliderWidth || xCoordinate > totalValueRect.right - sliderWidth) {
            return 0
        }
        return (maxValue * (xCoordinate - totalValueRect.left - sliderWidth) /
                (totalValueRect.width() - sliderWidth * 2)).toInt()
    }

    /**
     * An unchanged x counts as LEFT, but the caller only gets here after the finger has moved at
     * least SLOP_DIFF.
     */
    private fun resolveMovingWay(motionEvent: MotionEvent, stateData: DraggingStateData): Direction {
        return if (motionEvent.x > stateData.motionX) {
            Direction.RIGHT
        } else {
            Direction.LEFT
        }
    }

    /**
     * Runs only while a bitmap or canvas is missing, so the same bitmaps are reused after the
     * first draw.
     */
    private fun initializeBitmap() {
        if (bitmap == null || canvas == null) {
            bitmap?.recycle()
            bitmap =
                Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            backgroundBitmap =
                    Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            bitmap?.let {
                canvas = Canvas(it)
            }
            backgroundBitmap?.let {
                backgroundCanvas = Canvas(it)
            }

        }
    }

    /**
     * Moves only the rectangle to the finger, clamped so the 2dp bar stays inside the range's
     * right edge; progressPosition itself is unchanged until a caller updates it.
     */
    private fun draggingProgressIndicator(motionEvent: MotionEvent) {
        isDraggingPointIndicator = true
        progressIndicatorRectF.set(
            min(motionEvent.x, rangeValueRectF.right - BaseUtil.dp2px(BaseApplication.mAppInstance, 2f)),
            rangeValueRectF.top + BaseUtil.dp2pxReturnFloat(BaseApplication.mAppInstance, 2f),
            min(
                motionEvent.x,
                rangeValueRectF.right - BaseUtil.dp2px(BaseApplication.mAppInstance, 2f)
            ) + BaseUtil.dp2pxReturnFloat(BaseApplication.mAppInstance, 2f),
            rangeValueRectF.bottom - BaseUtil.dp2pxReturnFloat(BaseApplication.mAppInstance, 2f)
        )
        postInvalidate()
    }


    /**
     * Sets the range's left edge to the finger x, never left of the usable track start. The
     * caller's exceed check keeps x at or below the right edge, so the range can shrink to zero
     * width. The outline follows, and the position listener gets the edge x and its value.
     */
    private fun draggingLeftToggle(motionEvent: MotionEvent) {
        isDraggingToggle = true
        rangeValueRectF.set(
            if (motionEvent.x >= totalValueRect.left + sliderWidth) motionEvent.x else totalValueRect.left + sliderWidth,
            rangeValueRectF.top,
            rangeValueRectF.right,
            rangeValueRectF.bottom
        )
        //这个后面可以考虑Post一个Runnable来做
        rangeStrokeRectF.set(
            rangeValueRectF.left,
            rangeValueRectF.top + strokeWidth / 2,
            rangeValueRectF.right,
            rangeValueRectF.bottom - strokeWidth / 2
        )
        rangePositionChangeListener?.leftTogglePositionChanged(rangeValueRectF.left, getLeftValue())
        postInvalidate()
    }

    /**
     * Mirror of the left case: the right edge follows the finger but never passes the end of the
     * usable track.
     */
    private fun draggingRightToggle(motionEvent: MotionEvent) {
        isDraggingToggle = true
        rangeValueRectF.set(
            rangeValueRectF.left,
            rangeValueRectF.top,
            if (motionEvent.x <= totalValueRect.right - sliderWidth) motionEvent.x else totalValueRect.right - sliderWidth,
            rangeValueRectF.bottom
        )
        //这个后面可以考虑Post一个Runnable来做
        rangeStrokeRectF.set(
            rangeValueRectF.left,
            rangeValueRectF.top + strokeWidth / 2,
            rangeValueRectF.right,
            rangeValueRectF.bottom - strokeWidth / 2
        )
        rangePositionChangeListener?.rightTogglePositionChanged(rangeValueRectF.right, getRightValue())
        postInvalidate()
    }

    /**
     * True when x leaves the span from the track's left edge to the range's right edge.
     */
    private fun isLeftToggleExceed(motionEvent: MotionEvent): Boolean {
        return when {
            motionEvent.x < totalValueRect.left ||
                    motionEvent.x > rangeValueRectF.right -> {
                true
            }
            else -> {
                false
            }
        }
    }

    /**
     * True when x leaves the span from the range's left edge to the track's right edge.
     */
    private fun isRightToggleExceed(motionEvent: MotionEvent): Boolean {
        return when {
            motionEvent.x < rangeValueRectF.left ||
                    motionEvent.x > totalValueRect.right -> {
                true
            }
            else -> {
                false
            }
        }
    }

    /**
     * A strict, x-only test against the slider bounds. The conflict case needs this test and
     * isTouchOnRightToggle to both be true, which requires the two slider rectangles to overlap.
     */
    private fun isTouchOnLeftToggle(motionEvent: MotionEvent): Boolean {
        return motionEvent.x > leftSliderRectF.left && motionEvent.x < leftSliderRectF.right
    }

    private fun isTouchOnRightToggle(motionEvent: MotionEvent): Boolean {
        return motionEvent.x > rightSliderRectF.left && motionEvent.x < rightSliderRectF.right
    }

    /**
     * Widens the indicator's hit area by up to one slider width on each side, but never beyond the
     * gap to the neighboring slider. Example: an indicator 6px from the left slider, with a slider
     * width of 18, gets a left slop of 6.
     */
    private fun isTouchOnProgressIndicator(motionEvent: MotionEvent): Boolean {
        val leftSlop = min(sliderWidth, progressIndicatorRectF.left - leftSliderRectF.right)
        val rightSlop = min(sliderWidth, rightSliderRectF.left - progressIndicatorRectF.right)
        return (motionEvent.x >= progressIndicatorRectF.left - leftSlop &&
                motionEvent.x <= progressIndicatorRectF.right + rightSlop)
    }

    /**
     * Value of the range's left edge: its distance from the usable track start divided by the
     * usable width, scaled by maxValue and truncated. Example: usable width 300, edge 75px in and
     * maxValue 1000 give 250.
     */
    private fun getLeftValue(): Int {
        val width = totalValueRect.right - totalValueRect.left - sliderWidth * 2
        return (maxValue *
                (rangeValueRectF.left - sliderWidth - totalValueRect.left) /
                width).toInt()
    }

    /**
     * The same conversion as getLeftValue, applied to the range's right edge.
     */
    private fun getRightValue(): Int {
        val width = totalValueRect.right - totalValueRect.left - sliderWidth * 2
        return (maxValue *
                (rangeValueRectF.right - totalValueRect.left - sliderWidth) /
                width).toInt()
    }

    /**
     * Orders the two values so left never exceeds right and stores them so later layouts keep this
     * range. The listener receives maxValue before minValue.
     */
    private fun notifyRangeChanged() {
        val leftValue = getLeftValue()
        val rightValue = getRightValue()
        val leftValueCallback = min(leftValue, rightValue)
        val rightValuCallback = max(leftValue, rightValue)
        currentLeftValue = leftValueCallback
        currentRightValue = rightValuCallback
        rangeValueChangeListener?.let {
            it.rangeChanged(maxValue, minValue, leftValueCallback, rightValuCallback)
        }
    }

    /**
     * Reports the indicator's left x and the value there; an x outside the usable track reports 0.
     */
    private fun notifyProgressPositionChanged() {
        progressPositionChangeListner?.let {
            it.onProgressChanged(
                progressIndicatorRectF.left,
                getValueOfXPosition(progressIndicatorRectF.left)
            )
        }
    }

    private fun log(content: String) {
        if (DEBUG) {
            Log.e(TAG, content)
        }
    }

    /**
     * Cleared while the window is not VISIBLE; onDraw returns early in that case.
     */
    private var isWindowVisible: Boolean = true

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        if (visibility == VISIBLE) {
            isWindowVisible = true
            postInvalidate()
        } else {
            isWindowVisible = false
        }
    }

    /**
     * Called once per released slider drag, with the ordered range.
     */
    interface OnRangeValueListener {
        /**
         * 播放范围调整完成之后的回调
         */
        fun rangeChanged(maxValue: Int, minValue: Int, currentLeftValue: Int, currentRightValue: Int)
    }

    /**
     * Called on every slider move with the new edge x and the value at that edge.
     */
    interface OnRangePositionListener {
        /**
         * 单个toggle的位移改变的回调
         */
        fun leftTogglePositionChanged(xCoordinate: Float, value: Int)

        fun rightTogglePositionChanged(xCoordinate: Float, value: Int)
    }

    /**
     * onProgressChanged fires when an indicator drag is released.
     */
    interface OnProgressPositionListener {
        fun isPlaying(): Boolean

        fun onProgressChanged(xCoordinate: Float, value: Int)
    }

    interface OnRangeDraggingListener {
        fun onDraggingStateChanged(draggingState: DraggingState)
    }
}
