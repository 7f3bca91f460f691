/*
 * A RelativeLayout that keeps its parent from intercepting touches while this view handles them.
 * On ACTION_UP it tells a listener whether the finger ended above the point where it went down.
 * The DOWN position is stored in fields and read again on UP.
 */
package com.ximalaya.ting.android.host.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class RelativeLayoutConsumeScroll extends RelativeLayout {

    public RelativeLayoutConsumeScroll(Context context) {
        super(context);
        init();
    }

    public RelativeLayoutConsumeScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RelativeLayoutConsumeScroll(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
    }

    /**
     * Set on ACTION_DOWN and read on ACTION_UP, so they hold the coordinates from the most recent
     * DOWN.
     */
    private float mStartY;
    private float mStartX;

    /**
     * scrollUp is true when the UP point's Y is less than the DOWN point's Y.
     */
    public interface IScrollListener {
        void onScroll(boolean scrollUp);
    }

    private IScrollListener mScrollListener;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 阻止父布局拦截触摸事件
        getParent().requestDisallowInterceptTouchEvent(true);

        // The request at the top of the method is released on UP or CANCEL, so the parent may
        // intercept again after the gesture.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            getParent().requestDisallowInterceptTouchEvent(false);
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mStartY = event.getY();
            mStartX = event.getX();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            float abs = Math.abs(event.getX() - mStartX);
            // Signed despite its name: a start of 300 and an end of 250 gives -50, which reports
            // true. No vertical movement gives 0, which reports false.
            float yAbs = event.getY() - mStartY;
            if (mScrollListener != null) {
                mScrollListener.onScroll(yAbs < 0); // 向上滑动
            }
        }

        // The result comes from RelativeLayout, so whether MOVE and UP reach this method depends
        // on whether the view consumes DOWN, for example by being clickable.
        return super.onTouchEvent(event);
    }

    /**
     * Null turns the callback off; touch handling and the parent requests go on without it.
     */
    public void setScrollListener(IScrollListener scrollListener) {
        mScrollListener = scrollListener;
    }

}
