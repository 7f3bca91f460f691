package com.ximalaya.ting.android.host.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.astuetz.PagerSlidingTabStrip;
import com.ximalaya.ting.android.xmutil.Logger;

/**
 * 监听 PagerSlidingTabStrip 更细致的滚动状态
 */
public class ListenScrollStatePagerSlidingTabStrip extends PagerSlidingTabStrip {
    public static final String TAG = "ListenScrollStatePagerSlidingTabStrip";
    private static final int MSG_SCROLL = 1;
    private static final int CHECK_SCROLL_STOP_DELAY_MILLIS = 80;
    private OnScrollListener mOnScrollListener;
    private boolean mIsTouched = false;
    private int mScrollState = OnScrollListener.SCROLL_STATE_IDLE;
    /**
     * Main-looper handler that decides when scrolling has stopped. Each MSG_SCROLL samples
     * scrollX. The strip counts as idle only when no finger is down and scrollX equals the
     * previous sample, meaning it held still for one 80 ms interval.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {

        private int mLastX = Integer.MIN_VALUE;

        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == MSG_SCROLL) {
                int x = getScrollX();
                Logger.d(TAG, "handleMessage, lastX = " + mLastX + ", x = " + x);
                if (!mIsTouched && mLastX == x) {
                    // Reset so the next check cycle starts without a prior sample and needs two
                    // fresh readings before reporting idle again.
                    mLastX = Integer.MIN_VALUE;
                    setScrollState(OnScrollListener.SCROLL_STATE_IDLE);
                } else {
                    mLastX = x;
                    restartCheckStopTiming();
                }
                return true;
            }
            return false;
        }
    });

    public ListenScrollStatePagerSlidingTabStrip(Context context) {
        super(context);
    }

    public ListenScrollStatePagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListenScrollStatePagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Keeps at most one check pending. Every call pushes the idle test back by another 80 ms.
     */
    private void restartCheckStopTiming() {
        mHandler.removeMessages(MSG_SCROLL);
        mHandler.sendEmptyMessageDelayed(MSG_SCROLL, CHECK_SCROLL_STOP_DELAY_MILLIS);
    }

    public void setOnScrollListener(OnScrollListener l) {
        mOnScrollListener = l;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Touch state is tracked from both the intercept and touch paths, so events consumed by
        // child tabs still update it. Seeing one event on both paths only repeats the same flag
        // set and timer restart.
        handleEvent(event);
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        handleEvent(event);
        return super.onTouchEvent(event);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        Logger.d(TAG, String.format("onScrollChanged, isTouched = %s, l: %d --> %d, t: %d --> %d",
                mIsTouched, oldl, l, oldt, t));
        // Any scroll without a finger down is reported as fling. Restarting the timer keeps idle
        // from being reported until scrollX stops changing.
        if (mIsTouched) {
            setScrollState(OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        } else {
            setScrollState(OnScrollListener.SCROLL_STATE_FLING);
            restartCheckStopTiming();
        }
        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(this, mIsTouched, l, t, oldl, oldt);
        }
    }

    private void handleEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Logger.d(TAG, "handleEvent, action = " + event.getAction());
                mIsTouched = true;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                Logger.d(TAG, "handleEvent, action = " + event.getAction());
                mIsTouched = false;
                // Lifting the finger may produce no further scroll, so a check is scheduled here
                // to still reach idle.
                restartCheckStopTiming();
                break;
            case MotionEvent.ACTION_MOVE:
                Logger.d(TAG, "handleEvent, action = " + event.getAction());
                mIsTouched = true;
                break;
        }
    }

    private void setScrollState(int scrollState) {
        // The listener hears only real transitions. Repeated scroll events in the same state are
        // dropped.
        if (mScrollState != scrollState) {
            Logger.d(TAG, String.format("---- onScrollStateChanged, state: %d --> %d", mScrollState, scrollState));
            mScrollState = scrollState;
            if (mOnScrollListener != null) {
                mOnScrollListener.onScrollStateChanged(this, scrollState);
            }
        }
    }

    public interface OnScrollListener {
        /**
         * The view is not scrolling.
         */
        int SCROLL_STATE_IDLE = 0;

        /**
         * The user is scrolling using touch, and their finger is still on the screen
         */
        int SCROLL_STATE_TOUCH_SCROLL = 1;

        /**
         * The view is still scrolling while not being touched
         */
        int SCROLL_STATE_FLING = 2;

        /**
         * Callback method to be invoked when the scroll state changes.
         *
         * @param view  The view whose scroll state is being reported
         * @param state The current scroll state. One of {@link #SCROLL_STATE_TOUCH_SCROLL},
         *              {@link #SCROLL_STATE_IDLE}, or {@link #SCROLL_STATE_FLING}.
         */
        void onScrollStateChanged(ListenScrollStatePagerSlidingTabStrip view, int state);

        /**
         * Callback method to be invoked while the view is being scrolled.
         *
         * @param view      The view whose scroll state is being reported
         * @param isTouched Touching with the user's finger, or not
         * @param l         Current horizontal scroll origin
         * @param t         Current vertical scroll origin
         * @param oldL      Previous scrollX
         * @param oldT      Previous scrollY
         */
        void onScroll(
                ListenScrollStatePagerSlidingTabStrip view,
                boolean isTouched,
                int l,
                int t,
                int oldL,
                int oldT
        );
    }
}
