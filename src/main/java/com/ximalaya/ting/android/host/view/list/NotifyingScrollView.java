package com.ximalaya.ting.android.host.view.list;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

import java.util.ArrayList;

/**
 * Vertical counterpart that can also be told to ignore touch scrolling.
 */
public class NotifyingScrollView extends ScrollView {
    /**
     * Interface definition for a callback to be invoked when the scroll X or Y positions of a view change.
     */
    public interface OnScrollChangedListener {
        /**
         * Called when the scroll position of a view changes.
         *
         * @param who        The view whose scroll position changed.
         * @param l          Current horizontal scroll origin.
         * @param t          Current vertical scroll origin.
         * @param oldl       Previous horizontal scroll origin.
         * @param oldt       Previous vertical scroll origin.
         */
        void onScrollChanged(ScrollView who, int l, int t, int oldl, int oldt);
    }



    public interface OnScrollStateChangedListener {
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
        public void onScrollStateChanged(NotifyingScrollView view, int scrollState);
    }

    /**
     * Never changed here, so fading edges are suppressed on every release before Honeycomb and
     * left to the superclass from Honeycomb on.
     */
    private boolean mDisableEdgeEffects = true;

    private OnScrollChangedListener mOnScrollChangedListener;
    private OnScrollStateChangedListener mOnScrollStateChangedListener;

    public NotifyingScrollView(Context context) {
        super(context);
    }

    public NotifyingScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public NotifyingScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean inTouch = false;
    private int lastT = 0;

    /**
     * 是否允许屏幕滚动，默认为允许
     */
    private boolean enableScrolling = true;

    public boolean isEnableScrolling() {
        return enableScrolling;
    }

    public void setEnableScrolling(boolean enableScrolling) {
        this.enableScrolling = enableScrolling;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

           // Fires for every change, before any state is derived.
           if(mOnScrollChangedListener != null){
               mOnScrollChangedListener.onScrollChanged(NotifyingScrollView.this, l, t, oldl, oldt);
           }

        if (mOnScrollStateChangedListener != null) {
            if (inTouch) {
                // Only vertical movement counts; a horizontal-only change reports no state.
                if (t != oldt) {
                    mOnScrollStateChangedListener.onScrollStateChanged(NotifyingScrollView.this, NotifyingScrollView.OnScrollStateChangedListener.SCROLL_STATE_TOUCH_SCROLL);
                }
            } else {
                if (t != oldt) {
                    mOnScrollStateChangedListener.onScrollStateChanged(NotifyingScrollView.this, NotifyingScrollView.OnScrollStateChangedListener.SCROLL_STATE_FLING);
                    // Updated only while not touching. During touch scrolling the value is
                    // refreshed at lift instead.
                    lastT = t;
                    checkStateHandler.removeMessages(CHECK_STATE);
                    // Restarts the timer on every fling step, so idle follows only a pause
                    // longer than the gap between frames.
                    checkStateHandler.sendEmptyMessageDelayed(CHECK_STATE, ViewConfiguration.getScrollDefaultDelay());
                }
            }
        }
    }

    private static final int CHECK_STATE = 0;
    /**
     * Anonymous handler reading this view's fields through its outer reference. It runs on the
     * looper of the thread that built the view.
     */
    private Handler checkStateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Idle only if the vertical offset has not moved since lastT was last set.
            if (lastT == getScrollY()) {
                if (mOnScrollStateChangedListener != null) {
                    mOnScrollStateChangedListener.onScrollStateChanged(NotifyingScrollView.this, NotifyingScrollView.OnScrollStateChangedListener.SCROLL_STATE_IDLE);
                }
            }
        }
    };

    public void setOnScrollChangedListener(OnScrollChangedListener onScrollChangedListener) {
        mOnScrollChangedListener = onScrollChangedListener;

    }

    @Override
    protected float getTopFadingEdgeStrength() {
        if (mDisableEdgeEffects && Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            return 0;
        }

        return super.getTopFadingEdgeStrength();
    }

    @Override
    protected float getBottomFadingEdgeStrength() {
        if (mDisableEdgeEffects && Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            return 0;
        }
        return super.getBottomFadingEdgeStrength();
    }

    public void setOnScrollStateChangedListener(OnScrollStateChangedListener onScrollStateChangedListener) {
        this.mOnScrollStateChangedListener = onScrollStateChangedListener;
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With scrolling disabled, touches are never intercepted, so children keep the whole
        // gesture.
        if (isEnableScrolling()){
       return super.onInterceptTouchEvent(ev);
        }else{
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning early also skips touch-state tracking and idle checks, so no state events come
        // from touch while disabled.
        if (!isEnableScrolling()){
           return false;
        }


        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                inTouch = true;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                inTouch = false;
                // Captured at lift so that, if no fling follows, the delayed check finds equal
                // values and reports idle.
                lastT = getScrollY();
                if (mOnScrollStateChangedListener != null) {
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

    // Children are not exposed to accessibility services.
    @Override
    public void addChildrenForAccessibility(ArrayList<View> list) {
    }
}
