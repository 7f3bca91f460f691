/*
 * A vertical LinearLayout that stacks a header (an optional ad block plus a top view), a
 * navigation strip and a content area. It scrolls itself by up to the header's hide distance, so
 * the strip sticks at the top offset while inner lists take over scrolling. onMeasure sizes the
 * content to fill the height below the strip, and onSizeChanged derives the hide distance from the
 * header's measured size. A MOVE passes through dispatchTouchEvent, which can cancel an inner
 * view's gesture and restart it as a fresh DOWN, then onInterceptTouchEvent, which decides whether
 * this layout takes the drag, then onTouchEvent, which scrolls, flings and hands control back.
 * scrollTo clamps every move and keeps isTopHidden, the stuck state and the listeners in step,
 * while computeScroll drives flings and smooth scrolls through the shared OverScroller.
 */
package com.ximalaya.ting.android.host.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.OverScroller;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.view.refreshload.RefreshLoadMoreListView;
import com.ximalaya.ting.android.framework.view.refreshload.ShowToastRefreshLoadMoreListView;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.adapter.ChangeableTabAdapter;
import com.ximalaya.ting.android.host.listener.IStickyNavResource;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.main.IMainFunctionAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.reactnative.IRNScrollViewProvider;
import com.ximalaya.ting.android.xmutil.Logger;

/**
 * Expects children with the topview, indicator and content ids, and optionally the top ad content
 * id. onMeasure and onSizeChanged dereference the content and top views, so both must exist before
 * the first layout pass.
 */
public class StickyNavLayout extends LinearLayout {
    private static final String TAG = "StickyNavLayout";

    /**
     * Direction codes passed to ScrollListener.onScrollStop; 0 is passed instead when the finger
     * ended where it started.
     */
    public static final int SCROLL_UP = 21;//上滑
    public static final int SCROLL_DOWN = 12;//下滑

    /**
     * Cached screen height without the virtual navigation bar. onMeasure reads it once and uses it
     * only when the measure spec gives a height of 0.
     */
    private int screenH = 0;

    /**
     * Reused buffer for the top view's on-screen rectangle in needInterceptScroll, created on
     * first need.
     */
    private Rect mTopViewRect;
    /**
     * top view can hide distance
     */
    private int mTopViewHeight;

    /**
     * 默认情况下为top view(含广告位)的height, 不含title
     * 如果要有title 请用setTopViewHeightWithTitle接口
     */
    private int mTopViewHeightWithTitle;

    /**
     * 距离顶部的偏移量
     */
    private int mTopOffset;

    /**
     * top view
     */
    private View mTop;

    /**
     * indicator view
     */
    private View mNav;
    /**
     * content view (ViewPager or scrollable view)
     */
    private ViewGroup mContent;
    /**
     * 当前页面中的可滚动view
     */
    private ViewGroup mInnerScrollView;
    /**
     * top view是否已完全隐藏
     */
    private boolean isTopHidden = false;
    /**
     * 事件是否已转交给本布局处理
     */
    private boolean isInControl = false;
    /**
     * Collects movements from the intercepted MOVE onward. It is obtained on first need and
     * recycled on UP or CANCEL, so each tracker serves a single gesture.
     */
    private VelocityTracker mVelocityTracker;
    /**
     * Y velocity of the last released gesture in px per second, positive when the finger moved
     * down. It is kept after UP so computeScroll can report the stop when the fling ends.
     */
    private int mVelocityY;
    /**
     * Fling bounds from ViewConfiguration: releases slower than the minimum do not fling, and
     * tracked speed is capped at the maximum.
     */
    private final int mMinimumVelocity;
    private final int mMaximumVelocity;
    /**
     * Shared by fling, startScroll and the smooth scroll helpers. computeScroll reads its position
     * each frame, and a DOWN aborts it.
     */
    private final OverScroller mScroller;
    /**
     * A fifth of the system touch slop by default, so small vertical moves already count as drags;
     * setTouchSlop replaces it.
     */
    private int mTouchSlop;

    /**
     * Y of the last event this layout measured from. It is set on DOWN, when a MOVE is intercepted
     * and after each MOVE in onTouchEvent, so until interception dy measures from the DOWN point.
     */
    private float mLastY;
    /**
     * Set only on DOWN, so horizontal distance is always measured from the start of the gesture.
     */
    private float mLastX;
    /**
     * True once a vertical move beyond the slop is seen. onTouchEvent scrolls only while it is
     * set, and computeScroll reports onScroll only while it is clear.
     */
    private boolean mDragging;
    private ScrollListener mScrollListener;
    /**
     * Y at DOWN, used to pick the direction reported by onScrollStop after a slow release.
     */
    private float mDownY;
    private View mTopAdContent;

    /**
     * 禁止滑动标记
     */
    private boolean canScroll = true;

    /**
     * 是否可以在垂直方向滑动, 针对禁止滑动的情况:
     * true  垂直方向滑动
     * false 其他方向滑动
     */
    private boolean canScrollVertical = true;

    /**
     * 为true时不拦截内部列表的滑动事件
     */
    private boolean shouldIgnore = false;

    /**
     * Selects the alternative at-top tests: first visible position 0 with its first child flush
     * for list views, and canScrollVertically for RecyclerView.
     */
    private boolean mDealMoveEvent = false;

    /**
     * Extra amount taken off the hide distance on each MOVE while the top view is visible.
     */
    private int mTopBottomMargin = 0;
    private boolean mDealScrollSelf = false;//在滚动的过程中，决定是否要滚动topView
    /**
     * True while this layout holds the drag. It is set when a MOVE is intercepted and cleared on
     * UP, CANCEL or on reaching the hidden edge; a child's disallow request sets it to the
     * opposite value. With no inner scroll view, it gates both the hand-off and interception.
     */
    private boolean mIsInInterceptState = false;

    /**
     * 为false时每次拦截判断都重新查找mInnerScrollView
     */
    private boolean mInnerScrollViewNeedCache = true;

    /**
     * Forces vertical orientation, because the header, strip and content must stack top to bottom
     * for the scroll math to hold. The interpolator factor of 10 makes scroller-driven motion
     * decelerate sharply.
     */
    public StickyNavLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        mScroller = new OverScroller(context, new DecelerateInterpolator(10f));
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop() / 5;
        mMaximumVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
        mMinimumVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
    }

    /**
     * Resolves the three main views by id after inflation; the ad block is only picked up through
     * addView.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mTop = findViewById(R.id.host_id_stickynavlayout_topview);
        mNav = findViewById(R.id.host_id_stickynavlayout_indicator);
        mContent = (ViewGroup) findViewById(R.id.host_id_stickynavlayout_content);
    }

    /**
     * Gives the content the full height less the strip and the top offset, so once the header is
     * scrolled away, the strip and content exactly fill the layout below the offset. For example,
     * height 2000, strip 120 and offset 200 give a content height of 1680.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getSize(heightMeasureSpec);
        ViewGroup.LayoutParams lp = mContent.getLayoutParams();
        int mNavHeight = getNavHeight();
        if (screenH == 0) {
            screenH = BaseUtil.getNoVirtualNavBarScreenHeight(getContext());
        }
        lp.height = ((height > 0 ? height : screenH) - mNavHeight - mTopOffset);
        // Measuring with UNSPECIFIED lets the children keep their full heights, so header, strip
        // and content together can be taller than the visible area that scrolling moves through.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height > 0 ? height : screenH, MeasureSpec.UNSPECIFIED);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Counts the strip only when it exists and is not GONE; an INVISIBLE strip still contributes
     * its measured height.
     */
    private int getNavHeight() {
        return mNav != null && mNav.getVisibility() != View.GONE ? mNav.getMeasuredHeight() : 0;
    }

    /**
     * Recomputes the hide distance after each size change. The header height is the visible ad
     * block with its vertical margins plus the top view, and the offset is then taken off. For
     * example, ad 300 with margins 20 and 20 plus a top view of 800 gives 1140 with title; offset
     * 200 leaves 940 to hide. The size callback runs after these values are set.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        int adHeight = 0;
        if (mTopAdContent != null && mTopAdContent.getVisibility() == VISIBLE &&
                mTopAdContent.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = ((ViewGroup.MarginLayoutParams) mTopAdContent.getLayoutParams());
            adHeight = mTopAdContent.getMeasuredHeight() + params.topMargin + params.bottomMargin;
        }

        mTopViewHeightWithTitle = adHeight + mTop.getMeasuredHeight();
        mTopViewHeight = mTopViewHeightWithTitle - mTopOffset;

        if (mSizeChange != null) mSizeChange.onSizeChange(w, h, oldw, oldh);
    }

    /**
     * Records known children by id as they are added, including children added in code; a child
     * with any other id is simply added.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        final int id = child.getId();
        if (id == R.id.host_id_stickynavlayout_topview) {
            mTop = child;
        } else if (id == R.id.host_id_stickynavlayout_indicator) {
            mNav = child;
        } else if (id == R.id.host_id_stickynavlayout_content) {
            mContent = (ViewGroup) child;
        } else if (id == R.id.host_id_stickynavlayout_top_ad_content) {
            mTopAdContent = child;
        }
    }

    /**
     * Replaces the view used as content, which getCurrentScrollView then examines; null is
     * ignored.
     */
    public void setContentViewGroup(ViewGroup viewGroup) {
        if (viewGroup == null) {
            return;
        }
        mContent = viewGroup;
    }

    /**
     * 没有Title的情况下设这个值
     */
    public void setTopViewHeight(int height) {
        // Sets both values alike and ignores the top offset. The next MOVE in dispatchTouchEvent,
        // or the next onSizeChanged, recomputes the hide distance from the with-title value.
        mTopViewHeight = height;
        mTopViewHeightWithTitle = height;
    }

    /**
     * 有Title的情况下设这个值
     */
    public void setTopViewHeightWithTitle(int height) {
        // The hide distance is the given height less the current offset; for example, 1140 with
        // offset 200 gives 940.
        mTopViewHeightWithTitle = height;
        mTopViewHeight = mTopViewHeightWithTitle - mTopOffset;
    }

    public int getTopViewHeight() {
        return mTopViewHeight;
    }

    /**
     * Runs before any child sees the event. On MOVE it performs the hand-off: when the header is
     * fully hidden, the finger moves down and the inner view is already at its top, it sets
     * isInControl and sends the event down the tree as CANCEL so the inner view drops its drag. It
     * then dispatches a copy as a fresh DOWN, so the following MOVEs reach onInterceptTouchEvent,
     * which claims them and pulls the header down. isInControl keeps this from repeating until
     * onTouchEvent clears it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // With scrolling disabled, every event is consumed here and no child receives it.
        if (!canScroll) return true;

        int action = event.getAction();

        float y = event.getY();
        final float x = event.getX();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mLastY = y;
                mDownY = y;
                // A finger touching down stops any fling or smooth scroll in progress.
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = y - mLastY;
                // With vertical scrolling turned off, mostly vertical moves are swallowed, while
                // mostly horizontal ones still reach children.
                if (!canScrollVertical && Math.abs(x - mLastX) < Math.abs(dy)) return true;

                // The hide distance is refreshed on every MOVE. With the top view gone it becomes
                // minus the offset, which scrollTo clamps to 0, so the layout stays put. Otherwise
                // it is the with-title height less the offset and any top-bottom margin; for
                // example, 1140 - 200 - 40 gives 900.
                if (mTop.getVisibility() == GONE) {
                    mTopViewHeight = -mTopOffset;
                } else {
                    mTopViewHeight = mTopViewHeightWithTitle - mTopOffset;
                    if (mTopBottomMargin > 0) {
                        mTopViewHeight -= mTopBottomMargin;
                    }
                }

                // Resolves the current page's inner view before testing whether it is at its top.
                getCurrentScrollView();
                if (mInnerScrollView instanceof ScrollView) {
                    // A ScrollView counts as at its top when its scroll is 0.
                    if (mInnerScrollView.getScrollY() == 0 && isTopHidden && dy > 0 && !isInControl) {
                        isInControl = true;
                        event.setAction(MotionEvent.ACTION_CANCEL);
                        // The copy is taken after the action became CANCEL and is then switched to
                        // DOWN. The restarted gesture therefore begins at the current finger
                        // position, which the DOWN case stores as mLastY.
                        MotionEvent ev = MotionEvent.obtain(event);
                        dispatchTouchEvent(event);
                        ev.setAction(MotionEvent.ACTION_DOWN);
                        return dispatchTouchEvent(ev);
                    }
                } else if (mInnerScrollView instanceof ListView) {
                    ListView innerListView = (ListView) mInnerScrollView;
                    if (mDealMoveEvent) {
                        // With mDealMoveEvent, being at the top means first visible position 0
                        // with the first child flush against the list's top edge.
                        int firstVisiblePos = innerListView.getFirstVisiblePosition();
                        View childVieww = innerListView.getChildAt(0);
                        boolean condition = !isInControl && firstVisiblePos < 1 && childVieww != null && childVieww.getTop() == 0 && isTopHidden && dy > 0;
                        if (condition) {
                            isInControl = true;
                            event.setAction(MotionEvent.ACTION_CANCEL);
                            MotionEvent ev = MotionEvent.obtain(event);
                            dispatchTouchEvent(event);
                            ev.setAction(MotionEvent.ACTION_DOWN);
                            return dispatchTouchEvent(ev);
                        }
                    } else {
                        // Otherwise the child tested is the one whose child index equals the first
                        // visible position. The hand-off also fires while the header is still
                        // partly visible, if that child sits below the top edge.
                        View childVieww = innerListView.getChildAt(innerListView.getFirstVisiblePosition());
                        boolean condition = !isInControl && childVieww != null && ((childVieww.getTop() > 0 && !isTopHidden) || (childVieww.getTop() == 0 && isTopHidden)) && dy > 0;
                        if (condition) {
                            isInControl = true;
                            event.setAction(MotionEvent.ACTION_CANCEL);
                            MotionEvent ev = MotionEvent.obtain(event);
                            dispatchTouchEvent(event);
                            ev.setAction(MotionEvent.ACTION_DOWN);
                            return dispatchTouchEvent(ev);
                        }
                    }
                } else if (mInnerScrollView instanceof RefreshLoadMoreListView
                        || mInnerScrollView instanceof ShowToastRefreshLoadMoreListView) {
                    ListView innerListView = null;
                    if (mInnerScrollView instanceof RefreshLoadMoreListView) {
                        innerListView = ((RefreshLoadMoreListView) mInnerScrollView).getRefreshableView();
                    } else if (mInnerScrollView instanceof ShowToastRefreshLoadMoreListView) {
                        innerListView = (((ShowToastRefreshLoadMoreListView) mInnerScrollView).getRefreshableView());
                    }
                    // The wrapped ListView's first child decides whether the list is at its top.
                    View child = innerListView.getChildAt(0);

                    if (mDealMoveEvent) {
                        int firstVisiblePos = innerListView.getFirstVisiblePosition();
                        boolean condition = !isInControl && firstVisiblePos < 1 && child != null && child.getTop() == 0 && isTopHidden && dy > 0;
                        if (condition) {
                            isInControl = true;
                            event.setAction(MotionEvent.ACTION_CANCEL);
                            MotionEvent ev = MotionEvent.obtain(event);
                            dispatchTouchEvent(event);
                            ev.setAction(MotionEvent.ACTION_DOWN);
                            return dispatchTouchEvent(ev);
                        }
                    } else {
                        Logger.d("stickNavLayout", "mInnerScrollView dispatchTouchEvent " + (!isInControl && isTopHidden && dy > 0 && child != null && child.getTop() == 0));
                        boolean condition = !isInControl && isTopHidden && dy > 0 && child != null
                                && child.getTop() == 0;
                        if (condition) {
                            isInControl = true;
                            event.setAction(MotionEvent.ACTION_CANCEL);
                            MotionEvent ev = MotionEvent.obtain(event);
                            dispatchTouchEvent(event);
                            ev.setAction(MotionEvent.ACTION_DOWN);
                            try {
                                return dispatchTouchEvent(ev);
                            } catch (Throwable exception) {
                                throw exception;
                            }
                        }
                    }
                } else if (mInnerScrollView instanceof RecyclerView) {
                    boolean needCancel = false;
                    RecyclerView innerRecyclerView = (RecyclerView) mInnerScrollView;
                    View child = innerRecyclerView.getChildAt(0);
                    // By default the first child's top must be 0. With mDealMoveEvent, the test is
                    // instead that the RecyclerView reports it cannot scroll further up.
                    needCancel = !isInControl && child != null && child.getTop() == 0 && isTopHidden && dy > 0;
                    if (mDealMoveEvent) {
                        needCancel = !isInControl && !innerRecyclerView.canScrollVertically(-1) && isTopHidden && dy > 0;
                    }
                    if (needCancel) {
                        isInControl = true;
                        event.setAction(MotionEvent.ACTION_CANCEL);
                        MotionEvent ev = MotionEvent.obtain(event);
                        dispatchTouchEvent(event);
                        ev.setAction(MotionEvent.ACTION_DOWN);
                        return dispatchTouchEvent(ev);
                    }
                } else if (mInnerScrollView instanceof PullToRefreshRecyclerView) {
                    PullToRefreshRecyclerView refreshRecyclerView = (PullToRefreshRecyclerView) mInnerScrollView;
                    RecyclerView mRefreshableView = refreshRecyclerView.getRefreshableView();
                    // This local shadows the field: it is true when the wrapped RecyclerView can
                    // still scroll up, in which case that view keeps the gesture.
                    boolean canScroll = mRefreshableView.canScrollVertically(-1);
                    if (!isInControl && !canScroll && isTopHidden && dy > 0) {
                        isInControl = true;
                        event.setAction(MotionEvent.ACTION_CANCEL);
                        MotionEvent ev = MotionEvent.obtain(event);
                        dispatchTouchEvent(event);
                        ev.setAction(MotionEvent.ACTION_DOWN);
                        return dispatchTouchEvent(ev);
                    }
                } else if (mInnerScrollView instanceof GridView) {
                    GridView innerGridView = (GridView) mInnerScrollView;
                    // Same at-top test as for lists, using the child at the index of the first
                    // visible position.
                    View mViewChild = innerGridView.getChildAt(innerGridView.getFirstVisiblePosition());
                    if (!isInControl && mViewChild != null && mViewChild.getTop() == 0 && isTopHidden && dy > 0) {
                        isInControl = true;
                        event.setAction(MotionEvent.ACTION_CANCEL);
                        MotionEvent ev = MotionEvent.obtain(event);
                        dispatchTouchEvent(event);
                        ev.setAction(MotionEvent.ACTION_DOWN);
                        return dispatchTouchEvent(ev);
                    }
                } else if (mInnerScrollView instanceof PullToRefreshGridView) {
                    PullToRefreshGridView innerGridView = (PullToRefreshGridView) mInnerScrollView;
                    GridView mRefreshableView = innerGridView.getRefreshableView();
                    View mViewChild = mRefreshableView.getChildAt(mRefreshableView.getFirstVisiblePosition());
                    if (!isInControl && mViewChild != null && mViewChild.getTop() == 0 && isTopHidden && dy > 0) {
                        isInControl = true;
                        event.setAction(MotionEvent.ACTION_CANCEL);
                        MotionEvent ev = MotionEvent.obtain(event);
                        dispatchTouchEvent(event);
                        ev.setAction(MotionEvent.ACTION_DOWN);
                        return dispatchTouchEvent(ev);
                    }
                } else if (mInnerScrollView == null) {
                    // Without an inner scroll view, the hand-off happens only while this layout is
                    // already in the intercept state.
                    if (isTopHidden && dy > 0 && !isInControl) {
                        if (mIsInInterceptState) {
                            isInControl = true;
                            event.setAction(MotionEvent.ACTION_CANCEL);
                            MotionEvent ev = MotionEvent.obtain(event);
                            dispatchTouchEvent(event);
                            ev.setAction(MotionEvent.ACTION_DOWN);
                            return dispatchTouchEvent(ev);
                        }
                    }
                }
                break;
        }
        Logger.d("stickNavLayout", "super dispatchTouchEvent " + (event.getAction() == MotionEvent.ACTION_MOVE));
        // All other cases, including the CANCEL sent above, go through normal ViewGroup dispatch.
        return super.dispatchTouchEvent(event);
    }

    /**
     * Decides on each MOVE whether this layout takes the drag away from its children. Moves that
     * are mostly horizontal are never taken, so pager content can still page. Once a vertical move
     * passes the slop, the test depends on the inner view's type. Most branches combine two cases:
     * the header still visible, often only with the inner view at its top or the finger moving up;
     * or the header hidden, the inner view at its top and the finger moving down. Returning true
     * sends the rest of the gesture to onTouchEvent.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!canScroll) return true;

        int action = event.getAction();
        float x = event.getX();
        float y = event.getY();
        boolean intercepted = false;
        View child;
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                float dx = x - mLastX;
                float dy = y - mLastY;
                // As in dispatch, disabled vertical scrolling swallows mostly vertical moves by
                // claiming them.
                if (!canScrollVertical && Math.abs(dx) < Math.abs(dy)) return true;
                if (Math.abs(dx) > Math.abs(dy)) {
                    return false;
                }
                // With caching off, the inner view is looked up again on every MOVE, which suits
                // pages that swap their scroll view.
                if (!mInnerScrollViewNeedCache) mInnerScrollView = null;
                getCurrentScrollView();
                // mDragging is set for any move past the slop, even when the move is then left to
                // the child.
                if (Math.abs(dy) > mTouchSlop) {
                    mDragging = true;
                    if (mInnerScrollView instanceof ScrollView) {
                        // While the header is visible, every vertical drag is taken; when it is
                        // hidden, only a downward pull with the ScrollView at scroll 0 is taken.
                        if ((mInnerScrollView.getScrollY() == 0 && isTopHidden && dy > 0) || !isTopHidden) {
                            intercepted = true;
                        }
                    } else if (mInnerScrollView instanceof ListView) {
                        ListView listView = (ListView) mInnerScrollView;
                        int firstVisibleItem = listView.getFirstVisiblePosition();

                        if (mDealMoveEvent) {
                            View childVieww = listView.getChildAt(0);

                            // Taken in three cases: the header is visible and the list is at its
                            // top; the finger moves up with the header visible; or the header is
                            // hidden, the list is at its top and the finger moves down. A list
                            // with no children counts as at its top.
                            if ((!isTopHidden && firstVisibleItem < 1 && (childVieww == null || childVieww.getTop() == 0))
                                    || (dy < 0 && !isTopHidden)
                                    || (firstVisibleItem < 1 && (childVieww == null || childVieww.getTop() == 0) && isTopHidden && dy > 0)) {
                                intercepted = true;
                            }
                        } else {
                            child = listView.getChildAt(firstVisibleItem);
                            // In this variant an empty list is never taken, and with the header
                            // visible, the first visible position may be 0 or 1.
                            if ((!isTopHidden && firstVisibleItem <= 1 && child != null && child.getTop() == 0)
                                    || (child != null && child.getTop() == 0 && isTopHidden && dy > 0)) {
                                intercepted = true;
                            }
                        }
                    } else if (mInnerScrollView instanceof RefreshLoadMoreListView
                            || mInnerScrollView instanceof ShowToastRefreshLoadMoreListView) {
                        ListView innerListView = null;
                        RefreshLoadMoreListView loadMoreListView = null;
                        if (mInnerScrollView instanceof RefreshLoadMoreListView) {
                            innerListView = ((RefreshLoadMoreListView) mInnerScrollView).getRefreshableView();
                            loadMoreListView = ((RefreshLoadMoreListView) mInnerScrollView);
                        } else if (mInnerScrollView instanceof ShowToastRefreshLoadMoreListView) {
                            innerListView = (((ShowToastRefreshLoadMoreListView) mInnerScrollView).getRefreshableView());
                            loadMoreListView = ((ShowToastRefreshLoadMoreListView) mInnerScrollView).getRefreshListView();
                        }
                        child = innerListView.getChildAt(0);

                        if (mDealMoveEvent) {
                            Logger.d("stickNavLayout", "interceptTouchEvent mInnerScrollView RefreshLoadMoreListView");
                            // With the header fully shown and the finger moving down, the move is
                            // left to the list so its pull-to-refresh can run.
                            if (getScrollY() == 0 && dy > 0 && loadMoreListView.isPullToRefreshEnabled())
                                return false;
                            Logger.d("stickNavLayout", "interceptTouchEvent mInnerScrollView RefreshLoadMoreListView2");
                            // With shouldIgnore set, no move over this list type is taken.
                            if (shouldIgnore) return false;
                            Logger.d("stickNavLayout", "interceptTouchEvent mInnerScrollView RefreshLoadMoreListView3");

                            int firstVisiblePos = innerListView.getFirstVisiblePosition();
                            boolean condition = ((!isTopHidden && firstVisiblePos < 1 && (child == null || child.getTop() == 0))
                                    || (dy < 0 && !isTopHidden)
                                    || (firstVisiblePos < 1 && (child == null || child.getTop() == 0) && isTopHidden && dy > 0));
                            Logger.d("stickNavLayout", "interceptTouchEvent mInnerScrollView " + isTopHidden + " " + firstVisiblePos + " " + (child != null ? child.getTop() : "null") + " " + dy);
                            if (condition) {
                                intercepted = true;
                            }
                        } else {
                            Logger.d("stickNavLayout", "interceptTouchEvent mInnerScrollView RefreshLoadMoreListView");
                            if (getScrollY() == 0 && dy > 0 && loadMoreListView.isPullToRefreshEnabled())
                                return false;
                            Logger.d("stickNavLayout", "interceptTouchEvent mInnerScrollView RefreshLoadMoreListView2");
                            if (shouldIgnore) return false;
                            Logger.d("stickNavLayout", "interceptTouchEvent mInnerScrollView RefreshLoadMoreListView3");

                            Logger.d("stickNavLayout", "interceptTouchEvent " + isTopHidden + ", " + (dy < 0) + ", " + (child != null && child.getTop() == 0));
                            int firstVisiblePos = innerListView.getFirstVisiblePosition();
                            // With the header visible, any upward move or a list at its top is
                            // taken; with the header hidden, only a downward pull with the list at
                            // its top.
                            boolean condition = (!isTopHidden && (dy < 0 || (child == null || child.getTop() == 0)))
                                    || ((child == null || child.getTop() == 0) && isTopHidden && dy > 0);
                            if (condition) {
                                intercepted = true;
                            }
                        }
                    } else if (mInnerScrollView instanceof RecyclerView) {
                        RecyclerView innerRecyclerView = (RecyclerView) mInnerScrollView;
                        child = innerRecyclerView.getChildAt(0);
                        int firstVisiblePos = 0;

                        if (innerRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                            firstVisiblePos = ((LinearLayoutManager)
                                    innerRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();

                            // For a LinearLayoutManager, the first child and first visible
                            // position come from the layout manager. Other managers keep position
                            // 0, so only the child's top edge counts.
                            child = innerRecyclerView.getLayoutManager().getChildAt(0);
                        }
                        Rect viewBound = new Rect();
                        // Decorated bounds include item decorations and margins, so a top of 0
                        // means the first item, with its spacing, touches the list's top edge.
                        if (child != null) innerRecyclerView.getDecoratedBoundsWithMargins(child, viewBound);
                        // The downward case does not test isTopHidden, so a pull at the list's top
                        // is taken whether or not the header is hidden.
                        boolean condition = (!isTopHidden && (dy < 0 || (child == null || viewBound.top == 0)))
                                || (((child == null || viewBound.top == 0) && firstVisiblePos <= 0 && dy > 0));
                        Logger.e(TAG, String.valueOf("viewBound.top " + viewBound.top + " firstPosition" + firstVisiblePos + " c" + (child == null) + " dy:" + dy));
                        if (condition) {
                            intercepted = true;
                        }
                    } else if (mInnerScrollView instanceof PullToRefreshRecyclerView) {
                        PullToRefreshRecyclerView refreshRecyclerView = (PullToRefreshRecyclerView) mInnerScrollView;
                        RecyclerView mRefreshableView = refreshRecyclerView.getRefreshableView();
                        int firstVisiblePos = 0;
                        child = null;
                        if (mRefreshableView.getLayoutManager() instanceof LinearLayoutManager) {
                            firstVisiblePos = ((LinearLayoutManager)
                                    mRefreshableView.getLayoutManager()).findFirstVisibleItemPosition();
                            child = mRefreshableView.getLayoutManager().getChildAt(0);
                        } else if (mRefreshableView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                            StaggeredGridLayoutManager layoutManager = ((StaggeredGridLayoutManager) mRefreshableView.getLayoutManager());
                            // For a staggered grid, the first visible position of the first span
                            // stands for the whole grid.
                            int[] firstVisibleItemPositions = new int[layoutManager.getSpanCount()];
                            layoutManager.findFirstVisibleItemPositions(firstVisibleItemPositions);
                            firstVisiblePos = firstVisibleItemPositions[0];
                            child = layoutManager.getChildAt(0);
                        }
                        // With the header fully shown and the finger moving down, the move is left
                        // to the wrapped view's pull-to-refresh.
                        if (getScrollY() == 0 && dy > 0) return false;
                        boolean condition = ((!isTopHidden && (dy < 0 || (child == null || child.getTop() == 0)))
                                || (firstVisiblePos <= 0 && (child == null || child.getTop() == 0) && isTopHidden && dy > 0));
                        if (condition) {
                            intercepted = true;
                        }
                    } else if (mInnerScrollView instanceof GridView) {
                        GridView gridView = (GridView) mInnerScrollView;
                        View child2 = gridView.getChildAt(gridView.getFirstVisiblePosition());


                        // With the header visible and the first visible position 0 or 1, every
                        // vertical drag is taken regardless of the child's offset.
                        if ((!isTopHidden && gridView.getFirstVisiblePosition() <= 1)
                                || (child2 != null && child2.getTop() == 0 && isTopHidden && dy > 0)
                        ) {
                            intercepted = true;
                        }
                    } else if (mInnerScrollView instanceof PullToRefreshGridView) {
                        PullToRefreshGridView gridView = (PullToRefreshGridView) mInnerScrollView;
                        GridView refreshableView = gridView.getRefreshableView();
                        View child2 = refreshableView.getChildAt(refreshableView.getFirstVisiblePosition());

                        // Same pull-to-refresh exception as for the recycler wrapper; after it,
                        // any move with the header visible is taken.
                        if (getScrollY() == 0 && dy > 0) return false;
                        if ((!isTopHidden)
                                || (child2 != null && child2.getTop() == 0 && isTopHidden && dy > 0)) {
                            intercepted = true;
                        }
                    } else if (mInnerScrollView == null) {
                        // With no inner view, the drag is taken while the header shows or while
                        // this layout is already intercepting.
                        if (!isTopHidden || mIsInInterceptState) {
                            intercepted = true;
                        }
                    }

                    // The tracker starts with this move, and mLastY restarts here, so onTouchEvent
                    // measures its first scroll step from the point of interception.
                    if (intercepted) {
                        initVelocityTrackerIfNotExists();
                        mVelocityTracker.addMovement(event);
                        mLastY = y;
                        mIsInInterceptState = true;
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_DOWN:
                // DOWN records the start point for both axes.
                mLastX = x;
                mLastY = y;
                mDownY = y;
                break;
            case MotionEvent.ACTION_CANCEL:
            // The gesture is over, so the drag and intercept state are cleared and the tracker is
            // released.
            case MotionEvent.ACTION_UP:
                mDragging = false;
                mIsInInterceptState = false;
                recycleVelocityTracker();
                break;
        }
        Logger.i(TAG, "mIsInInterceptState: " + mIsInInterceptState);
        return super.onInterceptTouchEvent(event);
    }

    /**
     * A child asking to keep the gesture clears mIsInInterceptState, and withdrawing that request
     * sets it; super still records the request and passes it up the parent chain.
     */
    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
        mIsInInterceptState = !disallowIntercept;
    }

    /**
     * Pager index of the last lookup; -1 forces the next lookup.
     */
    private int lastItem = -1;

    /**
     * Finds the scrollable view whose position decides interception. For a ViewPager, it looks up
     * the current page only when the page index has changed or nothing is cached, choosing a
     * strategy by adapter type. Any other content is its own scroll view. lastItem is stored
     * before the lookup, so when the lookup finds nothing, mInnerScrollView keeps its previous
     * value.
     */
    private void getCurrentScrollView() {
        if (mContent instanceof ViewPager) {
            int curItem = ((ViewPager) mContent).getCurrentItem();
            if (curItem == lastItem && mInnerScrollView != null) return;
            lastItem = curItem;

            PagerAdapter adapter = ((ViewPager) mContent).getAdapter();
            if (adapter instanceof IStickyNavResource) {
                // The adapter supplies the id to search for. Nothing is taken until the current
                // page fragment has a view.
                Fragment obj = (Fragment) adapter.instantiateItem(mContent, curItem);

                if (obj != null && obj.getView() != null) {
                    mInnerScrollView = (ViewGroup) obj.getView().findViewById(((IStickyNavResource) adapter).getScrollViewId());
                }
            } else if (adapter instanceof ChangeableTabAdapter) {
                // The page fragment provides its scroll view directly through
                // IStickyNavLayoutScrollViewProvider.
                Fragment itemFragment = ((ChangeableTabAdapter) adapter).getFragmentAtPosition(curItem);
                if (itemFragment instanceof IStickyNavLayoutScrollViewProvider) {
                    mInnerScrollView = ((IStickyNavLayoutScrollViewProvider) itemFragment).getScrollView();
                }
            } else if (adapter instanceof FragmentPagerAdapter) {
                Fragment obj = (Fragment) ((FragmentPagerAdapter) adapter).instantiateItem(mContent, curItem);
                if (obj != null && obj.getView() != null) {
                    // The shared inner scroll view id is tried first, then the comment tab
                    // fragment's own accessor.
                    mInnerScrollView = (ViewGroup) obj.getView().findViewById(R.id.host_id_stickynavlayout_innerscrollview);
                    if (mInnerScrollView == null && obj instanceof IMainFunctionAction.ICommentTabFragment) {
                        mInnerScrollView = (ViewGroup) ((IMainFunctionAction.ICommentTabFragment) obj).getInnerScrollView();
                    }
                }
            } else if (adapter instanceof FragmentStatePagerAdapter) {
                Fragment obj = (Fragment) ((FragmentStatePagerAdapter) adapter).instantiateItem(mContent, curItem);
                // A fragment implementing IRNScrollViewProvider is asked first, even before its
                // view exists.
                if (obj != null && obj instanceof IRNScrollViewProvider) {
                    mInnerScrollView = ((IRNScrollViewProvider) obj).getScrollView();
                } else if (obj != null && obj.getView() != null) {
                    mInnerScrollView = (ViewGroup) obj.getView().findViewById(R.id.host_id_stickynavlayout_innerscrollview);
                    if (mInnerScrollView == null && obj instanceof IMainFunctionAction.ICommentTabFragment) {
                        mInnerScrollView = (ViewGroup) ((IMainFunctionAction.ICommentTabFragment) obj).getInnerScrollView();
                    }
                }
            }
        } else {
            // Any other content is tested directly by type in dispatch and interception.
            mInnerScrollView = mContent;
        }
    }

    /**
     * Handles the drag this layout has claimed, plus any event no child consumed. MOVE scrolls by
     * the finger's change, and UP either flings or reports a stop. When the header becomes fully
     * hidden during an upward drag, the gesture is restarted as a DOWN so the inner view continues
     * it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canScroll) return true;

        initVelocityTrackerIfNotExists();
        mVelocityTracker.addMovement(event);
        int action = event.getAction();
        float y = event.getY();
        float x = event.getX();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                mLastY = y;
                mDownY = y;
                // Claiming DOWN keeps the rest of the gesture here when no child took it.
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = y - mLastY;
                if (!canScrollVertical && Math.abs(x - mLastX) < Math.abs(dy)) return true;

                if (!mDragging && Math.abs(dy) > mTouchSlop) {
                    mDragging = true;
                }

                if (mDragging) {
                    // Scrolling runs opposite to the finger. A finger moving up 30 px gives dy of
                    // -30 and scrollBy(0, 30), hiding more header; scrollTo clamps the result.
                    scrollBy(0, (int) (-dy));
                    if (mScrollListener != null) {
                        mScrollListener.onScroll(getScrollY(), mTopViewHeight);
                    }
                    // At the hidden edge while still moving up, the event is re-sent through
                    // dispatchTouchEvent as a DOWN. This layout does not intercept DOWN, so the
                    // inner view starts its own gesture. The control flags are cleared so a later
                    // downward pull can hand control back again.
                    if ((getScrollY() == mTopViewHeight && dy < 0)) {
                        event.setAction(MotionEvent.ACTION_DOWN);
                        dispatchTouchEvent(event);
                        isInControl = false;
                        mIsInInterceptState = false;
                    }
                }

                mLastY = y;
                break;
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                recycleVelocityTracker();
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                break;
            case MotionEvent.ACTION_UP:
                mDragging = false;
                // Velocity is in px per second, capped at the maximum fling velocity.
                mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                mVelocityY = (int) mVelocityTracker.getYVelocity();
                if (Math.abs(mVelocityY) > mMinimumVelocity) {
                    // Negated because the scroll position grows as the finger moves up. For
                    // example, a release at -3000 px/s flings the scroll toward the hidden edge at
                    // 3000.
                    fling(-mVelocityY);
                } else if (mScrollListener != null) {
                    int scrollDirection = 0;
                    // Direction comes from total movement since DOWN: down at 500 and up at 420
                    // gives -80, so SCROLL_UP.
                    if (y - mDownY > 0) {//下滑
                        scrollDirection = SCROLL_DOWN;
                    } else if (y - mDownY < 0) {//上滑
                        scrollDirection = SCROLL_UP;
                    }
                    mScrollListener.onScrollStop(scrollDirection, getScrollY(), mTopViewHeight);
                }
                recycleVelocityTracker();
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Flings only vertically, between 0 and the hide distance; computeScroll applies the
     * positions.
     */
    private void fling(int velocityY) {
        mScroller.fling(0, getScrollY(), 0, velocityY, 0, 0, 0, mTopViewHeight);
        invalidate();
    }

    @Override
    public void scrollTo(int x, int y) {
        if (y > mTopViewHeight) {
            y = mTopViewHeight;
        }

        // This clamp runs last, so a negative hide distance still yields 0.
        if (y < 0) {
            y = 0;
        }

        // An unchanged position is not re-applied, but the state and listener updates below still
        // run.
        if (y != getScrollY() && !needInterceptScroll(y)) {
            super.scrollTo(x, y);
        }

        isTopHidden = getScrollY() == mTopViewHeight;

        // The nav listener receives the actual scroll, which differs from the target when the
        // scroll was refused.
        if (mOnNavScrollListener != null) mOnNavScrollListener.scroll(getScrollY());
        if (mScrollListener != null) {
            if (y == 0 || y == mTopViewHeight) {
                mScrollListener.onScrollToEdge(y, mTopViewHeight);
                if (!isStick && y == mTopViewHeight) {
                    isStick = true;
                    mScrollListener.onStateChange(true);
                } else if (isStick && y != mTopViewHeight) {
                    isStick = false;
                    mScrollListener.onStateChange(false);
                }
            } else {
                if (isStick) {
                    isStick = false;
                    mScrollListener.onStateChange(false);
                }
            }
        }
    }

    /**
     * 判断本次滚动是否不执行
     * 条件:
     * 设置了dealScrollSelf
     * 目标滚动偏移量大于当前偏移量,向上滚动
     * top view可见区域的底部高于屏幕底部100dp
     *
     * @return true 拦截此次滚动  false 不需要处理
     */
    private boolean needInterceptScroll(int scrollY) {
        // When the top view is not visible at all, getGlobalVisibleRect returns false and nothing
        // is refused. For example, a 2000 px screen with 100dp as 300 px gives a limit of 1700, so
        // a visible bottom at 1650 blocks the scroll.
        if (mDealScrollSelf && scrollY > getScrollY()) {
            if (mTopViewRect == null) {
                mTopViewRect = new Rect();
            }
            if (mTop.getGlobalVisibleRect(mTopViewRect) &&
                    mTopViewRect.bottom < (BaseUtil.getScreenHeight(getContext()) - BaseUtil.dp2px(getContext(), 100))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Clears gesture state and the hidden flag without moving the scroll position, so isTopHidden
     * can disagree with getScrollY until the next scrollTo.
     */
    public void resetState() {
        isTopHidden = false;
        mDragging = false;
        mLastY = 0;
        isInControl = false;
        recycleVelocityTracker();
    }

    /**
     * Also drops the cached page index and inner view, so the next lookup searches again.
     */
    public void resetCurrentPageStatus() {
        resetState();
        lastItem = -1;
        mInnerScrollView = null;
    }

    /**
     * false makes interception look up the inner view on every MOVE.
     */
    public void setScrollViewNeedCache(boolean isNeedCache) {
        mInnerScrollViewNeedCache = isNeedCache;
    }

    public boolean isTopHidden() {
        return isTopHidden;
    }

    /**
     * Sets the flag directly; the next scrollTo overwrites it from the actual position.
     */
    public void setTopHidden(boolean isHidden) {
        isTopHidden = isHidden;
    }

    /**
     * Called each frame: while the scroller runs, each step goes through scrollTo and requests
     * another frame, reporting onScroll unless a finger is dragging. After a fling faster than the
     * minimum ends, onScrollStop is reported once, with positive velocity mapped to SCROLL_DOWN.
     * mVelocityY is then zeroed so later frames do not report again. A startScroll animation
     * reports a stop only if a fast release's velocity is still stored.
     */
    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(0, mScroller.getCurrY());
            invalidate();
            if (!mDragging) {
                if (mScrollListener != null) {
                    mScrollListener.onScroll(getScrollY(), mTopViewHeight);
                }
            }
        } else {
            if (mScrollListener != null && !mDragging && Math.abs(mVelocityY) > mMinimumVelocity) {
                int scrollDirection = 0;
                if (mVelocityY > 0) {//下滑
                    scrollDirection = SCROLL_DOWN;
                } else if (mVelocityY < 0) {//上滑
                    scrollDirection = SCROLL_UP;
                }
                mScrollListener.onScrollStop(scrollDirection, getScrollY(), mTopViewHeight);
                mVelocityY = 0;
            }
        }
    }

    /**
     * Creates the gesture's tracker on first need.
     */
    private void initVelocityTrackerIfNotExists() {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
    }

    /**
     * Returns the tracker to the system pool and clears the field, so the next gesture obtains a
     * fresh one.
     */
    private void recycleVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    /**
     * Receives scroll progress, edge hits, stuck-state changes and stop direction; only one
     * listener is held.
     */
    public void setScrollListener(ScrollListener scrollListener) {
        mScrollListener = scrollListener;
    }

    /**
     * Animates the scroll from startY by dy over duration ms through computeScroll; scrollTo still
     * clamps each step.
     */
    public void startScroll(int startY, int dy, int duration) {
        mScroller.startScroll(0, startY, 0, dy, duration);
        invalidate();
    }

    /**
     * Animates back to 0 over 500 ms, fully showing the header.
     */
    public void smoothScrollToTop() {
        startScroll(getScrollY(), -getScrollY(), 500);
    }

    /**
     * Animates to the with-title height less the offset; for example, 1140 - 200 from scroll 300
     * gives dy 640. Does nothing once the header is hidden.
     */
    public void smoothScrollToNav() {
        if (!isTopHidden) {
            startScroll(getScrollY(), mTopViewHeightWithTitle - mTopOffset - getScrollY(), 500);
        }
    }

    /**
     * Jumps to the same target without animation; scrollTo clamps it to the current hide distance.
     */
    public void scrollToNav() {
        if (!isTopHidden) {
            scrollTo(0, mTopViewHeightWithTitle - mTopOffset);
        }
    }

    /**
     * Does not recompute the hide distance. The new offset takes effect at the next measure, size
     * change, MOVE or setTopViewHeightWithTitle.
     */
    public void setTopOffset(int titleOffset) {
        this.mTopOffset = titleOffset;
    }

    public int getTopOffset() {
        return mTopOffset;
    }

    /**
     * Whether the last scrollTo target was the hide distance; it keeps onStateChange from
     * repeating the same state.
     */
    private boolean isStick = false;

    /**
     * Told the actual scroll position after every scrollTo.
     */
    public interface OnNavScrollListener {
        void scroll(int startY);
    }

    public void setOnNavScrollListener(OnNavScrollListener listener) {
        mOnNavScrollListener = listener;
    }

    private OnNavScrollListener mOnNavScrollListener;

    /**
     * Replaces the default slop; both interception and dragging compare vertical moves against it.
     */
    public void setTouchSlop(int touchSlop) {
        mTouchSlop = touchSlop;
    }

    /**
     * When true, moves over the refresh-capable list views are never intercepted.
     */
    public void setShouldIgnore(boolean shouldIgnore) {
        this.shouldIgnore = shouldIgnore;
    }

    public boolean canScroll() {
        return canScroll;
    }

    /**
     * false makes all touch handlers consume every event, so neither this layout nor its children
     * react.
     */
    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    public boolean isCanScrollVertical() {
        return canScrollVertical;
    }

    /**
     * false swallows mostly vertical moves, while mostly horizontal ones still reach children.
     */
    public void setCanScrollVertical(boolean canScrollVertical) {
        this.canScrollVertical = canScrollVertical;
    }

    /**
     * Chooses the alternative at-top tests used in dispatch and interception for list and recycler
     * views.
     */
    public void setDealMoveEvent(boolean dealMoveEvent) {
        mDealMoveEvent = dealMoveEvent;
    }

    /**
     * Taken off the hide distance on each MOVE while the top view is visible.
     */
    public void setTopBottomMargin(int topBottomMargin) {
        this.mTopBottomMargin = topBottomMargin;
    }

    /**
     * Enables needInterceptScroll, which refuses upward scrolls while the top view's visible
     * bottom sits high on screen.
     */
    public void isDealScrollSelf(boolean dealScrollSelf) {
        mDealScrollSelf = dealScrollSelf;
    }

    private IOnSizeChange mSizeChange;

    /**
     * Called at the end of onSizeChanged, after the header heights are recomputed.
     */
    public interface IOnSizeChange {
        void onSizeChange(int w, int h, int oldw, int oldh);
    }

    public void setSizeChange(IOnSizeChange sizeChange) {
        mSizeChange = sizeChange;
    }

    /**
     * onStateChange fires on entering or leaving the stuck state, onScroll during drags and
     * animations, onScrollToEdge when a target is 0 or the hide distance, and onScrollStop when a
     * slow release or a fast fling ends.
     */
    public interface ScrollListener {
        void onStateChange(boolean isStick);

        void onScroll(int scrollY, int topHeight);

        void onScrollToEdge(int edge, int topHeight);

        void onScrollStop(int scrollDirection, int scrollY, int topHeight);
    }

    public interface IStickyContentInvisibleHeightChangeListener {
        void onStickyContentInvisibleHeightChanged(int invisibleHeight);
    }

    /**
     * 由ChangeableTabAdapter中的页面实现，返回该页面的可滚动view
     */
    public interface IStickyNavLayoutScrollViewProvider {
        /**
         * Returns the view whose scroll position decides whether the layout takes a drag; if it
         * returns null, interception falls back to the no-scroll-view rules.
         */
        ViewGroup getScrollView();
    }
}
