/*
 * Renders karaoke lyrics for one song by painting into two off-screen bitmaps sized in onLayout.
 * The background bitmap holds the title, the countdown dots and the previous, current and next
 * lines. The foreground bitmap holds only the current line in the sung color, clipped to the
 * rectangles LrcEntry reports for the playback time. setLrcData stores lyrics with a song code,
 * and updateTime only acts when called with that same code; it picks the current line, starts the
 * slide animation and the first-line countdown. onDraw only reads this shared state, reset clears
 * it all and cancels the countdown.
 */
package com.ximalaya.ting.android.liveim.ktv.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Looper
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View

import com.ximalaya.ting.android.liveim.ktv.R
import com.ximalaya.ting.android.liveim.ktv.data.lrc.LrcData
import com.ximalaya.ting.android.liveim.ktv.data.lrc.LrcEntryData
import com.ximalaya.ting.android.liveim.ktv.utils.BaseUtil
import com.ximalaya.ting.android.xmutil.Logger

/**
 * 显示歌词
 */
class LrcView @JvmOverloads constructor(
    var mContext: Context?,
    var mAttributeSet: AttributeSet? = null,
    var mDefStyleAttr: Int = 0
) : View(mContext, mAttributeSet, mDefStyleAttr) {

    private val TAG = "LrcView"
    /**
     * Defaults converted from dp or sp to pixels, used only when the XML attribute of the same
     * role is absent.
     */
    private val DEFAULT_DIVIDER_HEIGHT = BaseUtil.dp2px(mContext, 6f)
    private val DEFAULT_CURRENT_TEXTSIZE = BaseUtil.sp2px(mContext, 16f)
    private val DEFAULT_NEXT_TEXTSIZE = BaseUtil.sp2px(mContext, 14f)
    private val DEFAULT_SUNG_TEXTCOLOR = mContext?.resources?.getColor(R.color.livesdk_ktv_f7006f)    // 已经唱完的文字颜色
    private val DEFAULT_CURRENT_TEXTCOLOR = mContext?.resources?.getColor(R.color.livesdk_ktv_ffffff)
    private val DEFAULT_NEXT_TEXTCOLOR = mContext?.resources?.getColor(R.color.livesdk_ktv_80ffffff)
    private val DEFAULT_POINT_RADIUS_SIZE = BaseUtil.dp2px(mContext, 4f).toFloat()
    private val DEFAULT_POINT_COLOR = mContext?.resources?.getColor(R.color.livesdk_ktv_ffffff)
    private val DEFAULT_POINT_DIVIDER = BaseUtil.dp2px(mContext, 10f)

    private var mLrcData: LrcData? = null
    /**
     * Index into mLrcData.entrys of the line drawn in the middle; it changes only in updateTime
     * and reset.
     */
    private var mCurrentLine = 0
    private var mCurrentTime: Long = 0
    private var mCurrentSongCode: String? = null

    // 倒数3秒点点点
    private var mPointCountDownAnimator: ValueAnimator? = null
    /**
     * True while the three dots should replace the lyric lines; cleared when the countdown
     * animator ends or the first line has begun.
     */
    private var showCoutDownPoints: Boolean = false
    /**
     * False until the first accepted updateTime, so onDraw shows the song title instead of lyrics.
     */
    private var isStart: Boolean = false
    /**
     * Guards against starting or scheduling the first-line countdown twice for the same song.
     */
    private var isCountDown: Boolean = false

    // data
    private var mDividerHeight: Float? = 0f
    /**
     * Nullable because the values come from a possibly null TypedArray; init dereferences them
     * with !!, so the view needs a non-null context.
     */
    private var mCurrentTextSize: Float? = 0f
    private var mNextTextSize: Float? = 0f
    private var mSungTextColor :Int? = 0
    private var mCurrentTextColor:Int? = 0
    private var mNextTextColor:Int? = 0
    private var mPointColor:Int? = 0

    // paint
    private val mForeGroundPaint = TextPaint()
    private val mBackGroundPaint = TextPaint()
    private val mNextLinePaint = TextPaint()
    private val mPointPaint = TextPaint()

    // Bitmap
    private var mBackgroundBitmap: Bitmap? = null
    private var mForegroundBitmap: Bitmap? = null
    private var mForegroundCanvas: Canvas? = null
    private var mBackgroundCanvas: Canvas? = null

    // Rect
    private val mRectClip = Rect()
    private val mRectSrc = Rect()
    private val mRectDst = Rect()

    // 歌词向下滚动的偏移量
    private var mOffsetY = 0f
    private var curLrcEntry: LrcEntry? = null
    private var mIsScrolling = false
    /**
     * Set when mCurrentLine changes; onDraw then rebuilds curLrcEntry once and clears it.
     */
    private var mNewLine = true

    /**
     * Countdown progress from 767 down to 0, driven by the animator; -1 means no countdown has
     * run, and drawPoints then draws all three dots fully opaque.
     */
    private var mCountDownValue = -1
    private var mPointRadius = 0f
    private var mPointDivider = 0f
    init {
        // 从xml获取属性值
        val a = mContext?.obtainStyledAttributes(mAttributeSet, R.styleable.LrcView)
        mDividerHeight = a?.getDimension(R.styleable.LrcView_lrcDividerHeight, DEFAULT_DIVIDER_HEIGHT.toFloat())
        mCurrentTextSize = a?.getDimension(R.styleable.LrcView_lrcCurrentTextSize, DEFAULT_CURRENT_TEXTSIZE.toFloat())
        mNextTextSize = a?.getDimension(R.styleable.LrcView_lrcNextTextSize, DEFAULT_NEXT_TEXTSIZE.toFloat())
        mSungTextColor = a?.getColor(R.styleable.LrcView_lrcSungTextColor, DEFAULT_SUNG_TEXTCOLOR ?: 0)
        mCurrentTextColor = a?.getColor(R.styleable.LrcView_lrcCurrentTextColor, DEFAULT_CURRENT_TEXTCOLOR ?: 0)
        mNextTextColor = a?.getColor(R.styleable.LrcView_lrcNextTextColor, DEFAULT_NEXT_TEXTCOLOR ?: 0)
        mPointRadius = a?.getDimension(R.styleable.LrcView_lrcPointRadius, DEFAULT_POINT_RADIUS_SIZE) ?: 0f
        mPointColor = a?.getColor(R.styleable.LrcView_lrcPointColor, DEFAULT_POINT_COLOR ?: 0)
        mPointDivider = a?.getDimension(R.styleable.LrcView_lrcPointDivider, DEFAULT_POINT_DIVIDER.toFloat()) ?: 0f
        a?.recycle()

        // 初始化画笔
        mForeGroundPaint.textSize = mCurrentTextSize!!
        mForeGroundPaint.color = mSungTextColor!!

        mBackGroundPaint.textSize = mCurrentTextSize!!
        mBackGroundPaint.color = mCurrentTextColor!!

        mNextLinePaint.textSize = mNextTextSize!!
        mNextLinePaint.color = mNextTextColor!!

        mPointPaint.color = mPointColor!!
        mPointPaint.style = Paint.Style.FILL
        mPointPaint.isAntiAlias = true
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Bitmaps are rebuilt only when the bounds change, and always at the padded content size;
        // Bitmap.createBitmap requires width and height above zero.
        if (changed) {
            val w: Int = right - left - paddingLeft - paddingRight
            val h: Int = bottom - top - paddingTop - paddingBottom
            if (mForegroundBitmap == null) {
                createForegroundBitmap(w, h)
            } else if (mForegroundBitmap?.width != w || mForegroundBitmap?.height != h) {
                // 大小发生变化, 重建bitmap
                if (mForegroundBitmap?.isRecycled == false) {
                    mForegroundBitmap?.recycle()
                }
                createForegroundBitmap(w, h)
            }

            if (mBackgroundBitmap == null) {
                createBackgroundBitmap(w, h)
            } else if (mBackgroundBitmap?.width != w || mBackgroundBitmap?.height != h) {
                // 大小发生变化, 回收之前的bitmap, 重建bitmap
                if (mBackgroundBitmap?.isRecycled == false) {
                    mBackgroundBitmap?.recycle()
                }
                createBackgroundBitmap(w, h)
            }

            // 初始化绘图矩形, 用于将bitmap画到View上
            mRectSrc.left = 0
            mRectSrc.top = 0
            mRectSrc.right = lrcWidth
            mRectSrc.bottom = lrcHeight

            mRectDst.left = paddingLeft
            mRectDst.top = paddingTop
            mRectDst.right = paddingLeft + lrcWidth
            mRectDst.bottom = paddingTop + lrcHeight

            invalidate()
        }
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        // With no lyrics both bitmaps are wiped and nothing is drawn onto the view's canvas.
        if (!hasLrc()) {
            // 没有歌词, 清空画布
            mBackgroundBitmap?.eraseColor(0)
            mForegroundBitmap?.eraseColor(0)
            return
        }
        // 清空背景
        mBackgroundBitmap?.eraseColor(0)
        if (!isStart) {
            drawTitle()
            canvas?.drawBitmap(mBackgroundBitmap!!, mRectSrc, mRectDst, null)
        } else {
            if (showCoutDownPoints) {
                // 倒数3秒
                drawPoints(mCountDownValue)
                drawFirstLine()
                canvas?.drawBitmap(mBackgroundBitmap!!, mRectSrc, mRectDst, null)
            } else {
                var top: Int = (lrcHeight - paddingTop) / 2
                // 更新到新的一行歌词
                if (mNewLine) {
                    val newEntry = mLrcData?.entrys?.get(mCurrentLine)
                    curLrcEntry = LrcEntry(newEntry, mForeGroundPaint, mBackGroundPaint, lrcWidth)

                    if (mCurrentLine < 0) {
                        mNewLine = false
                        return
                    } else if (mCurrentLine >= (mLrcData?.entrys?.size ?: 0)) {
                        // 已经播放到最后一行
                        mNewLine = false
                        return
                    }
                    mNewLine = false
                }

                // The previous line is visible only during the 200 ms slide after a line change.
                if (mIsScrolling && mCurrentLine >= 1) {
                    // 绘制上一行歌词
                    drawPrevious()
                }
                // 绘制当前行歌词
                drawCurrent()

                // 绘制下面的歌词
                drawNext()

                // 绘制已唱高亮
                drawHighLight()

                // Background first, then the foreground on top, so the sung-color part covers the
                // plain text of the current line.
                canvas?.drawBitmap(mBackgroundBitmap!!, mRectSrc, mRectDst, null) // 绘制背景到view上

                // 将前景Bitmap画到View上
                canvas?.drawBitmap(mForegroundBitmap!!, mRectSrc, mRectDst, null)
            }

        }

    }

    /**
     * Draws three dots centered in the view, spaced so the gap between neighbouring dot edges
     * equals mPointDivider. value / 256 picks how many dots are shown and value % 256 is the alpha
     * of the newest one. For example, value 600 gives 600 / 256 = 2, so two opaque dots and a
     * third at alpha 600 % 256 = 88. Because the animator counts down, dots fade out right to
     * left. A negative value draws all three at full alpha.
     */
    private fun drawPoints(value: Int) {
        mBackgroundCanvas?.save()
        mBackgroundCanvas?.translate((lrcWidth / 2).toFloat(), (lrcHeight / 2).toFloat())
        mPointPaint.alpha = 255
        //value->0~767,(0~3s)
        when {
            value >= 0 -> when (value / 256) {
                0 -> {
                    mPointPaint.alpha = value % 256
                    mBackgroundCanvas?.drawCircle(-mPointDivider - 2 * mPointRadius, 0f, mPointRadius, mPointPaint)
                }
                1 -> {
                    mPointPaint.alpha = 255
                    mBackgroundCanvas?.drawCircle(-mPointDivider - 2 * mPointRadius, 0f, mPointRadius, mPointPaint)
                    mPointPaint.alpha = value % 256
                    mBackgroundCanvas?.drawCircle(0f, 0f, mPointRadius, mPointPaint)
                }
                2 -> {
                    mPointPaint.alpha = 255
                    mBackgroundCanvas?.drawCircle(-mPointDivider - 2 * mPointRadius, 0f, mPointRadius, mPointPaint)
                    mBackgroundCanvas?.drawCircle(0f, 0f, mPointRadius, mPointPaint)
                    mPointPaint.alpha = value % 256
                    mBackgroundCanvas?.drawCircle(mPointDivider + 2 * mPointRadius, 0f, mPointRadius, mPointPaint)
                }
            }
            else -> {
                mBackgroundCanvas?.drawCircle(-mPointDivider - 2 * mPointRadius, 0f, mPointRadius, mPointPaint)
                mBackgroundCanvas?.drawCircle(0f, 0f, mPointRadius, mPointPaint)
                mBackgroundCanvas?.drawCircle(mPointDivider + 2 * mPointRadius, 0f, mPointRadius, mPointPaint)
            }
        }

        mBackgroundCanvas?.restore()
    }

    /**
     * Counts mCountDownValue from startValue down to 0, scaling the duration so 767 takes 3000 ms;
     * a resume from 383 takes 383 * 3000 / 767 = 1498 ms in integer math. A call while the
     * animator is started or running is ignored.
     */
    private fun startPointsCountDown(startValue: Int) {
        if (mPointCountDownAnimator?.isStarted == true || mPointCountDownAnimator?.isRunning == true) {
            return
        }
        mPointCountDownAnimator = ValueAnimator.ofInt(startValue, 0)
                .setDuration((startValue * 3000 / 767).toLong())
                ?.apply {
                    addUpdateListener {
                        mCountDownValue = it.animatedValue as Int
                        invalidate()
                    }
                }
        mPointCountDownAnimator?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
            }

            // Only a natural end clears the countdown flags; a cancel from pause leaves
            // mCountDownValue above zero so the next updateTime resumes from it.
            override fun onAnimationEnd(animation: Animator?) {
                isCountDown =  false
                showCoutDownPoints = false
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {
            }

        })
        mPointCountDownAnimator?.start()
    }

    /**
     * 绘制歌名等待, 节目开始
     */
    private fun drawTitle() {
        val line = "即将演唱：" + mLrcData?.songName
        val staticLayout = StaticLayout(line, mBackGroundPaint, lrcWidth, Layout.Alignment.ALIGN_CENTER, 1f, 0f, false)
        mBackgroundCanvas?.save()
        // Vertically centers the wrapped title, which StaticLayout wraps to the content width and
        // centers horizontally.
        val offY = (lrcHeight - staticLayout.height)/ 2
        mBackgroundCanvas?.translate(0f, offY.toFloat())
        staticLayout.draw(mBackgroundCanvas)
        mBackgroundCanvas?.restore()
    }

    /**
     * 绘制上一句歌词
     */
    private fun drawPrevious() {
        if (curLrcEntry == null) {
            return
        }
        if (mCurrentLine <= 0) {
            return
        }
        val preEntry = mLrcData?.entrys?.get(mCurrentLine - 1)
        // Both paints are the foreground paint, so the previous line is drawn fully in the sung
        // color.
        val previous: LrcEntry = LrcEntry(preEntry, mForeGroundPaint, mForeGroundPaint, lrcWidth)
        val curDrawOffsetY: Float = ((lrcHeight - curLrcEntry!!.height) / 2).toFloat()

        // Places the line one divider above the current line's top edge, shifted by the same
        // scroll offset so both slide together.
        val y = curDrawOffsetY - mDividerHeight!! - previous.height + mOffsetY.toInt()
        mBackgroundCanvas?.save()
        mBackgroundCanvas?.translate(0f, y)
        previous.draw(mBackgroundCanvas!!)
        mBackgroundCanvas?.restore()
    }

    /**
     * 绘制当前歌词
     */
    private fun drawCurrent() {
        if (curLrcEntry == null) {
            return
        }
        val curDrawOffsetY: Float = (lrcHeight - curLrcEntry!!.height) / 2f + mOffsetY
        mBackgroundCanvas?.save()
        mBackgroundCanvas?.translate(0f, curDrawOffsetY)
        curLrcEntry?.draw(mBackgroundCanvas!!)
        mBackgroundCanvas?.restore()
    }

    /**
     * 绘制下面的歌词
     */
    private fun drawNext() {
        if (curLrcEntry == null) {
            return
        }
        // On the last line there is no next line to draw.
        if (mCurrentLine == ((mLrcData?.entrys?.size ?: 0) - 1)) {
            return
        }
        // Starts one divider below the current line's bottom edge, for example (300 + 60) / 2 + 18
        // = 198 with content height 300, line height 60 and divider 18.
        val curDrawOffsetY: Float = ((lrcHeight + curLrcEntry!!.height) / 2).toFloat()
        val y = curDrawOffsetY + mDividerHeight!! + mOffsetY.toInt()
        mBackgroundCanvas?.save()
        mBackgroundCanvas?.translate(0f, y)
        val nextLrcEntry = mLrcData?.entrys?.get(mCurrentLine + 1)
        val next: LrcEntry = LrcEntry(nextLrcEntry, mNextLinePaint, mNextLinePaint, lrcWidth)
        // The next line is drawn only if it fits entirely inside the content height.
        if (y + next.height > lrcHeight) { // 剩余歌词不够显示一行时，不绘制
            mBackgroundCanvas?.restore()
            return
        }
        next.draw(mBackgroundCanvas!!)
        mBackgroundCanvas?.restore()
    }

    /**
     * 绘制第一行歌词
     */
    private fun drawFirstLine() {
        // Used during the countdown: the first lyric line is previewed in the next-line style just
        // below the center, where the dots are.
        val entry = mLrcData?.entrys?.get(0)
        val first: LrcEntry = LrcEntry(entry, mNextLinePaint, mNextLinePaint, lrcWidth)
        val y: Float = ((lrcHeight + first.height) /2).toFloat() + mDividerHeight!! + mOffsetY.toInt()
        mBackgroundCanvas?.save()
        mBackgroundCanvas?.translate(0f, y)
        first.draw(mBackgroundCanvas!!)
        mBackgroundCanvas?.restore()
    }

    /**
     * 更新时间
     */
    fun updateTime(time: Long, songCode: String?) {
        // Times for another song, or a null code, are dropped, which keeps late progress from a
        // previous song off this one.
        if (!hasLrc() || songCode == null || songCode != mCurrentSongCode) {
            return
        }
        Logger.d(TAG, "updateTime:$time")
        isStart = true
        // A backward jump under 2000 ms is treated as jitter and ignored. With mCurrentTime 10000,
        // time 9000 is dropped, but 7000 is accepted as a seek.
        if (mCurrentTime > time && mCurrentTime - time < 2000) {
            // 如果时间变小, 不做处理
            // 处理比较微小的seek误差
            Logger.e(TAG, "updateTime error:mCurrentTime=$mCurrentTime time=$time")
            return
        }
        mCurrentTime = time

        // 找到当前行
        val line: Int = findShowLine(time)
        // Line changes are held back while the countdown is still counting, so the dots are not
        // replaced mid-animation.
        if (line != mCurrentLine && mCountDownValue <= 0) {
            mNewLine = true
            mCurrentLine = line
            scorllToNext()
            Logger.d(TAG, "scorllToNext line:$mCurrentLine")
        }

        if (mCountDownValue > 0) {
            showCoutDownPoints = true
            // 开启第一句歌词的三个点点点倒计时
            startPointsCountDown(mCountDownValue)
        } else {
            if (line == 0) {
                // Start time of the first tone of the first line, or 0 if any part is missing.
                val firstBeginTime = mLrcData?.entrys?.get(0)?.tones?.get(0)?.begin ?: 0L
                // 处理第一句歌词
                if (time < firstBeginTime) {
                    showCoutDownPoints = true
                    // If the song's first line begins within 3000 ms of the start, a full 3000 ms
                    // countdown starts at once.
                    if (firstBeginTime <= 3000) {
                        // 开始就出现倒数3秒
                        if (!isCountDown) {
                            isCountDown = true
                            startPointsCountDown(767)
                        }
                    } else if (!isCountDown) {
                        // Schedules the countdown to start exactly 3000 ms before the first line,
                        // but only when that moment is under a second away. With the first line at
                        // 8000 and time 4500, dis is 500, so the countdown starts at 5000. At time
                        // 4000, dis is 1000 and a later update must schedule it.
                        val dis = firstBeginTime - time - 3000
                        if (dis > 0 && dis < 1000) {
                            isCountDown = true
                            // 在第一句开始前3秒开始倒数
                            postDelayed(
                                {
                                    startPointsCountDown(767)
                                },
                                dis
                            )
                        }
                    }
                } else {
                    showCoutDownPoints= false
                }
            } else {
                showCoutDownPoints = false
            }
        }

        invalidate()
    }

    /**
     * 暂停
     */
    fun pause() {
        Logger.d(TAG, "pause:mCountDownValue=$mCountDownValue")
        // Cancels only a countdown that is still in progress; mCountDownValue keeps the remaining
        // amount for resuming.
        if (mCountDownValue > 0) {
            mPointCountDownAnimator?.cancel()
        }
    }

    /**
     * 滚动到下一行
     */
    private fun scorllToNext() {
        // Animates mOffsetY from the old line's height plus the divider down to 0, so the new
        // current line starts where it was drawn as the next line and slides up. An old height of
        // 60 and a divider of 18 give a slide from 78 px over 200 ms.
        val offsetFrom = (curLrcEntry?.height ?: 0).toFloat() + mDividerHeight!!
        val offsetTo = 0f

        ValueAnimator.ofFloat(offsetFrom, offsetTo).setDuration(200)?.apply {
            addUpdateListener {
                mOffsetY = it.animatedValue as Float
                invalidate()
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationEnd(animation: Animator?) {
                    mOffsetY = 0f
                    mIsScrolling = false
                }

                override fun onAnimationRepeat(animation: Animator?) {}

                override fun onAnimationStart(animation: Animator?) {
                    mIsScrolling = true
                }

                override fun onAnimationCancel(animation: Animator?) {
                    mOffsetY = 0f
                    mIsScrolling = false
                }

            })

            start()
        }
    }


    fun setLrcData(data: LrcData?, songCode: String?) {
        Logger.d(TAG, "setLrcData")
        mLrcData = data
        mCurrentSongCode = songCode

        // New data returns the view to the title screen until updateTime is called with the
        // matching song code.
        isStart = false
        if (mCurrentTime == 0L) {
            showCoutDownPoints = true
        }
        // invalidate must run on the main thread, so other threads go through postInvalidate.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            invalidate()
        } else {
            postInvalidate()
        }
    }

    /**
     * 是否有歌词
     */
    private fun hasLrc(): Boolean {
        return !(mLrcData?.entrys?.isEmpty() ?: true)
    }

    /**
     * Binary search for the last entry whose startTime is not after time, assuming entries are
     * ordered by startTime. For start times 0, 1000 and 5000, time 3000 first checks mid 1; the
     * next start, 5000, is later, so it returns 1. A time before the first entry's start ends the
     * loop and returns 0.
     */
    private fun findShowLine(time: Long): Int {
        val entrys = mLrcData?.entrys
        var left = 0
        var right: Int = entrys?.size ?: 0
        while (left <= right) {
            val mid = (left + right) / 2
            if (time < (mLrcData?.entrys?.get(mid)?.startTime ?: 0L)) {
                right = mid - 1
            } else {
                if (mid + 1 >= (mLrcData?.entrys?.size ?: 0)) {
                    return mid
                }
                if (time < (mLrcData?.entrys?.get(mid + 1)?.startTime ?: 0L)) {
                    return mid
                }
                left = mid + 1
            }
        }
        return 0
    }

    private fun createForegroundBitmap(w: Int, h: Int) {
        mForegroundBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        mForegroundCanvas = Canvas(mForegroundBitmap!!)
    }

    private fun createBackgroundBitmap(w: Int, h: Int) {
        mBackgroundBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        mBackgroundCanvas = Canvas(mBackgroundBitmap!!)
    }

    // 获取LRCW的宽度
    private val lrcWidth: Int
        get() = width - paddingLeft - paddingRight

    // 获取lrc的高度
    private val lrcHeight: Int
        get() = height - paddingTop - paddingBottom

    /**
     * Repaints the foreground from scratch: for each non-empty rectangle LrcEntry returns for
     * mCurrentTime, it clips to that rectangle and draws the current line in the sung color. It
     * uses the same vertical offset as drawCurrent so the overlay matches the plain text below.
     */
    private fun drawHighLight() {
        if (curLrcEntry == null) {
            return
        }
        mForegroundBitmap?.eraseColor(0)
        val highLightRect: Array<Rect?>? = curLrcEntry?.getDrawRectByTime(mCurrentTime)
            val offsetY: Float = ((lrcHeight - curLrcEntry!!.height) / 2.toFloat()) + mOffsetY
            highLightRect?.let {
                for (rect in highLightRect) {
                    if (rect?.left != rect?.right) {
                        mRectClip.left = rect?.left ?: 0
                        mRectClip.top = ((rect?.top ?: 0) + offsetY).toInt()
                        mRectClip.right = rect?.right ?: 0
                        mRectClip.bottom = ((rect?.bottom ?: 0) + offsetY).toInt()

                        mForegroundCanvas?.save()
                        mForegroundCanvas?.clipRect(mRectClip)
                        mForegroundCanvas?.translate(0f, offsetY)
                        curLrcEntry?.drawFG(mForegroundCanvas!!)
                        mForegroundCanvas?.restore()
                    }
                }
            }
    }

    /**
     * Returns every piece of playback state to its initial value, including mCountDownValue -1 and
     * the scroll offset, and clears the lyrics, so the next onDraw wipes both bitmaps.
     */
    fun reset() {
        Logger.d(TAG, "reset")
        mLrcData = null
        mCurrentLine = 0
        mNewLine = true
        mCurrentTime = 0

        mPointCountDownAnimator?.cancel()
        isStart = false
        isCountDown = false
        showCoutDownPoints = false
        mCountDownValue = -1
        mCurrentSongCode = null

        mOffsetY = 0f
        mIsScrolling = false
        curLrcEntry = null

        if (Looper.myLooper() == Looper.getMainLooper()) {
            invalidate()
        } else {
            postInvalidate()
        }
    }

    /**
     * Changes the typeface of all three text paints but does not invalidate, so the view shows it
     * on its next redraw.
     */
    fun setBoldStyle(isBold: Boolean = false) {
        if (isBold) {
            mNextLinePaint.setTypeface(Typeface.DEFAULT_BOLD)
            mBackGroundPaint.setTypeface(Typeface.DEFAULT_BOLD)
            mForeGroundPaint.setTypeface(Typeface.DEFAULT_BOLD)
        } else {
            mNextLinePaint.setTypeface(Typeface.DEFAULT)
            mBackGroundPaint.setTypeface(Typeface.DEFAULT)
            mForeGroundPaint.setTypeface(Typeface.DEFAULT)
        }
    }
}
