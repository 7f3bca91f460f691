/*
 * Places a hidden message strip above a nested-scrolling pull-to-refresh list and scrolls it into
 * view to show brief notices. The vertical layout holds the strip as child 0 and a
 * RefreshLoadMoreNestedListView below, and is kept scrolled by mToastHeight so the strip lies
 * above the top edge. showToast snaps the scroll to 0 and queues a delayed hide on ToastHandler;
 * hideToast runs a SmoothScrollRunnable back to mToastHeight, and only the newest runnable keeps
 * moving. As the list's scroll listener it records row heights per position, keeps a running total
 * of heights scrolled past, and passes events on to mScrollListener if present.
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

public class ShowToastRefreshLoadMoreNestedListView extends LinearLayout implements AbsListView.OnScrollListener {
	private TextView mToastHeader;
	/**
	 * Pixel height of the strip, also the scroll offset at which it is hidden; 32dp at first,
	 * increased by addDividerHeight.
	 */
	public int mToastHeight;
	private RefreshLoadMoreNestedListView mInnerListView;
	/**
	 * Posts the hide message back to the Looper of the thread that built this view.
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
	 * Latest smooth scroll; stopped before each new scroll or jump so only one moves the layout.
	 */
	private SmoothScrollRunnable mCurrentSmoothScrollRunnable;

	/**
	 * Built lazily on the first smooth scroll and reused by later runnables.
	 */
	private Interpolator mScrollAnimationInterpolator;

	public ShowToastRefreshLoadMoreNestedListView(Context context) {
		this(context, null);
	}

	public ShowToastRefreshLoadMoreNestedListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	/**
	 * 为内部 RefreshLoadMoreNestedListView 设置 setNestedScrollingEnabled
	 */
	public void setInnerNestedScrollingEnabled(boolean enabled) {
		// Does nothing until the inner list and its ListView exist; otherwise the flag goes to the
		// ListView, not to the wrapper.
		if (mInnerListView != null && mInnerListView.getRefreshableView() != null) {
			mInnerListView.getRefreshableView().setNestedScrollingEnabled(enabled);
		}
	}

	/**
	 * Order matters: the strip is added first so it sits above the list, and this view listens to
	 * list scrolls so onScroll is fed.
	 */
	private void init(Context context, AttributeSet attrs) {
		setOrientation(LinearLayout.VERTICAL);
		addToastHeader();
		// Gets the same attributes that were given to this layout.
		mInnerListView = new RefreshLoadMoreNestedListView(context, attrs);
		mInnerListView.setOnScrollListener(this);
		addView(mInnerListView, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mToastHandler = new ToastHandler(this);
		mPreFirstVisiblePos = 0;
	}

	private void addToastHeader() {
		// 32dp in pixels, e.g. 64 px at a density of 2.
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
		// Bottom padding is lowered by one toast height, making the list taller than the space
		// under the header. The strip exposed when the layout is scrolled up by mToastHeight is
		// then still covered by the list.
		setPadding(getPaddingLeft(),getPaddingTop(),getPaddingRight(),getPaddingBottom()-mToastHeight);
	}

	/**
	 * The hidden offset grows by dividerHeight and the layout is re-scrolled to it; hideToast then
	 * targets the new value while the strip's layout height stays as created.
	 */
	public void addDividerHeight(int dividerHeight) {
		mToastHeight = mToastHeight+dividerHeight;
		scrollTo(0,mToastHeight);
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		// A failure in the superclass restore is only printed, so the hide below still runs.
		try {
			super.onRestoreInstanceState(state);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// After a restore the strip is scrolled back out of view.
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
	 * Shorthand for a toast that hides by itself after 1.5 s.
	 */
	public void showToast(String text) {
		showToast(text, false);
	}

	/**
	 *
	 * @param keepShow 要一直显示，消失调   hideToast来实现
	 */
	public void showToast(String text, boolean keepShow) {
		// A hide animation still in progress is halted, or its next frame would move the strip
		// away again.
		if (null != mCurrentSmoothScrollRunnable) {
			mCurrentSmoothScrollRunnable.stop();
		}
		// The strip appears at once; the only animation is the text scaling.
		scrollTo(0, 0);
		mToastHeader.setText(text);
		// Text grows from 0.5 through 0.8 to 1.0 on both axes within 400 ms.
		ObjectAnimator scaleX = ObjectAnimator.ofFloat(mToastHeader, "scaleX", 0.5f, 0.8f, 1.0f);
		ObjectAnimator scaleY = ObjectAnimator.ofFloat(mToastHeader, "scaleY", 0.5f, 0.8f, 1.0f);
		AnimatorSet set = new AnimatorSet();
		set.playTogether(scaleX, scaleY);
		set.setDuration(400);
		set.start();
		// Removing any queued hide means a new toast always gets its own full 1500 ms.
		if (mToastHandler.hasMessages(ToastHandler.MSG_HIDE_TOAST)) {
			mToastHandler.removeMessages(ToastHandler.MSG_HIDE_TOAST);
		}
		// When keepShow is true no hide is queued, so the strip stays until hideToast.
		if (!keepShow) {
			mToastHandler.sendEmptyMessageDelayed(ToastHandler.MSG_HIDE_TOAST, 1500);
		}
	}

	public void hideToast() {
	    // 300 ms animated scroll to mToastHeight, which takes the strip out of view.
	    smoothScrollTo(mToastHeight,300,null);
	}

	/**
	 * A weak reference lets the view be collected while a hide is queued; a collected view makes
	 * the message a no-op.
	 */
	private static class ToastHandler extends Handler {
		static final int MSG_HIDE_TOAST = 1;

		WeakReference<ShowToastRefreshLoadMoreNestedListView> ref;

		ToastHandler(ShowToastRefreshLoadMoreNestedListView listView) {
			this.ref = new WeakReference<ShowToastRefreshLoadMoreNestedListView>(listView);
		}

		@Override
		public void handleMessage(Message msg) {
			ShowToastRefreshLoadMoreNestedListView listView = ref.get();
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
	 * Animates the layout from its current scrollY to scrollToY over duration ms; at the target
	 * already, nothing runs and the listener is not called.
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
			// Posted to this view; the first run only stamps the start time.
			post(mCurrentSmoothScrollRunnable);
		}
	}

	/**
	 * Passes state changes through to mScrollListener if one is set.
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
		// Only lists with items are measured: visible heights are cached, then heights of rows
		// passed since the last call are added, or subtracted when the first visible position
		// moves back.
		int skippedHeight = 0;
		if (totalItemCount > 0) {
			// Child slot index maps to adapter position firstVisibleItem + index; unchanged
			// heights are skipped.
			for (int index = 0, pos = firstVisibleItem; index < visibleItemCount; index++, pos++) {
				if (view.getChildAt(index) == null) {
					continue;
				}
				if (mChildrenHeights.indexOfKey(pos) >= 0 && mChildrenHeights.get(pos) == view.getChildAt(index).getHeight()) {
					continue;
				}
				mChildrenHeights.put(pos, view.getChildAt(index).getHeight());
			}
			// Example: first visible goes from 1 to 3 with rows 1 and 2 cached at 80 and 120 px,
			// so 200 is added; uncached rows add 0.
			if (firstVisibleItem > mPreFirstVisiblePos) {//向上滑动，高度要加上
				for (int pos = mPreFirstVisiblePos; pos < firstVisibleItem; pos++) {
					skippedHeight += mChildrenHeights.indexOfKey(pos) >= 0 ? mChildrenHeights.get(pos) : 0;
				}
			} else if (firstVisibleItem < mPreFirstVisiblePos) {//向下滑动，高度要减掉
				for (int pos = firstVisibleItem; pos < mPreFirstVisiblePos; pos++) {
					skippedHeight -= mChildrenHeights.indexOfKey(pos) >= 0 ? mChildrenHeights.get(pos) : 0;
				}
			}
			// Kept for the next call, which measures from this position.
			mPreFirstVisiblePos = firstVisibleItem;
			mPreSkippedHeight += skippedHeight;
		}
		// Passed on even when the list has no items.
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
	 * Returns the wrapper typed only as ViewGroup; getRefreshableView gives the ListView within
	 * it.
	 */
	public ViewGroup getRefreshListView(){
		return mInnerListView;
	}
	
	/**
	 * When non-null, gets every scroll callback this view receives.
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
		 * Captured when the runnable is built, so swapping the outer interpolator does not change
		 * a scroll already running.
		 */
		private final Interpolator mInterpolator;
		private final int mScrollToY;
		private final int mScrollFromY;
		private final long mDuration;
		private OnSmoothScrollFinishedListener mListener;

		/**
		 * Set false by stop, ending the frame loop along with the removed callbacks.
		 */
		private boolean mContinueRunning = true;
		/**
		 * -1 until the first frame stamps the start time.
		 */
		private long mStartTime = -1;
		/**
		 * -1 until the first frame actually scrolls.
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
				// Elapsed ms scaled to 0..1000 and clamped; 240 ms of a 300 ms scroll gives 800.
				normalizedTime = Math.max(Math.min(normalizedTime, 1000), 0);

				// Example: from 0 to 64 at 800 the decelerate curve gives 0.96, so deltaY =
				// round(-64 × 0.96) = -61 and the layout scrolls to 61.
				final int deltaY = Math.round((mScrollFromY - mScrollToY) * mInterpolator.getInterpolation(normalizedTime / 1000f));
				mCurrentY = mScrollFromY - deltaY;
				ShowToastRefreshLoadMoreNestedListView.this.scrollTo(0, mCurrentY);
			}

			// If we're not at the target Y, keep going...
			if (mContinueRunning && mScrollToY != mCurrentY) {
				// Re-posts for the next animation frame; once time reaches 1000 the interpolation
				// is 1, mCurrentY equals the target and the loop stops.
				ViewCompat.postOnAnimation(ShowToastRefreshLoadMoreNestedListView.this, this);
			} else {
				// Runs only when the scroll reaches its target, since a stopped runnable has its
				// queued frame removed.
				if (null != mListener) {
					mListener.onSmoothScrollFinished();
				}
			}
		}

		/**
		 * Flags the loop to end and removes any queued frame of this runnable.
		 */
		void stop() {
			mContinueRunning = false;
			removeCallbacks(this);
		}
	}

}
