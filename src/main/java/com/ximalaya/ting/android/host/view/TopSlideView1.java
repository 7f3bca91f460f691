/*
 * A full-screen FrameLayout that the user can drag downward to slide its content off the bottom,
 * with a shadow above the content that fades as it moves. The view scrolls itself to negative
 * scrollY values between -screenHeight and 0. onInterceptTouchEvent claims a downward drag only
 * when the current inner scroller, set directly or found through the ViewPager's current fragment,
 * is at its top. onTouchEvent then moves the content with the finger, and on release a Scroller
 * animates it fully off or back to 0. computeScroll drives that animation, fires the finish
 * listener once near the fully-off position and notifies the slide listener when back at 0.
 */
package com.ximalaya.ting.android.host.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Scroller;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ximalaya.ting.android.framework.activity.BaseFragmentActivity;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.view.SlideView;
import com.ximalaya.ting.android.framework.view.refreshload.RefreshLoadMoreListView;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.hybrid.PullToRefreshHybridView;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.main.IMainFunctionAction;
import com.ximalaya.ting.android.xmutil.Logger;

/**
 * Container that can be dragged down from the top of the screen and slides away when released.
 */

public class TopSlideView1 extends FrameLayout {
    /**
     * Scroll container whose top position gates downward drags; set directly or replaced by
     * getCurInnerScrollView from the ViewPager's current page.
     */
    private ViewGroup mInnerScrollView;
    private SlideView.IOnFinishListener mOnFinishListener;
    private SlideView.SlideMotionEventListener mSlideMotionEventListener;

    /**
     * Fling velocity threshold used on release.
     */
    private final int VELOCITY = 50;
    private ViewPager mViewPager;
    private SlideView.SlideListener mSlideListener;

    private VelocityTracker mVelocityTracker;
    private Scroller mScroller;
    private int mTouchSlop;
    private float mLastMotionX;
    private float mLastMotionY;
    private Context mContext;
    private boolean isMoving = false;
    /**
     * True when the next event handled by onTouchEvent should report slideStart; set whenever a
     * drag is claimed and cleared on that first event.
     */
    private boolean isFirst = true;
    /**
     * Guards finish so it runs once per animation; cleared each time a smooth scroll starts.
     */
    private boolean mFinishCalled = false;
    /**
     * Screen height in pixels, read once in init; the fully slid-off position is -screenHeight.
     */
    private int screenHeight;
    /** Duration of a smooth scroll to a target position */
    private int mSmoothScrollDuration = 500;

    private View topShadowView;

    private ViewGroup contentContainer;
    public TopSlideView1(Context context) {
        this(context, null);
    }

    public TopSlideView1(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    /**
     * ViewPager index whose inner scroller is cached in mInnerScrollView; -1 forces a lookup on
     * first use.
     */
    private int lastItem = -1;
    private boolean mCanSlideToTop = false;
    /**
     * Resting offset, used when sliding to top is enabled, near which a release is left in place
     * instead of being animated.
     */
    private int mInitScrollY = -1;

    private boolean mContainerCanNotScroll = false;

    public void setContainerCanNotScroll(boolean containerCanNotScroll){
        mContainerCanNotScroll = containerCanNotScroll;
    }

    public TopSlideView1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        mContext = context;
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Background defaults to near-black in dark mode and white otherwise; overlapMargin
        // defaults to 0.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TopSlideView, defStyleAttr, 0);
        int bgColor = a.getColor(R.styleable.TopSlideView_backgroundColor, BaseFragmentActivity.sIsDarkMode ? 0xff121212: 0xffFFFFFF);
        int overlapMargin = (int)a.getDimension(R.styleable.TopSlideView_overlapMargin, 0);
        a.recycle();

        setBackgroundResource(0);
        topShadowView = new View(context);
        topShadowView.setBackgroundResource(R.drawable.host_bg_shadow_top);
        screenHeight = BaseUtil.getScreenHeight(context);
        // The shadow is one screen tall plus overlapMargin and is shifted up by a full screen, so
        // at rest it sits above the visible area and reaches overlapMargin pixels into the
        // content; it comes into view only as scrollY goes negative.
        LayoutParams topShadowViewParams = new LayoutParams(LayoutParams.MATCH_PARENT, screenHeight + overlapMargin);
        topShadowViewParams.setMargins(0, -screenHeight, 0, 0);
        addView(topShadowView, topShadowViewParams);

        // Content gets its own container so its background color moves with the scroll while this
        // view's own background is cleared.
        contentContainer = new FrameLayout(context);
        contentContainer.setBackgroundColor(bgColor);
        LayoutParams contentContainerParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(contentContainer, contentContainerParams);
    }

    public void setTopShadowViewBackground(int resId) {
        topShadowView.setBackgroundResource(resId);
    }

    public void setContentBackground(int color) {
        contentContainer.setBackgroundColor(color);
    }

    private boolean enableScrolling = true;

    public boolean isEnableScrolling() {
        return enableScrolling;
    }

    public void setEnableScrolling(boolean enableScrolling) {
        this.enableScrolling = enableScrolling;
    }

    private boolean enablePlayPageScrolling = false;
    /**
     * Enabling play-page scrolling also switches general scrolling on or off, and lets a drag
     * start when there is no inner scroller and no motion listener.
     */
    public void setEnablePlayPageScrolling(boolean enablePlayPageScrolling) {
        setEnableScrolling(enablePlayPageScrolling);
        this.enablePlayPageScrolling = enablePlayPageScrolling;
    }

    /**
     * When can is true, upward drags are also claimed while the view is pulled down, and
     * initScrollY is the offset that onTouchEvent leaves alone on release.
     */
    public void setCanSlideToTop(boolean can, int initScrollY){
        mCanSlideToTop = can;
        mInitScrollY = initScrollY;
    }

    /**
     * Set once a drag is claimed and kept for the rest of the gesture, so every later event in it
     * is intercepted; cleared on the next ACTION_DOWN.
     */
    private boolean mIsBeginDrag = false;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(!isEnableScrolling()){
            return false;
        }
        final float x = ev.getX();
        final float y = ev.getY();

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                mIsBeginDrag = false;
                mLastMotionX = x;
                mLastMotionY = y;
                Logger.d("topSlideView","onInterceptTouchEvent down " + mLastMotionY);
                break;
            }

            case MotionEvent.ACTION_MOVE:
                // yDiff is positive when the finger moves down; only movement past the touch slop
                // counts, and a downward drag must also be more vertical than horizontal.
                final float yDiff = y - mLastMotionY;
                final float xDiffAbs = Math.abs(x - mLastMotionX);
                final float yDiffOvr = Math.abs(yDiff);

                // Called for its side effect of refreshing mInnerScrollView for the current pager
                // page; the return value is not used here.
                getCurInnerScrollView();
                Logger.d("topSlideView", (yDiffOvr > mTouchSlop) + ", " + (yDiffOvr > xDiffAbs) + ", " + (yDiff > 0) + ", "+yDiffOvr);
                if (yDiff < 0 && yDiffOvr > mTouchSlop) {
                    Logger.d("topSlideView", "this 1");
                    // An upward drag is taken only when sliding to top is enabled and the content
                    // is already pulled down; otherwise the children keep it.
                    if (mCanSlideToTop && getScrollY() < 0) {
                        Logger.d("topSlideView", "this 2");
                        mIsBeginDrag = true;
                        isFirst = true;
                        return true;
                    } else {
                        return false;
                    }
                } else if (yDiff > 0 && yDiffOvr > mTouchSlop && yDiffOvr > xDiffAbs) {
                    Logger.d("topSlideView", "this 3");
                    // Each branch checks, for its kind of scroller, whether the content is at its
                    // top, and only then may this view take the downward drag. A plain
                    // RecyclerView qualifies when it has no child, or its first child is adapter
                    // position 0 with a decorated top within the touch slop.
                    if (mInnerScrollView != null && mInnerScrollView instanceof RecyclerView) {
                        RecyclerView recyclerView = (RecyclerView) mInnerScrollView;
                        View child = recyclerView.getChildAt(0);
                        Rect outRect = new Rect();
                        if (child != null) {
                            recyclerView.getDecoratedBoundsWithMargins(child, outRect);
                        }

                        if (Math.abs(outRect.top) <= mTouchSlop
                                && (child == null || recyclerView.getChildAdapterPosition(child) == 0)) {
                            mIsBeginDrag = true;
                            isFirst = true;
                        }
                    } else if (mInnerScrollView != null && mInnerScrollView instanceof LoadMoreRecyclerView) {
                        RecyclerView recyclerView = ((LoadMoreRecyclerView)mInnerScrollView).getRefreshableView();
                        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                        View child = recyclerView.getChildAt(0);
                        int firstVisible = 0;
                        // firstVisible stays 0 for non-linear layout managers, so there only the
                        // exact zero top of the first child decides.
                        if (manager instanceof LinearLayoutManager) {
                            firstVisible = ((LinearLayoutManager) manager).findFirstVisibleItemPosition();
                        }
                        Rect outRect = new Rect();
                        if (child != null) {
                            recyclerView.getDecoratedBoundsWithMargins(child, outRect);
                        }
                        if (firstVisible == 0 && outRect.top == 0) {
                            mIsBeginDrag = true;
                            isFirst = true;
                        }
                    } else if (mInnerScrollView != null && mInnerScrollView instanceof RefreshLoadMoreListView) {
                        ListView listView = ((RefreshLoadMoreListView)mInnerScrollView).getRefreshableView();
                        if (listView.getFirstVisiblePosition() == 0) {
                            View firstItem = listView.getChildAt(0);
                            if (firstItem != null && firstItem.getTop() == 0 && yDiff > 0) {
                                mIsBeginDrag = true;
                                isFirst = true;
                            }
                        }
                    } else if (mInnerScrollView != null && mInnerScrollView instanceof PullToRefreshHybridView) {
                        if (((PullToRefreshHybridView)mInnerScrollView).getRefreshableView() != null && ((PullToRefreshHybridView)mInnerScrollView).getRefreshableView().getWebView() != null
                                && ((PullToRefreshHybridView)mInnerScrollView).getRefreshableView().getWebView().getWebScrollY() <= mTouchSlop) {
                            mIsBeginDrag = true;
                            isFirst = true;
                        }
                    } else if (mInnerScrollView != null && mInnerScrollView.getScrollY() <= mTouchSlop) {
                        mIsBeginDrag = true;
                        isFirst = true;
                    } else if (mInnerScrollView == null) {
                        // No inner scroll view: let the listener or the play page setting decide
                        if (mSlideMotionEventListener != null) {
                            if (mSlideMotionEventListener.interceptMotionEvent(ev)) {
                                mIsBeginDrag = true;
                                isFirst = true;
                            }
                        } else if (enablePlayPageScrolling) {
                            mIsBeginDrag = true;
                            isFirst = true;
                        }
                    }
                }
                break;
        }
        Logger.d("topSlideView", "this 4 " + mIsBeginDrag);
        if (mIsBeginDrag) {
            // Moving the reference point to where the drag was claimed makes onTouchEvent's first
            // move measure from here, so the content does not jump by the slop distance already
            // travelled.
            mLastMotionY = y;
        }

        return mIsBeginDrag ? mIsBeginDrag : super.onInterceptTouchEvent(ev);
    }

    /**
     * Looks up the inner scroller only when the pager's current index differs from lastItem or
     * nothing is cached. It asks the adapter for the page's fragment, searches its view for the
     * shared inner-scroll id, and falls back to the comment tab fragment's own scroller. If the
     * fragment or its view is not available, the previous value is returned unchanged.
     */
    private ViewGroup getCurInnerScrollView() {
        if (mViewPager != null) {
            int curItemIndex = mViewPager.getCurrentItem();
            if (curItemIndex == lastItem && mInnerScrollView != null) {
                return mInnerScrollView;
            } else {
                lastItem = curItemIndex;
            }

            PagerAdapter adapter = mViewPager.getAdapter();
            Fragment fragment = null;
            if (adapter instanceof FragmentPagerAdapter) {

                fragment = (Fragment) ((FragmentPagerAdapter)adapter).instantiateItem(mViewPager,
                        curItemIndex);

                if(fragment == null|| fragment.getView() == null){
                    return mInnerScrollView;
                }
                mInnerScrollView = fragment.getView().findViewById(R.id.host_id_stickynavlayout_innerscrollview);
                if (mInnerScrollView == null && fragment instanceof IMainFunctionAction.ICommentTabFragment) {
                    mInnerScrollView = (ViewGroup) ((IMainFunctionAction.ICommentTabFragment)fragment).getInnerScrollView();
                }
                return mInnerScrollView;
            } else if(adapter instanceof FragmentStatePagerAdapter) {
                fragment =  (Fragment) ((FragmentStatePagerAdapter)adapter).instantiateItem(mViewPager,
                        curItemIndex);
                if (fragment == null || fragment.getView() == null) {
                    return mInnerScrollView;
                }
                mInnerScrollView = fragment.getView().findViewById(R.id.host_id_stickynavlayout_innerscrollview);
                if (mInnerScrollView == null && fragment instanceof IMainFunctionAction.ICommentTabFragment) {
                    mInnerScrollView = (ViewGroup) ((IMainFunctionAction.ICommentTabFragment)fragment).getInnerScrollView();
                }
                return mInnerScrollView;
            }
        }
        return mInnerScrollView;
    }

    private boolean inChild (float x, float y) {
        return mInnerScrollView != null
                && x > mInnerScrollView.getLeft() && x < mInnerScrollView.getRight()
                && y > mInnerScrollView.getTop() && y < mInnerScrollView.getBottom();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(!isEnableScrolling()){
            return false;
        }
        // The tracker is created on the first event of a gesture and recycled on release.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);

        final float x = event.getX();
        final float y = event.getY();

        if(isFirst){
            isFirst = false;
            if(mSlideListener != null){
                mSlideListener.slideStart();
            }
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isMoving = true;
                mLastMotionX = x;
                mLastMotionY = y;
                Logger.d("topSlideView","onTouchEvent down " + mLastMotionY);
                break;
            case MotionEvent.ACTION_MOVE:
                isMoving = true;
                // distanceY is negative when the finger moves down, which makes scrollY more
                // negative and moves the content down. Example: scrollY -100 and a 30 px downward
                // move give futureY -130; the result is clamped to between -screenHeight and 0.
                float distanceY = mLastMotionY - y;
                Logger.d("topSlideView","onTouchEvent move " + mLastMotionY + ", distanceY: " + distanceY);
                mLastMotionY = y;

                int futureY = (int) (getScrollY() + distanceY);
                if (futureY > 0) {
                    futureY = 0;
                } else if (futureY < -screenHeight) {
                    futureY = -screenHeight;
                }
                scrollTo(getScrollX(), futureY);

                changeAlpha();

                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:

                isMoving = false;

                // With a slide listener set and the container unable to scroll, isFirst is set
                // again so the next gesture reports slideStart even without being intercepted.
                if (mSlideListener != null) {
                    mSlideListener.slideEnd();
                    if (mContainerCanNotScroll) {
                        isFirst = true;
                    }
                }
                // A release within 10 px of the resting offset, while sliding to top is enabled
                // and the view is pulled down, leaves the content in place and returns false
                // without animating.
                if (mCanSlideToTop && getScrollY() < 0 && Math.abs(getScrollY() - mInitScrollY) < 10) {
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
                    return false;
                }
                // Velocity is in pixels per 100 ms, so a VELOCITY of 50 means 500 px per second. A
                // fast downward release slides fully off, a fast upward one returns to 0, and a
                // slow one snaps to whichever end is nearer. Example: screenHeight 2000 and curY
                // -1200 at low speed is past half, so futureY1 is -800 and the content ends at
                // -2000.
                mVelocityTracker.computeCurrentVelocity(100);
                float velocityY = mVelocityTracker.getYVelocity();
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                int curY = getScrollY();
                int futureY1 = 0;
                if (curY <= 0) {
                    if (velocityY > VELOCITY) {
                        futureY1 = -screenHeight - curY;
                    } else if (velocityY < -VELOCITY) {
                        futureY1 = -curY;
                    } else {
                        if (curY < -screenHeight / 2) {
                            futureY1 = -screenHeight - curY;
                        } else if (curY >= -screenHeight / 2) {
                            futureY1 = -curY;
                        }
                    }
                }
                if (curY > 0) {
                    futureY1 = -curY;
                }

                // futureY1 is a distance from the current position, not a target position.
                smoothScrollTo(futureY1);

                break;

        }
        return true;
    }

    @Override
    public void computeScroll() {
        // Each frame applies the Scroller's next position and updates the shadow; postInvalidate
        // keeps computeScroll running until the Scroller finishes.
        if (!mScroller.isFinished()) {
            if (mScroller.computeScrollOffset()) {
                int oldX = getScrollX();
                int oldY = getScrollY();
                int x = mScroller.getCurrX();
                int y = mScroller.getCurrY();

                if (oldX != x || oldY != y) {
                    scrollTo(x, y);
                    changeAlpha();
                    // finish is called once, on the first frame that lands within 10 px of fully
                    // slid off.
                    if (y< -screenHeight + 10 && !mFinishCalled) {
                        mFinishCalled = true;
                        finish();
                    }

                    // Reaching 0 during an animation calls the slide listener's keepFragment.
                    if (getScrollY() == 0 && mSlideListener != null) {
                        mSlideListener.keepFragment();
                    }
                }

                postInvalidate();
            }
        } else {
            // Once the animation ends and no finger is down, this view's own background drawable
            // is cleared.
            if (!isMoving) {
                setBackgroundDrawable(null);
            }
        }
    }

    private void changeAlpha() {
        if (topShadowView == null) {
            return;
        }
        // alpha is 1 at rest and falls to 0 at -screenHeight; for example screenHeight 2000 at
        // scrollY -500 gives 0.75.
        float alpha = (1F * screenHeight + getScrollY()) / screenHeight;
        topShadowView.setAlpha(alpha);
    }

    /**
     * Sets the duration of a smooth scroll to a target position.
     */
    public void setSmoothScrollDuration (int smoothScrollDuration) {
        mSmoothScrollDuration = smoothScrollDuration;
    }

    /**
     * end is added to the current scrollY as a distance; mFinishCalled is cleared so this
     * animation can trigger finish again.
     */
    private void smoothScrollTo(int end) {
        mFinishCalled = false;
        mScroller.startScroll(getScrollX(), getScrollY(), getScrollX(), end, mSmoothScrollDuration);
        invalidate();
    }

    /**
     * @param y target scroll position of the view
     * @param smooth true to scroll smoothly, false to jump directly to the target position
     */
    public void scrollTo (int y, boolean smooth) {
        // Smooth mode turns the absolute y into a distance for the Scroller; direct mode jumps
        // there with x set to 0 and does not update the shadow alpha or call any listener.
        if (smooth) {
            mFinishCalled = false;
            mScroller.startScroll(getScrollX(), getScrollY(), getScrollX(), y - getScrollY(), mSmoothScrollDuration);
            invalidate();
        } else {
            scrollTo(0, y);
        }

    }

    private boolean isInnerScrollViewScrollTop() {
        return mInnerScrollView != null && mInnerScrollView instanceof RefreshLoadMoreListView
                && ((RefreshLoadMoreListView)mInnerScrollView).getRefreshableView().getFirstVisiblePosition() == 0;
    }

    public void setInnerScrollView(ViewGroup scrollView) {
        mInnerScrollView = scrollView;
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
    }

    public void setOnFinishListener(SlideView.IOnFinishListener listener) {
        mOnFinishListener = listener;
    }

    public void setSlideListener(SlideView.SlideListener listener) {
        mSlideListener = listener;
    }

    public void setSlideMotionEventListener(SlideView.SlideMotionEventListener listener) {
        mSlideMotionEventListener = listener;
    }

    private void finish() {
        if (mOnFinishListener != null) {
            // The boolean returned by onFinish has no effect here.
            if (mOnFinishListener.onFinish()) {
            }
        }
    }

    public void resumeContent() {
        // A one-millisecond empty scroll replaces any unfinished animation, so computeScroll does
        // not carry the view back toward its old target after the jump to 0.
        if (mScroller.getCurrY() != 0) {
            mScroller.startScroll(0, 0, 0, 0, 1);
        }
        scrollTo(0, 0);
    }
}
