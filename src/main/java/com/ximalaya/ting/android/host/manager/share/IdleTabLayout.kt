/*
 * A TabLayout that reports whether its horizontal scroll is being dragged, still coasting, or at
 * rest. A move event reports TOUCH_SCROLL and cancels any pending poll. Lifting the finger posts a
 * runnable that samples scrollX every 50 ms, reporting FLING while it changes and IDLE once two
 * samples match. The handler, the listener and the touch flag are shared state, replaceable
 * through the setters.
 */
package com.ximalaya.ting.android.host.manager.share

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent

import com.google.android.material.tabs.TabLayout

class IdleTabLayout : TabLayout {
  private var mHandler: Handler? = Handler(Looper.getMainLooper())
  /**
   * Starts far from any real scroll offset, so the first poll after the first release reports
   * FLING. Later gestures reuse the last sample, so if nothing moved the first poll reports IDLE.
   */
  private var currentX = -9999999
  private var scrollType = ScrollType.IDLE
  private var scrollViewListener: ScrollViewListener? = null
  /**
   * Delay in milliseconds between polls.
   */
  private val scrollDealy = 50
  /**
   * When false, onTouchEvent returns false before reaching super, so touches are neither handled
   * nor reported.
   */
  private var canScroll = true

  // Polls the scroll position until it stops changing, reporting FLING until then and IDLE at the end
  private val scrollRunnable : Runnable =  object : Runnable{
    override fun run() {
        // Example: scrollX 300 then 300 fifty milliseconds later means stopped, so IDLE is
        // reported and polling ends.
        if (scrollX == currentX) {
          Log.d("", "停止滚动")
          scrollType = ScrollType.IDLE
          if (scrollViewListener != null) {
            scrollViewListener!!.onScrollChanged(scrollType)
          }
          mHandler!!.removeCallbacks(this)
          return
        }
        Log.d("", "Fling。。。。。")
        scrollType = ScrollType.FLING
        if (scrollViewListener != null) {
          scrollViewListener!!.onScrollChanged(scrollType)
        }
        currentX = scrollX
        mHandler!!.postDelayed(this ,scrollDealy.toLong())
    }
  }

  constructor(context: Context) : super(context)

  constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet)

  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

  override fun onTouchEvent(ev: MotionEvent): Boolean {
    if (!canScroll) {
      return false
    }
    when (ev.action) {
      MotionEvent.ACTION_UP ->
        mHandler!!.post(scrollRunnable)
      MotionEvent.ACTION_MOVE -> {
        scrollType = ScrollType.TOUCH_SCROLL
        scrollViewListener?.onScrollChanged(scrollType)
        // Stops an earlier release's poll so a new drag is not reported as FLING or IDLE.
        mHandler!!.removeCallbacks(scrollRunnable)
      }
      else -> {
      }
    }
    // super still runs so dragging and tab selection keep working.
    return super.onTouchEvent(ev)
  }

  fun setHandler(handler: Handler?) {
    mHandler = handler
  }

  fun setOnScrollStateChangedListener(scrollViewListener: ScrollViewListener?) {
    this.scrollViewListener = scrollViewListener
  }
  fun setCanScroll(canScroll: Boolean = true){
    this.canScroll = canScroll
  }
  interface ScrollViewListener {
    fun onScrollChanged(scrollType: ScrollType)
  }

  enum class ScrollType {
    IDLE,
    TOUCH_SCROLL,
    FLING
  }
}
