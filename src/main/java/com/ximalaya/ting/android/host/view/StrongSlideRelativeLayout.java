/*
 * A RelativeLayout that follows vertical drags by scrolling its own content to a negative scrollY,
 * and on release either settles back to 0 or animates out. onInterceptTouchEvent takes a drag from
 * the children based on where it started, the configuration flags, and mIsSubScrollerOnTop, which
 * the OnScrollerScrollListener callbacks keep up to date. onTouchEvent moves the content while the
 * finger moves. On release it picks a target from velocity and distance and starts the Scroller,
 * which computeScroll steps frame by frame. The first child's measured height sets the out limit,
 * and ISlideListener hears every offset change and the moment the content passes that limit.
 */
package com.ximalaya.ting.android.host.view;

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
 * 可上下滑动移出的 RelativeLayout
 */
public class StrongSlideRelativeLayout extends RelativeLayout implements OnScrollerScrollListener {
    /**
     * Fling threshold in pixels per 100 ms, because the velocity is computed with a 100 ms unit.
     */
    private static final int VELOCITY = 50; // 快速滑动的速度

    private Scroller mScroller; // 滚动计算器
    private VelocityTracker mVelocityTracker; // 滑动的速度监测器

    private int mTouchSlop; // 视为滚动的最小距离
    /**
     * Set once a drag in onTouchEvent passes 10 px and cleared on release. While it is true,
     * onInterceptTouchEvent keeps stealing events from the children.
     */
    boolean mIsMoving = false;

    /**
     * Press position recorded by onInterceptTouchEvent. onTouchEvent then moves mLastMotionY along
     * with each handled move.
     */
    private float mLastMotionX;
    private float mLastMotionY;

    /**
     * True while computeScroll is moving the content. Both touch methods bail out during that
     * time, so a running settle or slide-out cannot be interrupted.
     */
    private boolean isScrollOuting;//是否在滚动中

    /**
     * The first child's measured height. Once scrollY goes below its negative, the content counts
     * as slid out.
     */
    private int mVisibleHeight;
    /**
     * Target distance for a slide-out: the visible height plus 10 px, so the Scroller overshoots
     * the out limit.
     */
    private int mSlideHeight; //报存滑动距离

    private ISlideListener mSlideListener;// 滚动事件监听器

    private boolean canScroll = true;         //默认不禁止滑动
    private boolean onlyScrollFromTop;        // 默认不只从列表顶部滑动
    private boolean onOverAreaReturn = false; // 默认不在极限区域时返回
    private boolean checkLastY = false;       // 默认不在极限区域时返回
    private boolean canScrollFromTop = false; // 默认不可以从顶部滑动滑动
    private int mTopOffsetUnScrollable = 0;   // 可滑动区域顶部空出来的高度，（既顶部空出这段高度区域不可滑动，通过这种方式，我们就可以实现类似拖动浮层改变位置的手势）
    /**
     * Starts true, so with no sub-scroller reporting, downward drags can be intercepted.
     */
    private boolean mIsSubScrollerOnTop = true;// 子滚动控件是否处于顶部
    private int scrollTopHeight;              // 可从顶部滑动的区域高度


    public StrongSlideRelativeLayout(Context context) {
        super(context);
        init();
    }

    public StrongSlideRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StrongSlideRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init() {
        mScroller = new Scroller(getContext());
        // The tracker is recycled in onDetachedFromWindow, and onTouchEvent obtains a new one if
        // it is null.
        mVelocityTracker = VelocityTracker.obtain();
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop(); // 最小滑动距离
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    /**
     * @return true 带盖这个事件已经dispatch了，false表示由子控件决定
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!canScroll || isScrollOuting) {//不能滑动||处于滚动中
            return false;
        }
        boolean intercept = false;
        final int action = event.getAction();
        final float x = event.getX();
        final float y = event.getY();
        switch (action) {
        case MotionEvent.ACTION_MOVE:
            // Distances are measured from the press point, because this method only records
            // coordinates on ACTION_DOWN.
            final float dx = Math.abs(x - mLastMotionX);
            final float dy = Math.abs(y - mLastMotionY);
            // Inside the top band of scrollTopHeight, any move past the slop in any direction is
            // taken, before the other rules are checked.
            if (canScrollFromTop) {
                if (y <= scrollTopHeight && (dx > mTouchSlop || dy > mTouchSlop)) {
                    return true;
                }
            }
            if (onlyScrollFromTop && y > scrollTopHeight) {//只允许从列表顶部滑动&&从顶部以下滑动
                Logger.i("ScrollListener","11111");
                return false;
            }
            // Only a downward finger move can be intercepted, and only while the child scroller is
            // at its top; every other direction goes to the children.
            if (mIsSubScrollerOnTop && y > mLastMotionY) {// 子滚动控件在顶部且向下滑动
                if (checkLastY && getScrollY() == 0 && (mLastMotionY - y) > 0) {// 不在范围内
                    Logger.i("ScrollListener","33333");
                    return false;
                }
                // With onOverAreaReturn set, the drag is left to the children when current scroll
                // plus finger travel stays above 0.
                if ((getScrollY() + mLastMotionY - y) > 0 && onOverAreaReturn) {//但返回标记可以传递到父view滑动
                    Logger.i("ScrollListener","44444");
                    return false;
                }
                if (dx > mTouchSlop || dy > mTouchSlop) {//满足Touch滑动距离的最小界限
                    Logger.i("ScrollListener","55555");
                    return true;
                }
            }else{
                Logger.i("ScrollListener","22222");
                return false;
            }
            break;
        case MotionEvent.ACTION_DOWN:
            // Presses in the top strip tell this layout and its parents not to intercept for the
            // rest of the gesture, and leave the recorded coordinates unchanged.
            if (y < mTopOffsetUnScrollable) {
                requestDisallowInterceptTouchEvent(true);
                return false;
            }
            mLastMotionX = x;
            mLastMotionY = y;
            mIsMoving = false;
            break;
        }
        Logger.i("ScrollListener","66666");
        // Once a drag is in progress, every later event is kept by this layout.
        intercept = mIsMoving || super.onInterceptTouchEvent(event);

        return intercept;
    }

    /**
     * return false 表示还要由这个父控件或者父控件的某个父控件来处理
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canScroll || isScrollOuting) {//不能滑动||处于滚动中
            return false;
        }

        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        boolean handler = false;
        final int action = event.getAction();
        final float y = event.getY();

        switch (action) {
        case MotionEvent.ACTION_DOWN:
            if (!mScroller.isFinished()) {
                mScroller.abortAnimation();
            }
            mLastMotionY = y;
            break;
        case MotionEvent.ACTION_MOVE:
            // Positive when the finger moves up. It is added to scrollY, which is clamped at 0, so
            // the content can only move down from rest.
            float dy = mLastMotionY - y;
            if (Math.abs(dy) > 10 || mIsMoving) { // 滑动超过10px，或者已经在滑动时，则处于滑动状态
                mIsMoving = true;
                mLastMotionY = y;
                float scrollY = getScrollY() + dy;
                Logger.log("slideLayout>>" + "scroolY = " + scrollY + " deltaY = " + dy + "  oldScrollY = " + getScrollY());
                if (scrollY > 0) {
                    scrollY = 0;
                }

                // Checks the scroll from before this move. Past the child height, the listener is
                // told the content is out and no further scroll is applied.
                if (getScrollY() < -mVisibleHeight) { // 向上滑
                    notifySlideOut(); // 通知listener消失
                    mScroller.abortAnimation(); // 停止Scroller，想要的是弹性效果
                } else {
                    notifySlideMove(- (int) scrollY); // 通知滚动
                    scrollTo(getScrollX(), (int) scrollY);
                    Log.e("fangyaqing", "scroollY = " + scrollY);
                }
                handler = true;
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (mIsMoving) {
                mVelocityTracker.computeCurrentVelocity(100); // 设置计算单位100ms
                float yVelocity = (float) mVelocityTracker.getYVelocity(); // 获取Y方向速度
                int scrollY = getScrollY();
                float offset = 0;

                // Example: child height 400 gives mSlideHeight 410. Released slowly at scrollY
                // -250, 250 is at least 205, so offset is -160 and the content heads to -410. At
                // scrollY -100 it would instead go back up by 100 to 0.
                if (scrollY <= 0) {
                    // A positive velocity is a downward fling: finish the slide-out. A fast upward
                    // fling returns the content to 0.
                    if (yVelocity > VELOCITY) { // 快速下滑
                        offset = -(mSlideHeight - Math.abs(scrollY));
                    } else if (yVelocity < -VELOCITY) { // 快速上滑
                        offset = Math.abs(scrollY);
                    } else {
                        if (Math.abs(scrollY) >= mSlideHeight / 2) {
                            offset = -(mSlideHeight - Math.abs(scrollY));
                        } else {
                            offset = Math.abs(scrollY);
                        }
                    }
                }
                // Once the content is already beyond the child height, no settle animation is
                // started.
                if (scrollY > -mVisibleHeight) {
                    smoothScrollBy((int) offset);// 滑动过程
                }
                handler = true;
            }
            mIsMoving = false;
            break;
        }

        // With canScrollFromTop set, every event is reported as handled, even when no drag
        // happened.
        return canScrollFromTop || handler || super.onTouchEvent(event);
    }

    @Override
    public void computeScroll() {
        // Runs on each draw while the Scroller is active. It applies the step, reports it, and
        // posts another frame until the Scroller finishes, which clears isScrollOuting.
        if (!mScroller.isFinished() && mScroller.computeScrollOffset()) {
            int oldX = getScrollX();
            int oldY = getScrollY();
            int x = mScroller.getCurrX();
            int y = mScroller.getCurrY();
            if (oldX != x || oldY != y) {
                scrollTo(x, y);
                notifySlideMove(- (int) y); // 通知滚动
                isScrollOuting = true;
                // Only while moving further down past the child height; the Scroller is then
                // stopped so the slide-out is reported once per animation.
                if (y < oldY && y < -mVisibleHeight) { // 向上滑
                    notifySlideOut(); // 通知listener消失
                    mScroller.abortAnimation(); // 停止Scroller，想要的是弹性效果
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

    private void notifySlideMove(int scroolY) {
        if (mSlideListener != null) {
            mSlideListener.onSlideMove(scroolY);
        }
    }

    private void smoothScrollBy(int dy) {
        // Animates scrollY by dy over 500 ms; invalidate triggers the computeScroll loop.
        mScroller.startScroll(getScrollX(), getScrollY(), getScrollX(), dy, 500);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getChildCount() > 0) {
            // Measured after super.onMeasure so the first child's height is current; with no
            // children the previous values remain.
            mVisibleHeight = getChildAt(0).getMeasuredHeight();
            mSlideHeight = mVisibleHeight + 10; // 多加10px看起来比较完整
        }
    }

    public interface ISlideListener {
        /**
         * 通知滚动
         */
        void onSlideMove(int scroolY);

        /**
         * 已经完全滑出
         */
        void onSlideOut();
    }


    public void setSlideListen(ISlideListener mSlideListener) {
        this.mSlideListener = mSlideListener;
    }


    @Override
    public void onSubScrollerScrollToTop() {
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
     * 只能从列表顶部滑动
     */
    public StrongSlideRelativeLayout setOnlyScrollFromTop(boolean onlyScrollFromTop) {
        this.onlyScrollFromTop = onlyScrollFromTop;
        return this;
    }

    public void reset() {
        scrollTo(0, 0);
    }

    /**
     * 设置是否可以从顶部区域滑动
     *
     * @param canScrollFromTop
     */
    public void setCanScrollFromTop(boolean canScrollFromTop) {
        this.canScrollFromTop = canScrollFromTop;
    }


    /**
     * 设置可从顶部滑动的区域高度
     *
     * @param topOffset 距离顶部的距离
     */
    public void setCanScrollTopHeight(int topOffset) {
        scrollTopHeight = topOffset;
    }

    /**
     * 设置是否可以滑动
     *
     * @param canScroll 是否可以滑动
     */
    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    /**
     * 设置顶部不可滑动区域的高度
     *
     * @param topOffsetUnScrollable 距离顶部的距离
     */
    public void setTopOffsetUnScrollable(int topOffsetUnScrollable) {
        mTopOffsetUnScrollable = topOffsetUnScrollable;
    }
}
