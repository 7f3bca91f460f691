/*
 * Puts a pull-to-refresh RecyclerView under a short banner in a vertical LinearLayout and shows
 * the banner by scrolling the container itself: a scroll of zero reveals it, and a scroll of one
 * banner height, the resting state, hides it. showToast jumps to zero and may queue a delayed hide
 * on a weakly bound handler. hideToast and that handler animate back with SmoothScrollRunnable,
 * which reposts itself each frame until it reaches the target. Any running animation is stopped
 * before a new jump or animation starts. onScroll caches row heights by position and derives a
 * total scroll distance from them, and dp2px sizes the banner.
 */
package com.calvotix.ting.android.host.view.refreshload;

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

/**
 * 下拉显示toast的recycler listview
 *
 */
public class ShowToastRefreshLoadMoreRecyclerView extends LinearLayout implements AbsListView.OnScrollListener {
    /**
     * Row heights keyed by adapter position, filled in onScroll; positions never seen are absent
     * and add nothing when skipped heights are summed.
     */
    private SparseIntArray mChildrenHeights;
    /**
     * Distance the list content has moved up, rebuilt on each onScroll call that has items, from
     * the skipped heights, the first row's offset, the padding and the dividers.
     */
    private int          mScrollDistance;
    private AbsListView.OnScrollListener mScrollListener;
    private Handler                      mToastHandler;
    private LinearLayout mToastLayout;
    private TextView     mToastHeader;
    /**
     * Banner height in pixels and the resting scroll offset that hides the banner.
     */
    private int          mToastHeight;
    /**
     * First visible position from the previous onScroll call, used to find which rows were
     * skipped.
     */
    private int          mPreFirstVisiblePos;
    /**
     * Refers to the view only weakly, so a delayed hide message does not keep the view reachable;
     * after collection the message is ignored.
     */
    private static class ToastHandler extends Handler {

        static final int MSG_HIDE_TOAST = 1;
        WeakReference<ShowToastRefreshLoadMoreRecyclerView> ref;

        ToastHandler(ShowToastRefreshLoadMoreRecyclerView listView) {
            ref = new WeakReference<>(listView);
        }

        @Override
        public void handleMessage(Message msg) {
            ShowToastRefreshLoadMoreRecyclerView listView = ref.get();
            if (listView == null) {
                return;
            }
            switch (msg.what) {
                case MSG_HIDE_TOAST:
                    listView.hideToast();
                    break;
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
        // The banner is added first so it lays out above the inner view in the vertical layout.
        setOrientation(LinearLayout.VERTICAL);
        addToastHeader();

        mInnerListView = new PullToRefreshRecyclerView(context, attrs);
        // Blocks focus for everything inside the inner view, so none of its children can take
        // focus.
        mInnerListView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        addView(mInnerListView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mToastHandler = new ToastHandler(this);
        mChildrenHeights = new SparseIntArray();
        mPreFirstVisiblePos = 0;
    }


    private void addToastHeader() {
        // 32 dp in pixels from this class's own dp2px.
        mToastHeight = dp2px(getContext(), 32);
        mToastLayout = new LinearLayout(getContext());
        mToastLayout.setBackgroundColor(Color.parseColor("#FFECE8"));
        mToastLayout.setGravity(Gravity.CENTER);
        mToastHeader = new TextView(getContext());
        mToastHeader.setTextSize(14f);
        mToastHeader.setTextColor(Color.parseColor("#f86442"));
        mToastHeader.setGravity(Gravity.CENTER);
        mToastLayout.addView(mToastHeader);
        FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT
                        , mToastHeight);
        params.gravity = Gravity.TOP;
        addView(mToastLayout, params);
        // The banner starts scrolled out of sight and appears only when showToast runs.
        scrollTo(0, mToastHeight);
        // Bottom padding drops by one header height (96px gives -96px). This lets the
        // MATCH_PARENT inner view be measured taller than the space below the header, so it still
        // reaches the bottom while the header is hidden.
        setPadding(getPaddingLeft(),
                getPaddingTop(),
                getPaddingRight(),
                getPaddingBottom() - mToastHeight);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // super调用可能抛异常，捕获后直接把header收起来
        try {
            super.onRestoreInstanceState(state);
        } catch (Exception e) {
            e.printStackTrace();
        }
        hideToast();
    }

    public void setOnRefreshLoadMoreListener(PullToRefreshRecyclerView.IRefreshLoadMoreListener listener) {
        mInnerListView.setOnRefreshLoadMoreListener(listener);
    }


    public void setAdapter(RecyclerView.Adapter adapter) {
        mInnerListView.setAdapter(adapter);
    }

    public void onRefreshComplete(boolean hasMore) {
        mInnerListView.onRefreshComplete(hasMore);
    }

    public RecyclerView getRefreshableView() {
        return  mInnerListView.getRefreshableView();
    }


    /**
     * Shorthand for a banner that hides itself after the delay.
     */
    public void showToast(String text) {
        showToast(text,false);
    }

    /**
     * @param text toast显示的文本
     * @param showPermanent true表示一直显示，false表示自动消失
     */
    public void showToast(String text,boolean showPermanent) {
        // A hide animation still running would keep scrolling after the jump below, so it is
        // stopped first.
        if (null != mCurrentSmoothScrollRunnable) {
            mCurrentSmoothScrollRunnable.stop();
        }
        scrollTo(0, 0);
        mToastHeader.setText(text);
        // The text scales from half to full size on both axes over 400 ms while the banner is
        // fully shown.
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(mToastHeader, "scaleX", 0.5f, 0.8f, 1f);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(mToastHeader, "scaleY", 0.5f, 0.8f, 1f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animator1, animator2);
        animatorSet.setDuration(400);
        animatorSet.start();
        // Removing any pending hide restarts the 1500 ms countdown from this call; with
        // showPermanent true nothing is queued and the banner stays until hideToast.
        if (mToastHandler.hasMessages(ToastHandler.MSG_HIDE_TOAST)) {
            mToastHandler.removeMessages(ToastHandler.MSG_HIDE_TOAST);
        }
        if(!showPermanent){
            mToastHandler.sendEmptyMessageDelayed(ToastHandler.MSG_HIDE_TOAST, 1500);
        }
    }

    /**
     * 让toast收起来
     */
    public void hideToast() {
        // Animates the scroll back to the banner height over 300 ms; when the scroll is already
        // there, no animation is posted.
        smoothScrollTo(mToastHeight, 300, null);
    }

    private SmoothScrollRunnable mCurrentSmoothScrollRunnable;
    private Interpolator         mScrollAnimationInterpolator;

    /**
     * Stops the current animation, then posts a new runnable only if the target differs from the
     * current scroll. The decelerate interpolator is made once and shared by all runnables, and
     * since the runnable is posted, its first run happens on a later pass of the queue.
     */
    private void smoothScrollTo(int y, long duration, ShowToastRefreshLoadMoreRecyclerView.OnSmoothScrollFinishedListener listener) {

        if (null != mCurrentSmoothScrollRunnable) {
            mCurrentSmoothScrollRunnable.stop();
        }
        final int oldScrollY = getScrollY();
        if (oldScrollY != y) {
            if (null == mScrollAnimationInterpolator) {
                mScrollAnimationInterpolator = new DecelerateInterpolator();
            }
            mCurrentSmoothScrollRunnable = new SmoothScrollRunnable(oldScrollY, y, duration, listener);
            post(mCurrentSmoothScrollRunnable);
        }

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    /**
     * Signed running total of the heights of rows scrolled past the top.
     */
    private int mPreSkippedHeight;

    /**
     * Only when items exist, this refreshes the cached height of each visible row, adds or
     * subtracts the heights between the old and new first positions, and recomputes
     * mScrollDistance.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (totalItemCount > 0) {
            int skippedHeight = 0;
            int pos = firstVisibleItem;
            for (int i = 0; i < visibleItemCount; i++, pos++) {
                // A height is stored only for a new position or a changed height.
                if (mChildrenHeights.indexOfKey(pos) < 0
                        || mChildrenHeights.get(pos) != view.getChildAt(i).getHeight()) {
                    mChildrenHeights.put(pos, view.getChildAt(i).getHeight());
                }
            }

            // Example: first position moving from 1 to 3 with cached heights 50 and 70 adds 120;
            // moving back from 3 to 1 subtracts 120.
            if (firstVisibleItem > mPreFirstVisiblePos) {
                for (int j = mPreFirstVisiblePos; j < firstVisibleItem; j++) {
                    if (mChildrenHeights.indexOfKey(j)>=0) {
                        skippedHeight += mChildrenHeights.get(j);
                    }
                }
            } else if (firstVisibleItem < mPreFirstVisiblePos) {
                for (int j = firstVisibleItem; j < mPreFirstVisiblePos; j++) {
                    if (mChildrenHeights.indexOfKey(j)>=0) {
                        skippedHeight -= mChildrenHeights.get(j);
                    }
                }
            }
            // Kept unchanged for an empty list, so the next non-empty call compares against the
            // last real position.
            mPreFirstVisiblePos = firstVisibleItem;

            mPreSkippedHeight += skippedHeight;
            // Example: skipped 120, first row top -10, padding 0, divider 1 and first position 3
            // give 120 + 10 + 0 + 3 = 133.
            mScrollDistance = mPreSkippedHeight - view.getChildAt(0).getTop() + getPaddingTop()
                    + ((ListView) view).getDividerHeight() * firstVisibleItem;
        }

        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    public void setHasMore(boolean hasMore){
        mInnerListView.setHasMore(hasMore);
    }

    public void setFootViewText(String deliverTipTxt) {

    }

    public void onLastItemVisible() {

    }

    public void onRefreshComplete(){
        mInnerListView.onRefreshComplete();
    }

    public ViewGroup getRefreshListView(){
        // Returns the inner pull-to-refresh widget, while getRefreshableView returns the
        // RecyclerView inside it.
        return (ViewGroup) this.mInnerListView;
    }

    private PullToRefreshRecyclerView mInnerListView;

    /**
     * 平滑滚动
     */
    private class SmoothScrollRunnable implements Runnable {

        private final Interpolator                                mInterpolator;
        private final int                                         mScrollToY;
        private final int                                         mScrollFromY;
        private final long                                        mDuration;
        private       ShowToastRefreshLoadMoreRecyclerView.OnSmoothScrollFinishedListener mListener;

        /**
         * Cleared by stop so the runnable does not repost itself.
         */
        private boolean mContinueRunning = true;
        /**
         * -1 means no frame has run yet; the first run only records the start time.
         */
        private long    mStartTime       = -1;
        /**
         * Starts at -1, unequal to the banner-height target used by hideToast, so the first run
         * always schedules another frame.
         */
        private int     mCurrentY        = -1;

        public SmoothScrollRunnable(int fromY, int toY, long duration,
                                    ShowToastRefreshLoadMoreRecyclerView.OnSmoothScrollFinishedListener listener) {
            mScrollFromY = fromY;
            mScrollToY = toY;
            mInterpolator = mScrollAnimationInterpolator;
            mDuration = duration;
            mListener = listener;
        }

        @Override
        public void run() {

            /**
             * Only set mStartTime if this is the first time we're starting,
             * else actually calculate the Y delta
             */
            if (mStartTime == -1) {
                mStartTime = System.currentTimeMillis();
            } else {

                /**
                 * Elapsed time is normalized to the range 0..1000 in long
                 * arithmetic before being passed to the interpolator
                 */
                long normalizedTime = (1000 * (System.currentTimeMillis() - mStartTime)) / mDuration;
                normalizedTime = Math.max(Math.min(normalizedTime, 1000), 0);

                // Example, from 0 to 96 at half the duration: the decelerate curve gives 0.75 at
                // 0.5, so deltaY = round(-96 × 0.75) = -72 and the scroll becomes 72.
                final int deltaY = Math.round((mScrollFromY - mScrollToY)
                        * mInterpolator.getInterpolation(normalizedTime / 1000f));
                mCurrentY = mScrollFromY - deltaY;
                scrollTo(0, mCurrentY);

            }

            // If we're not at the target Y, keep going...
            if (mContinueRunning && mScrollToY != mCurrentY) {
                // When normalized time reaches 1000 the interpolation is 1, so mCurrentY equals
                // the target and the chain stops.
                ViewCompat.postOnAnimation(ShowToastRefreshLoadMoreRecyclerView.this, this);
            } else {
                // hideToast passes null, so a hide notifies no one here.
                if (null != mListener) {
                    mListener.onSmoothScrollFinished();
                }
            }
        }

        /**
         * Clears the flag and removes any queued run of this runnable from the view's queue.
         */
        public void stop() {
            mContinueRunning = false;
            ShowToastRefreshLoadMoreRecyclerView.this.removeCallbacks(this);
        }
    }

    /**
     * Converts dp to pixels, adding 0.5 before truncation to round: at density 1.33, 32 dp gives
     * 42.56 + 0.5, truncated to 43. With no context, density 1.5 is assumed and 32 dp gives 48.
     */
    public static int dp2px(Context context, float dpValue) {
        if (context == null) {
            return (int) (dpValue * 1.5);
        }
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
    /**
     * Callback for the end of a smooth scroll, called only from SmoothScrollRunnable.
     */
    interface OnSmoothScrollFinishedListener {
        void onSmoothScrollFinished();
    }
}
