/*
 * Reports the scroll state of a horizontal scroll view (idle, touch-scroll or fling) and every
 * position change to an OnScrollListener. Touch events, seen in both onInterceptTouchEvent and
 * onTouchEvent, set the touched flag, and onScrollChanged reports touch-scroll while a finger is
 * down and fling otherwise. A main-looper Handler polls scrollX 80 ms after the finger lifts or
 * after each untouched scroll change. It declares idle once two checks in a row see the same x
 * with no finger down.
 */
package com.ximalaya.ting.android.host.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.ximalaya.ting.android.framework.view.HorizontalScrollViewInSlideView;
import com.ximalaya.ting.android.xmutil.Logger;

/**
 * 监听横向滚动事件的水平滚动view
 */
public class ListenScrollStateHorizontalScrollView extends HorizontalScrollViewInSlideView {
    public static final String TAG = "ListenScrollStateHorizontalScrollView";

    // 判断是否滑动停止的延时
    private static final int CHECK_SCROLL_STOP_DELAY_MILLIS = 80;
    private static final int MSG_SCROLL = 1;

    // 滚动事件监听器
    private OnScrollListener mOnScrollListener;

    // 是否touch住view
    private boolean mIsTouched = false;
    // 滚动状态
    private int mScrollState = OnScrollListener.SCROLL_STATE_IDLE;

    public ListenScrollStateHorizontalScrollView(Context context) {
        super(context);
    }

    public ListenScrollStateHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListenScrollStateHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        /**
         * 上一次检测时的x坐标
         */
        private int mLastX = Integer.MIN_VALUE;

        @Override
        public boolean handleMessage(Message msg) {
            // Example: a fling stops at x=340; the first check after a reset stores 340 and waits
            // 80 ms, the second sees 340 again and reports idle, about 160 ms after motion
            // stopped.
            if (msg.what == MSG_SCROLL) {
                int x = getScrollX();
                Logger.d(TAG, "handleMessage, lastX = " + mLastX + ", x = " + x);

                // 若当前x坐标与上一次检测时的x坐标一致，且未touch住view，则认定滚动停止
                if (!mIsTouched && mLastX == x) {
                    // Reset so the next scroll sequence starts without a stale sample.
                    mLastX = Integer.MIN_VALUE;

                    setScrollState(OnScrollListener.SCROLL_STATE_IDLE);
                } else {    // 反之则认定为还在滚动中，再次设置定时检测
                    mLastX = x;

                    restartCheckStopTiming();
                }

                return true;
            }
            return false;
        }
    });

    /**
     * 重新开启滚动停止检测定时
     */
    private void restartCheckStopTiming() {
        // Removing pending checks first keeps one check queued; each call pushes it 80 ms later,
        // so during a fling the check fires only once scrolling pauses.
        mHandler.removeMessages(MSG_SCROLL);
        mHandler.sendEmptyMessageDelayed(MSG_SCROLL, CHECK_SCROLL_STOP_DELAY_MILLIS);
    }

    /**
     * 设置滚动监听器
     *
     * @param onScrollListener 滚动监听器
     */
    public void setOnScrollListener(OnScrollListener onScrollListener) {
        mOnScrollListener = onScrollListener;
    }

    /**
     * 获取滚动监听器
     */
    public OnScrollListener getOnScrollListener() {
        return mOnScrollListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Also tracked here so the touched flag is set even when a child consumes the gesture;
        // handling an event twice is harmless because both updates give the same result.
        handleEvent(ev);
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        handleEvent(ev);
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        Logger.d(TAG, String.format("onScrollChanged, isTouched = %s, l: %d --> %d, t: %d --> %d",
                mIsTouched, oldl, l, oldt, t));

        // Movement without a finger down is treated as fling and restarts the stop check; while
        // touched no check is scheduled here, and lifting the finger schedules it.
        if (mIsTouched) {
            setScrollState(OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        } else {
            setScrollState(OnScrollListener.SCROLL_STATE_FLING);
            restartCheckStopTiming();
        }

        // The state change is delivered before onScroll, so the listener sees the new state first.
        OnScrollListener onScrollListener = mOnScrollListener;
        if (onScrollListener != null) {
            onScrollListener.onScroll(this, mIsTouched, l, t, oldl, oldt);
        }
    }

    /**
     * 处理touch事件
     *
     * @param event 事件源
     */
    private void handleEvent(MotionEvent event) {
        // Only down, move, up and cancel are matched on the raw action value; any other action
        // leaves the flag unchanged.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Logger.d(TAG, "handleEvent, action = " + event.getAction());
                mIsTouched = true;
                break;
            case MotionEvent.ACTION_MOVE:
                Logger.d(TAG, "handleEvent, action = " + event.getAction());
                mIsTouched = true;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                Logger.d(TAG, "handleEvent, action = " + event.getAction());
                mIsTouched = false;
                // Runs even if no scroll followed; a tap without movement costs two checks and
                // emits no callback, since the state stays idle.
                restartCheckStopTiming();
                break;
        }
    }

    /**
     * 设置滚动状态
     *
     * @param newState 滚动状态
     */
    private void setScrollState(int newState) {
        // Only real transitions reach the listener, so repeated fling reports during one fling
        // produce a single callback.
        if (mScrollState != newState) {
            Logger.d(TAG, String.format("---- onScrollStateChanged, state: %d --> %d", mScrollState, newState));
            mScrollState = newState;
            OnScrollListener onScrollListener = mOnScrollListener;
            if (onScrollListener != null) {
                onScrollListener.onScrollStateChanged(this, newState);
            }
        }
    }

    /**
     * 滚动状态监听器
     */
    public interface OnScrollListener {
        // 滚动状态变化回调

        /**
         * 空闲状态
         */
        int SCROLL_STATE_IDLE = 0;
        /**
         * 由touch动作触发的滚动状态
         */
        int SCROLL_STATE_TOUCH_SCROLL = 1;
        /**
         * 惯性滑动状态
         */
        int SCROLL_STATE_FLING = 2;

        /**
         * 滚动状态改变
         *
         * @param view     滚动view
         * @param newState 滚动之后的状态
         */
        void onScrollStateChanged(ListenScrollStateHorizontalScrollView view, int newState);

        /**
         * 滚动中回调该方法
         *
         * @param view       滚动view
         * @param touched    是否被touch
         * @param l          之后的x位置
         * @param t          之后的y位置
         * @param oldLeft    之前的x位置
         * @param oldTop     之前的y位置
         */
        void onScroll(ListenScrollStateHorizontalScrollView view, boolean touched, int l, int t, int oldLeft, int oldTop);
    }
}
