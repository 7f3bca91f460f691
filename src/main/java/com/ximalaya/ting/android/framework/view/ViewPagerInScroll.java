package com.ximalaya.ting.android.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager inside scrolling or sliding containers: once given a container, it asks it not to
 * steal touches during a gesture, so that horizontal swipes page the pager.
 */
public class ViewPagerInScroll extends ViewPager {
    private ViewGroup mDisallowInterceptTouchEventView;
    private boolean mWholeGesture;

    public ViewPagerInScroll(Context context) {
        super(context);
    }

    public ViewPagerInScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDisallowInterceptTouchEventView(ViewGroup viewGroup) {
        setDisallowInterceptTouchEventView(viewGroup, false);
    }

    /**
     * wholeGesture true keeps the container off for the whole gesture; false only while the pager
     * can page in the direction of the drag.
     */
    public void setDisallowInterceptTouchEventView(ViewGroup viewGroup, boolean wholeGesture) {
        mDisallowInterceptTouchEventView = viewGroup;
        mWholeGesture = wholeGesture;
    }

    private float mDownX;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mDisallowInterceptTouchEventView != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mDownX = ev.getX();
                    mDisallowInterceptTouchEventView.requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (!mWholeGesture) {
                        int direction = ev.getX() < mDownX ? 1 : -1;
                        mDisallowInterceptTouchEventView.requestDisallowInterceptTouchEvent(canScrollHorizontally(direction));
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mDisallowInterceptTouchEventView.requestDisallowInterceptTouchEvent(false);
                    break;
                default:
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
