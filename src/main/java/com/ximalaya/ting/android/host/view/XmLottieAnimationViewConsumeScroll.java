/*
 * Lottie view that also reports, when a touch ends, whether the finger lifted above its DOWN
 * point, and keeps its parent from intercepting while touched. It inherits the stop-on-repeat
 * check and the debug logging from XmLottieAnimationView.
 */
package com.ximalaya.ting.android.host.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

/**
 * 这个类本质上是复制过来的XScrollUpInterceptView，只做了个继承LottieAnimationView的融合
 *
 */
public class XmLottieAnimationViewConsumeScroll extends XmLottieAnimationView {

    private IScrollListener mScrollListener;

    public XmLottieAnimationViewConsumeScroll(Context context) {
        super(context);
        init();
    }

    public XmLottieAnimationViewConsumeScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public XmLottieAnimationViewConsumeScroll(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
    }

    private float mStartY,mStartX;
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //通知父容器，当前容器要处理，父容器不用处理，本View直接自己来处理
        ViewParent parent = getParent();
        // Asked on every event so that scrolling parents cannot take the gesture; the view must
        // have a parent.
        parent.requestDisallowInterceptTouchEvent(true);
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        // The UP arrives only if super.onTouchEvent accepts the DOWN, for example when the view is
        // clickable.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mStartY = event.getY();
            mStartX = event.getX();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            float deltaX = Math.abs(event.getX() - mStartX);
            // Only vertical movement counts. DOWN at y 400 and UP at 350 report true, no movement
            // reports false, and a CANCEL reports nothing.
            float deltaY = event.getY() - mStartY;
            if (mScrollListener != null) {
                mScrollListener.onScroll(deltaY < 0);
            }
        }
        return super.onTouchEvent(event);
    }

    public void setScrollListener(IScrollListener listener) {
        mScrollListener = listener;
    }

    public interface IScrollListener {
        void onScroll(boolean hasScrollUp);
    }
}
