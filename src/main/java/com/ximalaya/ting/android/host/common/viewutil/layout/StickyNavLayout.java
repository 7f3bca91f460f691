/*
 * Pins a navigation strip under a collapsible header by scrolling this whole vertical layout
 * between 0 and topViewHeight. Once scrollY reaches that limit the header is hidden and the page's
 * inner scrolling view takes over. onInterceptTouchEvent decides, per kind of inner view, whether
 * a vertical drag moves the layout or the inner view. onTouchEvent then scrolls by the drag and
 * flings with the OverScroller, which computeScroll advances. dispatchTouchEvent hands a downward
 * pull back from a scrolled-to-top inner view by sending a cancel followed by a fresh down.
 * scrollTo clamps every move, keeps topHidden and atEdge current, and reports to the listeners.
 */
package com.ximalaya.ting.android.host.common.viewutil.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.OverScroller;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.view.refreshload.RefreshLoadMoreListView;
import com.ximalaya.ting.android.framework.view.refreshload.RefreshLoadMoreRecyclerView;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.common.viewutil.recyclerview.SmartRefreshRecyclerView2;
import com.ximalaya.ting.android.xmutil.LogUtil;

/**
 * Expects three children found by id in onFinishInflate (header, indicator, content); the content
 * may be a ViewPager whose current fragment supplies the inner scroll view.
 */
public class StickyNavLayout extends LinearLayout {

    private static final String TAG = "StickyNavLayout";

    public static final boolean ENABLED = true;
    /**
     * Direction codes passed to ScrollListener.onScrollStop: DOWN for a finger moving down the
     * screen, UP for moving up, 0 when there was no vertical displacement.
     */
    public static final int DIRECTION_DOWN = 12;
    public static final int DIRECTION_UP = 21;

    /**
     * Pixel thresholds from ViewConfiguration: movement below touchSlop does not start a drag, and
     * fling velocities are capped at max and ignored below min.
     */
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;

    /**
     * Runs both flings and timed scrolls; the AccelerateInterpolator applies to startScroll
     * animations.
     */
    private final OverScroller scroller;
    /**
     * True while a vertical drag of this layout is under way; computeScroll skips onScroll
     * callbacks during a drag because onTouchEvent reports them itself.
     */
    private boolean dragging;
    /**
     * True when scrollY equals topViewHeight; recomputed on every scrollTo.
     */
    private boolean topHidden = false;
    private boolean measureTopViewHeightIncludeStatusBar = false;
    /**
     * Ensures the cancel-then-down hand-back in dispatchTouchEvent happens once per gesture;
     * cleared when onTouchEvent passes the gesture down at the top limit, and by resetTouchState.
     */
    private boolean cancelSent = false;
    /**
     * When set, this layout neither intercepts nor scrolls on touch and only reports drag
     * direction.
     */
    private boolean interceptForNewHome;
    private VelocityTracker velocityTracker;
    private VelocityTracker horizontalVelocityTracker;
    /**
     * Vertical velocity of the last ACTION_UP in pixels per second; computeScroll reads it once
     * the fling ends to report the stop, then zeroes it so the report fires once.
     */
    private int yVelocity;
    /**
     * Y of the last event consumed for scrolling; scroll deltas are taken from it.
     */
    private float lastY;
    private float lastX;
    /**
     * Position of the latest ACTION_DOWN, written by several handlers; used for whole-gesture
     * displacement and direction.
     */
    private float downY;
    private float downX;
    private View topView;
    private View indicator;
    private ViewGroup contentView;
    /**
     * Cached inner scroll view of the current page, reused until the pager page changes or reset
     * clears it.
     */
    private ViewGroup currentScrollView;
    /**
     * Maximum scrollY, i.e. how far the header can collapse; scrollTo clamps to it.
     */
    private int topViewHeight;
    /**
     * Measured header height before topOffset and overlap are subtracted.
     */
    private int topViewFullHeight;
    /**
     * Extra pixels left uncollapsed, subtracted from topViewHeight unless status-bar mode is on.
     */
    private int overlapHeight = 0;
    /**
     * Page index the cache in currentScrollView belongs to; -1 forces a fresh lookup.
     */
    private int lastItem = -1;
    private boolean canScroll = true;
    /**
     * Set when this layout has started intercepting a drag; the fallback branches of both touch
     * handlers depend on it, and it is cleared on up or cancel.
     */
    private boolean isInInterceptState = false;
    private ScrollListener scrollListener;
    private OnNavScrollListener onNavScrollListener;
    private OnScrollUpOrDownListener scrollUpOrDownListener;
    private OnScrollDistanceListener scrollDistanceListener;
    private OnInterceptListener interceptListener;
    /**
     * True after any scrollTo that lands at 0 or topViewHeight; startScroll does nothing while it
     * is set.
     */
    private boolean atEdge = false;
    /**
     * Last value sent to ScrollListener.onStateChange, so the callback fires only when the
     * at-top-limit state changes.
     */
    private boolean atEdgeState;

    private IStickScrollViewFragment stickScrollViewFragment;
    /**
     * Height kept visible above the sticky strip; it reduces the collapse range and the content
     * height.
     */
    private int topOffset;
    /**
     * View whose ancestors are told not to intercept while OnInterceptListener.shouldIntercept
     * returns true.
     */
    private ViewGroup disallowInterceptTouchEventView;

    public StickyNavLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        // Orientation is fixed to vertical because scrolling assumes header, indicator and content
        // are stacked top to bottom.
        scroller = new OverScroller(context, new AccelerateInterpolator());
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        maxFlingVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();

    }

    /**
     * Bounds the fling to 0..topViewHeight so it never overshoots the collapse range. Callers pass
     * the negated finger velocity: a downward swipe of +2000 px/s becomes -2000, which lowers
     * scrollY and reveals the header.
     */
    private void flingScroll(int velocityY) {
        scroller.fling(0, getScrollY(), 0, velocityY, 0, 0, 0, topViewHeight);
        invalidate();
    }

    /**
     * @param ev 记录上;下滑的方向
     */
    private void notifyScrollDirection(MotionEvent ev) {
        // Reports direction from the total displacement since ACTION_DOWN, not from the last step,
        // and only when vertical movement dominates; used on the paths that bypass normal
        // scrolling.
        float moveY;
        float moveX;
        moveY = ev.getY();
        moveX = ev.getX();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = moveY;
                downX = moveX;
                downY = moveY;
                break;
            case MotionEvent.ACTION_MOVE:
                moveX = moveX - downX;
                moveY = moveY - downY;

                if (scrollUpOrDownListener != null && Math.abs(moveY) > Math.abs(moveX)) {
                    if (moveY > 0) {
                        scrollUpOrDownListener.onScrollDown();
                    } else {
                        scrollUpOrDownListener.onScrollUp();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 检测快速滑动并回调滑动距离监听
     */
    private void trackFastScroll(MotionEvent e) {
        // Detects a fast horizontal swipe. Moves are sampled only once horizontal displacement
        // dominates and exceeds 10 px. On up or cancel the tracker's horizontal velocity is
        // compared with 1.5 times minFlingVelocity; with a minimum of 50 px/s a swipe needs more
        // than 75 px/s to report. Runs for every event reaching dispatchTouchEvent.
        float mXChange;
        float mYChange;

        float mXPos = e.getX();
        float mYPos = e.getY();

        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = mXPos;
                downY = mYPos;
                break;
            case MotionEvent.ACTION_MOVE:
                mXChange = mXPos - downX;
                mYChange = mYPos - downY;

                if (Math.abs(mXChange) > 0 && Math.abs(mXChange) > Math.abs(mYChange) && Math.abs(mXChange) > 10) {
                    if (this.horizontalVelocityTracker == null) {
                        this.horizontalVelocityTracker = VelocityTracker.obtain();
                    }
                    this.horizontalVelocityTracker.addMovement(e);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                mXChange = mXPos - downX;
                mYChange = mYPos - downY;

                // This local holds the horizontal velocity read below and is separate from the
                // field read by computeScroll.
                int yVelocity = 0;
                if (horizontalVelocityTracker != null) {
                    horizontalVelocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);

                    yVelocity = (int) horizontalVelocityTracker.getXVelocity();
                    horizontalVelocityTracker.recycle();
                    horizontalVelocityTracker = null;
                }
                // Without horizontal samples the velocity stays 0, so a mostly vertical gesture
                // never reports.
                boolean fastScroll = Math.abs(yVelocity) > 1.5 * minFlingVelocity;
                LogUtil.debug("xm_log", "fastScroll = " + fastScroll + "  downX " + downX);
                // The listener receives the down position and the displacement from it, not a
                // velocity.
                if (fastScroll && scrollDistanceListener != null) {
                    scrollDistanceListener.onScroll(downX, downY, mXChange, mYChange);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The tracker is obtained lazily and must be released with recycleVelocityTracker when the
     * gesture ends.
     */
    private void ensureVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
    }

    /**
     * Resolves which view scrolls inside the content area. For a ViewPager with a
     * FragmentPagerAdapter or FragmentStatePagerAdapter, it asks the adapter for the current
     * page's fragment. It then looks up the well-known id in the fragment's view and falls back to
     * IStickScrollViewFragment.getScrollView. Any other content view is used directly. With
     * another adapter type, or a fragment without a view yet, the previous value is kept.
     */
    private void getCurrentScrollView() {
        if (contentView instanceof ViewPager) {
            int currentItem = ((ViewPager) contentView).getCurrentItem();
            if (currentItem == lastItem && this.currentScrollView != null) {
                return;
            }
            lastItem = currentItem;

            PagerAdapter adapter = ((ViewPager) contentView).getAdapter();
            if (adapter instanceof FragmentPagerAdapter) {
                Fragment fragment = (Fragment) ((FragmentPagerAdapter) adapter).instantiateItem(contentView, currentItem);
                if (fragment != null && fragment.getView() != null) {
                    currentScrollView = (ViewGroup) fragment.getView().findViewById(R.id.host_id_stickynavlayout_innerscrollview);
                    if (currentScrollView == null && fragment instanceof IStickScrollViewFragment) {
                        currentScrollView = ((IStickScrollViewFragment) fragment).getScrollView();
                    }
                }
            } else if (adapter instanceof FragmentStatePagerAdapter) {
                Fragment fragment = (Fragment) ((FragmentStatePagerAdapter) adapter).instantiateItem(contentView, currentItem);
                if (fragment != null && fragment.getView() != null) {
                    currentScrollView = (ViewGroup) fragment.getView().findViewById(R.id.host_id_stickynavlayout_innerscrollview);
                    if (currentScrollView == null && fragment instanceof IStickScrollViewFragment) {
                        currentScrollView = ((IStickScrollViewFragment) fragment).getScrollView();
                    }
                }
            }

        } else {
            currentScrollView = contentView;
        }
    }

    /**
     * Example: a 600 px header, topOffset 100 and overlap 20 give a collapse range of 480. In
     * status-bar mode offset and overlap are ignored, and a 60 px status bar gives 540.
     */
    private void updateTopViewHeight() {
        topViewFullHeight = topView.getMeasuredHeight();
        topViewHeight = topViewFullHeight - topOffset - overlapHeight;
        if (measureTopViewHeightIncludeStatusBar) {
            topViewHeight = topViewFullHeight - BaseUtil.getStatusBarHeight(getContext());
        }
    }


    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    public boolean canScroll() {
        return canScroll;
    }

    /**
     * Clears atEdge first, because startScroll ignores requests while at an edge, then animates
     * over 300 ms; from scrollY 480 that is startScroll(480, -480).
     */
    public void scrollToTop() {
        int scrollY = getScrollY();
        atEdge = false;
        startScroll(scrollY, -scrollY, 300);
    }

    /**
     * Invoked during drawing; each step moves through scrollTo, so clamping and callbacks apply,
     * and invalidate asks for the next frame until the scroller finishes.
     */
    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            invalidate();
            if (!dragging && scrollListener != null) scrollListener.onScroll(getScrollY(), topViewHeight);
        } else {
            // Runs after a fling finishes; only flings from onTouchEvent set yVelocity above the
            // minimum, so a slow release reports its stop in onTouchEvent instead.
            if (scrollListener != null && !dragging && Math.abs(yVelocity) > minFlingVelocity) {
                scrollListener.onScrollStop(yVelocity > 0 ? DIRECTION_DOWN : yVelocity < 0 ? DIRECTION_UP : 0, getScrollY(), topViewHeight);
                yVelocity = 0;
            }
        }
    }

    /**
     * Besides noting drag direction, watches for a downward drag while the header is hidden and
     * the inner view is already at its top. It then turns the event into a cancel so the inner
     * view drops the gesture, and re-dispatches a copy as a down. The restarted sequence lets
     * onInterceptTouchEvent give the drag to this layout, which pulls the header back down.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        trackFastScroll(event);

        if (interceptForNewHome) {
            notifyScrollDirection(event);
            return super.dispatchTouchEvent(event);
        }

        // Returning true without calling super keeps every child from receiving touches while
        // scrolling is disabled.
        if (!canScroll) {
            notifyScrollDirection(event);
            return true;
        }
        float y = event.getY();
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Resetting lastY at down, including the synthetic down sent below, makes scroll
                // deltas start from the current finger position.
                lastY = y;
                downY = y;
                downX = x;
                break;
            case MotionEvent.ACTION_MOVE:
                float mYChange, mXChange;
                mXChange = x - downX;
                mYChange = y - downY;

                if (scrollUpOrDownListener != null && Math.abs(mYChange) > Math.abs(mXChange)) {
                    if (mYChange > 0) {
                        scrollUpOrDownListener.onScrollDown();
                    } else {
                        scrollUpOrDownListener.onScrollUp();
                    }
                }

                float dy = y - lastY;
                // Height and inner view are refreshed on every move, because the header can be
                // remeasured and the pager can change page between gestures.
                updateTopViewHeight();
                getCurrentScrollView();
                if (currentScrollView instanceof ScrollView) {
                    if (((ScrollView) currentScrollView).getScrollY() == 0 && topHidden && dy > 0 && !cancelSent) {
                        cancelSent = true;
                        // The original event is mutated to a cancel and dispatched recursively;
                        // the recursive call passes the cancel straight to super because the
                        // switch ignores it.
                        event.setAction(MotionEvent.ACTION_CANCEL);
                        MotionEvent ev = MotionEvent.obtain(event);
                        dispatchTouchEvent(event);
                        ev.setAction(MotionEvent.ACTION_DOWN);
                        return dispatchTouchEvent(ev);
                    }
                } else if (currentScrollView instanceof ListView) {
                    ListView lv = (ListView) currentScrollView;
                    View child = lv.getChildAt(lv.getFirstVisiblePosition());
                    if (!cancelSent && child != null && child.getTop() == 0 && topHidden && dy > 0) {
                        cancelSent = true;
                        event.setAction(MotionEvent.ACTION_CANCEL);
                        MotionEvent ev = MotionEvent.obtain(event);
                        dispatchTouchEvent(event);
                        ev.setAction(MotionEvent.ACTION_DOWN);
                        return dispatchTouchEvent(ev);
                    }

                } else if (currentScrollView instanceof RefreshLoadMoreListView) {
                    //fix:处理嵌套两层的滑动问题
                    ListView lv = ((RefreshLoadMoreListView) currentScrollView).getRefreshableView();
                    View child = lv.getChildAt(lv.getFirstVisiblePosition());
                    if (!cancelSent && child != null && child.getTop() == 0 && topHidden && dy > 0) {
                        cancelSent = true;
                        event.setAction(MotionEvent.ACTION_CANCEL);
                        MotionEvent ev = MotionEvent.obtain(event);
                        dispatchTouchEvent(event);
                        ev.setAction(MotionEvent.ACTION_DOWN);
                        return dispatchTouchEvent(ev);
                    }
                } else if (currentScrollView instanceof PullToRefreshRecyclerView) {
                    boolean isCanScrollUp = ((PullToRefreshRecyclerView) currentScrollView).getRefreshableView().canScrollVertically(-1);
                    if (!cancelSent && !isCanScrollUp && topHidden && dy > 0) {
                        cancelSent = true;
                        event.setAction(MotionEvent.ACTION_CANCEL);
                        MotionEvent ev = MotionEvent.obtain(event);
                        dispatchTouchEvent(event);
                        ev.setAction(MotionEvent.ACTION_DOWN);
                        return dispatchTouchEvent(ev);
                    }
                } else if (currentScrollView instanceof SmartRefreshRecyclerView2) {
                    boolean isCanScrollUp = ((SmartRefreshRecyclerView2) currentScrollView).getRecyclerView().canScrollVertically(-1);
                    if (!cancelSent && !isCanScrollUp && topHidden && dy > 0) {
                        cancelSent = true;
                        event.setAction(MotionEvent.ACTION_CANCEL);
                        MotionEvent ev = MotionEvent.obtain(event);
                        dispatchTouchEvent(event);
                        ev.setAction(MotionEvent.ACTION_DOWN);
                        return dispatchTouchEvent(ev);
                    }
                } else if (currentScrollView instanceof RefreshLoadMoreRecyclerView) {
                    boolean isCanScrollUp = ((RefreshLoadMoreRecyclerView) currentScrollView).canScrollVertically(-1);
                    if (!cancelSent && !isCanScrollUp && topHidden && dy > 0) {
                        cancelSent = true;
                        event.setAction(MotionEvent.ACTION_CANCEL);
                        MotionEvent ev = MotionEvent.obtain(event);
                        dispatchTouchEvent(event);
                        ev.setAction(MotionEvent.ACTION_DOWN);
                        return dispatchTouchEvent(ev);
                    }

                } else {
                    // For unknown inner views there is no way to test their position, so the
                    // hand-back depends only on whether this layout was already intercepting.
                    if (topHidden && dy > 0 && !cancelSent && isInInterceptState) {
                        cancelSent = true;
                        event.setAction(MotionEvent.ACTION_CANCEL);
                        MotionEvent ev = MotionEvent.obtain(event);
                        dispatchTouchEvent(event);
                        ev.setAction(MotionEvent.ACTION_DOWN);
                        return dispatchTouchEvent(ev);
                    }
                }
                break;
        }

        return super.dispatchTouchEvent(event);

    }

    public boolean isInterceptForNewHome() {
        return interceptForNewHome;
    }

    public int getTopOffset() {
        return topOffset;
    }

    public int getTopViewHeight() {
        return topViewHeight;
    }

    public boolean isTopHidden() {
        return topHidden;
    }

    /**
     * Also forgets the cached inner view and page index, so the next gesture looks them up again.
     */
    public void reset() {
        resetTouchState();
        this.lastItem = -1;
        this.currentScrollView = null;
    }

    /**
     * Only resets flags and the tracker; scroll position is unchanged, and topHidden is recomputed
     * on the next scrollTo.
     */
    public void resetTouchState() {
        this.topHidden = false;
        this.dragging = false;
        this.lastY = 0;
        this.cancelSent = false;
        recycleVelocityTracker();
    }

    /**
     * Collapses the header if it is showing; the target is clamped by scrollTo, so with a 600 px
     * header, topOffset 100 and overlap 20 the 500 px target lands at 480.
     */
    public void restoreScrollPosition() {
        if (!topHidden) {
            scrollTo(0, topViewFullHeight - topOffset);
        }
    }

    /**
     * Ignored while atEdge is set, i.e. after any scrollTo at 0 or topViewHeight; callers starting
     * from an edge must clear it, as scrollToTop does.
     */
    public void startScroll(int startY, int dy, int duration) {
        if (atEdge) return;

        scroller.startScroll(0, startY, 0, dy, duration);
        invalidate();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // onMeasure and updateTopViewHeight dereference these children, so the layout must contain
        // all three ids.
        topView = findViewById(R.id.host_id_live_stickynavlayout_topview);
        indicator = findViewById(R.id.host_id_live_stickynavlayout_indicator);
        contentView = (ViewGroup) findViewById(R.id.host_id_live_stickynavlayout_content);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (interceptForNewHome) {
            return false;
        }

        // Taking every event here pairs with onTouchEvent returning true, so nothing reaches the
        // children while scrolling is disabled.
        if (!canScroll) return true;
        float y = 0;
        int action = event.getAction();
        y = event.getY();
        float x = event.getX();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastY = y;
                lastX = x;
                downY = y;

                // While the listener asks for it, the designated view's ancestors are told not to
                // intercept, from down until up or cancel.
                if (disallowInterceptTouchEventView != null && interceptListener != null && interceptListener.shouldIntercept()) {
                    disallowInterceptTouchEventView.requestDisallowInterceptTouchEvent(true);
                }

                break;
            case MotionEvent.ACTION_MOVE:
                float dy = y - lastY;

                float dx = x - lastX;

                if (disallowInterceptTouchEventView != null && interceptListener != null && interceptListener.shouldIntercept()) {
                    disallowInterceptTouchEventView.requestDisallowInterceptTouchEvent(true);
                }

                // Zero vertical motion and horizontally dominant moves are left to the children,
                // so horizontal swipes in the content keep working.
                if (dy == 0 || (Math.abs(dx) > Math.abs(dy))) {
                    break;
                }

                getCurrentScrollView();
                // lastY changes only at down or when intercepting, so the slop is measured from
                // the start of the gesture.
                if (Math.abs(dy) > touchSlop) {
                    dragging = true;

                    if (currentScrollView instanceof ScrollView) {
                        // Intercept whenever the header is visible, in either direction, or when
                        // it is hidden, the ScrollView is at its top and the finger moves down.
                        boolean intercept = topHidden && ((ScrollView) currentScrollView).getScrollY() == 0 && topHidden && dy > 0 || !topHidden;
                        if (intercept) {
                            ensureVelocityTracker();
                            velocityTracker.addMovement(event);
                            lastY = y;
                            isInInterceptState = true;
                            return true;
                        }
                    } else if (currentScrollView instanceof ListView) {
                        ListView lv = (ListView) currentScrollView;
                        View child = lv.getChildAt(lv.getFirstVisiblePosition());
                        // With the header visible, the layout takes the drag only while the list
                        // is near its start; with it hidden, only on a downward drag while the top
                        // child is flush.
                        boolean intercept = !topHidden && lv.getFirstVisiblePosition() <= 1 || child != null && child.getTop() == 0 && topHidden && dy > 0;
                        if (intercept) {
                            ensureVelocityTracker();
                            velocityTracker.addMovement(event);
                            lastY = y;
                            isInInterceptState = true;
                            return true;
                        }
                    } else if (currentScrollView instanceof RefreshLoadMoreListView) {
                        //fix:处理嵌套两层的滑动问题
                        ListView lv = ((RefreshLoadMoreListView) currentScrollView).getRefreshableView();
                        View child = lv.getChildAt(lv.getFirstVisiblePosition());
                        // When the layout is fully expanded and the finger pulls down, the gesture
                        // stays with the inner view, since the layout cannot scroll further up.
                        if (getScrollY() == 0 && dy > 0) {
                            return false;
                        }
                        boolean intercept = !topHidden || child != null && child.getTop() == 0 && topHidden && dy > 0;
                        if (intercept) {
                            ensureVelocityTracker();
                            velocityTracker.addMovement(event);
                            lastY = y;
                            isInInterceptState = true;
                            return true;
                        }
                    } else if (currentScrollView instanceof RefreshLoadMoreRecyclerView) {
                        // canScrollVertically(-1) is false when the recycler view is at its top;
                        // unlike the branches above, these three do not set isInInterceptState.
                        boolean isCanScrollUp = ((RefreshLoadMoreRecyclerView) currentScrollView).canScrollVertically(-1);
                        if (getScrollY() == 0 && dy > 0) {
                            return false;
                        }
                        boolean intercept = !topHidden || !isCanScrollUp && dy > 0;
                        if (intercept) {
                            ensureVelocityTracker();
                            velocityTracker.addMovement(event);
                            lastY = y;
                            return true;
                        }
                    } else if (currentScrollView instanceof PullToRefreshRecyclerView) {
                        boolean isCanScrollUp = ((PullToRefreshRecyclerView) currentScrollView).getRefreshableView().canScrollVertically(-1);
                        if (getScrollY() == 0 && dy > 0) {
                            return false;
                        }
                        boolean intercept = !topHidden || !isCanScrollUp && dy > 0;
                        if (intercept) {
                            ensureVelocityTracker();
                            velocityTracker.addMovement(event);
                            lastY = y;
                            return true;
                        }
                    } else if (currentScrollView instanceof SmartRefreshRecyclerView2) {
                        boolean isCanScrollUp = ((SmartRefreshRecyclerView2) currentScrollView).getRecyclerView().canScrollVertically(-1);
                        if (getScrollY() == 0 && dy > 0) {
                            return false;
                        }
                        boolean intercept = !topHidden || !isCanScrollUp && dy > 0;
                        if (intercept) {
                            ensureVelocityTracker();
                            velocityTracker.addMovement(event);
                            lastY = y;
                            return true;
                        }
                    } else {
                        // With the header hidden and no interception yet, the drag is left to the
                        // children; otherwise the layout claims it.
                        if (topHidden && !isInInterceptState) {
                            break;//把拦截事件的处理分发给子view处理
                        } else {
                            ensureVelocityTracker();
                            velocityTracker.addMovement(event);
                            lastY = y;
                            isInInterceptState = true;
                            return true;
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (disallowInterceptTouchEventView != null && interceptListener != null && interceptListener.shouldIntercept()) {
                    disallowInterceptTouchEventView.requestDisallowInterceptTouchEvent(false);
                }

                // End of gesture: clear the drag and interception state and release the tracker.
                dragging = false;
                isInInterceptState = false;
                recycleVelocityTracker();
                break;
        }

        LogUtil.info(TAG, "mIsInInterceptState: " + isInInterceptState);
        return super.onInterceptTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Sizes the content so indicator plus content fill the screen below topOffset when the
        // header is collapsed; because it is assigned after super.onMeasure, it takes effect when
        // the children are measured again.
        contentView.getLayoutParams().height = BaseUtil.getHasVirtualNavBarScreenHeight(getContext()) - indicator.getMeasuredHeight() - topOffset;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A size change can alter the header's measured height, so the collapse range is
        // recomputed.
        updateTopViewHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event is fed to the velocity tracker, so the velocity at ACTION_UP covers the
        // whole drag.
        if (!canScroll) return true;
        ensureVelocityTracker();
        velocityTracker.addMovement(event);
        int action = event.getAction();
        float y = event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Touching down stops a running fling, and returning true keeps the rest of the
                // gesture coming here.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                lastY = y;
                downY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = y - lastY;
                if (!dragging && Math.abs(dy) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    // Finger up (negative dy) raises scrollY and collapses the header; scrollBy
                    // goes through scrollTo, so the value is clamped.
                    scrollBy(0, (int) -dy);
                    if (scrollListener != null) scrollListener.onScroll(getScrollY(), topViewHeight);
                    // When an upward drag reaches the limit, the event is re-dispatched as a down
                    // so the inner view starts a fresh gesture and keeps scrolling. Example: at
                    // 470 of 480 with dy -20 the move clamps to 480 and hands over. cancelSent is
                    // cleared so a later downward pull can be handed back.
                    if (getScrollY() == topViewHeight) {
                        if (dy < 0) {
                            event.setAction(MotionEvent.ACTION_DOWN);
                            dispatchTouchEvent(event);
                            cancelSent = false;
                        }
                    }
                }
                lastY = y;
                break;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                recycleVelocityTracker();
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                break;
            case MotionEvent.ACTION_UP:
                dragging = false;
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                yVelocity = (int) velocityTracker.getYVelocity();
                // Fast releases fling with the negated velocity; slow ones report the stop at
                // once, with direction from the whole displacement since down.
                if (Math.abs(yVelocity) > minFlingVelocity) {
                    flingScroll(-yVelocity);
                } else if (scrollListener != null) {
                    scrollListener.onScrollStop(y - downY > 0 ? DIRECTION_DOWN : (y - downY < 0 ? DIRECTION_UP : 0), getScrollY(), topViewHeight);
                }
                recycleVelocityTracker();
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void scrollTo(int x, int y) {
        // Clamps to 0..topViewHeight; with a range of 480, scrollTo(0, 600) becomes 480 and
        // scrollTo(0, -5) becomes 0.
        y = y < 0 ? 0 : y > topViewHeight ? topViewHeight : y;
        if (y != getScrollY()) {
            super.scrollTo(x, y);
        }

        // Flags and callbacks run even when the position did not change, which lets refreshLayout
        // re-announce the current state.
        topHidden = getScrollY() == topViewHeight;
        if (onNavScrollListener != null) onNavScrollListener.scroll(getScrollY());
        if (scrollListener != null) {
            // onScrollToEdge fires on every call that lands at 0 or the limit, while onStateChange
            // fires only on entering or leaving the limit, tracked by atEdgeState.
            if (y == 0 || y == topViewHeight) {
                scrollListener.onScrollToEdge(y, topViewHeight);
                if (!atEdgeState && y == topViewHeight) {
                    atEdgeState = true;
                    scrollListener.onStateChange(true);
                } else if (atEdgeState && y != topViewHeight) {
                    atEdgeState = false;
                    scrollListener.onStateChange(false);
                }
            } else if (atEdgeState) {
                atEdgeState = false;
                scrollListener.onStateChange(false);
            }
        }
        // Uses the clamped value, so any request beyond the range leaves atEdge set and blocks
        // startScroll.
        atEdge = y == 0 || y == topViewHeight;
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    /**
     * 设置禁止父容器拦截事件的View
     *
     * @param viewGroup
     */
    public void setDisallowInterceptTouchEventView(ViewGroup viewGroup) {
        this.disallowInterceptTouchEventView = viewGroup;
    }

    /**
     * @param interceptForNewHome 针对新版首页的适配
     */
    public void setInterceptForNewHome(boolean interceptForNewHome) {
        this.interceptForNewHome = interceptForNewHome;
    }

    public void setInterceptListener(OnInterceptListener interceptListener) {
        this.interceptListener = interceptListener;
    }

    /**
     * 设置计算高度是否包含状态栏
     */
    public void setMeasureTopViewHeightIncludeStatusBar(boolean measureTopViewHeightIncludeStatusBar) {
        this.measureTopViewHeightIncludeStatusBar = measureTopViewHeightIncludeStatusBar;
    }

    public void setOnNavScrollListener(OnNavScrollListener listener) {
        this.onNavScrollListener = listener;
    }

    /**
     * 监听滑动距离
     */
    public void setOnScrollDistanceListener(OnScrollDistanceListener scrollDistanceListener) {
        this.scrollDistanceListener = scrollDistanceListener;
    }

    /**
     * 监听是否在上下滑动
     */
    public void setOnScrollUpOrDownListener(OnScrollUpOrDownListener scrollUpOrDownListener) {
        this.scrollUpOrDownListener = scrollUpOrDownListener;
    }

    /**
     * Applied on the next updateTopViewHeight, which runs on each move and on size changes;
     * ignored in status-bar mode.
     */
    public void setOverlapHeightByNextWidget(int overlapHeightByNextWidget) {
        this.overlapHeight = overlapHeightByNextWidget;
    }

    public void setScrollListener(ScrollListener mScrollListener) {
        scrollListener = mScrollListener;
    }

    public void setStickScrollViewFragment(IStickScrollViewFragment stickScrollViewFragment) {
        this.stickScrollViewFragment = stickScrollViewFragment;
    }

    /**
     * Overwritten by the next scrollTo, which recomputes it from the scroll position.
     */
    public void setTopHidden(boolean topHidden) {
        this.topHidden = topHidden;
    }

    /**
     * Affects the collapse range on the next height update, the content height on the next
     * measure, and restoreScrollPosition's target.
     */
    public void setTopOffset(int titleHeight) {
        this.topOffset = titleHeight;
    }

    /**
     * Both heights are replaced with measured values by the next updateTopViewHeight, on the next
     * move or size change.
     */
    public void setTopViewHeight(int viewHeight) {
        this.topViewHeight = viewHeight;
        topViewFullHeight = viewHeight;
    }

    /**
     * 头部内容变化后重新布局：下一次布局后重读头部高度，并把滚动位置收回新的折叠范围内。
     */
    public void refreshLayout() {
        // The posted task runs after this call returns; the topView check covers a layout whose
        // header was never found.
        requestLayout();
        post(new Runnable() {
            @Override
            public void run() {
                if (topView != null) {
                    updateTopViewHeight();
                    // Re-applying the current position clamps it to the new range and re-runs the
                    // topHidden update and listener callbacks.
                    scrollTo(0, getScrollY());
                }
            }
        });
    }

    /**
     * getScrollView is the fallback when the fragment's view has no view with the inner scroll
     * view id.
     */
    public static interface IStickScrollViewFragment {
        ViewGroup getScrollView();

        void onScrollToEdge(int scrollY, int topHeight);
    }


    /**
     * Receives the absolute scrollY after every scrollTo, not a delta.
     */
    public interface OnNavScrollListener {
        void scroll(int dy);
    }

    /**
     * onScroll reports drags and animation steps, onScrollToEdge landings at 0 or the limit,
     * onScrollStop the end of a gesture or fling with a direction code, and onStateChange entering
     * or leaving the collapsed limit.
     */
    public interface ScrollListener {
        void onScroll(int scrollY, int topHeight);

        void onScrollToEdge(int scrollY, int topHeight);

        void onScrollStop(int direction, int scrollY, int topHeight);

        void onStateChange(boolean atEdgeState);
    }

    /**
     * 滑动距离回调
     */
    public interface OnScrollDistanceListener {
        /**
         * Called with the down position followed by the horizontal and vertical displacement since
         * down.
         */
        void onScroll(float scrollX, float scrollY, float mXPos, float mYPos);
    }

    /**
     * 是否在上下滑动
     */
    public interface OnScrollUpOrDownListener {

        /**
         * Called on every vertically dominant move, so one gesture can trigger it many times.
         */
        void onScrollDown();

        void onScrollUp();
    }

    public interface OnInterceptListener {
        /**
         * Polled at down, move and up or cancel to decide whether the designated view's ancestors
         * may intercept.
         */
        boolean shouldIntercept();
    }
}
