/*
 * Wraps a pull-to-refresh list under a short text banner in a vertical LinearLayout, and shows or
 * hides the banner by scrolling this whole container rather than moving the banner itself. At rest
 * the container is scrolled down by one banner height, so the banner sits above the visible area.
 * showToast jumps the scroll to zero and may queue a delayed hide message. hideToast animates the
 * scroll back through SmoothScrollRunnable, which reposts itself each frame, and both paths stop
 * the current runnable first so only one animation drives the scroll. The list reports its scrolls
 * here, where row heights are cached and the distance of rows scrolled past is tallied before the
 * event is passed on.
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
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.internal.ViewCompat;
import com.ximalaya.ting.android.framework.R;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.view.refreshload.IRefreshLoadMoreListener;
import com.ximalaya.ting.android.framework.view.refreshload.RefreshLoadMoreListView;

import java.lang.ref.WeakReference;

/**
 * 下拉显示toast的listview
 *
 */
public class ShowToastRefreshLoadMoreListView extends LinearLayout implements AbsListView.OnScrollListener {
    /**
     * Row heights keyed by adapter position, filled in onScroll as rows become visible; a position
     * never seen stays absent and adds nothing when skipped heights are summed.
     */
    private SparseIntArray mChildrenHeights;
    private AbsListView.OnScrollListener mScrollListener;
    private Handler mToastHandler;
    private LinearLayout mToastLayout;
    private TextView mToastHeader;
    /**
     * Banner height in pixels, which is also the resting scroll offset that hides the banner and
     * so the target of every hide animation.
     */
    public int mToastHeight;
    /**
     * First visible position from the previous onScroll call; the rows between it and the new
     * first position make up the distance skipped.
     */
    private int mPreFirstVisiblePos;

    /**
     * Holds the view only through a weak reference, so a pending delayed hide message does not
     * keep the view reachable; once the view is collected the message does nothing.
     */
    private static class ToastHandler extends Handler {

        static final int MSG_HIDE_TOAST = 1;
        WeakReference<ShowToastRefreshLoadMoreListView> ref;

        ToastHandler(ShowToastRefreshLoadMoreListView listView) {
            ref = new WeakReference<>(listView);
        }

        @Override
        public void handleMessage(Message msg) {
            ShowToastRefreshLoadMoreListView listView = ref.get();
            if (listView == null || msg == null) {
                return;
            }
            switch (msg.what) {
                case MSG_HIDE_TOAST:
                    listView.hideToast();
                    break;
            }
        }
    }


    public ShowToastRefreshLoadMoreListView(Context context) {
        this(context, null);
    }

    public ShowToastRefreshLoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * The banner is added before the list, so it is the first child and lays out above the list in
     * the vertical layout.
     */
    private void init(Context context, AttributeSet attrs) {

        setOrientation(LinearLayout.VERTICAL);
        addToastHeader();
        mInnerListView = new RefreshLoadMoreListView(context, attrs);
        // Scroll events from the list come to this object, which caches heights and then hands
        // them on.
        mInnerListView.setOnScrollListener(this);
        addView(mInnerListView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mToastHandler = new ToastHandler(this);
        mChildrenHeights = new SparseIntArray();
        mPreFirstVisiblePos = 0;
    }


    private void addToastHeader() {
        // 32 dp converted to pixels for the current screen density.
        mToastHeight = BaseUtil.dp2px(getContext(), 32);
        mToastLayout = new LinearLayout(getContext());
        mToastLayout.setBackgroundColor(getResources().getColor(R.color.framework_color_ffece8_2a2827));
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
        // Starting scrolled by the banner height keeps the banner out of view until showToast is
        // called.
        scrollTo(0, mToastHeight);
        // Bottom padding drops by one header height (a 64px header gives -64px). This lets the
        // MATCH_PARENT list be measured taller than the space left after the header, so it still
        // fills the bottom edge while the header is scrolled away.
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

    public void setOnRefreshLoadMoreListener(IRefreshLoadMoreListener listener) {
        mInnerListView.setOnRefreshLoadMoreListener(listener);
    }

    public void setAdapter(ListAdapter adapter) {
        mInnerListView.setAdapter(adapter);
    }

    public void onRefreshComplete(boolean hasMore) {
        mInnerListView.onRefreshComplete(hasMore);
    }

    public ListView getRefreshableView() {
        return mInnerListView.getRefreshableView();
    }


    /**
     * Shorthand for a banner that hides itself after the delay.
     */
    public void showToast(String text) {
        showToast(text, false);
    }

    /**
     * @param text          toast显示的文本
     * @param showPermanent true表示一直显示，false表示自动消失
     */
    public void showToast(String text, boolean showPermanent) {
        // A hide animation still running would keep scrolling the banner away after the jump
        // below, so it is stopped first.
        if (null != mCurrentSmoothScrollRunnable) {
            mCurrentSmoothScrollRunnable.stop();
        }
        scrollTo(0, 0);
        mToastHeader.setText(text);
        // The text grows from half size to full size on both axes over 400 ms while the banner is
        // already fully shown.
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(mToastHeader, "scaleX", 0.5f, 0.8f, 1f);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(mToastHeader, "scaleY", 0.5f, 0.8f, 1f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animator1, animator2);
        animatorSet.setDuration(400);
        animatorSet.start();
        // Dropping an earlier hide request restarts the 1500 ms countdown from this call, so each
        // new toast stays up for the full time; with showPermanent true no hide is queued and the
        // banner stays until hideToast is called.
        if (mToastHandler.hasMessages(ToastHandler.MSG_HIDE_TOAST)) {
            mToastHandler.removeMessages(ToastHandler.MSG_HIDE_TOAST);
        }
        if (!showPermanent) {
            mToastHandler.sendEmptyMessageDelayed(ToastHandler.MSG_HIDE_TOAST, 1500);
        }
    }

    /**
     * 让toast收起来
     */
    public void hideToast() {
        // Animates the container scroll from where it is now to the banner height over 300 ms; if
        // the scroll already equals the banner height, nothing is posted.
        smoothScrollTo(mToastHeight, 300, null);
    }

    private SmoothScrollRunnable mCurrentSmoothScrollRunnable;
    private Interpolator mScrollAnimationInterpolator;

    /**
     * Stops any running animation, then starts a new one only when the target differs from the
     * current scroll. The decelerate interpolator is created once and shared by every runnable,
     * and the runnable is posted, so its first run comes on a later pass of the message queue.
     */
    private void smoothScrollTo(int y, long duration, ShowToastRefreshLoadMoreListView.OnSmoothScrollFinishedListener listener) {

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
     * Running total of the heights of rows scrolled past the top: it grows when the first visible
     * position moves down and shrinks when it moves back up.
     */
    private int mPreSkippedHeight;

    /**
     * Does its work only when the list has items: it first records the current height of each
     * visible row at its adapter position, then sums the cached heights between the old and new
     * first positions to get the signed distance moved.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (totalItemCount > 0) {
            int pos = firstVisibleItem;
            for (int i = 0; i < visibleItemCount; i++, pos++) {
                // A height is written only when the position is new or its row now has a different
                // height.
                if (mChildrenHeights.indexOfKey(pos) < 0
                        || mChildrenHeights.get(pos) != view.getChildAt(i).getHeight()) {
                    mChildrenHeights.put(pos, view.getChildAt(i).getHeight());
                }
            }

            // Example: old first 2, new first 5, cached heights 40, 40 and 60 for positions 2 to 4
            // give +140; going back from 5 to 2 gives -140. Positions with no cached height add
            // nothing.
            int skippedHeight = 0;
            if (firstVisibleItem > mPreFirstVisiblePos) {
                for (int j = mPreFirstVisiblePos; j < firstVisibleItem; j++) {
                    if (mChildrenHeights.indexOfKey(j) >= 0) {
                        skippedHeight += mChildrenHeights.get(j);
                    }
                }
            } else if (firstVisibleItem < mPreFirstVisiblePos) {
                for (int j = firstVisibleItem; j < mPreFirstVisiblePos; j++) {
                    if (mChildrenHeights.indexOfKey(j) >= 0) {
                        skippedHeight -= mChildrenHeights.get(j);
                    }
                }
            }
            // Updated only when items exist, so an empty list keeps the previous position for the
            // next comparison.
            mPreFirstVisiblePos = firstVisibleItem;

            mPreSkippedHeight += skippedHeight;
        }

        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    public void setHasMore(boolean hasMore) {
        mInnerListView.setHasMore(hasMore);
    }

    public void setFootViewText(String deliverTipTxt) {
        mInnerListView.setFootViewText(deliverTipTxt);
    }

    public void onLastItemVisible() {
        mInnerListView.onLastItemVisible();
    }

    public void onRefreshComplete() {
        mInnerListView.onRefreshComplete();
    }

    /**
     * Returns the inner pull-to-refresh widget itself, while getRefreshableView returns the list
     * inside it.
     */
    public ViewGroup getRefreshListView() {
        return this.mInnerListView;
    }

    private RefreshLoadMoreListView mInnerListView;

    /**
     * 平滑滚动
     */
    private class SmoothScrollRunnable implements Runnable {

        private final Interpolator mInterpolator;
        private final int mScrollToY;
        private final int mScrollFromY;
        private final long mDuration;
        private ShowToastRefreshLoadMoreListView.OnSmoothScrollFinishedListener mListener;

        /**
         * Cleared by stop, so a stopped runnable does not post itself again.
         */
        private boolean mContinueRunning = true;
        /**
         * -1 marks that no frame has run yet; the first run only records the start time and does
         * not scroll.
         */
        private long mStartTime = -1;
        /**
         * Starts at -1, which differs from the banner-height target used by hideToast, so the
         * first run always posts another frame.
         */
        private int mCurrentY = -1;

        public SmoothScrollRunnable(int fromY, int toY, long duration,
                                    ShowToastRefreshLoadMoreListView.OnSmoothScrollFinishedListener listener) {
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
                mStartTime = System.currentTimeMillis();
            } else {

			    /*
                 * Elapsed time is normalized to the range 0..1000 in long
				 * arithmetic before being passed to the interpolator
				 */
                long normalizedTime = (1000 * (System.currentTimeMillis() - mStartTime)) / mDuration;
                normalizedTime = Math.max(Math.min(normalizedTime, 1000), 0);

                // Example, scrolling from 0 to 64 at half the duration: the decelerate curve gives
                // 0.75 at 0.5, so deltaY = round(-64 × 0.75) = -48 and the scroll becomes 48.
                final int deltaY = Math.round((mScrollFromY - mScrollToY)
                        * mInterpolator.getInterpolation(normalizedTime / 1000f));
                mCurrentY = mScrollFromY - deltaY;
                scrollTo(0, mCurrentY);

            }

            // If we're not at the target Y, keep going...
            if (mContinueRunning && mScrollToY != mCurrentY) {
                // At normalized time 1000 the interpolator returns 1, so mCurrentY lands exactly
                // on the target and the chain ends.
                ViewCompat.postOnAnimation(ShowToastRefreshLoadMoreListView.this, this);
            } else {
                // hideToast passes no listener, so a hide does not notify anyone here.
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
            ShowToastRefreshLoadMoreListView.this.removeCallbacks(this);
        }
    }

    /**
     * Callback for the end of a smooth scroll, called only from SmoothScrollRunnable.
     */
    interface OnSmoothScrollFinishedListener {
        void onSmoothScrollFinished();
    }
}
