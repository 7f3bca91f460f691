/*
 * View that reports, when a touch ends, whether the finger lifted above the point where it went
 * down. While it is touched, it asks its parent not to intercept and lifts that request again on
 * UP or CANCEL.
 */
package com.ximalaya.ting.android.host.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

/**
 * 这个类主要用来监听手指向上滑动的过程，来直接调用IScrollListener这里传入的回调
 * 这里注意，不会消费掉接收到的滑动事件
 *
 */
public class XScrollUpInterceptView extends View {

    private IScrollListener mScrollListener;

    public XScrollUpInterceptView(Context context) {
        super(context);
        init();
    }

    public XScrollUpInterceptView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public XScrollUpInterceptView(Context context, AttributeSet attrs, int defStyleAttr) {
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
        // Called on every event so that scrolling parents cannot take the gesture away; the view
        // must be attached for getParent() to be non-null.
        parent.requestDisallowInterceptTouchEvent(true);
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        // Later events reach this view only if super.onTouchEvent accepts the DOWN, for example
        // when the view is clickable. Otherwise the UP, and with it the callback, never arrives.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mStartY = event.getY();
            mStartX = event.getX();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            float deltaX = Math.abs(event.getX() - mStartX);
            // Only the vertical direction decides. DOWN at y 400 and UP at y 350 give -50,
            // reported as true; no movement is reported as false, and a CANCEL reports nothing.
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
