/*
 * Hosts content that can be dragged down and dismissed as a whole, with a full-screen shadow
 * placed just above it that fades as it moves. onInterceptTouchEvent takes over a downward, mainly
 * vertical drag once the inner scroll view is at or near its top. onTouchEvent follows the finger
 * with the scroll offset kept between -screenHeight and 0, and on release animates either fully
 * out or back to rest. computeScroll runs that animation, calls the finish listener once near the
 * fully-out position, and calls keepFragment when the content is back at 0.
 */
package com.calvotix.ting.android.host.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.view.SlideView;
import com.ximalaya.ting.android.framework.view.refreshload.RefreshLoadMoreListView;
import com.ximalaya.ting.android.host.R;

public class TopSlideView1 extends FrameLayout {

    private float mLastMotionX;
    private float mLastMotionY;

    private Scroller mScroller;
    private ViewGroup contentContainer;
    private VelocityTracker mVelocityTracker;
    private int mTouchSlop;
    /**
     * Fling threshold in px per 100 ms, matching computeCurrentVelocity(100).
     */
    private final int VELOCITY = 50;
    @SuppressWarnings("unused")
    private Context mContext;
    private ViewGroup mInnerScrollView;
    private SlideView.SlideListener mSlideListener;
    private SlideView.IOnFinishListener mOnFinishListener;
    private View topShadowView;
    private int screenHeight;
    private boolean isMoving = false;
    /**
     * Makes onTouchEvent report slideStart once. It starts true and is set again whenever a new
     * drag is intercepted.
     */
    private boolean isFirst = true;
    /**
     * Stops finish from running on more than one frame of the same animation; smoothScrollTo
     * clears it.
     */
    private boolean mFinishCalled = false;

    public TopSlideView1(Context context) {
        super(context);
        init(context);
    }

    public TopSlideView1(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TopSlideView1(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        setBackgroundResource(0);

        topShadowView = new View(context);
        topShadowView.setBackgroundResource(R.drawable.host_bg_shadow_top1);
        screenHeight = BaseUtil.getScreenHeight(mContext);
        // The shadow is one screen tall and has an equal negative top margin, so it sits wholly
        // above the content and comes into view as the view scrolls down.
        LayoutParams shadowLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, screenHeight);
        shadowLayoutParams.setMargins(0, -screenHeight, 0, 0);
        this.addView(topShadowView, shadowLayoutParams);

        // Added after the shadow so it draws on top; the white background covers whatever lies
        // behind.
        contentContainer = new FrameLayout(context);
        contentContainer.setBackgroundColor(Color.WHITE);
        LayoutParams contentLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.addView(contentContainer, contentLayoutParams);
    }

    private boolean mIsBeginDrag = false;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                float dy = y - mLastMotionY;
                float dx = Math.abs(x - mLastMotionX);
                float absDy = Math.abs(dy);
                // An upward move past the slop is never intercepted.
                if (dy < 0 && absDy > mTouchSlop) {
                    return false;
                }
                if (dy > 0 && absDy > mTouchSlop && absDy > dx) {
                    // A downward, mainly vertical move past the slop is taken only if the inner
                    // scroll view is set and scrolled no more than the slop from its top. The flag
                    // then holds until the next ACTION_DOWN.
                    if (mInnerScrollView != null && mInnerScrollView.getScrollY() <= mTouchSlop) {
                        mIsBeginDrag = true;
                        isFirst = true;
                    }
                }
                break;
            case MotionEvent.ACTION_DOWN:
                mIsBeginDrag = false;
                mLastMotionX = x;
                mLastMotionY = y;
                break;
        }

        return mIsBeginDrag ? mIsBeginDrag : super.onInterceptTouchEvent(ev);
    }

    @SuppressWarnings("unused")
    private boolean inChild(float x, float y) {
        return mInnerScrollView != null && (x > mInnerScrollView.getLeft() && x < mInnerScrollView.getRight() && y > mInnerScrollView.getTop() && y < mInnerScrollView.getBottom());
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The tracker is recycled at each release, so a new one is obtained for the next gesture.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        float x = ev.getX();
        float y = ev.getY();

        if (isFirst) {
            isFirst = false;
            if (mSlideListener != null) {
                mSlideListener.slideStart();
            }
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isMoving = true;
                mLastMotionX = x;
                mLastMotionY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                isMoving = true;
                // No slop applies here: the content follows every move, clamped to the range
                // -screenHeight to 0.
                final float dy = mLastMotionY - y;
                mLastMotionY = y;
                float scrollY = getScrollY();
                float scroollY = scrollY + dy;
                float newScrollY = scroollY > 0 ? 0 : scroollY;
                newScrollY = newScrollY < -screenHeight ? -screenHeight : newScrollY;
                scrollTo(getScrollX(), (int) newScrollY);
                changeAlpha();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isMoving = false;
                if (mSlideListener != null) {
                    mSlideListener.slideEnd();
                }
                VelocityTracker vt = mVelocityTracker;
                // Velocity is in px per 100 ms; a positive value is downward.
                vt.computeCurrentVelocity(100);
                float xVelocity = vt.getYVelocity();
                vt.recycle();
                mVelocityTracker = null;
                int oldy = getScrollY();
                int dy0 = 0;
                // Example with screenHeight 1920 and oldy -700: a fast downward fling gives -1220,
                // ending at -1920; a fast upward fling gives 700, back to 0; a slow release
                // returns to 0 because -700 is above the midpoint -960.
                if (oldy <= 0) {
                    if (xVelocity > VELOCITY) {
                        dy0 = -screenHeight - oldy;
                    } else if (xVelocity < -VELOCITY) {
                        dy0 = -oldy;
                    } else {
                        if (oldy < -screenHeight / 2) {
                            dy0 = -screenHeight - oldy;
                        } else if (oldy >= -screenHeight / 2) {
                            dy0 = -oldy;
                        }
                    }
                }
                // A positive offset, meaning content above rest, is scrolled back by -oldy to 0.
                smoothScrollTo(oldy > 0 ? -oldy : dy0);
                break;
        }

        // Every event is consumed, including an ACTION_DOWN no child handled.
        return true;
    }

    @Override
    public void computeScroll() {
        if (!mScroller.isFinished()) {
            if (mScroller.computeScrollOffset()) {
                int oldX = getScrollX();
                int oldY = getScrollY();
                int x = mScroller.getCurrX();
                int y = mScroller.getCurrY();
                if (oldX != x || oldY != y) {
                    scrollTo(x, y);
                    changeAlpha();
                    /*完全滑出屏幕时结束*/
                    if (y < (-screenHeight + 10) && !mFinishCalled) {
                        mFinishCalled = true;
                        finish();
                    }
                    // Back at rest, the listener is told to keep the page.
                    if (getScrollY() == 0) {
                        if (mSlideListener != null) {
                            mSlideListener.keepFragment();
                        }
                    }
                }
                postInvalidate();
            }

        } else {
            // Once the animation has ended and no drag is active, the background is dropped.
            if (!isMoving) {
                setBackgroundDrawable(null);
            }
        }

    }

    private void changeAlpha() {
        if (topShadowView == null) {
            return;
        }
        // Alpha runs from 1 at rest to 0 when fully out; with screenHeight 1920 and scrollY -480
        // it is 0.75.
        float alpha = (getScrollY() + screenHeight * 1.0f) / screenHeight;
        topShadowView.setAlpha(alpha);
    }

    /**
     * Scrolls by dy rather than to it, over 500 ms; resetting mFinishCalled lets finish run again
     * for this animation.
     */
    private void smoothScrollTo(int dy) {
        mFinishCalled = false;
        mScroller.startScroll(getScrollX(), getScrollY(), getScrollX(), dy, 500);
        invalidate();
    }

    @SuppressWarnings("unused")
    private boolean isInnerScrollViewScrollTop() {
        return mInnerScrollView instanceof RefreshLoadMoreListView ? ((RefreshLoadMoreListView) mInnerScrollView).getRefreshableView().getFirstVisiblePosition() == 0 : false;
    }

    public void setInnerScrollView(ViewGroup innerScrollView) {
        mInnerScrollView = innerScrollView;
    }

    public void setOnFinishListener(SlideView.IOnFinishListener listener) {
        mOnFinishListener = listener;
    }

    public void setSlideListener(SlideView.SlideListener listener) {
        mSlideListener = listener;
    }

    private void finish() {
        if (null != mOnFinishListener) {
            mOnFinishListener.onFinish();
        }
    }

    public void resumeContent() {
        // Jumps back to rest without animation.
        scrollTo(0, 0);
    }
}
