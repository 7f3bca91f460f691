/*
 * Derives the scroll state from touch events plus a self-reposting poll on the handler. A move
 * cancels any pending poll and reports TOUCH_SCROLL. Lifting or cancelling resets the last
 * position and starts the poll, which keeps reporting FLING until two polls 50 ms apart see the
 * same offset, then reports IDLE and stops. Every state goes to both listener forms, whichever are
 * set.
 */
package com.ximalaya.ting.android.host.manager.share;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * A horizontal scroll view that reports its scroll state: TOUCH_SCROLL while dragged, then (the
 * position polled every 50 ms after the finger lifts) FLING while it still moves and IDLE once it
 * stops. Listeners are set with setOnScrollStateChangedListener, in either form.
 */
public class IdleHorizontalScrollView extends HorizontalScrollView {

    /**
     * Delay between two position checks after the finger lifts; IDLE comes at least this long
     * after the view stops moving.
     */
    private static final long POLL_MS = 50;

    public enum ScrollType {
        IDLE,
        TOUCH_SCROLL,
        FLING
    }

    public interface ScrollViewListener {
        void onScrollChanged(ScrollType scrollType);
    }

    public interface OnScrollStateChangedListener {
        void onScrollStateChanged(ScrollType scrollType);
    }

    /**
     * Posts the poll on the main looper unless setHandler replaces it; a null handler means no
     * FLING or IDLE reports at all.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private ScrollViewListener mScrollViewListener;
    private OnScrollStateChangedListener mStateChangedListener;
    /**
     * No real scroll offset equals this value, so the first poll after a lift always reports FLING
     * before it can report IDLE.
     */
    private int mLastX = Integer.MIN_VALUE;

    private final Runnable mPollRunnable = new Runnable() {
        @Override
        public void run() {
            // E.g. lifted while moving: poll at x=300 gives FLING, x=340 gives FLING, x=340 again
            // gives IDLE and no more reposting.
            if (getScrollX() == mLastX) {
                report(ScrollType.IDLE);
                return;
            }
            report(ScrollType.FLING);
            mLastX = getScrollX();
            if (mHandler != null) {
                mHandler.postDelayed(this, POLL_MS);
            }
        }
    };

    public IdleHorizontalScrollView(Context context) {
        super(context);
    }

    public IdleHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IdleHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    public void setOnScrollStateChangedListener(ScrollViewListener listener) {
        mScrollViewListener = listener;
    }

    public void setOnScrollStateChangedListener(OnScrollStateChangedListener listener) {
        mStateChangedListener = listener;
    }

    /**
     * ScrollViewListener is called before OnScrollStateChangedListener for the same state.
     */
    private void report(ScrollType type) {
        if (mScrollViewListener != null) {
            mScrollViewListener.onScrollChanged(type);
        }
        if (mStateChangedListener != null) {
            mStateChangedListener.onScrollStateChanged(type);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            // Fires on every move event, so TOUCH_SCROLL is reported repeatedly; a finger put down
            // mid-fling also ends the pending poll.
            case MotionEvent.ACTION_MOVE:
                if (mHandler != null) {
                    mHandler.removeCallbacks(mPollRunnable);
                }
                report(ScrollType.TOUCH_SCROLL);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Reset before posting so an offset from an earlier gesture cannot produce an
                // immediate IDLE.
                mLastX = Integer.MIN_VALUE;
                if (mHandler != null) {
                    mHandler.post(mPollRunnable);
                }
                break;
            default:
                break;
        }
        // Always delegates, so the platform's own dragging and flinging still run.
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the poll from reposting itself once the view is off the window.
        if (mHandler != null) {
            mHandler.removeCallbacks(mPollRunnable);
        }
    }
}
