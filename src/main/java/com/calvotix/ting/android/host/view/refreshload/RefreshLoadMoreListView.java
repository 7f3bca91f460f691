/*
 * Wraps a pull-to-refresh ListView with a load-more footer, scroll-offset reporting, a floating
 * header copy and header tinting. A pull from the top reaches onRefresh, which resets the paging
 * flags and calls IRefreshLoadMoreListener.onRefresh. Reaching the last item or tapping the footer
 * reaches onLastItemVisible, which shows the loading footer and calls onMore. The caller then ends
 * either cycle with onRefreshComplete(hasMore) or setHasMore, and both redraw the footer. One
 * internal scroll listener passes each scroll event to the registered listeners and estimates the
 * content offset from recorded item heights, which it can send as a local broadcast.
 */
package com.calvotix.ting.android.host.view.refreshload;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.internal.IRefreshPullProportion;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;
import com.handmark.pulltorefresh.library.internal.XmLoadingLayout;
import com.ximalaya.ting.android.framework.R;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.view.refreshload.IRefreshLoadMoreListener;
import com.ximalaya.ting.android.framework.view.refreshload.IViewGetColor;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.ArrayList;
import java.util.List;

public class RefreshLoadMoreListView extends PullToRefreshListView implements PullToRefreshBase.OnLastItemVisibleListener
	,PullToRefreshBase.OnRefreshListener<ListView>,IRefreshPullProportion{

    /**
     * Intent action and int extra key used by sendScrollChangeData.
     */
    public static final String SCROLL_CHANGE_LISTENER_ACTION = "scroll_change_listener_action";
    public static final String SCROLL_CHANGE_DATA = "scroll_change_data";
	/**
	 * Static, so it is shared by every instance; each init overwrites it with BaseUtil.dp2px(40).
	 * Offsets above it are broadcast only once.
	 */
	public static  int MAX_SEND_BROAD_H = 0;
	/** 如果正在加载更多则此值为true */
	public boolean isLoadingMore = false;
	/** 如果有更多则此值为true */
	private boolean hasMore = true;

	private View footerView;
	private ProgressBar footerLoadingBar;
	private TextView footerLoadingTV;

	/**
	 * When true, scroll offsets are broadcast and scrollTo retints the header. It is set by the
	 * setter or turned on by checkIsInHomePagerList when the view is attached.
	 */
	private boolean isSendScrollListener = false;

	/**
	 * When true, offset broadcasts are suppressed even if isSendScrollListener is set.
	 */
	private boolean isInScrollViewInside = false;

	private IScrollHeight mScrollHeightListener;

	/**
	 * Both lists are created on first add, so null means nothing was ever registered.
	 */
	private List<OnScrollChangeListener> mOnScrollChangeListeners;
	private List<AbsListView.OnScrollListener> mOnScrollListeners;

	public void setScrollHeightListener(IScrollHeight scrollHeightListener) {
		mScrollHeightListener = scrollHeightListener;
	}

	public interface IScrollHeight {
		void onScrollHeightChange(int scrollHeight);
	}

	public interface OnScrollChangeListener {
		void onScrollChange(View view, int disX, int disY);
	}

	/**
	 * Each constructor stores the context before init; showCloneFloatView and the float header's
	 * scroll listener read that field.
	 */
	public RefreshLoadMoreListView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public RefreshLoadMoreListView(Context context, Mode mode) {
		super(context, mode);
		this.context = context;
		init();
	}

	public RefreshLoadMoreListView(Context context, Mode mode, AnimationStyle style) {
		super(context, mode, style);
		this.context = context;
		init();
	}

	public RefreshLoadMoreListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	/**
	 * Called once from every constructor, after the superclass is built, so getRefreshableView is
	 * available here.
	 */
	protected void init() {
		footerView = View.inflate(getContext(), R.layout.framework_view_footer_refresh, null);
		footerLoadingBar = footerView.findViewById(R.id.ui_footer_loading_bar);
		footerLoadingTV = footerView.findViewById(R.id.ui_footer_loading_tv);
		getRefreshableView().addFooterView(footerView);

		setOnLastItemVisibleListener(this);
		// 刷新事件回调
		setOnRefreshListener(this);
		setPullToRefreshOverScrollEnabled(false);
		// A tap goes through the same guards as scrolling to the end, so tapping while a load
		// runs, with no more data or on an empty list does nothing.
		footerView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onLastItemVisible();
			}
		});

		// Keeps refresh to pull-from-top only and hides the footer widgets until a paging state is
		// set.
		resetState();
		MAX_SEND_BROAD_H = BaseUtil.dp2px(getContext(),40);
		// Goes to super because this class's setOnScrollListener only appends to
		// mOnScrollListeners. This listener is the single real one, and it passes every event on
		// to that list.
		super.setOnScrollListener(new AbsListView.OnScrollListener() {
			// Maps an adapter position to the height and top that item had when it was last the
			// first visible child. Entries stay until that position is recorded again.
			private SparseArray recordSp = new SparseArray(0);// 按位置保存可见item的高度以及他的top值
			private int mCurrentFirstVisibleItem;
			private int lastScrollHeight = 0;
			// Turns true once a value above the threshold has been sent while the state is RESET.
			// Further broadcasts then stop until the offset falls back within the threshold.
			private boolean lastSendValue = false;

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (mOnScrollListeners != null) {
					for (AbsListView.OnScrollListener onScrollListener : mOnScrollListeners) {
						onScrollListener.onScrollStateChanged(view, scrollState);
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (mOnScrollListeners != null) {
					for (AbsListView.OnScrollListener onScrollListener : mOnScrollListeners) {
						onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
					}
				}
				// 滚动时,也在此方法中，因此可以在这做
				mCurrentFirstVisibleItem = firstVisibleItem;
				// Only the first visible child is measured, so a position that is never first
				// visible, for example one skipped by a fast fling, has no record and adds 0 to
				// the offset.
				View firstView = view.getChildAt(0);
				if(null != firstView){
					ItemRecod itemRecord = (ItemRecod) recordSp.get(firstVisibleItem);
					if(null == itemRecord){
					itemRecord = new ItemRecod();
				}
					itemRecord.height = firstView.getHeight();
					itemRecord.top = firstView.getTop();

					// SparseArray.append acts like put when the key is not larger than existing
					// keys, so revisiting a position replaces its record.
					recordSp.append(firstVisibleItem, itemRecord);

					// This calls the getScrollY below, which hides View.getScrollY inside this
					// anonymous class.
					int mScrollY = getScrollY();
					if (mScrollHeightListener != null)
					mScrollHeightListener.onScrollHeightChange(mScrollY);

					if (isSendScrollListener && !isInScrollViewInside) {//处于外层scrollView中时,则不发送滚动数据
						if(lastScrollHeight != mScrollY){
							lastScrollHeight = mScrollY;
							// Example with a threshold of 120px: offsets 0 to 120 are each sent.
							// The first offset above 120 is sent once. While the state is not
							// RESET, lastSendValue stays false, so each later change is still
							// sent.
							if(mScrollY <= MAX_SEND_BROAD_H){//不超过MAX_SEND_BROAD_H时，直接发送
								sendScrollChangeData(mScrollY);
								lastSendValue = false;
							}else{//超过时只发送一次
								if(!lastSendValue){
									sendScrollChangeData(mScrollY);
									boolean isResetState = getState() == PullToRefreshBase.State.RESET;
									if(isResetState){
										lastSendValue = true;
									}
								}
							}
						}
					}
				}
			}


			// Sums the recorded heights of every position before the first visible one, then
			// subtracts that item's top. With heights 300 and 200 and position 2 at top -50, the
			// result is 500 - (-50) = 550.
			private int getScrollY() {// 计算scrollY的值
				int height = 0;
				ItemRecod onScreenItem;
				for (int i = 0; i < mCurrentFirstVisibleItem; i++) {
					onScreenItem = (ItemRecod) recordSp.get(i);
					if(null != onScreenItem){
						height += onScreenItem.height;
					}
				}
				ItemRecod itemRecordR = (ItemRecod) recordSp.get(mCurrentFirstVisibleItem);
				if(null == itemRecordR){
					// With no record, top counts as 0.
					itemRecordR = new ItemRecod();
				}
				onScreenItem = itemRecordR;
				return height - onScreenItem.top;// scrollY即是偏移值
			}

		});
	}

	/**
	 * Sends an in-process broadcast through LocalBroadcastManager, so only receivers registered
	 * with the same manager get the offset.
	 */
	private void sendScrollChangeData(int mScrollY) {
		Intent intent = new Intent(SCROLL_CHANGE_LISTENER_ACTION);
		intent.putExtra(SCROLL_CHANGE_DATA, mScrollY);
		LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
	}

	public void setInScrollViewInside(boolean inScrollViewInside) {
		isInScrollViewInside = inScrollViewInside;
	}

	class ItemRecod {
		int height = 0;
		int top = 0;
	}

	/**
	 * scrollTo 时回调的监听器
	 */
	@Deprecated
	public void setOnScrollChangeListener(OnScrollChangeListener onScrollChangeListener) {
		addOnScrollChangeListener(onScrollChangeListener);
	}

	/**
	 * Duplicates are kept, and scrollTo calls each copy.
	 */
	public void addOnScrollChangeListener(OnScrollChangeListener onScrollChangeListener){
		if (mOnScrollChangeListeners == null) {
			mOnScrollChangeListeners = new ArrayList<>();
		}
		mOnScrollChangeListeners.add(onScrollChangeListener);
	}


	public void removeOnScrollChangeListener(OnScrollChangeListener onScrollChangeListener) {
		if (null != mOnScrollChangeListeners) {
			mOnScrollChangeListeners.remove(onScrollChangeListener);
		}
	}

	public View getFooterView() {
		return footerView;
	}

	public TextView getFooterTv() {
		return footerLoadingTV;
	}

	/**
	 * 移除默认的“加载更多view”
	 */
	public void removeDefaultFootView() {
		// The footer widgets are still referenced afterwards, so the paging methods keep changing
		// views that are no longer in the list.
		if (footerView != null)
			getRefreshableView().removeFooterView(footerView);
	}

	/**
	 * PULL_FROM_START disables pull-from-end, so load-more comes only from the footer path.
	 */
	public void resetState() {
		setMode(Mode.PULL_FROM_START);
		footerLoadingBar.setVisibility(View.GONE);
		footerLoadingTV.setVisibility(View.GONE);
	}

	public void setFooterViewColor(  int color){

		if (footerView != null) {
			footerView.setBackgroundColor(color);
		}
	}
    /**
     * Left and top padding are 10dp, right padding is 0, and bottom padding is taken as pixels.
     */
    public void setFootViewPaddingBottom(int paddingBottom){
        if(footerLoadingTV != null){
              int padding =  BaseUtil.dp2px(getContext(), 10);
               footerLoadingTV.setPadding(padding,padding, 0, paddingBottom);
        }

    }
	public void setFooterTextViewColor(int color){
		if(footerLoadingTV != null){
           footerLoadingTV.setTextColor(color);
		}
	}

	/**
	 * 底部加载的Layout显示或隐藏
	 * */
	public void setFooterViewVisible(int visibility) {
		// Footer dividers are turned off on every call, including calls that show the footer.
		if (footerView != null) {
			//隐藏listview的最后一个分割线
			getRefreshableView().setFooterDividersEnabled(false);
			footerView.setVisibility(visibility);
		}
	}

	private IRefreshLoadMoreListener refreshLoadMoreListener;

	public void setOnRefreshLoadMoreListener(IRefreshLoadMoreListener refreshLoadMoreListener) {
		this.refreshLoadMoreListener = refreshLoadMoreListener;
	}

	/**
	 * All four checks must pass. The empty check counts only data rows. isLoadingMore is set
	 * before onMore, so a second trigger during the load is ignored.
	 */
	@Override
	public void onLastItemVisible() {
		// 判断是否允许加载更多，如果不允许加载更多，则直接返回
		if (!isEmpty() && hasMore && !isLoadingMore && refreshLoadMoreListener != null) {
			startLoadingMore();
			refreshLoadMoreListener.onMore();
		}
	}

	/**
	 * 显示(或隐藏)“加载更多”。<br>
	 * 当有更多数据(hasMore = true)时显示，没有更多数据(hasMore = false)时隐藏。
	 */
	public void setHasMore(boolean hasMore) {
		// finishLoadingMore runs first. When hasMore is false, the footer keeps the blank text it
		// set, or its "none" text if the list is empty.
		this.hasMore = hasMore;
		finishLoadingMore();
		if (this.hasMore) {
			footerLoadingBar.setVisibility(View.GONE);
			footerLoadingTV.setVisibility(View.VISIBLE);
			footerLoadingTV.setText(R.string.framework_ui_load_more);
		}

	}
	/**
	 * Changes only the flag: the footer text and isLoadingMore are left as they were.
	 */
	public void setHasMoreOnly(boolean bool) {
		this.hasMore = bool;
	}

	/**
	 * Enforces a minimum visible refresh time. With an 800ms minimum and completion 300ms after
	 * onRefresh, the call reposts itself after 400ms. At 700ms it is still too short and reposts
	 * again, then it proceeds at 1100ms.
	 */
	public void onRefreshComplete(boolean hasMore) {
		// If no refresh is running, completion happens immediately, with no delay.
		if(mOpenRefreshMinInterval && tooShort() && isRefreshing()){
			clearRefreshStateDelayResetRunnable();
			mRefreshStateDelayResetRunnable = ()->onRefreshComplete(hasMore);
			postDelayed(mRefreshStateDelayResetRunnable,mRefreshMinInterval / 2);
			return;
		}

		// Drops any pending delayed call so it cannot complete a second time later.
		if (mOpenRefreshMinInterval) {
			clearRefreshStateDelayResetRunnable();
		}
		// The header refresh ends before the footer is redrawn for the new paging state.
		super.onRefreshComplete();
		setHasMore(hasMore);
	}

	public void setRefreshMinIntervalState(boolean openMinInterval){
		mOpenRefreshMinInterval = openMinInterval;
	}

	private void clearRefreshStateDelayResetRunnable(){
		removeCallbacks(mRefreshStateDelayResetRunnable);
		mRefreshStateDelayResetRunnable = null;
	}

	/**
	 * mLastRefreshTime is only set in onRefresh while the interval is enabled. If it is enabled
	 * mid-refresh the time may still be 0, and this returns false.
	 */
	private boolean tooShort() {
		return System.currentTimeMillis() - mLastRefreshTime < mRefreshMinInterval;
	}

	/**
	 * 显示(或隐藏)“加载更多”。<br>
	 * 没有更多时隐藏底部的加载提示。
	 */
	public void setHasMoreNoFooterView(boolean hasMore) {
		this.hasMore = hasMore;
		finishLoadingMore();
		if (this.hasMore) {
			footerLoadingBar.setVisibility(View.GONE);
			footerLoadingTV.setVisibility(View.VISIBLE);
			footerLoadingTV.setText(R.string.framework_ui_load_more);
		}else{
			footerLoadingBar.setVisibility(View.GONE);
			footerLoadingTV.setVisibility(View.GONE);
		}

	}

	/**
	 * Unlike the int overload, this leaves isLoadingMore set, so a load in progress still blocks
	 * onLastItemVisible.
	 */
	public void setFootViewText(String footerText) {
		footerLoadingBar.setVisibility(View.GONE);
		footerLoadingTV.setVisibility(View.VISIBLE);
		footerLoadingTV.setText(footerText);
	}

	/***
	 * 设置FootView的显示内容
	 *
	 */
	public void setFootViewText(int resid) {
		isLoadingMore = false;
		footerLoadingBar.setVisibility(View.GONE);
		footerLoadingTV.setVisibility(View.VISIBLE);
		footerLoadingTV.setText(resid);
    }
    /**
     * Replaces the click listener from init, so a footer tap no longer starts load-more unless the
     * new listener does so.
     */
    public void setFooterViewClickListener(OnClickListener listener){
			footerView.setOnClickListener(listener);
    }

	/**
	 * Records the start time for tooShort and re-enables paging after a refresh. The footer is
	 * left unchanged.
	 */
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		if(mOpenRefreshMinInterval){
			mLastRefreshTime = System.currentTimeMillis();
		}
		hasMore = true;
		isLoadingMore = false;
		// pull down, will reload list.
		if (refreshLoadMoreListener != null)
			refreshLoadMoreListener.onRefresh();
	}

	/**
	 * Sets the flag that blocks onLastItemVisible. It is cleared by finishLoadingMore, setHasMore,
	 * setHasMoreNoFooterView, setFootViewText(int) and onRefresh.
	 */
	public void startLoadingMore() {
		isLoadingMore = true;
		footerLoadingBar.setVisibility(View.VISIBLE);
		footerLoadingTV.setVisibility(View.VISIBLE);
		footerLoadingTV.setText(R.string.framework_ui_loading_more);
	}

	/**
	 * The empty-list check comes second, so its "none" text wins over the blank no-more text.
	 */
	public void finishLoadingMore() {
		isLoadingMore = false;
		if(!hasMore){
			footerLoadingBar.setVisibility(View.GONE);
			footerLoadingTV.setVisibility(View.VISIBLE);
			footerLoadingTV.setText("");
		}
		if(isEmpty()){
			footerLoadingBar.setVisibility(View.GONE);
			footerLoadingTV.setVisibility(View.VISIBLE);
			footerLoadingTV.setText(R.string.framework_ui_loading_none);
		}
	}

	/**
	 * ListView wraps the adapter when it has headers or footers, and init always adds a footer, so
	 * they are subtracted. An adapter count of 5 with 1 header and 1 footer leaves 3 rows, so the
	 * list is not empty.
	 */
	private boolean isEmpty() {
		return getRefreshableView().getAdapter() == null ? true : (getRefreshableView().getAdapter().getCount()
				- getRefreshableView().getHeaderViewsCount() - getRefreshableView().getFooterViewsCount() <= 0);
	}

	/**
	 * cloneFloatView is the copy placed in an outside parent, floatView is the part inside
	 * headView it replaces, and show means the header reserves status-bar space.
	 */
	private View cloneFloatView;
	private View floatView;
	private OnCloneFloatVisibilityChangedCallback callback;
	private boolean show;
	private View headView;

	public void setCloneFloatViewBackground(Drawable drawable){
		if (cloneFloatView != null)
			cloneFloatView.setBackgroundDrawable(drawable);
	}
	public void setCloneFloatViewBackgroundDefualt(){
		if (cloneFloatView != null)
			cloneFloatView.setBackgroundResource(R.color.framework_transparent_gray);
	}

	/**
	 * Swaps back so the original is shown and the copy is gone. Nothing happens unless
	 * buildFloatHeader has set both views.
	 */
	private void hideCloneFloatView() {
		if (cloneFloatView != null && floatView != null) {
			floatView.setVisibility(View.VISIBLE);
			cloneFloatView.setVisibility(View.GONE);
			if (callback != null)
				callback.OnCloneFloatVisibilityChanged(cloneFloatView, View.GONE);
		}
	}

	/**
	 * On SDK levels above 18 with show set, the copy gets top padding equal to the status-bar
	 * height so its content sits below the bar.
	 */
	public void showCloneFloatView() {
		if (cloneFloatView != null && floatView != null) {
			floatView.setVisibility(View.GONE);
			cloneFloatView.setVisibility(View.VISIBLE);
			if(Build.VERSION.SDK_INT>18&&show){
				cloneFloatView.setPadding(0, BaseUtil.getStatusBarHeight(context), 0, 0);
			}
			if (callback != null)
				callback.OnCloneFloatVisibilityChanged(cloneFloatView, View.VISIBLE);
		}
	}

	/**
	 *
	 * @param headView 用户的headView
	 * @param floatLayoutId 被悬浮的布局id
	 * @param cloneLayoutId 复制一份的悬浮布局
	 * @param parent 添加复制的悬浮布局的parent
	 * @return 复制出的悬浮布局
	 */
	public View buildFloatHeader(View headView, int floatLayoutId, int cloneLayoutId, RelativeLayout parent) {
		// Calling this again adds another header and another scroll listener, and the fields then
		// point to the newest views.
		getRefreshableView().addHeaderView(headView);
		cloneFloatView = LayoutInflater.from(getContext()).inflate(cloneLayoutId, null, false);
		this.headView = headView;
		floatView = headView.findViewById(floatLayoutId);

		if (floatView == null) {
			Logger.throwRuntimeException("未找到浮层节点");
		}

		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		parent.addView(cloneFloatView, params);
		// This is the overridden setOnScrollListener, so the listener is appended and runs from
		// the internal dispatcher.
		setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (cloneFloatView == null || floatView == null) {
					return;
				}

				// When the float part fills the whole header, the copy shows exactly when position
				// 0 is no longer the first visible item.
				if (RefreshLoadMoreListView.this.headView.getHeight() == floatView.getHeight()) {
					boolean notShow = firstVisibleItem == 0;
					if (notShow) {
						hideCloneFloatView();
					} else {
						showCloneFloatView();
					}

					return;
				}
				int statusBarHeight = 0;

				if (Build.VERSION.SDK_INT > 18 && show){
					statusBarHeight = BaseUtil.getStatusBarHeight(context);
				}

				// This is the distance from the floatView's top edge to the top of the list, less
				// the status bar. With a header of height 600 at top -550 and a float part of
				// height 100, the value is -50, which is below 0, so the copy shows.
				int showStandard = RefreshLoadMoreListView.this.headView.getHeight() + RefreshLoadMoreListView.this.headView.getTop() - statusBarHeight
						- floatView.getHeight();

				// With isShow set, the threshold drops to -44dp, so the copy appears 44dp later.
				int onLineH = isShow ? 0 - BaseUtil.dp2px(context,44) : 0;
				if (showStandard < onLineH) {
					showCloneFloatView();
				} else {
					hideCloneFloatView();
				}
			}
		});
		// The copy starts hidden until the first scroll event decides its state.
		hideCloneFloatView();

		return cloneFloatView;
	}

	private Context context;
	private boolean isShow;

	/**
	 * header里是否包含状态栏高度的布局
	 */
	public void setPaddingForStatusBar(boolean show) {
		this.show = show;
	}

	public interface OnCloneFloatVisibilityChangedCallback {
		void OnCloneFloatVisibilityChanged(View cloneFloatView, int visibility);
	}

	public void setOnCloneFloatViewVisibilityChangedCallback(OnCloneFloatVisibilityChangedCallback callback) {
		this.callback = callback;
	}

	public boolean isSendScrollListener() {
		return isSendScrollListener;
	}

	public void setSendScrollListener(boolean sendScrollListener) {
		isSendScrollListener = sendScrollListener;
	}

	public void setIsShowLastSoundInfo(boolean isShow){
		this.isShow = isShow;
	}

	/**
	 * Position of the last ACTION_DOWN; it is not updated on moves, so direction is measured from
	 * the press point.
	 */
	int mLastTouchY,mLastTouchX;

	/**
	 * Example: a press at y=500 and a move to y=490 give a distance of 10, which is over 8 and
	 * larger than the horizontal move, so UP is reported. This repeats for every qualifying move
	 * event.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int evY = (int) ev.getY();
		int evX = (int) ev.getX();
		switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE: {
				int moveDis = mLastTouchY - evY;
				int moveDisX = mLastTouchX - evX;
				if (mScrollDirectionListener != null
						&& Math.abs(moveDis) > 8
						&& Math.abs(moveDis) > Math.abs(moveDisX)) {
					if (moveDis >= 0) {
						mScrollDirectionListener.onDragDirectionChanged(OnScrollDirectionListener.UP);
					} else {
						mScrollDirectionListener.onDragDirectionChanged(OnScrollDirectionListener.DOWN);
					}
				}
				break;
			}
			case MotionEvent.ACTION_DOWN: {
				mLastTouchX = evX;
				mLastTouchY = evY;
				break;
			}
			default:
				break;
		}
		// If super throws, the exception is printed and the event is reported as consumed.
		boolean flag = true;
		try {
			flag = super.dispatchTouchEvent(ev);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}

	private OnScrollDirectionListener mScrollDirectionListener;

	public void setOnScrollDirectionListener(OnScrollDirectionListener scrollDirectionListener) {
		mScrollDirectionListener = scrollDirectionListener;
	}

	public interface OnScrollDirectionListener {
		int UP = 0, DOWN = 1;

		void onDragDirectionChanged(int state);
	}

	/**
	 * Applies to both the pull header and the list's loading view from the base class.
	 */
	public void setIsShowLoadingLabel(boolean isShow) {
		getHeaderLayout().setIsShowRefreshText(isShow);
		getListViewLoadingView().setIsShowRefreshText(isShow);
	}

    /**
     * 设置刷新文案是否随机显示
     */
	public void setIsRandomLabel(boolean isShow) {
		getHeaderLayout().setIsRandomRefresh(isShow);
		getListViewLoadingView().setIsRandomRefresh(isShow);
	}


	public boolean getHasMore(){
        return hasMore;
    }

	/**
	 * 监听正常滚动，非监听滚动停止
	 */
	@Deprecated
	@Override
	public void setOnScrollListener(AbsListView.OnScrollListener l) {
		addOnScrollListener(l);
	}

	public void addOnScrollListener(AbsListView.OnScrollListener l) {
		if (mOnScrollListeners == null) {
			mOnScrollListeners = new ArrayList<>();
		}
		mOnScrollListeners.add(l);
	}

	public void removeOnScrollListener(AbsListView.OnScrollListener l) {
		if (mOnScrollListeners != null) {
			mOnScrollListeners.remove(l);
		}
	}

	public void clearOnScrollListeners() {
		if (mOnScrollListeners != null) {
			mOnScrollListeners.clear();
		}
	}

	private IViewGetColor mIViewGetColor;

	/**
	 * Runs on every attach. The color source found here, or found later in checkIsInHomePagerList,
	 * stays set until replaced.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		//获取根布局
		View decorView = getRootView();
		if (decorView != null) {
			View view = decorView.findViewById(R.id.framework_tab_top_bg);
			if (view instanceof IViewGetColor) {
				mIViewGetColor = (IViewGetColor) view;
			}
		}
		checkIsInHomePagerList();
	}

	/**
	 * Walks up the ancestors and skips ViewPagers without a tag. At the first ViewPager tagged as
	 * the home pager it turns broadcasting on. At the first ViewPager tagged as the vip pager it
	 * takes the color source from that pager's parent. It stops at the root, and it never turns
	 * broadcasting off.
	 */
	private void checkIsInHomePagerList() {
		View targetView = this;
		View parentView;
		while (true) {
			ViewParent p = targetView.getParent();
			if(p instanceof View){
				parentView = (View) p;
				targetView = parentView;
			}else{
				return;
			}
			if (!(parentView instanceof ViewPager)){
				continue;
			}
			Object tag = parentView.getTag(R.id.framework_home_page_view_pager);
			if (tag instanceof Boolean && (Boolean) tag) {
				isSendScrollListener = true;
				return;
			}
			tag = parentView.getTag(R.id.host_vip_tab_viewage);
			if (tag instanceof Boolean && (Boolean) tag) {
				if (parentView.getParent() instanceof View){
					View view =( (View)parentView.getParent()).findViewById(R.id.host_vip_tab_top_bg);
					if (view instanceof IViewGetColor) {
						mIViewGetColor = (IViewGetColor) view;
					}
				}
				return;
			}
		}
	}

	/**
	 * 发送监听触发
	 */
	@Override
	public void scrollTo(int l, int t) {
		super.scrollTo(l, t);

		if(mOnScrollChangeListeners != null) {
			for (OnScrollChangeListener onScrollChangeListener : mOnScrollChangeListeners) {
				onScrollChangeListener.onScrollChange(RefreshLoadMoreListView.this, l, t);
			}
		}
		if (isSendScrollListener) {
			if (mIViewGetColor != null) {
				// When the color source is visible, a background of 0 or opaque white gives black;
				// any other background gives white. When the source is not visible, the header is
				// black.
				if (mIViewGetColor.getVisable() == View.VISIBLE) {
					int color = 0xff000000;
					if (mIViewGetColor.getBgColor() != 0 && mIViewGetColor.getBgColor() != 0xffffffff) {
						color = 0xffffffff;
					}
					setAllHeaderViewColor(color);
				} else {
					setAllHeaderViewColor(0xff000000);
				}
			}
		}
	}

	public int getMyHeaderSize(){
    	return getHeaderSize();
	}

	/**
	 * Each new XmLoadingLayout gets the current tint, reports pull proportions back to this view
	 * and has its loading drawable cleared.
	 */
	@Override
	protected LoadingLayout createLoadingLayout(Context context, Mode mode, TypedArray attrs) {
		LoadingLayout loadingLayout = super.createLoadingLayout(context, mode, attrs);
		if(loadingLayout instanceof XmLoadingLayout){
			XmLoadingLayout xmLoadingLayout = (XmLoadingLayout) loadingLayout;
			// If this runs before field initializers, for example from a superclass constructor,
			// the field still reads 0. It is then mapped to opaque black, the same value as
			// 0xff000000.
			if(allHeaderViewColor == 0){
				allHeaderViewColor = -16777216;
			}
			xmLoadingLayout.setAllViewColor(allHeaderViewColor);
			xmLoadingLayout.setIRefreshPullProportion(this);

			xmLoadingLayout.setLoadingDrawable(null);
		}
		return loadingLayout;
	}

	private int allHeaderViewColor = 0xff000000;
	private int lastColor = 0xff000000;

	/**
	 * Repeating the last color returns early, so scrollTo can call this on every scroll without
	 * re-tinting.
	 */
	public void setAllHeaderViewColor(int allHeaderViewColor) {
		if(lastColor == allHeaderViewColor){
			return;
		}
		lastColor = allHeaderViewColor;
		this.allHeaderViewColor = allHeaderViewColor;
		getLoadingLayoutProxy().setAllViewColor(allHeaderViewColor);
	}

	public int getHeaderViewColor(){
		return allHeaderViewColor;
	}

	private IRefreshPullProportion mRefreshPullProportion;

	public void setRefreshPullProportion(IRefreshPullProportion refreshPullProportion){
		mRefreshPullProportion = refreshPullProportion;
	}

	/**
	 * Passes on pull progress from the loading layouts, if a receiver is set.
	 */
	@Override
	public void onPullProportionChange(float value) {
		if(mRefreshPullProportion != null){
			mRefreshPullProportion.onPullProportionChange(value);
		}
	}

	private Runnable mRefreshStateDelayResetRunnable;
	/**
	 * Minimum refresh display time in milliseconds; it only applies once
	 * setRefreshMinIntervalState(true) is called.
	 */
	private long mRefreshMinInterval = 800;
	private boolean mOpenRefreshMinInterval;
	private long mLastRefreshTime;

	/**
	 * When true, this view takes every touch and returns without calling super, so the list
	 * neither scrolls nor refreshes. Direction reporting in dispatchTouchEvent still runs.
	 */
	private boolean intercept = false;

	public void setIntercept(boolean intercept) {
		this.intercept = intercept;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (intercept) {
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (intercept) {
			return true;
		}
		return super.onTouchEvent(ev);
	}
}
