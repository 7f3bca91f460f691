/*
 * Wraps a pull-to-refresh RecyclerView in a vertical layout with a 32dp banner on top, which stays
 * hidden because the layout is scrolled down by the banner's height. showToast jumps the scroll to
 * 0 to show the banner, scales up its text and, unless the message is a system one, queues a
 * ToastHandler message that calls hideToast after 1500 ms. hideToast animates the scroll back to
 * the banner height through SmoothScrollRunnable, which reposts itself each frame until done or
 * stopped. Refresh, adapter and load-more calls go straight to the inner view, and scroll
 * callbacks track row heights for a running scroll distance.
 */
package com.ximalaya.ting.android.framework.view.refreshload;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.handmark.pulltorefresh.library.internal.ViewCompat;

import java.lang.ref.WeakReference;

public class ShowToastRefreshLoadMoreRecyclerView extends LinearLayout implements AbsListView.OnScrollListener {
    private PullToRefreshRecyclerView mInnerListView;
    private LinearLayout mToastLayout;
    private TextView mToastHeader;
    /**
     * Banner height in pixels; it is also the scroll Y at which the banner is fully hidden.
     */
    private int mToastHeight;
    private Handler mToastHandler;
    private AbsListView.OnScrollListener mScrollListener;
    /**
     * Cache of row height by adapter position, filled as rows become visible and read when summing
     * rows that scrolled past.
     */
    private SparseIntArray mChildrenHeights;
    private int mPreFirstVisiblePos;
    /**
     * Running total of the heights of rows above the first visible one, adjusted by each onScroll
     * call.
     */
    private int mPreSkippedHeight;
    private int mScrollDistance;
    private Interpolator mScrollAnimationInterpolator;
    private SmoothScrollRunnable mCurrentSmoothScrollRunnable;

    /**
     * Holds the view only through a WeakReference, so a pending delayed hide does not keep the
     * view reachable; once the view is collected, the message is dropped.
     */
    private static class ToastHandler extends Handler {
        WeakReference<ShowToastRefreshLoadMoreRecyclerView> ref;

        ToastHandler(ShowToastRefreshLoadMoreRecyclerView view) {
            ref = new WeakReference<ShowToastRefreshLoadMoreRecyclerView>(view);
        }

        static final int MSG_HIDE_TOAST = 1;

        @Override
        public void handleMessage(Message msg) {
            ShowToastRefreshLoadMoreRecyclerView mView = ref.get();
            if (mView == null) {
                return;
            }
            if (msg.what == MSG_HIDE_TOAST) {
                mView.hideToast();
            }
        }
    }

    public ShowToastRefreshLoadMoreRecyclerView(Context context) {
        this(context, null);
    }

    public ShowToastRefreshLoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(LinearLayout.VERTICAL);

        addToastHeader();

        mInnerListView = new PullToRefreshRecyclerView(context, attrs);
        // Children of the inner list cannot take focus.
        mInnerListView.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(mInnerListView, params);

        mToastHandler = new ToastHandler(this);
        mChildrenHeights = new SparseIntArray();
        // Position tracking starts at row 0 with no skipped height, matching an unscrolled list.
        mPreFirstVisiblePos = 0;
    }

    private void addToastHeader() {
        // Example: on a density 3.0 screen, 32dp gives 96 px.
        mToastHeight = dp2px(getContext(), 32);
        mToastLayout = new LinearLayout(getContext());
        mToastLayout.setBackgroundColor(Color.parseColor("#FFECE8"));
        mToastLayout.setGravity(Gravity.CENTER);

        mToastHeader = new TextView(getContext());
        mToastHeader.setTextSize(14);
        mToastHeader.setTextColor(Color.parseColor("#ff4444"));
        mToastHeader.setGravity(Gravity.CENTER);
        mToastLayout.addView(mToastHeader);
        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, mToastHeight);

        p.gravity = Gravity.TOP;
        addView(mToastLayout, p);
        // Start scrolled past the toast header so it is hidden
        scrollTo(0, mToastHeight);

        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom() - mToastHeight);
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating, e.g. 32dp at density 2.0 gives
     * (int) 64.5 = 64.
     */
    public static int dp2px(Context context, float dipValue) {
        if (null == context) {
            // Without a context a fixed density of 1.5 is assumed and the result is truncated, not
            // rounded: 32dp gives 48.
            return (int) (dipValue * 1.5);
        }
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }


    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Any exception from restoring the saved state is printed and swallowed, so the banner is
        // still hidden below.
        try {
            super.onRestoreInstanceState(state);
        } catch (Exception e) {
            e.printStackTrace();
        }
        hideToast();
    }

    //////////////////////////////////////////////////////////////////
    ////////////          pull to refresh listview
    //////////////////////////////////////////////////////////////////

    /**
     * if you want listen refresh & loadmore
     *
     * @param listener
     */
    public void setOnRefreshLoadMoreListener(PullToRefreshRecyclerView.IRefreshLoadMoreListener listener) {
        mInnerListView.setOnRefreshLoadMoreListener(listener);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        mInnerListView.setAdapter(adapter);
    }

    public void setHasMore(boolean hasMore) {
        mInnerListView.setHasMore(hasMore);
    }


    public void onRefreshComplete() {
        mInnerListView.onRefreshComplete();
    }

    public void onRefreshComplete(boolean hasMore) {
        mInnerListView.onRefreshComplete(hasMore);
    }

    public RecyclerView getRefreshableView() {
        return mInnerListView.getRefreshableView();
    }

    interface OnSmoothScrollFinishedListener {
        void onSmoothScrollFinished();
    }

    //////////////////////////////////////////////////////////////////////
    ////////////// show toast with header
    ///////////////////////////////////////////////////////////////////////
    public void showToast(String text) {
        showToast(text, false);
    }

    /**
     * A system message stays visible until hideToast is called, because no delayed hide is
     * scheduled for it.
     */
    public void showToast(String text, boolean isSystemMsg) {
        // A running hide animation must be stopped first, or its next frame would scroll the
        // banner away again right after the jump below.
        if (mCurrentSmoothScrollRunnable != null) {
            mCurrentSmoothScrollRunnable.stop();
        }
        // Scroll Y of 0 puts the banner fully in view at once; only the hide is animated.
        scrollTo(0, 0);
        mToastHeader.setText(text);
        ObjectAnimator scaleX;
        ObjectAnimator scaleY;
        scaleX = ObjectAnimator.
                ofFloat(mToastHeader, "scaleX", 0.5f, 0.8f, 1f);
        scaleY = ObjectAnimator.
                ofFloat(mToastHeader, "scaleY", 0.5f, 0.8f, 1f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleX, scaleY);
        animatorSet.setDuration(400);
        animatorSet.start();

        // Clearing any pending hide gives each new toast its own full 1500 ms instead of vanishing
        // on an earlier toast's timer.
        if (mToastHandler.hasMessages(ToastHandler.MSG_HIDE_TOAST)) {
            mToastHandler.removeMessages(ToastHandler.MSG_HIDE_TOAST);
        }

        if (!isSystemMsg) {
            mToastHandler.sendEmptyMessageDelayed(ToastHandler.MSG_HIDE_TOAST, 1500);
        }
    }


    public void hideToast() {
        smoothScrollTo(mToastHeight, 300, null);
    }

    /**
     * The first argument is the target scroll Y, not a start value; the start is read from
     * getScrollY. If the view is already at the target, no runnable is posted and the listener is
     * never called.
     */
    private void smoothScrollTo(int smoothSetFrom, long smoothScrollDuration, ShowToastRefreshLoadMoreListView.OnSmoothScrollFinishedListener listener) {
        if (mCurrentSmoothScrollRunnable != null) {
            mCurrentSmoothScrollRunnable.stop();
        }

        int oldScrollValue = getScrollY();
        if (oldScrollValue != smoothSetFrom) {
            // The interpolator is created once and shared by every later runnable, which captures
            // it in its constructor.
            if (mScrollAnimationInterpolator == null) {
                // Default interpolator is a Decelerate Interpolator
                mScrollAnimationInterpolator = new DecelerateInterpolator();
            }
            mCurrentSmoothScrollRunnable
                    = new SmoothScrollRunnable(oldScrollValue, smoothSetFrom, smoothScrollDuration, listener);
            post(mCurrentSmoothScrollRunnable);
        }
    }

    public void onLastItemVisible() {

    }

    public void setFootViewText(String text) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (null != mScrollListener) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // With an empty list nothing is measured, but the scroll event is still forwarded below.
        if (totalItemCount > 0) {

            int childPos = firstVisibleItem;
            for (int i = 0; i < visibleItemCount; i++, childPos++) {
                // A row's height is stored when its position is new or its measured height
                // changed, so the cache follows rows that resize.
                if (mChildrenHeights.indexOfKey(childPos) < 0
                        || mChildrenHeights.get(childPos)
                        != view.getChildAt(i).getHeight()) {

                    mChildrenHeights.put(childPos, view.getChildAt(i).getHeight());

                }
            }

            int skippedHeight = 0;
            // Scrolling down adds the heights of rows that left the top; scrolling up subtracts
            // the rows that came back. Example: moving the first visible row from 2 to 5 with rows
            // 2, 3 and 4 cached at 100 px each adds 300. Rows never measured count as 0.
            if (firstVisibleItem > mPreFirstVisiblePos) {

                for (int i = mPreFirstVisiblePos; i < firstVisibleItem; i++) {
                    if (mChildrenHeights.indexOfKey(i) >= 0) {
                        skippedHeight += mChildrenHeights.get(i);
                    }
                }
            } else if (firstVisibleItem < mPreFirstVisiblePos) {
                for (int i = firstVisibleItem; i < mPreFirstVisiblePos; i++) {
                    if (mChildrenHeights.indexOfKey(i) >= 0) {
                        skippedHeight -= mChildrenHeights.get(i);
                    }
                }
            }

            // Saving the position here makes the next call measure only the rows crossed since
            // this one.
            mPreFirstVisiblePos = firstVisibleItem;
            mPreSkippedHeight += skippedHeight;
            // Distance is the height above the first visible row, plus how far that row's top sits
            // above the edge, plus top padding and one divider per row above.
            mScrollDistance = mPreSkippedHeight
                    - view.getChildAt(0).getTop() + getPaddingTop()
                    + ((ListView) view).getDividerHeight() * firstVisibleItem;
        }

        // The optional listener gets every event, whether or not the list has items.
        if (null != mScrollListener) {
            mScrollListener.onScroll(view, firstVisibleItem,
                    visibleItemCount, totalItemCount);
        }
    }

    /**
     * Animates this layout's vertical scroll from one Y to another over a fixed duration, one step
     * per animation frame.
     */
    private class SmoothScrollRunnable implements Runnable {
        private final int mScrollToY;
        private final int mScrollFromY;
        private final Interpolator mInterpolator;
        private final long mDuration;
        private ShowToastRefreshLoadMoreListView.OnSmoothScrollFinishedListener mListener;

        private boolean mContinueRunning = true;
        private long mStartTime = -1;
        private int mCurrentY = -1;

        SmoothScrollRunnable(int fromY, int toY, long duration, ShowToastRefreshLoadMoreListView.OnSmoothScrollFinishedListener listener) {
            mScrollFromY = fromY;
            mScrollToY = toY;
            mInterpolator = mScrollAnimationInterpolator;
            mDuration = duration;
            mListener = listener;
        }

        @Override
        public void run() {

                /*
                 * Only set mStartTime if this is the first time we're starting,
                 * else actually calculate the Y delta
                 */
            if (mStartTime == -1) {
                // The first frame only records the start time and does not move the view.
                mStartTime = System.currentTimeMillis();
            } else {

                /*
                 * We do do all calculations in long to reduce software float
                 * calculations. We use 1000 as it gives us good accuracy and
                 * small rounding errors
                 */
                long normalizedTime = (1000 * (System.currentTimeMillis() - mStartTime)) / mDuration;
                // Time is clamped to 0..1000 so late frames land exactly on the target. Example:
                // from 0 to 96 over 300 ms, at 150 ms this is 500; the decelerate curve gives
                // 0.75, deltaY = round(-96 * 0.75) = -72, so Y becomes 72.
                normalizedTime = Math.max(Math.min(normalizedTime, 1000), 0);

                final int deltaY = Math.round((mScrollFromY - mScrollToY) * mInterpolator.getInterpolation(normalizedTime / 1000f));
                mCurrentY = mScrollFromY - deltaY;
                ShowToastRefreshLoadMoreRecyclerView.this.scrollTo(0, mCurrentY);
            }

            // If we're not at the target Y, keep going...
            if (mContinueRunning && mScrollToY != mCurrentY) {
                // Frames continue until the target Y is reached or stop() clears the flag; the
                // finish listener runs only on the frame that ends the loop.
                ViewCompat.postOnAnimation(ShowToastRefreshLoadMoreRecyclerView.this, this);
            } else {
                if (null != mListener) {
                    mListener.onSmoothScrollFinished();
                }
            }

        }

        /**
         * Clearing the flag keeps a frame already running from reposting, and removeCallbacks
         * drops any queued frame; the finish listener is not called.
         */
        void stop() {
            mContinueRunning = false;
            ShowToastRefreshLoadMoreRecyclerView.this.removeCallbacks(this);
        }
    }


    ////////////////////////////////////////////////////////////
    /////////////// Inner Apis
    ////////////////////////////////////////////////////////////
    public ViewGroup getRefreshListView() {
        return (ViewGroup) mInnerListView;
    }
}
