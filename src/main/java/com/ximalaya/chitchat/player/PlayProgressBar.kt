/*
 * A seek-bar view draws a track with buffered, played and speaker-marker layers, a round thumb,
 * and played and remaining time labels under the thumb row. Playback code pushes total, played and
 * buffered values through the setters. A touch near the thumb starts a drag; a touch elsewhere
 * seeks to where the finger lifts. Both cases report through OnDragChangeListener. While a drag
 * runs, mCanAutoChangeProgress is false, so setPlayedTimeSeconds ignores the player; the flag is
 * restored on up, on cancel, or when the total duration changes. A time bubble follows the thumb,
 * using a bound BubbleTopTextView if one is set, otherwise a lazily created PopupWindow.
 */
package com.ximalaya.chitchat.player

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.PopupWindow
import androidx.annotation.ColorInt
import androidx.annotation.Dimension
import androidx.annotation.StyleRes
import androidx.core.content.ContextCompat
import com.calvotix.ting.android.host.util.StringUtil
import com.calvotix.ting.android.host.view.bubble.BubbleTopTextView
import com.ximalaya.ting.android.framework.BaseApplication
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.android.main.R
import com.ximalaya.ting.android.mc.replay.data.SpeakPoint
import kotlin.math.abs

class PlayProgressBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : View(context, attrs) {

    private val PROGRESS_HEIGHT = BaseUtil.dp2px(context, 4f)
    private val PROGRESS_CORNER_RADIUS = BaseUtil.dp2px(context, 2f)
    private val DOT_WIDTH = BaseUtil.dp2px(context, 12f)
    private val MIN_WIDTH = BaseUtil.dp2px(context, 300f)
    private val TEXT_GAP = BaseUtil.dp2px(context, 6f)
    /**
     * A touch-down whose x lies within this distance of the thumb centre (two thumb widths, 24dp)
     * starts a drag instead of a tap-to-seek.
     */
    private val DRAG_SLAP = DOT_WIDTH * 2f
    private val TIME_TEXT_SIZE = BaseUtil.dp2px(context, 11f).toFloat()

    /**
     * Pixel width of each speaker marker; it is converted with the application context rather than
     * the view's context.
     */
    private val POINTS_WIDTH = BaseUtil.dp2px(BaseApplication.mAppInstance, 1)

    private var mBgColor = 0x1A8D8AE1
    private var mBufferColor = 0x268D8AE1
    private var mProgressColor = ContextCompat.getColor(context, R.color.chit_purple)
    private var mPointColor = ContextCompat.getColor(context, R.color.chit_white_alpha_40)
    private var mPopupTextColor = ContextCompat.getColor(context, R.color.chit_gray_8d8d91)
    private var mPopupTimeColor = Color.WHITE

    /**
     * Zero acts as "unset": updateBubbleProgressColor and showPopupWindow skip setColor when it is
     * 0, so the bubble keeps its own background.
     */
    @ColorInt
    private var mPopupBgColor = 0

    @Dimension
    private var mTextOffset: Int = 0

    // Styled attributes are read before the paints below take their colors
    init {
        // With no attrs the safe call yields null, so the apply block is skipped and every default
        // above stays.
        attrs?.let {
            context.obtainStyledAttributes(
                attrs,
                R.styleable.ChitPlayProgressBar,
                0,
                0
            )
        }?.apply {
            mBgColor = getColor(R.styleable.ChitPlayProgressBar_chit_progress_bg_color, mBgColor)
            mPointColor = getColor(R.styleable.ChitPlayProgressBar_chit_speak_point_color, mPointColor)
            mPopupTimeColor = getColor(R.styleable.ChitPlayProgressBar_chit_popup_time_color, mPopupTimeColor)
            mBufferColor =
                getColor(R.styleable.ChitPlayProgressBar_chit_progress_buffer_color, mBufferColor)
            mProgressColor =
                getColor(R.styleable.ChitPlayProgressBar_chit_progress_color, mProgressColor)
            // Defaults to 0 rather than the current value so the "unset" marker survives when the
            // attribute is absent.
            mPopupBgColor = getColor(R.styleable.ChitPlayProgressBar_chit_popup_bg_color, 0)
            mPopupTextColor =
                getColor(R.styleable.ChitPlayProgressBar_chit_popup_text_color, mPopupTextColor)
            mTextOffset = getDimensionPixelOffset(R.styleable.ChitPlayProgressBar_chit_text_offset, 0)
            recycle()
        }
    }

    private val mBgPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = mBgColor
    }

    private val mBufferPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = mBufferColor
    }

    private val mProgressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = mProgressColor
    }

    private val mDragBarPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        // The thumb always shares the progress color; updateStyle keeps the two paints in step.
        color = mProgressColor
    }

    private val mTextPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = TIME_TEXT_SIZE
        color = mPopupTextColor
        typeface = Typeface.DEFAULT_BOLD
    }

    private val mPointPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = mPointColor
    }

    /**
     * Left, top and bottom are fixed in onMeasure; the right edges of the buffer and progress
     * rects are recomputed on every onDraw.
     */
    private val mBgRect = RectF()
    private val mBufferRect = RectF()
    private val mProgressRect = RectF()

    private var mBufferedPercent: Float = 0f
    private var mPlayedTimeSeconds: Int = 0
    private var mTotalTimeSeconds: Int = 0
    /**
     * False only while a thumb drag is in progress; it gates player-driven updates and the drag's
     * own MOVE and UP handling.
     */
    private var mCanAutoChangeProgress = true
    private var mIsDragging = false
    /**
     * Gap between the touch-down x and the thumb centre, kept so the thumb does not jump under the
     * finger when a drag starts.
     */
    private var mDownXOffset = 0f
    private var mLastEventX = 0
    private var mLastEventY = 0
    private var mPopupWindow: PopupWindow? = null
    private var mOnDragChangeListener: OnDragChangeListener? = null
    private var mBubbleProgressView: BubbleTopTextView? = null
    /**
     * Set in onMeasure: rounded ends are used only when the track is narrower than the screen.
     */
    private var mShouldDrawRoundRectBar = true
    /**
     * Markers at startTs/1000 seconds; replacing the list redraws.
     */
    var speakerPoints: List<SpeakPoint>? = null
        set(value) {
            field = value
            invalidate()
        }

    /**
     * Each attribute defaults to the field's current value, so a style that omits an attribute
     * leaves that color or offset unchanged. The paints are updated alongside their fields because
     * they were built with the old colors.
     */
    fun updateStyle(@StyleRes styleId: Int) {
        context.obtainStyledAttributes(
            styleId,
            R.styleable.ChitPlayProgressBar
        ).apply {
            mBgColor = getColor(R.styleable.ChitPlayProgressBar_chit_progress_bg_color, mBgColor)
            mBgPaint.color = mBgColor
            mPointColor =
                getColor(R.styleable.ChitPlayProgressBar_chit_speak_point_color, mPointColor)
            mPointPaint.color = mPointColor
            mBufferColor =
                getColor(R.styleable.ChitPlayProgressBar_chit_progress_buffer_color, mBufferColor)
            mBufferPaint.color = mBufferColor
            mProgressColor =
                getColor(R.styleable.ChitPlayProgressBar_chit_progress_color, mProgressColor)
            mProgressPaint.color = mProgressColor
            mDragBarPaint.color = mProgressColor
            mPopupTextColor =
                getColor(R.styleable.ChitPlayProgressBar_chit_popup_text_color, mPopupTextColor)
            mTextPaint.color = mPopupTextColor
            mPopupBgColor = getColor(R.styleable.ChitPlayProgressBar_chit_popup_bg_color, mPopupBgColor)
            mPopupTimeColor =
                getColor(R.styleable.ChitPlayProgressBar_chit_popup_time_color, mPopupTimeColor)
            updateBubbleProgressColor()
            mTextOffset =
                getDimensionPixelOffset(R.styleable.ChitPlayProgressBar_chit_text_offset, mTextOffset)
            recycle()
            invalidate()
        }
    }

    fun setBufferedPercent(percent: Float) {
        // Values outside 0..1 are dropped silently and the previous percent stays, e.g. 1.2
        // changes nothing.
        if (percent < 0 || percent > 1f) return
        mBufferedPercent = percent
        invalidate()
    }

    fun setTotalTimeSeconds(seconds: Int) {
        // Repeating the same duration returns early, so an ongoing drag survives it. A new
        // duration cancels the drag: the bubble is hidden and player updates are re-enabled.
        if (mTotalTimeSeconds == seconds) return
        mTotalTimeSeconds = seconds
        if (!mCanAutoChangeProgress) {
            mPopupWindow?.dismiss()
            mBubbleProgressView?.visibility = View.GONE
            mCanAutoChangeProgress = true
        }
        invalidate()
    }

    fun getTotalTimeSeconds() = mTotalTimeSeconds

    fun setPlayedTimeSeconds(seconds: Int) {
        // Ignored mid-drag so the player cannot pull the thumb away from the finger. Otherwise the
        // value is clamped to 0..total, e.g. total 300 with 350 gives 300, and -5 gives 0.
        if (!mCanAutoChangeProgress) return
        mPlayedTimeSeconds = if (seconds > 0) {
            if (seconds > mTotalTimeSeconds) mTotalTimeSeconds else seconds
        } else {
            0
        }
        invalidate()
    }

    fun getPlayedTimeSeconds() = mPlayedTimeSeconds

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)

        val width = if (widthMode == MeasureSpec.EXACTLY) widthSize else MIN_WIDTH
        // Without an exact height it fits the thumb row, the label text and the gap: 12 + 11 + 6 =
        // 29dp plus vertical padding.
        val height = if (heightMode == MeasureSpec.EXACTLY) heightSize else
            (DOT_WIDTH + TIME_TEXT_SIZE + TEXT_GAP).toInt() + paddingTop + paddingBottom
        setMeasuredDimension(width, height)

        mBgRect.apply {
            left = paddingLeft.toFloat()
            // The 4dp track is centred on the thumb row: its top is paddingTop + 6dp - 2dp.
            top = (paddingTop + DOT_WIDTH / 2 - PROGRESS_HEIGHT / 2).toFloat()
            right = (measuredWidth - paddingRight).toFloat()
            bottom = (paddingTop + DOT_WIDTH / 2 + PROGRESS_HEIGHT / 2).toFloat()
        }

        mShouldDrawRoundRectBar = mBgRect.right - mBgRect.left < BaseUtil.getScreenWidth(context)

        mBufferRect.apply {
            left = mBgRect.left
            top = mBgRect.top
            bottom = mBgRect.bottom
        }

        mProgressRect.apply {
            left = mBgRect.left + DOT_WIDTH / 2
            top = mBgRect.top
            bottom = mBgRect.bottom
        }
    }

    override fun onDraw(canvas: Canvas) {
        if (mShouldDrawRoundRectBar) {
            canvas.drawRoundRect(
                mBgRect, PROGRESS_CORNER_RADIUS.toFloat(), PROGRESS_CORNER_RADIUS.toFloat(), mBgPaint
            )
        } else {
            canvas.drawRect(mBgRect, mBgPaint)
        }

        mBufferRect.right = mBufferRect.left + (mBgRect.right - mBgRect.left) * mBufferedPercent
        if (mShouldDrawRoundRectBar) {
            canvas.drawRoundRect(
                mBufferRect,
                PROGRESS_CORNER_RADIUS.toFloat(),
                PROGRESS_CORNER_RADIUS.toFloat(),
                mBufferPaint
            )
        } else {
            canvas.drawRect(mBufferRect, mBufferPaint)
        }

        drawSpeakerPoints(canvas)

        // Zero duration maps to 0 so the division never runs with a zero denominator.
        val percent =
            if (mTotalTimeSeconds <= 0) 0f else mPlayedTimeSeconds.toFloat() / mTotalTimeSeconds.toFloat()
        // The thumb centre travels the track minus one thumb width. Example: a 300dp track at 50%
        // puts the right edge at bgLeft + 6 + 288 × 0.5 = bgLeft + 150dp.
        mProgressRect.right = mProgressRect.left + (mBgRect.right - mBgRect.left - DOT_WIDTH) * percent
        // The fill is drawn from the track start, so left is moved back temporarily.
        mProgressRect.left = mBgRect.left
        if (mShouldDrawRoundRectBar) {
            canvas.drawRoundRect(
                mProgressRect,
                PROGRESS_CORNER_RADIUS.toFloat(),
                PROGRESS_CORNER_RADIUS.toFloat(),
                mProgressPaint
            )
        } else {
            canvas.drawRect(mProgressRect, mProgressPaint)
        }

        // Restores the left edge that touch handling and the next frame use as the 0% thumb
        // position.
        mProgressRect.left += (DOT_WIDTH / 2)
        canvas.drawCircle(
            mProgressRect.right,
            (mProgressRect.top + PROGRESS_HEIGHT / 2),
            DOT_WIDTH / 2f,
            mDragBarPaint
        )

        val playedTimeStr = StringUtil.generateTimeWithHoursIfExistBySeconds(mPlayedTimeSeconds)
        // Remaining time is clamped at zero and prefixed with a minus sign.
        val leftTimeStr = "-" + StringUtil.generateTimeWithHoursIfExistBySeconds(
            Math.max(
                0,
                mTotalTimeSeconds - mPlayedTimeSeconds
            )
        )
        // The baseline sits one gap below the thumb row; abs(ascent) - descent lowers it so the
        // glyphs start just under that gap.
        val textBaseline = paddingTop + DOT_WIDTH + TEXT_GAP +
                (abs(mTextPaint.ascent()) - mTextPaint.descent())
        canvas.drawText(playedTimeStr, paddingLeft + mTextOffset.toFloat(), textBaseline, mTextPaint)
        canvas.drawText(
            leftTimeStr,
            width - paddingRight - mTextOffset - mTextPaint.measureText(leftTimeStr),
            textBaseline,
            mTextPaint
        )
    }

    private fun drawSpeakerPoints(canvas: Canvas) {
        speakerPoints?.forEach {
            // startTs is divided by 1000 and truncated to whole seconds. Markers at second 0 or at
            // or beyond the total are skipped.
            val point = (it.startTs / 1000f).toInt()
            if (point in 1 until getTotalTimeSeconds()) {
                // Uses the thumb's mapping, e.g. second 25 of 100 lands at bgLeft + 6dp + 0.25 ×
                // (track width - 12dp).
                val left = mBgRect.left + DOT_WIDTH / 2 + point * 1.0f /
                        getTotalTimeSeconds() * (mBgRect.right - mBgRect.left - DOT_WIDTH)
                canvas.drawRect(
                    left,
                    mProgressRect.top,
                    left + POINTS_WIDTH,
                    mProgressRect.bottom,
                    mPointPaint
                )
            }
        }
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // With no duration the bar declines every touch, so parents receive them.
        if (mTotalTimeSeconds <= 0) return false

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                mDownXOffset = event.x - mProgressRect.right
                mIsDragging = abs(mDownXOffset) <= DRAG_SLAP
                if (mIsDragging) {
                    mCanAutoChangeProgress = false
                    showPopupWindow(mProgressRect.right.toInt())
                } else {
                    mLastEventX = event.x.toInt()
                    mLastEventY = event.y.toInt()
                }
                // Claims the gesture so a scrolling parent does not intercept it while the
                // direction is still unknown.
                parent.requestDisallowInterceptTouchEvent(true)
                return true
            }

            MotionEvent.ACTION_MOVE -> {
                if (!mIsDragging) {
                    // A non-drag gesture that moves more vertically than horizontally since the
                    // last event is handed back to the parent.
                    if (abs(event.x - mLastEventX) < abs(event.y - mLastEventY)) {
                        parent.requestDisallowInterceptTouchEvent(false)
                        return false
                    }
                    mLastEventX = event.x.toInt()
                    mLastEventY = event.y.toInt()
                    return true
                }

                // If a duration change re-enabled auto updates mid-drag, the rest of the gesture
                // is ignored.
                if (mCanAutoChangeProgress) return false

                // The finger x is shifted by the down offset, then mapped from the thumb's travel
                // range, bgLeft + 6dp to bgRight - 6dp, onto 0..1.
                val adjustX = event.x - mDownXOffset
                val percent =
                    if (adjustX <= mProgressRect.left) 0f
                    else if (adjustX >= mBgRect.right - DOT_WIDTH / 2) 1f
                    else (adjustX - mProgressRect.left) / (mBgRect.right - DOT_WIDTH / 2 - mProgressRect.left)
                // Truncates, e.g. 0.999 × 300 gives 299 seconds.
                mPlayedTimeSeconds = (mTotalTimeSeconds * percent).toInt()
                invalidate()
                // locate popup window
                showPopupWindow(Math.max(
                    mProgressRect.left,
                    Math.min(adjustX, mBgRect.right - DOT_WIDTH / 2)).toInt()
                )
                return true
            }

            MotionEvent.ACTION_UP -> {
                // A tap seeks to the x where the finger lifts, not where it went down. It shows no
                // bubble and reports at once.
                if (!mIsDragging) {
                    val percent =
                        if (event.x <= mProgressRect.left) 0f
                        else if (event.x >= mBgRect.right - DOT_WIDTH / 2) 1f
                        else (event.x - mProgressRect.left) / (mBgRect.right - DOT_WIDTH / 2 - mProgressRect.left)
                    mPlayedTimeSeconds = (mTotalTimeSeconds * percent).toInt()
                    invalidate()
                    mOnDragChangeListener?.onProgressChangedByDrag(
                        mTotalTimeSeconds,
                        mPlayedTimeSeconds
                    )
                    return true
                }
                if (mCanAutoChangeProgress) return false
                // Ending a drag hides the bubble, reports the final time, then hands control back
                // to the player.
                mPopupWindow?.dismiss()
                mBubbleProgressView?.visibility = View.GONE
                mOnDragChangeListener?.onProgressChangedByDrag(
                    mTotalTimeSeconds,
                    mPlayedTimeSeconds
                )
                mCanAutoChangeProgress = true
                return true
            }

            MotionEvent.ACTION_CANCEL -> {
                // A cancel reports nothing; the played time keeps the dragged value until the next
                // setPlayedTimeSeconds.
                mPopupWindow?.dismiss()
                mBubbleProgressView?.visibility = View.GONE
                mCanAutoChangeProgress = true
                return true
            }
        }
        // Other actions, such as extra pointers, are not consumed.
        return false
    }

    fun setOnDragChangeListener(l: OnDragChangeListener?) {
        mOnDragChangeListener = l
    }

    fun bindBubbleProgressView(bubbleProgressView: BubbleTopTextView?) {
        mBubbleProgressView = bubbleProgressView
        updateBubbleProgressColor()
    }

    private fun updateBubbleProgressColor() {
        // Nothing to color until a view is bound.
        val bubble = mBubbleProgressView ?: return
        if (mPopupBgColor != 0) {
            bubble.setColor(mPopupBgColor)
        }
        bubble.setTextColor(mPopupTimeColor)
    }

    private fun showPopupWindow(offsetX: Int) {
        mBubbleProgressView?.let {
            it.setText("${StringUtil.generateTimeWithHoursIfExistBySeconds(mPlayedTimeSeconds)}/" +
                    StringUtil.generateTimeWithHoursIfExistBySeconds(mTotalTimeSeconds))
            // Measuring with 0 specs (UNSPECIFIED) gives the text's natural size.
            it.measure(0, 0)
            // Centres the bubble on offsetX and clamps it to the screen, moving the triangle so it
            // still points at the thumb. Example: width 100 and offsetX 30 give -20, so the bubble
            // is clamped to 0 and the triangle sits at max(30, 20dp).
            var transX = offsetX - it.measuredWidth / 2
            if (transX < 0) {
                it.setTriangleXOffset(Math.max(offsetX, BaseUtil.dp2px(context, 20f)))
                transX = 0
            } else if (transX > BaseUtil.getScreenWidth(context) - it.measuredWidth) {
                transX = BaseUtil.getScreenWidth(context) - it.measuredWidth
                it.setTriangleXOffset(
                    Math.min(
                        offsetX - BaseUtil.getScreenWidth(context) + it.measuredWidth,
                        it.measuredWidth - BaseUtil.dp2px(context, 20f)
                    )
                )
            } else {
                it.setTriangleXOffset(it.measuredWidth / 2)
            }
            it.visibility = View.VISIBLE
            it.translationX = transX.toFloat()
            return
        }

        var popupWindow = mPopupWindow
        val popupContentView: BubbleTopTextView
        // The popup and its content view are created once and reused across drag moves.
        if (popupWindow != null && popupWindow.contentView != null) {
            popupContentView = popupWindow.contentView as BubbleTopTextView
        } else {
            popupContentView = BubbleTopTextView(context)

            if (mPopupBgColor != 0) {
                popupContentView.setColor(mPopupBgColor)
            }
            if (mPopupTimeColor != 0) {
                popupContentView.setTextColor(mPopupTimeColor)
            }

            popupWindow = PopupWindow(popupContentView)
            mPopupWindow = popupWindow
            popupWindow.isOutsideTouchable = false
            // Not touchable, so the drag's events keep reaching this view.
            popupWindow.isTouchable = false
            popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

        popupContentView.setText(
            StringUtil.generateTimeWithHoursIfExistBySeconds(mPlayedTimeSeconds) +
                    "/" + StringUtil.generateTimeWithHoursIfExistBySeconds(mTotalTimeSeconds))
        popupContentView.measure(0, 0)
        popupWindow.width = popupContentView.measuredWidth
        popupWindow.height = popupContentView.measuredHeight
        val xy = IntArray(2)
        getLocationOnScreen(xy)
        // Screen x of the thumb, minus half the bubble width; clamped the same way as the
        // bound-view path.
        var newOffsetX = xy[0] + offsetX - popupContentView.measuredWidth / 2
        if (newOffsetX < 0) {
            popupContentView.setTriangleXOffset(
                Math.max(
                    xy[0] + offsetX,
                    BaseUtil.dp2px(context, 20f)
                )
            )
            newOffsetX = 0
        } else if (newOffsetX > BaseUtil.getScreenWidth(context) - popupContentView.measuredWidth) {
            newOffsetX = BaseUtil.getScreenWidth(context) - popupContentView.measuredWidth
            popupContentView.setTriangleXOffset(
                Math.min(
                    xy[0] + offsetX - BaseUtil.getScreenWidth(
                        context
                    ) + popupContentView.measuredWidth,
                    popupContentView.measuredWidth - BaseUtil.dp2px(context, 20f)
                )
            )
        } else {
            popupContentView.setTriangleXOffset(popupContentView.measuredWidth / 2)
        }
        // Places the bubble 12dp above the top of the thumb row.
        val newOffsetY = xy[1] + paddingTop - popupContentView.measuredHeight - BaseUtil.dp2px(context, 12f)

        // A popup already showing is moved in place; otherwise it is shown at the computed screen
        // position.
        if (popupWindow.isShowing) {
            popupWindow.update(newOffsetX, newOffsetY, popupContentView.measuredWidth, popupContentView.measuredHeight)
        } else {
            popupWindow.showAtLocation(this, Gravity.NO_GRAVITY, newOffsetX, newOffsetY)
        }
    }

    /**
     * Called on tap-up and at the end of a drag with the current total and the chosen played
     * seconds.
     */
    interface OnDragChangeListener {
        fun onProgressChangedByDrag(totalTimeSeconds: Int, newPlayedTimeSeconds: Int)
    }
}
