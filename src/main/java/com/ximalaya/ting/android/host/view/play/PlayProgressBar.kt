/*
 * Draws an audio progress bar with a track, buffered and played segments, a circular thumb, and
 * elapsed and remaining times beneath, and lets the user seek by tapping or dragging. onMeasure
 * lays out the track rectangles that both onDraw and dispatchTouchEvent read. onDraw recomputes
 * the thumb position from playedTimeSeconds over totalTimeSeconds on every pass. A drag that
 * starts near the thumb shows a time bubble in a PopupWindow that follows the finger.
 * popupDismissed is false only while that bubble is up, and during that time external
 * setPlayedTimeSeconds calls are ignored. The listener learns of a seek only when the finger
 * lifts.
 */
package com.ximalaya.ting.android.host.view.play

import android.annotation.SuppressLint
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
import androidx.core.content.ContextCompat
import com.ximalaya.ting.android.framework.BaseApplication
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.calvotix.ting.android.host.util.StringUtil
import com.ximalaya.ting.android.host.R

class PlayProgressBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    /**
     * This width is used whenever the width spec is not EXACTLY.
     */
    private val defaultWidth = BaseUtil.dp2px(300f)
    private var totalTimeSeconds = 0
    private var playedTimeSeconds = 0
    /**
     * This is a fraction in the range 0 to 1; setBufferedPercent rejects values outside it.
     */
    private var bufferedPercent = 0f

    //底板，进度条
    private val trackHeight = BaseUtil.dp2px(4f)
    private val trackRadius = BaseUtil.dp2px(2f)
    private val trackRect = RectF()
    //缓冲
    private val bufferRect = RectF()
    //进度
    private val progressRect = RectF()
    /**
     * Half of thumbSize is reserved at each end of the track, so the thumb center travels between
     * trackRect.left + thumbSize/2 and trackRect.right - thumbSize/2.
     */
    private val thumbSize = BaseUtil.dp2px(12f)
    //距离进度条的距离
    private val textMargin = BaseUtil.dp2px(6f)
    private var progressListener: OnDragChangeListener? = null

    private var bgPaint: Paint
    private var bufferPaint: Paint
    private var progressPaint: Paint
    private var thumbPaint: Paint
    private var textPaint: Paint
    private val textSize = BaseUtil.dp2px(11f).toFloat()

    //气泡样式
    private var popupWindow: PopupWindow? = null
    private var popupBgColor = 0  //气泡背景色

    /**
     * This is the horizontal distance between the finger and the thumb center at ACTION_DOWN. It
     * is subtracted during a drag so the thumb does not jump under the finger.
     */
    private var touchOffsetX = 0f
    private var dragging = false
    /**
     * These hold the previous touch point for a non-drag gesture. They are updated on each
     * accepted move, so the vertical-versus-horizontal test compares only the latest step.
     */
    private var lastTouchX = 0
    private var lastTouchY = 0
    //按下时触点距离滑块在此范围内才触发拖拽
    private val touchSlop = 2 * thumbSize.toFloat()
    //背景色，缓冲色，进度色
    private var bgColor = 0x1a8d8ae1
    private var bufferColor = 0x268d8ae1
    /**
     * This starts as the purple host color and may be replaced by the progress_color attribute. It
     * colors both the played segment and the thumb.
     */
    private var progressColor = 0
    //气泡是否已消失
    private var popupDismissed = false
    /**
     * This insets both time labels from the left and right padding.
     */
    private var textOffset = 0

    fun getPlayedTimeSeconds(): Int {
        return playedTimeSeconds
    }

    fun getTotalTimeSeconds(): Int {
        return totalTimeSeconds
    }

    fun setOnDragChangeListener(listener: OnDragChangeListener?) {
        progressListener = listener
    }

    /**
     * This is set true in init, but onMeasure recomputes it from the track width before any draw.
     */
    private var rounded = false

    init {
        progressColor = ContextCompat.getColor(context, R.color.host_main_color_purple)
        rounded = true

        if (attrs != null) {
            @SuppressLint("CustomViewStyleable") val a = context.obtainStyledAttributes(
                attrs, R.styleable.PlayProgressBar, 0,
                0
            )
            bgColor = a.getColor(R.styleable.PlayProgressBar_progress_bg_color, bgColor)
            bufferColor = a.getColor(R.styleable.PlayProgressBar_progress_buffer_color, bufferColor)
            progressColor = a.getColor(R.styleable.PlayProgressBar_progress_color, progressColor)
            // A value of 0 means no custom bubble color, and white selects the shadowed bubble in
            // generatePopupWindow.
            popupBgColor = a.getColor(R.styleable.PlayProgressBar_popup_bg_color, 0)
            textOffset = a.getDimensionPixelOffset(R.styleable.PlayProgressBar_text_offset, 0)
            a.recycle()
        }

        bgPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        bgPaint.style = Paint.Style.FILL
        bgPaint.color = bgColor

        bufferPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        bufferPaint.style = Paint.Style.FILL
        bufferPaint.color = bufferColor

        progressPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        progressPaint.style = Paint.Style.FILL
        progressPaint.color = progressColor

        thumbPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        thumbPaint.style = Paint.Style.FILL
        thumbPaint.color = progressColor

        textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        textPaint.textSize = textSize
        textPaint.color = ContextCompat.getColor(BaseApplication.getMyApplicationContext(), R.color.host_8d8d91)
        textPaint.typeface = Typeface.DEFAULT_BOLD

        // Starting as dismissed lets setPlayedTimeSeconds take effect before any drag.
        popupDismissed = true
    }

    /**
     * Creates or reuses the time bubble and places it above the bar, centered on offsetX, which is
     * an x coordinate in this view's own space.
     */
    private fun generatePopupWindow(offsetX: Int) {
        var popupWindow = popupWindow
        val bubbleView: BaseBubbleView
        // A new bubble is built only when no popup exists yet; later calls reuse its content view
        // and just update the text and position.
        if (popupWindow == null || popupWindow.contentView == null) {
            bubbleView = if (popupBgColor == Color.WHITE) {
                BubbleViewWithShadow(context)
            } else {
                BubbleView(context).also {
                    if (popupBgColor != 0) {
                        it.setColor(popupBgColor)
                    }
                }
            }
            popupWindow = PopupWindow(bubbleView).also {
                this.popupWindow = it
            }
            popupWindow.isOutsideTouchable = false
            // A non-touchable popup leaves the finger's events going to this view during a drag.
            popupWindow.isTouchable = false
            popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        } else {
            bubbleView = popupWindow.contentView as BaseBubbleView
        }
        bubbleView.setText(StringUtil.generateTimeWithHoursIfExistBySeconds(playedTimeSeconds) +
                "/" + StringUtil.generateTimeWithHoursIfExistBySeconds(totalTimeSeconds))

        // Measuring with UNSPECIFIED gives the bubble its natural size for the current text, which
        // then sizes the popup.
        bubbleView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED)
        popupWindow.width = bubbleView.measuredWidth
        popupWindow.height = bubbleView.measuredHeight

        val location = IntArray(2)
        this.getLocationOnScreen(location)

        // This converts the bubble's left edge to screen coordinates. For example, a view at
        // screen x 40 with offsetX 100 and a bubble 120 wide gives 40 + 100 - 60 = 80.
        val leftX = location[0] + offsetX - bubbleView.measuredWidth / 2
        val newLeftX: Int
        // When the bubble would run off the left edge, it is pinned at 0 and the triangle moves to
        // the thumb's screen x, but never less than 20dp.
        if (leftX < 0) {
            newLeftX = 0
            bubbleView.setTriangleXOffset(Math.max(location[0] + offsetX, BaseUtil.dp2px(20f)))
        } else if (leftX > BaseUtil.getScreenWidth() - bubbleView.measuredWidth) {
            // When the bubble would run off the right edge, it is pinned flush right and the
            // triangle points at the thumb's x inside the bubble. For example, with screen 1080,
            // bubble 200 and thumb at screen x 1050, the triangle offset is 1050 - 1080 + 200 =
            // 170, capped at the width minus 20dp.
            newLeftX = BaseUtil.getScreenWidth() - bubbleView.measuredWidth
            bubbleView.setTriangleXOffset(
                Math.min(
                    location[0] + offsetX - BaseUtil.getScreenWidth() + bubbleView.measuredWidth,
                    bubbleView.measuredWidth - BaseUtil.dp2px(20f)
                ))
        } else {
            newLeftX = leftX
            bubbleView.setTriangleXOffset(bubbleView.measuredWidth / 2)
        }
        // Only the plain BubbleView gets an extra 12dp gap above the view's top padding.
        val topY: Int = if (bubbleView is BubbleView) {
            location[1] + this.paddingTop - bubbleView.measuredHeight - BaseUtil.dp2px(12f)
        } else {
            location[1] + this.paddingTop - bubbleView.measuredHeight
        }
        // While the bubble is visible it is moved with update rather than shown again.
        if (popupWindow.isShowing) {
            popupWindow.update(newLeftX, topY, bubbleView.measuredWidth, bubbleView.measuredHeight)
        } else {
            popupWindow.showAtLocation(this, Gravity.NO_GRAVITY, newLeftX, topY)
        }
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // With no known duration, the bar consumes no touches at all.
        if (totalTimeSeconds <= 0) {
            return false
        }
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                touchOffsetX = event.x - progressRect.right
                // The thumb center is progressRect.right. A touch within twice thumbSize of it
                // starts a drag with a bubble; any other touch is treated as a possible tap.
                dragging = Math.abs(touchOffsetX) <= touchSlop
                if (dragging) {
                    popupDismissed = false
                    generatePopupWindow(progressRect.right.toInt())
                } else {
                    lastTouchX = event.x.toInt()
                    lastTouchY = event.y.toInt()
                }
                // This stops ancestors such as scroll containers from intercepting the gesture,
                // until a vertical move hands it back.
                parent.requestDisallowInterceptTouchEvent(true)
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                if (!dragging) {
                    //垂直移动大于水平移动时交还父View处理
                    return if (Math.abs(event.x - lastTouchX) < Math.abs(event.y - lastTouchY)) {
                        // Allowing interception again lets the parent take over the vertical
                        // scroll, and returning false drops this gesture.
                        parent.requestDisallowInterceptTouchEvent(false)
                        false
                    } else {
                        lastTouchX = event.x.toInt()
                        lastTouchY = event.y.toInt()
                        true
                    }
                }
                // A drag whose bubble was dismissed by setTotalTimeSeconds falls through to return
                // false here and on release, so it reports nothing.
                if (!popupDismissed) {
                    val xx = event.x - touchOffsetX
                    // This maps the thumb x onto the played fraction over the thumb's travel
                    // range. For example, with the track from 0 to 300 and thumbSize 12, the range
                    // is 6 to 294, so xx = 150 gives 144 / 288 = 0.5, and a total of 200 seconds
                    // gives 100.
                    val percent: Float = if (xx <= progressRect.left) {
                        0f
                    } else if (xx >= trackRect.right - thumbSize / 2) {
                        1f
                    } else {
                        (xx - progressRect.left) / (trackRect.right - thumbSize / 2 - progressRect.left)
                    }
                    playedTimeSeconds = (percent * totalTimeSeconds).toInt()
                    invalidate()
                    // The bubble follows the thumb clamped to the track ends, not the raw finger
                    // x.
                    val newXX = Math.max(progressRect.left, Math.min(xx, trackRect.right - thumbSize / 2))
                    generatePopupWindow(newXX.toInt())
                    return true
                }
            }
            MotionEvent.ACTION_UP -> {
                // On a tap, the bar jumps straight to the touch x using the same mapping as
                // dragging and notifies the listener at once.
                if (!dragging) {
                    val percent: Float = if (event.x <= progressRect.left) {
                        0f
                    } else if (event.x >= trackRect.right - thumbSize / 2) {
                        1f
                    } else {
                        (event.x - progressRect.left) / (trackRect.right - thumbSize / 2 - progressRect.left)
                    }
                    playedTimeSeconds = (percent * totalTimeSeconds).toInt()
                    invalidate()
                    progressListener?.onProgressChangedByDrag(totalTimeSeconds, playedTimeSeconds)
                    return true
                }
                if (!popupDismissed) {
                    popupWindow?.dismiss()
                    // A drag notifies the listener once, on release, with the last value computed
                    // during the moves.
                    progressListener?.onProgressChangedByDrag(totalTimeSeconds, playedTimeSeconds)
                    // Marking the drag as over lets external setPlayedTimeSeconds updates take
                    // effect again.
                    popupDismissed = true
                    return true
                }
            }
            MotionEvent.ACTION_CANCEL -> {
                // A cancelled gesture closes the bubble without notifying the listener, but any
                // playedTimeSeconds value set by the moves stays.
                popupWindow?.dismiss()
                popupDismissed = true
                return true
            }
        }
        return false
    }

    override fun onDraw(canvas: Canvas) {
        if (rounded) {
            canvas.drawRoundRect(trackRect, trackRadius.toFloat(), trackRadius.toFloat(), bgPaint)
        } else {
            canvas.drawRect(trackRect, bgPaint)
        }

        // The buffered segment spans the full track width, unlike the played segment, which
        // excludes one thumbSize.
        bufferRect.right = bufferRect.left + bufferedPercent * (trackRect.right - trackRect.left)
        if (rounded) {
            canvas.drawRoundRect(bufferRect, trackRadius.toFloat(), trackRadius.toFloat(), bufferPaint)
        } else {
            canvas.drawRect(bufferRect, bufferPaint)
        }

        val percent = if (totalTimeSeconds <= 0) 0f else playedTimeSeconds.toFloat() / totalTimeSeconds
        // progressRect.left is trackRect.left + thumbSize/2 here, from onMeasure or the end of the
        // previous draw. The right edge therefore runs from that point to trackRect.right -
        // thumbSize/2 as the fraction goes from 0 to 1.
        progressRect.right = progressRect.left + (trackRect.right - trackRect.left - thumbSize) * percent
        // The left edge is widened to the track start only while the played segment is drawn. It
        // is shifted back afterwards because the touch mapping reads progressRect.left as the
        // start of the thumb's travel.
        progressRect.left = trackRect.left
        if (rounded) {
            canvas.drawRoundRect(progressRect, trackRadius.toFloat(), trackRadius.toFloat(), progressPaint)
        } else {
            canvas.drawRect(progressRect, progressPaint)
        }

        progressRect.left += thumbSize / 2
        canvas.drawCircle(progressRect.right, progressRect.top + trackHeight / 2, thumbSize / 2.toFloat(), thumbPaint)

        val timeStart = StringUtil.generateTimeWithHoursIfExistBySeconds(playedTimeSeconds)
        // The right label shows remaining time with a leading minus sign, floored at zero.
        val timeEnd = "-" + StringUtil.generateTimeWithHoursIfExistBySeconds(Math.max(0, totalTimeSeconds - playedTimeSeconds))

        // The text baseline sits below the thumb row by textMargin plus the ascent magnitude minus
        // the descent.
        val drawTextY = (paddingTop + thumbSize + textMargin + (Math.abs(textPaint.ascent()) - textPaint.descent())).toFloat()
        canvas.drawText(timeStart,
            paddingLeft + textOffset.toFloat(), drawTextY, textPaint)
        // The remaining-time label is right-aligned by subtracting its measured width from the
        // inner right edge.
        canvas.drawText(timeEnd, width - paddingRight
                - textOffset.toFloat() - textPaint.measureText(timeEnd), drawTextY, textPaint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        var measuredWidth = widthSize
        var measuredHeight = heightSize

        if (widthMode != MeasureSpec.EXACTLY) {
            measuredWidth = defaultWidth
        }
        if (heightMode != MeasureSpec.EXACTLY) {
            // The wrap height is one thumb row plus the text size and margin, plus vertical
            // padding.
            measuredHeight = (thumbSize + textSize + textMargin).toInt() + paddingTop + paddingBottom
        }

        setMeasuredDimension(measuredWidth, measuredHeight)
        // The track is a strip trackHeight tall, vertically centered on the thumb's center line
        // and spanning the padded width.
        trackRect.set((paddingLeft).toFloat(), (paddingTop + thumbSize / 2 - trackHeight / 2).toFloat(),
            (getMeasuredWidth() - paddingRight).toFloat(), (paddingTop + thumbSize / 2 + trackHeight / 2).toFloat())
        // Ends are rounded only when the track is narrower than the screen; a full-screen-width
        // bar draws square ends.
        rounded = trackRect.right - trackRect.left < BaseUtil.getScreenWidth()
        bufferRect.left = trackRect.left
        bufferRect.top = trackRect.top
        bufferRect.bottom = trackRect.bottom
        // The thumb's travel starts half a thumb inside the track. The touch mapping and onDraw
        // both depend on this.
        progressRect.left = trackRect.left + thumbSize / 2
        progressRect.top = trackRect.top
        progressRect.bottom = trackRect.bottom
    }

    fun setBufferedPercent(bufferedPercent: Float) {
        // Values outside 0 to 1 are ignored, and the previous buffered fraction is kept.
        if (bufferedPercent < 0 || bufferedPercent > 1) {
            return
        }
        this.bufferedPercent = bufferedPercent
        invalidate()
    }

    fun setPlayedTimeSeconds(playedTimeSeconds: Int) {
        // While a drag bubble is showing, outside progress updates are dropped so they do not pull
        // the thumb away from the finger.
        if (!popupDismissed) {
            return
        }
        // The value is clamped to the range 0 to totalTimeSeconds, so with a total of 0 it is
        // always 0.
        this.playedTimeSeconds = if (playedTimeSeconds <= 0) {
            0
        } else {
            Math.min(playedTimeSeconds, totalTimeSeconds)
        }
        invalidate()
    }

    fun setTotalTimeSeconds(totalTimeSeconds: Int) {
        // Setting the same total again does nothing.
        if (this.totalTimeSeconds != totalTimeSeconds) {
            this.totalTimeSeconds = totalTimeSeconds
            // A change of total ends any drag in progress by closing its bubble, and that drag
            // then reports nothing on release.
            if (!popupDismissed) {
                popupWindow?.dismiss()
                popupDismissed = true
            }
            invalidate()
        }
    }

    /**
     * Called with the total and the new played seconds after a tap or when a drag ends, never
     * during the moves.
     */
    interface OnDragChangeListener {
        fun onProgressChangedByDrag(totalTimeSeconds: Int, newPlayedTimeSeconds: Int)
    }
}
