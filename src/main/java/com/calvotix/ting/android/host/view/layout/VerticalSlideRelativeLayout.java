/*
 * A RelativeLayout that lets the user drag its content downward, then animates it either back to
 * rest or off the bottom, telling an ISlideListener when it leaves. The offset is the view's own
 * scrollY: 0 at rest and negative as the content moves down. onInterceptTouchEvent decides when a
 * vertical drag is taken from the children, using the sub-scroller position reported through
 * OnScrollerScrollListener and the optional top-strip limit. onTouchEvent moves the content while
 * dragging and on release starts a Scroller animation, which computeScroll advances frame by
 * frame. isScrollOuting stays set while that animation moves the view and blocks both touch paths.
 */
package com.calvotix.ting.android.host.view.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.calvotix.ting.android.host.listener.OnScrollerScrollListener;
import com.ximalaya.ting.android.xmutil.Logger;

/**
 * 上下滑动
 */
public class VerticalSlideRelativeLayout extends RelativeLayout implements OnScrollerScrollListener {
    boolean mIsMoving = false;
    private Scroller mScroller;
    private float mLastMotionY;
    private float mLastMotionX;
    private VelocityTracker mVelocityTracker;
    /**
     * Set in onMeasure from the first child; mSlideHeight is 10 px larger so a full slide ends
     * past -mVisibleHeight.
     */
    private int mVisibleHeight, mSlideHeight;
    private ISlideListener mSlideListener;
    /**
     * Compared against velocity measured per 100 ms, so it means 50 px per 100 ms.
     */
    private static final int VELOCITY = 50;
    private boolean canScroll = true;
    private int mTouchSlop;
    private boolean isScrollOuting;
    /**
     * Limits the slide-out callback to one call per drag gesture; cleared on up or cancel.
     */
    private boolean mSlideOutNotified;
    private boolean onOverAreaReturn = false;//是否在滑出区域后就不消费触摸事件了。
    private boolean checkLastY = false;//在默认位置时是否判断第一下滑动操作是否需要拦截
    /**
     * Starts true and is updated by the sub-scroller callbacks at the end of the class.
     */
    private boolean mIsSubScrollerOnTop = true;
    //是否只有在顶刘海区域滑动
    private boolean onlyScrollFromTop;
    //顶刘海区域的高度，外部提供依据，触摸事件时，根据这个进行判断，只有在topHeight滑动时，可以上下滑动
    //如果不是topHeight的区域滑动，则不处理
    private int topHeight;

    public VerticalSlideRelativeLayout(Context context) {
        super(context);
        init();
    }

    public VerticalSlideRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VerticalSlideRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mScroller = new Scroller(getContext());
        mVelocityTracker = VelocityTracker.obtain();
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While the animation runs or after disableScroll, children receive every event.
        if (!canScroll || isScrollOuting) {
            return false;
        }
        boolean isIntercept = false;
        final int action = ev.getAction();
        float x = ev.getX();
        float y = ev.getY();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionX = x;
                mLastMotionY = y;
                mIsMoving = false;
                break;

            case MotionEvent.ACTION_MOVE:
                final float xDiff = Math.abs(x - mLastMotionX);
                final float yDiff = Math.abs(y - mLastMotionY);

                Logger.d("zsx", "move, xDiff: " + xDiff + ", yDiff: " + yDiff + ", mTouchSlop: " + mTouchSlop);

                // A move that is mostly horizontal and beyond the slop stays with the children.
                if (xDiff > mTouchSlop && xDiff > yDiff) {
                    return false;
                }
                if (onlyScrollFromTop) {
                    // This tests the current y rather than the down point, so a drag that leaves
                    // the top strip stops being intercepted.
                    if (y >= topHeight) {
                        return false;
                    }
                }
                // A downward drag is intercepted only when the inner scroller is at its top; any
                // other case leaves the event to the children.
                if (mIsSubScrollerOnTop && y > mLastMotionY) {
                    if (checkLastY && getScrollY() == 0 && mLastMotionY - y > 0) {
                        return false;
                    }
                    float dY = mLastMotionY - y;
                    if ((getScrollY() + dY) > 0 && onOverAreaReturn) {
                        return false;
                    }
                } else {
                    return false;
                }

                // mLastMotionY is not updated on move here, so yDiff is measured from the down
                // point; once it exceeds the slop, the gesture is taken.
                if (yDiff > mTouchSlop) {
                    return true;
                }
                break;
        }

        // If onTouchEvent is already dragging, every later event keeps being intercepted.
        if (!mIsMoving) {
            isIntercept = super.onInterceptTouchEvent(ev);
        } else {
            isIntercept = true;
        }

        return isIntercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canScroll || isScrollOuting) {
            return false;
        }
        // The tracker is recycled on detach, so it is obtained again if the view receives touches
        // after being attached again.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        boolean isTouchEvent = false;

        final int action = event.getAction();
        float y = event.getY();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A touch-down stops any unfinished animation so the content stays where the
                // finger caught it.
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                mLastMotionY = y;
                break;

            case MotionEvent.ACTION_MOVE:
                // 移动的距离
                float dY = mLastMotionY - y;
                // A 10 px dead zone is needed before dragging starts; after that, every move
                // scrolls.
                if (Math.abs(dY) > 10 || mIsMoving) {
                    mIsMoving = true;
                } else {
                    break;
                }
                mLastMotionY = y;
                // destY is clamped to 0 so the content can never scroll above its rest position.
                float destY = dY + getScrollY();
                if (destY > 0) {
                    destY = 0;
                }


                final float oldY = getScrollY();

                // 滑出了屏幕
                if (oldY < -mVisibleHeight) {
                    // Once the content has passed -mVisibleHeight, the listener is told once and
                    // further moves no longer scroll it.
                    if (!mSlideOutNotified) {
                        mSlideOutNotified = true;
                        notifySlideOut();
                    }
                    mScroller.abortAnimation();
                } else {
                    scrollTo(getScrollX(), (int) destY);
                }
                isTouchEvent = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsMoving) {
                    final VelocityTracker velocityTracker = mVelocityTracker;
                    // Units of 100 give pixels per 100 ms; a positive y velocity means the finger
                    // moved down.
                    velocityTracker.computeCurrentVelocity(100);
                    float yVelocity = velocityTracker.getYVelocity();
                    // 移动距离
                    int slop = getScrollY();

                    // destTo is a delta from the current scroll. Example: visible 600,
                    // mSlideHeight 610, slop -200. A fast downward fling gives -(610-200) = -410
                    // and ends at -610. A fast upward fling gives +200, back to 0. With no fling,
                    // the choice depends on whether |slop| reaches 305.
                    float destTo = 0;
                    if (slop <= 0) {
                        if (yVelocity > VELOCITY) {
                            destTo = -(mSlideHeight - Math.abs(slop));
                        } else if (yVelocity < -VELOCITY) {
                            destTo = Math.abs(slop);
                        } else {
                            if (Math.abs(slop) >= mSlideHeight / 2) {
                                destTo = -(mSlideHeight - Math.abs(slop));
                            } else {
                                destTo = Math.abs(slop);
                            }
                        }
                    }
                    // No animation is started if the content is already past the visible height.
                    if (slop > -mVisibleHeight) {
                        smoothScrollBy((int) destTo);
                    }
                    isTouchEvent = true;
                }
                mIsMoving = false;
                mSlideOutNotified = false;
                break;

            default:
                break;
        }

        // Events this view did not use fall back to RelativeLayout's own handling.
        if (!isTouchEvent) {
            if (super.onTouchEvent(event)) {
                isTouchEvent = true;
            }
        }

        return isTouchEvent;
    }

    @Override
    public void computeScroll() {
        // Each frame scrolls to the Scroller's position and marks the animation as running. Moving
        // down past -mVisibleHeight notifies the listener and aborts, so the next frame finds the
        // Scroller finished and clears isScrollOuting.
        if (!mScroller.isFinished() && mScroller.computeScrollOffset()) {
            int oldX = getScrollX();
            int oldY = getScrollY();
            int x = mScroller.getCurrX();
            int y = mScroller.getCurrY();
            if (oldX != x || oldY != y) {
                scrollTo(x, y);
                isScrollOuting = true;
                // 滑出了屏幕
                if (y < oldY && y < -mVisibleHeight) {
                    notifySlideOut();
                    mScroller.abortAnimation();
                }
            }
            // Requests another frame so computeScroll keeps being called until the Scroller
            // finishes.
            postInvalidate();
        } else {
            isScrollOuting = false;
        }
    }

    private void notifySlideOut() {
        if (mSlideListener != null) {
            mSlideListener.onSlideOut();
        }
    }

    private void smoothScrollBy(int targetY) {
        // Animates only the vertical offset, over 500 ms.
        mScroller.startScroll(getScrollX(), getScrollY(), 0, targetY, 500);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec,
                             int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only the first child is measured; with no children both heights keep their previous
        // values, initially 0.
        if (this.getChildCount() > 0) {
            mVisibleHeight = getChildAt(0).getMeasuredHeight();
            mSlideHeight = mVisibleHeight + 10;
        }
    }

    public interface ISlideListener {
        void onSlideOut();
    }

    public void setSlideListen(ISlideListener mSlideListener) {
        this.mSlideListener = mSlideListener;
    }

    @Override
    public void onSubScrollerScrollToTop() {
        // Only reaching the top re-enables interception of downward drags; the bottom and middle
        // callbacks disable it.
        mIsSubScrollerOnTop = true;
    }

    @Override
    public void onSubScrollerScrollToBottom() {
        mIsSubScrollerOnTop = false;
    }

    @Override
    public void onSubScrollerScrollToInternal() {
        mIsSubScrollerOnTop = false;
    }

    public VerticalSlideRelativeLayout setOnlyScrollFromTop(boolean onlyScrollFromTop) {
        this.onlyScrollFromTop = onlyScrollFromTop;
        return this;
    }

    public VerticalSlideRelativeLayout setTopHeight(int topHeight) {
        // Compared with the touch y in this layout's coordinates; meaningful only while
        // onlyScrollFromTop is set.
        this.topHeight = topHeight;
        return this;
    }

    public void reset() {
        // Jumps to rest without animating and without notifying the listener.
        scrollTo(0, 0);
    }

    public void disableScroll() {
        // No method in this class turns scrolling back on.
        canScroll = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }
}
