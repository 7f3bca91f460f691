/*
 * Lets the user drag the layout's content downward and dismiss it with a vertical swipe, telling a
 * listener once it has slid fully out. onInterceptTouchEvent decides whether a downward drag
 * belongs to this layout or to its children, and onTouchEvent then moves the content with
 * scrollTo. On release, a Scroller animation snaps the content either back to the origin or past
 * its visible height, and computeScroll drives that animation. A nested scroller reports through
 * the OnScrollerScrollListener callbacks whether it is at its top, and only then may the drag
 * start.
 */
package com.ximalaya.ting.android.host.view.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.calvotix.ting.android.host.listener.OnScrollerScrollListener;
import com.ximalaya.ting.android.xmutil.Logger;

public class VerticalSlideRelativeLayout extends RelativeLayout implements OnScrollerScrollListener {

    /**
     * Set once onTouchEvent has started a drag, so that interception keeps returning true for the
     * rest of the gesture.
     */
    boolean mIsMoving = false;

    private boolean onlyScrollFromTop;
    private int topHeight;
    private boolean canScroll = true;
    private boolean onOverAreaReturn = false;
    private boolean checkLastY = false;


    private Scroller mScroller;
    private float mLastMotionX;
    private float mLastMotionY;
    private int mTouchSlop;
    private int mVisibleHeight;
    private VelocityTracker mVelocityTracker;
    private ISlideListener mSlideListner;
    private int mSlideHeight;
    private boolean slideEnable = true;
    private boolean mIsSubScrollerOnTop = true;

    /**
     * True while a Scroller animation is still moving the content; both touch handlers ignore
     * input meanwhile.
     */
    private boolean isScrollOuting;
    /**
     * Limits the drag path to one slide-out notification per gesture and is reset on up or cancel.
     */
    private boolean mSlideOutNotified;
    /**
     * Compared against velocity in pixels per 100 ms, so 50 means 500 pixels per second.
     */
    private static final int VELOCITY = 50;

    public interface ISlideListener {
        void onSlideOut();
    }

    public VerticalSlideRelativeLayout(Context context) {
        super(context);
        init();
    }

    public VerticalSlideRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VerticalSlideRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mScroller = new Scroller(getContext());
        mVelocityTracker = VelocityTracker.obtain();
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canScroll || isScrollOuting) {
            return false;
        }

        boolean intercept = false;
        final int action = ev.getAction();
        final float x = ev.getX();
        final float y = ev.getY();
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
                // A mostly horizontal move past the touch slop is left to the children.
                if (xDiff > mTouchSlop && xDiff > yDiff) {
                    return false;
                }
                // Touches inside the top band are taken as soon as they move, before slideEnable
                // or the child scroll state is checked.
                if (onlyScrollFromTop && y <= topHeight){
                    return true;
                }
                if (!slideEnable) {
                    return false;
                }
                // Only a downward finger move, while the child scroller sits at its top, may start
                // a slide.
                if (!mIsSubScrollerOnTop || y <= mLastMotionY) {
                    return false;
                }
                if (checkLastY) {
                    if (getScrollY() == 0 && (mLastMotionY - y) > 0) {
                        return false;
                    }
                }
                // Declines when the projected offset would lie above the origin, where content may
                // not go.
                if (onOverAreaReturn) {
                    if (getScrollY() + mLastMotionY - y > 0) {
                        return false;
                    }
                }
                if (yDiff > mTouchSlop) {
                    return true;
                }
                break;

        }

        return mIsMoving ? true : intercept || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canScroll || isScrollOuting) {
            return false;
        }

        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        boolean handle = false;
        final float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                mLastMotionY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = mLastMotionY - y;
                // A 10-pixel threshold starts the drag, and after that every move is followed.
                if (Math.abs(deltaY) > 10 || mIsMoving) {
                    mIsMoving = true;
                    mLastMotionY = y;
                    // content may only be pulled downwards, never above its origin
                    float startY = getScrollY() + deltaY;
                    if (startY > 0) {
                        startY = 0;
                    }
                    // Scroll offsets are negative while the content is pulled down, so once the
                    // offset passes the child's height the content is out of view and is no longer
                    // moved.
                    if (getScrollY() < -mVisibleHeight) {
                        if (!mSlideOutNotified) {
                            mSlideOutNotified = true;
                            notifySlideOut();
                        }
                        mScroller.abortAnimation();
                    } else {
                        scrollTo(getScrollX(), (int) startY);
                    }
                    handle = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsMoving) {
                    handle = true;
                    mVelocityTracker.computeCurrentVelocity(100);
                    float yVelocity = mVelocityTracker.getYVelocity();
                    int scrollY = getScrollY();
                    float finalY = 0;
                    // snap either out of view or back to the origin, by fling speed or by distance dragged
                    if (scrollY <= 0) {
                        if (yVelocity > VELOCITY) {
                            finalY = -(mSlideHeight - Math.abs(scrollY));
                        } else if (yVelocity < -VELOCITY) {
                            finalY = Math.abs(scrollY);
                        } else {
                            if (Math.abs(scrollY) >= mSlideHeight / 2) {
                                finalY = -(mSlideHeight - Math.abs(scrollY));
                            } else {
                                finalY = Math.abs(scrollY);
                            }
                        }
                    }
                    // When the content is already past its visible height, no snap is started.
                    if (scrollY > -mVisibleHeight) {
                        smoothScrollBy((int) finalY);
                    }
                }
                mIsMoving = false;
                mSlideOutNotified = false;
                break;
        }

        return handle ? true : super.onTouchEvent(event);
    }


    @Override
    public void computeScroll() {
        // Each frame copies the Scroller position into scrollTo, and postInvalidate requests the
        // next frame. Once the animation ends, the else branch clears isScrollOuting so touches
        // work again.
        if (!mScroller.isFinished() && mScroller.computeScrollOffset()) {
            int oldX = getScrollX();
            int oldY = getScrollY();
            int x = mScroller.getCurrX();
            int y = mScroller.getCurrY();
            if (oldX != x || oldY != y) {
                scrollTo(x, y);
                isScrollOuting = true;
                // Notifies only while moving further down and once past the visible height, then
                // stops the animation there.
                if (y < oldY && y < -mVisibleHeight) {
                    notifySlideOut();
                    mScroller.abortAnimation();
                }
            }
            postInvalidate();
        } else {
            isScrollOuting = false;
        }
    }


    private void notifySlideOut() {
        if (mSlideListner != null) {
            mSlideListner.onSlideOut();
        }
    }

    /**
     * Animates over 500 ms from the current offset, and invalidate starts the computeScroll loop.
     */
    private void smoothScrollBy(int dy) {
        mScroller.startScroll(getScrollX(), getScrollY(), 0, dy, 500);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The first child's measured height sets the slide distance. The slide height is 10 pixels
        // larger, so a completed snap ends beyond -mVisibleHeight, which is the point where
        // computeScroll notifies.
        if (getChildCount() > 0) {
            View child = getChildAt(0);
            mVisibleHeight = child.getMeasuredHeight();
            mSlideHeight = mVisibleHeight + 10;
        }
    }

    public void setSlideListen(ISlideListener slideListner) {
        mSlideListner = slideListner;
    }


    @Override
    public void onSubScrollerScrollToTop() {
        // Only this callback re-enables starting a slide. The bottom and in-between positions both
        // block it.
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

    public VerticalSlideRelativeLayout setOnlyScrollFromTop(boolean onlyFromTop) {
        this.onlyScrollFromTop = onlyFromTop;
        return this;
    }

    public VerticalSlideRelativeLayout setTopHeight(int topHeight) {
        this.topHeight = topHeight;
        return this;
    }

    public VerticalSlideRelativeLayout setEnableSlide(boolean enable) {
        this.slideEnable = enable;
        return this;
    }

    /**
     * Puts the content back at the origin without animation.
     */
    public void reset() {
        scrollTo(0, 0);
    }

    public void disableScroll() {
        canScroll = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // onTouchEvent obtains a new tracker if the view is reattached and touched again.
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }
}
