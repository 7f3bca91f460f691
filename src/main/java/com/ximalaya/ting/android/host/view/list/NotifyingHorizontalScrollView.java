package com.ximalaya.ting.android.host.view.list;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.HorizontalScrollView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Reports raw scroll offsets plus a derived scroll state. Idle is detected by checking again,
 * longer than a frame after the last recorded position; the view never sees a fling end directly.
 */
public class NotifyingHorizontalScrollView extends HorizontalScrollView {
    private OnScrollChangedListener mOnScrollChangedListener;
    private OnScrollStateChangedListener mOnScrollStateChangedListener;

    private boolean inTouch;

    private static final int CHECK_STATE = 0;
    private int lastL;
    /**
     * Static handler holding the view through a WeakReference, so a pending delayed check does not
     * keep the view reachable. It is bound to the looper of the thread that constructs the view.
     */
    private Handler checkStateHandler = new CheckStateHandler(this);

    public NotifyingHorizontalScrollView(Context context) {
        super(context);
    }

    public NotifyingHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public NotifyingHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollChangedListener != null) {
            mOnScrollChangedListener.onScrollChanged(this,l,t,oldl,oldt);
        }
        // Recorded on every change, even without a state listener, so the delayed check can tell
        // whether scrolling moved on since.
        lastL = l;
        if (mOnScrollStateChangedListener != null) {
            if (inTouch) {
                // A change that leaves the horizontal offset unchanged reports no state.
                if (l != oldl) {
                    mOnScrollStateChangedListener.onScrollStateChanged(this, OnScrollStateChangedListener.SCROLL_STATE_TOUCH_SCROLL);
                }
            } else {
                if (l != oldl) {
                    mOnScrollStateChangedListener.onScrollStateChanged(this, OnScrollStateChangedListener.SCROLL_STATE_FLING);
                    // Each fling step restarts the timer. Idle is reported only once a pause longer
                    // than the gap between frames passes with no new position.
                    checkStateHandler.removeMessages(CHECK_STATE);
                    checkStateHandler.sendEmptyMessageDelayed(CHECK_STATE, ViewConfiguration.getScrollDefaultDelay());
                }
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Reported from interception, so it fires on every down over this view, including downs a
        // child goes on to consume.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (mOnScrollStateChangedListener != null) {
                mOnScrollStateChangedListener.onScrollStateChanged(this, OnScrollStateChangedListener.SCROLL_STATE_FIRST_TOUCH);
            }
        }
        return super.onInterceptTouchEvent(ev);
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                inTouch = true;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                inTouch = false;
                if (mOnScrollStateChangedListener != null) {
                    // After lift, idle is reported after the delay if no fling moves the view. A
                    // following fling keeps pushing this check back from onScrollChanged.
                    checkStateHandler.removeMessages(CHECK_STATE);
                    checkStateHandler.sendEmptyMessageDelayed(CHECK_STATE, ViewConfiguration.getScrollDefaultDelay());
                }
                break;
            case MotionEvent.ACTION_MOVE:
                inTouch = true;
                return super.onTouchEvent(ev);
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    public void setOnScrollChangedListener(OnScrollChangedListener onScrollChangedListener) {
        mOnScrollChangedListener = onScrollChangedListener;
    }

    public void setOnScrollStateChangedListener(OnScrollStateChangedListener onScrollStateChangedListener) {
        this.mOnScrollStateChangedListener = onScrollStateChangedListener;
    }

    // Children are not exposed to accessibility services.
    @Override
    public void addChildrenForAccessibility(ArrayList<View> list) {
    }

    /**
     * Interface definition for a callback to be invoked when the scroll
     * X or Y positions of a view change.
     */
    public interface OnScrollChangedListener {
        /**
         * Called when the scroll position of a view changes.
         *
         * @param v The view whose scroll position has changed.
         * @param l Current horizontal scroll origin.
         * @param t Current vertical scroll origin.
         * @param oldl Previous horizontal scroll origin.
         * @param oldt Previous vertical scroll origin.
         */
        void onScrollChanged(HorizontalScrollView v, int l, int t, int oldl, int oldt);
    }

    public interface OnScrollStateChangedListener {
        /**
         * A down event was intercepted by the view
         */
        public final static int SCROLL_STATE_FIRST_TOUCH = -1;

        /**
         * The view is not scrolling.
         */
        public final static int SCROLL_STATE_IDLE = 0;

        /**
         * The user is scrolling using touch, and their finger is still on the screen
         */
        public final static int SCROLL_STATE_TOUCH_SCROLL = 1;

        /**
         * The user had previously been scrolling using touch and had performed a fling. The
         * animation is now coasting to a stop
         */
        public final static int SCROLL_STATE_FLING = 2;

        /**
         * Called when the scroll state of the view changes.
         *
         * @param scrollState one of the SCROLL_STATE_* values
         */
        public void onScrollStateChanged(NotifyingHorizontalScrollView view, int scrollState);
    }

    /**
     * If the view has been collected, a pending message does nothing.
     */
    private static class CheckStateHandler extends Handler {
        private WeakReference<NotifyingHorizontalScrollView> reference;

        private CheckStateHandler(NotifyingHorizontalScrollView object) {
            reference = new WeakReference<NotifyingHorizontalScrollView>(object);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (reference != null) {
                NotifyingHorizontalScrollView object = reference.get();
                // Idle only if the offset still equals the last value recorded in onScrollChanged.
                if (object != null && object.lastL == object.getScrollX()) {
                    if (object.mOnScrollStateChangedListener != null) {
                        object.mOnScrollStateChangedListener.onScrollStateChanged(object, OnScrollStateChangedListener.SCROLL_STATE_IDLE);
                    }

                }


            }
        }
    }
}
