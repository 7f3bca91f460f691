/*
 * Lets the user drag the whole layout downward, then either springs it back or slides it out.
 * onInterceptTouchEvent decides when a drag belongs to the layout rather than to a child.
 * onTouchEvent then moves the content with scrollTo, keeping scrollY at or below 0. On release it
 * picks an animated target from the fling speed or the distance dragged. computeScroll runs that
 * Scroller animation, reports each offset and the slide-out to the ISlideListener, and sets
 * isScrollOuting so touches are ignored until it ends; an inner scroller reports through the
 * OnScrollerScrollListener callbacks whether it is at its top, which gates interception.
 */
package com.calvotix.ting.android.host.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.calvotix.ting.android.host.listener.OnScrollerScrollListener;
import com.ximalaya.ting.android.xmutil.Logger;

/**
 * 可整体向下拖动滑出的布局
 */
public class StrongSlideRelativeLayout extends RelativeLayout implements OnScrollerScrollListener {

    /**
     * Set once onTouchEvent passes its 10 px threshold; while true, onInterceptTouchEvent keeps
     * taking events and further moves apply without any threshold.
     */
    boolean mIsMoving = false;//是否正在拖动
    /**
     * Shared by onInterceptTouchEvent and onTouchEvent, so when a drag is intercepted,
     * onTouchEvent measures its first move from the down point recorded by the intercept path.
     */
    private float mLastMotionX;
    private float mLastMotionY;
    private Scroller mScroller;
    private VelocityTracker mVelocityTracker;
    private ISlideListener mSlideListener;
    private boolean canScroll = true;
    /**
     * Height in px of the top band used with onlyScrollFromTop; touches below it are not
     * intercepted.
     */
    private int topHeight;
    private boolean onlyScrollFromTop;
    /**
     * Height in px of the band in which canScrollFromTop lets a drag start whatever state the
     * inner scroller is in.
     */
    private int scrollTopHeigh;
    /**
     * 在这区域内就不回弹了
     */
    private boolean onOverAreaReturn = false;


    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    public static interface ISlideListener {
        public void onSlideOut();

        public void onSlideMove(int scrollY);
    }

    public StrongSlideRelativeLayout(Context context) {
        super(context);
        init();
    }

    public StrongSlideRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StrongSlideRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }


    private void init() {
        mScroller = new Scroller(getContext());
        mVelocityTracker = VelocityTracker.obtain();
        // The system touch slop is the distance a finger must travel before interception treats it
        // as a drag.
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Touches are ignored while setCanScroll(false) is in force or an animation started from
        // computeScroll is running.
        if (!canScroll || isScrollOuting) {
            return false;
        }
        boolean intercept = false;
        int action = ev.getAction();
        final float x = ev.getX();
        final float y = ev.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionX = x;
                mLastMotionY = y;
                mIsMoving = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Distances are measured from the ACTION_DOWN point, because moves do not update
                // mLastMotionX/Y here.
                float dx = Math.abs(x - mLastMotionX);
                float dy = Math.abs(y - mLastMotionY);
                // Inside the top band, a move past the slop in any direction is taken without
                // asking the inner scroller.
                if (canScrollFromTop && y <= scrollTopHeigh && (dx > mTouchSlop || dy > mTouchSlop)) {
                    return true;
                } else {
                    if (onlyScrollFromTop) {
                        if (y > topHeight) {
                            Logger.i("ScrollListener", "11111");
                            return false;
                        }
                    }

                    // Outside that band, a drag is taken only when the inner scroller last
                    // reported being at its top and the finger has moved down past the slop. Any
                    // upward move is left to the children.
                    if (mIsSubScrollerOnTop) {
                        if (y > mLastMotionY) {
                            if (checkLastY && getScrollY() == 0) {
                                if (mLastMotionY - y > 0) {
                                    Logger.i("ScrollListener", "33333");
                                    return false;
                                }
                            }
                            if ((getScrollY() + mLastMotionY - y) > 0 && onOverAreaReturn) {
                                Logger.i("ScrollListener", "44444");
                                return false;
                            }
                            if (dx > mTouchSlop || dy > mTouchSlop) {
                                Logger.i("ScrollListener", "55555");
                                return true;
                            }
                        } else {
                            Logger.i("ScrollListener", "22222");
                            return false;
                        }
                    } else {
                        Logger.i("ScrollListener", "22222");
                        return false;
                    }
                }
        }
        // Reached on DOWN, UP and moves still within the slop; an ongoing drag keeps interception,
        // otherwise RelativeLayout decides.
        Logger.i("ScrollListener", "66666");
        if (mIsMoving) {
            intercept = true;
        } else {
            intercept = super.onInterceptTouchEvent(ev);
        }
        return intercept;
    }

    /**
     * True while computeScroll is applying an animation frame; cleared once the Scroller has
     * finished.
     */
    private boolean isScrollOuting = false;//正在滑动..
    /**
     * Measured height of the first child; an offset beyond it counts as slid out.
     */
    private int mVisibleHeight;
    /**
     * Target travel of the outbound animation. It is 10 px more than mVisibleHeight, so the
     * animation crosses the slide-out threshold checked in computeScroll.
     */
    private int mSlideHeight;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canScroll || isScrollOuting) {
            return false;
        }
        // The tracker may have been recycled on detach, so it is obtained again here.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        int action = event.getAction();
        final float y = event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Any animation still pending is stopped so the drag starts from the current
                // offset.
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                mLastMotionY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // dY is positive when the finger moves up. A drag starts only after more than 10
                // px of travel in one step; after that every move applies.
                final float dY = mLastMotionY - y;
                if (Math.abs(dY) > 10 || mIsMoving) {
                    mIsMoving = true;
                    mLastMotionY = y;
                    float scrollY = getScrollY();
                    // Example: with scrollY -100, a 30 px downward move gives -130; from -100, a
                    // 150 px upward move gives 50, clamped to 0, so content never rises above its
                    // rest position.
                    final float scroollY = scrollY + dY;
                    Logger.log("slideLayout>>scroolY = " + scroollY + " deltaY = " + dY + "  oldScrollY = " + scrollY);
                    float newScrollY = scroollY > 0 ? 0 : scroollY;
                    // Tests the offset from before this move: once content is already more than
                    // mVisibleHeight down, the listener is told it slid out instead of the content
                    // moving further.
                    if (scrollY < -mVisibleHeight) {
                        notifySlideOut();
                        mScroller.abortAnimation();
                    } else {
                        // The listener receives the downward offset as a positive number.
                        notifySlideMove(-(int) newScrollY);
                        scrollTo(getScrollX(), (int) newScrollY);

                        Log.e("jordanlee", "scroollY = " + newScrollY);

                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsMoving) {
                    VelocityTracker vt = mVelocityTracker;
                    // Velocity is in px per 100 ms, so VELOCITY 50 means 500 px/s; a positive y
                    // velocity is a downward fling.
                    vt.computeCurrentVelocity(100);
                    float xVelocity = vt.getYVelocity();
                    int oldY = getScrollY();
                    int dy = 0;
                    // Example with mVisibleHeight 800, so mSlideHeight 810, and oldY -300: a fast
                    // downward fling gives dy -510, ending at -810; a fast upward fling gives 300,
                    // back to 0; a slow release goes back because 300 is under 405.
                    if (oldY <= 0) {
                        if (xVelocity > VELOCITY) {
                            dy = -(mSlideHeight - Math.abs(oldY));
                        } else if (xVelocity < -VELOCITY) {
                            dy = Math.abs(oldY);
                        } else {
                            int deltaY = Math.abs(oldY);
                            if (deltaY >= (mSlideHeight / 2)) {
                                dy = -(mSlideHeight - Math.abs(oldY));
                            } else {
                                dy = Math.abs(oldY);
                            }
                        }
                    }
                    // No animation is started once content is already past mVisibleHeight.
                    if (oldY > -mVisibleHeight) {
                        smoothScrollBy(dy);
                    }
                    mIsMoving = false;
                    return true;
                }
                mIsMoving = false;
                break;
        }

        return super.onTouchEvent(event);
    }


    private static final int VELOCITY = 50;

    @Override
    public void computeScroll() {

        // Each frame applies the Scroller position, reports it and keeps isScrollOuting set; the
        // else branch clears the flag once the animation is over.
        if (!mScroller.isFinished() && mScroller.computeScrollOffset()) {
            int oldX = getScrollX();
            int oldY = getScrollY();
            int x = mScroller.getCurrX();
            int y = mScroller.getCurrY();
            if (oldX != x || oldY != y) {
                scrollTo(x, y);
                notifySlideMove(-y);
                isScrollOuting = true;
                // Only a downward animation that crosses mVisibleHeight ends in onSlideOut, and
                // the Scroller stops there.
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
        if (mSlideListener != null) {
            mSlideListener.onSlideOut();
        }
    }

    private void notifySlideMove(int scrollY) {
        if (mSlideListener != null) {
            mSlideListener.onSlideMove(scrollY);
        }
    }

    private void smoothScrollBy(int dy) {
        // Runs a 500 ms animation of dy from the current offset; invalidate leads to the
        // computeScroll calls that apply it.
        mScroller.startScroll(getScrollX(), getScrollY(), getScrollX(), dy, 500);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // With no children, both heights stay at their last values, 0 initially.
        if (getChildCount() > 0) {
            mVisibleHeight = getChildAt(0).getMeasuredHeight() ;
            mSlideHeight = mVisibleHeight + 10;
        }
    }

    public void setSlideListen(ISlideListener mSlideListener) {
        this.mSlideListener = mSlideListener;

    }

    private int mTouchSlop;
    private boolean mIsSubScrollerOnTop = true;
    private boolean canScrollFromTop = false;

    @Override
    public void onSubScrollerScrollToTop() {
        // Only this top state lets onInterceptTouchEvent take downward drags outside the top band;
        // the other two callbacks turn it off.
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

    /**
     * true 时只在 topHeight 以内允许整体滑动
     */
    public StrongSlideRelativeLayout setOnlyScrollFromTop(boolean onlyScrollFromTop) {
        this.onlyScrollFromTop = onlyScrollFromTop;
        return this;
    }

    public StrongSlideRelativeLayout setTopHeight(int topHeight) {
        this.topHeight = topHeight;
        return this;
    }

    public void reset() {
        // Jumps back to rest with no animation and no listener callback.
        scrollTo(0, 0);
    }

    /**
     * 控制 scrollTopHeigh 范围内是否允许整体滑动
     */
    public void setCanScrollFromTop(boolean canScrollFromTop) {
        this.canScrollFromTop = canScrollFromTop;
    }

    public void setCanScrollTopHeigh(int scrollTopHeigh) {
        this.scrollTopHeigh = scrollTopHeigh;
    }

    private boolean checkLastY = false;
}
