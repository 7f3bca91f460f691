/*
 * Keeps a message strip hidden above a pull-to-refresh list and slides it into view to show short
 * notices. The layout is vertical, with the strip first and the RefreshLoadMoreListView below it,
 * and the whole layout is scrolled by mToastHeight so the strip sits above the visible top.
 * showToast jumps the scroll to 0 and schedules a hide through ToastHandler, while hideToast
 * animates the scroll back with a SmoothScrollRunnable; any running one is stopped before another
 * starts or a jump is made. It is also the inner list's scroll listener: it stores each position's
 * row height, sums the height of rows scrolled past, and forwards the events to mScrollListener
 * when one is set.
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
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.internal.ViewCompat;
import com.ximalaya.ting.android.framework.R;
import com.ximalaya.ting.android.framework.util.BaseUtil;

import java.lang.ref.WeakReference;

public class ShowToastRefreshLoadMoreListView extends LinearLayout implements AbsListView.OnScrollListener {
	private TextView mToastHeader;
	/**
	 * Pixel height of the strip and the scroll offset that hides it; starts at 32dp and grows in
	 * addDividerHeight.
	 */
	public int mToastHeight;
	private RefreshLoadMoreListView mInnerListView;
	/**
	 * Delivers the delayed hide message on the thread whose Looper was current when this view was
	 * built.
	 */
	private Handler mToastHandler;
	/** 累计滑过的高度 */
	private int mPreSkippedHeight;
	/** 上一个移动到的position pos */
	private int mPreFirstVisiblePos;
	/** 各position对应的子View高度 */
	private final SparseIntArray mChildrenHeights = new SparseIntArray();
	private LinearLayout mToastLayout;

	/**
	 * The smooth scroll running now or started last; stopped before any new scroll or direct jump
	 * so two runnables never move the layout at once.
	 */
	private SmoothScrollRunnable mCurrentSmoothScrollRunnable;

	/**
	 * Created on the first smooth scroll, then shared with every later SmoothScrollRunnable.
	 */
	private Interpolator mScrollAnimationInterpolator;

	public ShowToastRefreshLoadMoreListView(Context context) {
		this(context, null);
	}

	public ShowToastRefreshLoadMoreListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	/**
	 * The strip must be added before the list so it is child 0 and sits above it; registering this
	 * view as the list's scroll listener lets onScroll see every list scroll.
	 */
	private void init(Context context, AttributeSet attrs) {
		setOrientation(LinearLayout.VERTICAL);
		addToastHeader();
		// The list is built with the same attributes as this layout.
		mInnerListView = new RefreshLoadMoreListView(context, attrs);
		mInnerListView.setOnScrollListener(this);
		addView(mInnerListView, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mToastHandler = new ToastHandler(this);
		mPreFirstVisiblePos = 0;
	}

	private void addToastHeader() {
		// 32dp converted to pixels, e.g. 96 px at a density of 3.
		mToastHeight = BaseUtil.dp2px(getContext(), 32);
		FrameLayout.LayoutParams layoutParams;
		
		mToastLayout = new LinearLayout(getContext());
		mToastLayout.setBackgroundColor(getResources().getColor(R.color.framework_color_ffece8_2a2827));
		mToastLayout.setGravity(Gravity.CENTER);
		layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mToastHeight);
		layoutParams.gravity = Gravity.TOP;
		
		mToastHeader = new TextView(getContext());
		mToastHeader.setTextSize(14);
		mToastHeader.setTextColor(Color.parseColor("#ff4444"));
		mToastHeader.setGravity(Gravity.CENTER);
		mToastLayout.addView(mToastHeader);
		
		addView(mToastLayout, layoutParams);
		//初始时将toast头部滚出可见区域
		scrollTo(0,mToastHeight);
		// A bottom padding lowered by one toast height makes the list taller than the space
		// below the header. The strip uncovered by scrolling the whole layout up by mToastHeight
		// is then still filled by the list.
		setPadding(getPaddingLeft(),getPaddingTop(),getPaddingRight(),getPaddingBottom()-mToastHeight);
	}

	/**
	 * Grows the hidden offset by dividerHeight and re-hides at the new offset, so hideToast uses
	 * the larger value; the strip's layout params keep the height set in addToastHeader.
	 */
	public void addDividerHeight(int dividerHeight) {
		mToastHeight = mToastHeight+dividerHeight;
		scrollTo(0,mToastHeight);
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		// Errors from restoring the superclass state are printed and ignored so the restore
		// carries on.
		try {
			super.onRestoreInstanceState(state);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A restored view animates back to the hidden offset instead of keeping the strip on
		// screen.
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
	 * Shows text and hides it on its own after 1.5 s.
	 */
	public void showToast(String text) {
		showToast(text, false);
	}

	/**
	 * @param keepShow 是否保持刷新header显示
	 */
	public void showToast(String text, boolean keepShow) {
		// Stops a hide animation in progress; otherwise its next frame would pull the strip away
		// again.
		if (null != mCurrentSmoothScrollRunnable) {
			mCurrentSmoothScrollRunnable.stop();
		}
		// Jumps with no animation so the strip is fully visible at once; only the text pops in.
		scrollTo(0, 0);
		mToastHeader.setText(text);
		// Both axes scale together from half size through 0.8 to full size over 400 ms.
		ObjectAnimator scaleX = ObjectAnimator.ofFloat(mToastHeader, "scaleX", 0.5f, 0.8f, 1.0f);
		ObjectAnimator scaleY = ObjectAnimator.ofFloat(mToastHeader, "scaleY", 0.5f, 0.8f, 1.0f);
		AnimatorSet set = new AnimatorSet();
		set.playTogether(scaleX, scaleY);
		set.setDuration(400);
		set.start();
		// Drops a pending hide so repeated calls restart the 1500 ms countdown from the latest
		// toast.
		if (mToastHandler.hasMessages(ToastHandler.MSG_HIDE_TOAST)) {
			mToastHandler.removeMessages(ToastHandler.MSG_HIDE_TOAST);
		}
		// With keepShow the strip stays until hideToast is called.
		if (!keepShow) {
			mToastHandler.sendEmptyMessageDelayed(ToastHandler.MSG_HIDE_TOAST, 1500);
		}
	}

	public void hideToast() {
	    // Animates over 300 ms back to the offset that hides the strip, with no finish callback.
	    smoothScrollTo(mToastHeight,300,null);
	}

	/**
	 * Holds the view weakly so a pending message does not keep it alive; once the view is
	 * collected the message is ignored.
	 */
	private static class ToastHandler extends Handler {
		static final int MSG_HIDE_TOAST = 1;

		WeakReference<ShowToastRefreshLoadMoreListView> ref;

		ToastHandler(ShowToastRefreshLoadMoreListView listView) {
			this.ref = new WeakReference<ShowToastRefreshLoadMoreListView>(listView);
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

	/**
	 * Starts a timed scroll from the current Y to scrollToY; if already there nothing is posted
	 * and smoothListener is never called.
	 */
	private void smoothScrollTo(int scrollToY, long duration, OnSmoothScrollFinishedListener smoothListener) {
		//当之前存在动画的时候停止掉
		if (null != mCurrentSmoothScrollRunnable) {
			mCurrentSmoothScrollRunnable.stop();
		}
		//当前滚动位置y
		int oldScrollY = getScrollY();
		if (oldScrollY != scrollToY) {
			if (null == mScrollAnimationInterpolator) {
				// Default interpolator is a Decelerate Interpolator
				mScrollAnimationInterpolator = new DecelerateInterpolator();
			}

			mCurrentSmoothScrollRunnable = new SmoothScrollRunnable(oldScrollY, scrollToY, duration, smoothListener);
			// The first run only records the start time; movement begins on the following
			// animation frame.
			post(mCurrentSmoothScrollRunnable);
		}
	}

	/**
	 * Forwards scroll-state changes to mScrollListener when one is set.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mScrollListener != null){
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	/**
	 * 记录各条目高度，累计滑过的高度
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Only a non-empty list is measured: visible row heights are recorded first, then rows
		// that moved past the top since the last call are added, or subtracted when scrolling
		// back.
		int skippedHeight = 0;
		if (totalItemCount > 0) {
			// index is the child slot and pos the adapter position it shows; a stored height is
			// overwritten only when it changed.
			for (int index = 0, pos = firstVisibleItem; index < visibleItemCount; index++, pos++) {
				if (view.getChildAt(index) == null) {
					continue;
				}
				if (mChildrenHeights.indexOfKey(pos) >= 0 && mChildrenHeights.get(pos) == view.getChildAt(index).getHeight()) {
					continue;
				}
				mChildrenHeights.put(pos, view.getChildAt(index).getHeight());
			}
			// Example: previous first 2, now 5, rows 2, 3 and 4 stored at 100 px each give +300;
			// rows never measured count as 0.
			if (firstVisibleItem > mPreFirstVisiblePos) {//向上滑动，高度要加上
				for (int pos = mPreFirstVisiblePos; pos < firstVisibleItem; pos++) {
					skippedHeight += mChildrenHeights.indexOfKey(pos) >= 0 ? mChildrenHeights.get(pos) : 0;
				}
			} else if (firstVisibleItem < mPreFirstVisiblePos) {//向下滑动，高度要减掉
				for (int pos = firstVisibleItem; pos < mPreFirstVisiblePos; pos++) {
					skippedHeight -= mChildrenHeights.indexOfKey(pos) >= 0 ? mChildrenHeights.get(pos) : 0;
				}
			}
			// Saved on every call so the next call measures from this position.
			mPreFirstVisiblePos = firstVisibleItem;
			mPreSkippedHeight += skippedHeight;
		}
		// Forwarded even when the list is empty.
		if (mScrollListener != null){
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	public void setHasMore(boolean hasMore) {
		mInnerListView.setHasMore(hasMore);
	}

	public void setFootViewText(String text) {
		mInnerListView.setFootViewText(text);
	}

	public void onLastItemVisible() {
		mInnerListView.onLastItemVisible();
	}

	public void onRefreshComplete() {
		mInnerListView.onRefreshComplete();
	}
	
	/**
	 * Returns the wrapper itself, unlike getRefreshableView, which returns the ListView inside it.
	 */
	public RefreshLoadMoreListView getRefreshListView(){
		return mInnerListView;
	}
	
	/**
	 * Receives forwarded scroll callbacks when non-null.
	 */
	private AbsListView.OnScrollListener mScrollListener;
	
	/**
	 * Listener for the end of a smooth scroll.
	 */
	interface OnSmoothScrollFinishedListener {

		/**
		 * Called when the smooth scroll has finished.
		 */
		void onSmoothScrollFinished();

	}

	/**
	 * Runnable to do the smooth scrolling. Updates and posts itself again to performs gradual smooth scrolling of the scrolling view.
	 */
	private class SmoothScrollRunnable implements Runnable {

		/**
		 * Copied from the outer field at construction, so later changes do not affect a running
		 * scroll.
		 */
		private final Interpolator mInterpolator;
		private final int mScrollToY;
		private final int mScrollFromY;
		private final long mDuration;
		private OnSmoothScrollFinishedListener mListener;

		/**
		 * Cleared by stop; together with removing queued callbacks this ends the frame loop.
		 */
		private boolean mContinueRunning = true;
		/**
		 * -1 marks that the first frame has not run yet.
		 */
		private long mStartTime = -1;
		/**
		 * -1 until the first frame that moves the view.
		 */
		private int mCurrentY = -1;

		SmoothScrollRunnable(int fromY, int toY, long duration, OnSmoothScrollFinishedListener listener) {
			mScrollFromY = fromY;
			mScrollToY = toY;
			mInterpolator = mScrollAnimationInterpolator;
			mDuration = duration;
			mListener = listener;
		}

		@Override
		public void run() {

			/**
			 * Only set mStartTime if this is the first time we're starting, else actually calculate the Y delta
			 */
			if (mStartTime == -1) {
				mStartTime = System.currentTimeMillis();
			} else {

				/**
				 * We do do all calculations in long to reduce software float calculations. We use 1000 as it gives us good accuracy and small
				 * rounding errors
				 */
				long normalizedTime = (1000 * (System.currentTimeMillis() - mStartTime)) / mDuration;
				// Elapsed time scaled to 0..1000 and clamped; e.g. 150 ms into a 300 ms scroll
				// gives 500.
				normalizedTime = Math.max(Math.min(normalizedTime, 1000), 0);

				// Example: from 0 to 96 at 500 the decelerate curve gives 0.75, so deltaY =
				// round(-96 × 0.75) = -72 and the layout scrolls to 72.
				final int deltaY = Math.round((mScrollFromY - mScrollToY) * mInterpolator.getInterpolation(normalizedTime / 1000f));
				mCurrentY = mScrollFromY - deltaY;
				ShowToastRefreshLoadMoreListView.this.scrollTo(0, mCurrentY);
			}

			// If we're not at the target Y, keep going...
			if (mContinueRunning && mScrollToY != mCurrentY) {
				// Runs again on the next animation frame; at 1000 the interpolation is 1, so
				// mCurrentY reaches the target and the loop ends.
				ViewCompat.postOnAnimation(ShowToastRefreshLoadMoreListView.this, this);
			} else {
				// Called once the target is reached, not when the scroll was stopped early, since
				// stop removes the queued frame.
				if (null != mListener) {
					mListener.onSmoothScrollFinished();
				}
			}
		}

		/**
		 * Sets the flag and removes any queued frame of this runnable from the view.
		 */
		void stop() {
			mContinueRunning = false;
			removeCallbacks(this);
		}
	}

}
