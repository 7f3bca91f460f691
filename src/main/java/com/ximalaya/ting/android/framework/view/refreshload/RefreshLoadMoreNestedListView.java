/*
 * Wraps a pull-to-refresh nested list with a footer that loads more pages, a header that can pin a
 * copy of itself, and scroll reporting to outside listeners. Pulling down calls onRefresh, which
 * reopens paging and calls the host listener. Reaching the list end, pausing near it, or tapping
 * the footer calls loadMore, and the host ends that through setHasMore or an onRefreshComplete
 * variant. The internal MyOnScrollListener is the list's only real scroll listener: it forwards
 * every event to the added listeners and estimates the content offset. That offset goes to height
 * listeners and, inside a marked ViewPager, out as a local broadcast that also drives the header
 * tint in scrollTo.
 */
package com.ximalaya.ting.android.framework.view.refreshload;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.internal.IRefreshPullProportion;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;
import com.handmark.pulltorefresh.library.internal.XmLoadingLayout;
import com.ximalaya.ting.android.framework.R;
import com.ximalaya.ting.android.framework.activity.BaseFragmentActivity;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.util.ViewUtil;
import com.ximalaya.ting.android.xmutil.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 下拉刷新 上拉加载更多
 */
public class RefreshLoadMoreNestedListView extends PullToRefreshNestedListView implements PullToRefreshBase.OnLastItemVisibleListener,
        PullToRefreshBase.OnRefreshListener<NestedListView>, IRefreshPullProportion {
    /**
     * Action of the local broadcast that carries the estimated content scroll offset;
     * SCROLL_CHANGE_DATA is the int extra key, in pixels.
     */
    public static final String SCROLL_CHANGE_LISTENER_ACTION = "scroll_change_listener_action";
    public static final String SCROLL_CHANGE_DATA = "scroll_change_data";
    /**
     * Static, so it is shared by every instance, and each init overwrites it with 40dp for the
     * current density.
     */
    public static int MAX_SEND_BROAD_H;
    /**
     * Guards loadMore against a second request while one is running; it is cleared by
     * finishLoadingMore, onRefresh, onRefreshComplete() and setFootViewText(int).
     */
    public boolean isLoadingMore = false;
    private View cloneFloatView;
    private View floatView;
    private View footerLeftDivider;
    private View footerRightDivider;
    private View footerView;
    /**
     * Starts true, so the first scroll to the end can request a page before the host has said
     * anything.
     */
    private boolean hasMore = true;
    private IRefreshLoadMoreListener refreshLoadMoreListener;
    private ProgressBar footerLoadingBar;
    private TextView footerLoadingTV;
    private boolean mOpenRefreshMinInterval;
    private long mLastRefreshTime;
    /**
     * Milliseconds; it is used both as the minimum refresh duration and as the delay in
     * onRefreshCompleteDelay.
     */
    private long mRefreshMinInterval = 800;
    private Runnable mOnRefreshCompleteRunnable;
    /**
     * Scroll target for the smooth scroll in onRefreshCompleteDelay; zero skips that scroll.
     */
    private int mScrollYBeforeRefreshComplete = 0;
    /**
     * Created by a field initializer, so it exists before the constructor body runs init, which
     * hands it to the list.
     */
    private MyOnScrollListener mOnScrollListener = new MyOnScrollListener();

    private boolean isSendScrollListener = false;
    private boolean isSecondFlooding = false;
    private boolean isBoxShowing = false;
    /**
     * Weak reference to a top-bar background view, found on attach, whose visibility and color
     * pick the header tint in scrollTo.
     */
    private WeakReference<IViewGetColor> mIViewGetColor;
    private Runnable mRefreshStateDelayResetRunnable;
    private Context context;

    private List<OnScrollChangeListener> mOnScrollChangeListeners;

    private OnScrollDirectionListener mScrollDirectionListener;
    private List<IScrollHeight> mScrollHeightListenerList = new ArrayList<>();

    private List<AbsListView.OnScrollListener> mOnScrollListeners;

    private IScrollHeight mScrollHeightListener;
    final static private int DEFAULT_LOAD_MORE_ITEM_COUNT = 3;
    /**
     * Set by each onScroll when the view is close enough to the end; an idle scroll state then
     * triggers loadMore.
     */
    private boolean mCanPreLoadMore;
    private int mPreLoadMoreItemCount = DEFAULT_LOAD_MORE_ITEM_COUNT;
    /**
     * Created lazily by autoRunMain the first time a scroll callback arrives off the main thread.
     */
    private Handler mHandler;
    private View headView;
    /**
     * When true, the pinned clone is padded and measured with the status bar height taken into
     * account.
     */
    private boolean show;
    int mLastTouchY;

    public interface OnCloneFloatVisibilityChangedCallback {
        void OnCloneFloatVisibilityChanged(View float_view, int visibility);
    }


    private OnCloneFloatVisibilityChangedCallback callback;

    /**
     * When true, the pinned clone appears only after the float view has gone 44dp further above
     * the visible area.
     */
    private boolean isShow;


    public interface OnScrollChangeListener {
        void onScrollChange(View v, int scrollX, int scrollY);
    }

    /**
     * The only listener set on the underlying list. It records the height and top of whichever
     * position is first visible, keyed by adapter position, and sums those records into a content
     * offset, because ListView gives no total scroll offset.
     */
    private class MyOnScrollListener implements AbsListView.OnScrollListener {

        private int mCurrentFirstVisibleItem = 0;

        /**
         * Adapter position to ItemRecod; positions never seen as the first visible item have no
         * entry and count as zero height.
         */
        private SparseArray recordSp = new SparseArray<>(0);

        /**
         * The record kept for this position is replaced by a zero record, so it adds nothing to
         * getScrollY.
         */
        public void setRecordSpZone(int index) {
            try {
                recordSp.put(index, new ItemRecod());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Listeners added through setOnScrollListener or addOnScrollListener get the state
            // change first.
            if (mOnScrollListeners != null) {
                for (AbsListView.OnScrollListener l : mOnScrollListeners) {
                    l.onScrollStateChanged(view, scrollState);
                }
            }

            // Preloads when scrolling stops within mPreLoadMoreItemCount items of the end;
            // loadMore still applies its own checks.
            if (scrollState == SCROLL_STATE_IDLE && mCanPreLoadMore) {
                RefreshLoadMoreNestedListView.this.loadMore();
            }
        }

        @Override
        public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
            // Routes the work to the main thread, either immediately or by posting, since it reads
            // child views and calls listeners.
            autoRunMain(new Runnable() {
                @Override
                public void run() {
                    onScrollInner(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            });
        }

        private void autoRunMain(Runnable r) {
            if (Looper.getMainLooper() == Looper.myLooper()) {
                r.run();
            } else {
                if (mHandler == null) {
                    mHandler = new Handler(Looper.getMainLooper());
                }
                mHandler.post(r);
            }
        }

        private void onScrollInner(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (mOnScrollListeners != null) {
                for (AbsListView.OnScrollListener l : mOnScrollListeners) {
                    l.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
            // The record update and offset use the first child's live top, so a stale record for
            // this position is refreshed on every scroll.
            mCurrentFirstVisibleItem = firstVisibleItem;
            View firstChild = view.getChildAt(0);
            if (firstChild != null) {
                ItemRecod t = (ItemRecod) recordSp.get(firstVisibleItem);
                if (t == null) {
                    t = new ItemRecod();
                }
                t.height = firstChild.getHeight();
                t.top = firstChild.getTop();
                // append with an existing key replaces the stored value, so each position keeps
                // one record.
                recordSp.append(firstVisibleItem, t);

                final int scrollY = getScrollY();
                if (mScrollHeightListener != null) {
                    mScrollHeightListener.onScrollHeightChange(scrollY);
                }
                for (IScrollHeight v : mScrollHeightListenerList) {
                    v.onScrollHeightChange(scrollY);
                }

                // Only broadcasts when enabled by checkIsInHomePagerList or setSendScrollListener,
                // and not when the view is marked as inside another scroll view.
                if (isSendScrollListener && !isInScrollViewInside) {
                    if (lastScrollHeight != scrollY) {
                        lastScrollHeight = scrollY;
                        // Because of operator precedence the limit is the larger of mMaxSendBroadH
                        // (when positive) and MAX_SEND_BROAD_H. Inside it every change is sent.
                        // Past it only the first value is sent, and further values are muted while
                        // the header is in RESET. For example, with a 120px limit, 100 is sent,
                        // 300 is sent once, 350 is skipped, and going back to 110 sends again and
                        // lifts the mute.
                        if (mMaxSendBroadH > 0 && scrollY <= mMaxSendBroadH || scrollY <= MAX_SEND_BROAD_H) {
                            sendScrollChangeData(scrollY);
                            lastSendValue = false;
                        } else {
                            if (!lastSendValue) {
                                sendScrollChangeData(scrollY);
                                if (getState() == State.RESET) {
                                    lastSendValue = true;
                                }
                            }
                        }
                    }
                }
            }

            // With 50 items and a count of 3 the test needs first + visible >= 46, so first item
            // 38 with 8 visible qualifies. A count of zero or less turns preloading off.
            if (mPreLoadMoreItemCount > 0) {
                //阈值简单处理。没有太有效的精准方法。
                mCanPreLoadMore = (totalItemCount > 0 && (mCurrentFirstVisibleItem + visibleItemCount >= totalItemCount - 1 - mPreLoadMoreItemCount));

            } else {
                mCanPreLoadMore = false;
            }
        }

        private int lastScrollHeight = 0;
        private boolean lastSendValue;

        /**
         * Sums the recorded heights of all positions above the first visible one and subtracts its
         * top, which is zero or negative. For example, records of 200 and 300 with position 2 at
         * top -50 give 550.
         */
        private int getScrollY() {
            int total = 0;
            ItemRecod scrollYItem;
            for (int i = 0; i < mCurrentFirstVisibleItem; ++i) {
                scrollYItem = (ItemRecod) recordSp.get(i);
                if (scrollYItem != null) {
                    total += scrollYItem.height;
                }
            }

            scrollYItem = (ItemRecod) recordSp.get(mCurrentFirstVisibleItem);
            if (scrollYItem == null) {
                scrollYItem = new ItemRecod();
            }
            return total - scrollYItem.top;
        }
    }

    /**
     * Height and top of one list position as last seen while it was the first visible child; a
     * fresh record is all zeros.
     */
    class ItemRecod {
        int height = 0;
        int top = 0;
    }

    /**
     * When true, the scroll offset is still passed to height listeners but never broadcast.
     */
    private boolean isInScrollViewInside = false;

    public void setInScrollViewInside(boolean inScrollViewInside) {
        isInScrollViewInside = inScrollViewInside;
    }

    public interface IOnActionChange {
        public void onActionUpOrCancel();
    }

    private IOnActionChange mOnActionChange;

    public void setOnActionChange(IOnActionChange onActionChange) {
        mOnActionChange = onActionChange;
    }

    /**
     * Needs the footer dividers found in init, so it is only usable after construction.
     */
    public void setFooterDivider(boolean isShowDivider) {
        footerLeftDivider.setVisibility(isShowDivider ? View.VISIBLE : View.INVISIBLE);
        footerRightDivider.setVisibility(isShowDivider ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Runs from every constructor. The footer child views must be found before resetState touches
     * them. The internal listener goes through super.setOnScrollListener because this class's
     * override only adds to the forwarding list. A footer click runs the same path as reaching the
     * last item.
     */
    protected void init() {
        footerView = View.inflate(getContext(), R.layout.framework_view_footer_refresh, null);
        footerLoadingBar = footerView.findViewById(R.id.ui_footer_loading_bar);
        footerLoadingTV = footerView.findViewById(R.id.ui_footer_loading_tv);
        footerLeftDivider = footerView.findViewById(R.id.ui_divider_left);
        footerRightDivider = footerView.findViewById(R.id.ui_divider_right);
        getRefreshableView().addFooterView(footerView);
        setOnLastItemVisibleListener(this);
        setOnRefreshListener(this);
        setPullToRefreshOverScrollEnabled(false);
        footerView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onLastItemVisible();
            }
        });

        resetState();
        MAX_SEND_BROAD_H = BaseUtil.dp2px(getContext(), 40);
        super.setOnScrollListener(mOnScrollListener);
    }

    private int mMaxSendBroadH;

    /**
     * Pixels; zero or a negative value leaves only the shared 40dp limit in effect.
     */
    public void setMaxSendBroadH(int maxSendBroadH) {
        mMaxSendBroadH = maxSendBroadH;
    }

    /**
     * @param maring dip
     */
    public void setFooterTvBottomMargin(int maring) {
        // Takes dp. Zero or negative becomes a 0 margin, and nothing changes if the text view's
        // params don't carry margins.
        if (footerView != null) {
            if (context != null && footerLoadingTV != null && footerLoadingTV.getLayoutParams() instanceof MarginLayoutParams) {
                if (maring <= 0) {
                    maring = 0;
                } else {
                    maring = BaseUtil.dp2px(context, maring);
                }
                ((MarginLayoutParams) footerLoadingTV.getLayoutParams()).bottomMargin = maring;
                footerView.requestLayout();
            }
        }
    }

    /**
     * Clears the record for a position whose row was removed or collapsed, so the offset estimate
     * stops counting its old height.
     */
    public void onViewRemoveOrHeightToZero(int position) {
        mOnScrollListener.setRecordSpZone(position);
    }

    /**
     * Goes through LocalBroadcastManager, so only receivers registered in this process get it.
     */
    private void sendScrollChangeData(int data) {
        Intent intent = new Intent(SCROLL_CHANGE_LISTENER_ACTION);
        intent.putExtra(SCROLL_CHANGE_DATA, data);
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this.getContext());
        broadcastManager.sendBroadcast(intent);
    }

    public void setScrollHeightListener(IScrollHeight scrollHeightListener) {
        mScrollHeightListener = scrollHeightListener;
    }

    /**
     * Ignores a listener that is already registered; all of them get every offset after
     * mScrollHeightListener.
     */
    public void addOnScrollHeightListener(IScrollHeight l) {
        if (!mScrollHeightListenerList.contains(l)) {
            mScrollHeightListenerList.add(l);
        }
    }

    public void removeScrollHeightListener(IScrollHeight l) {
        if (l != null && mScrollHeightListenerList != null) {
            mScrollHeightListenerList.remove(l);
        }
    }

    public interface IScrollHeight {
        /**
         * @param scrollHeight px
         */
        void onScrollHeightChange(int scrollHeight);
    }

    @Deprecated
    public void setOnScrollChangeListener(OnScrollChangeListener l) {
        addOnScrollChangeListener(l);
    }

    /**
     * A CopyOnWriteArrayList, so a listener may remove itself while scrollTo is iterating.
     */
    public void addOnScrollChangeListener(OnScrollChangeListener l) {
        if (mOnScrollChangeListeners == null) {
            mOnScrollChangeListeners = new CopyOnWriteArrayList<>();
        }
        if (!mOnScrollChangeListeners.contains(l)) {
            mOnScrollChangeListeners.add(l);
        }
    }

    public void removeOnScrollChangeListener(OnScrollChangeListener l) {
        if (mOnScrollChangeListeners != null) {
            mOnScrollChangeListeners.remove(l);
        }
    }

    public void removeAllScrollChangeListener() {
        if (mOnScrollChangeListeners != null) {
            mOnScrollChangeListeners.clear();
        }
    }

    public View getFooterView() {
        return footerView;
    }

    /**
     * The footer fields remain, so the footer setters still work on the detached view, and isEmpty
     * then subtracts one fewer footer.
     */
    public void removeDefaultFootView() {
        if(footerView!=null) {
            this.getRefreshableView().removeFooterView(footerView);
        }
    }

    /**
     * Only pull-down refresh is enabled; loading more comes from the footer path, not from a
     * pull-up gesture.
     */
    public void resetState() {
        setMode(Mode.PULL_FROM_START);
        footerLoadingBar.setVisibility(View.GONE);
        footerLoadingTV.setVisibility(View.GONE);
    }

    /**
     * 设置foot颜色
     */
    public void setFooterViewColor(int color){
        if(footerView != null){
            footerView.setBackgroundColor(color);
        }
    }

    /**
     * 设置footer底部文本颜色
     */
    public void setFooterTextViewColor(int color){
        if(footerLoadingTV != null){
            footerLoadingTV.setTextColor(color);
        }
    }

    /**
     * 设置footerTextView paddingtop
     * @param paddingTop
     */
    public void setFooterTextViewPaddingTop(int paddingTop){
        if(footerLoadingTV != null){
            ViewUtil.onlySetViewPaddingOne(footerView,paddingTop,2);
        }
    }

    /**
     * Also turns off the list's footer dividers, whichever visibility is passed.
     */
    public void setFooterViewVisible(int visibility) {
        if (footerView != null) {
            this.getRefreshableView().setFooterDividersEnabled(false);
            footerView.setVisibility(visibility);
        }
    }

    public void setOnRefreshLoadMoreListener(IRefreshLoadMoreListener lisenter) {
        refreshLoadMoreListener = lisenter;
    }

    @Override
    public void onLastItemVisible() {
        loadMore();
    }

    /**
     * Does nothing for an empty list, after the last page, during a load, or with no host
     * listener. The flag and footer are set before onMore, so a synchronous callback that ends the
     * load is not overwritten.
     */
    private void loadMore() {
        if (isEmpty() || hasMore == false || isLoadingMore == true || refreshLoadMoreListener == null) {
            return;
        } else {
            startLoadingMore();
            refreshLoadMoreListener.onMore();
        }
    }

    public void setPreLoadMoreItemCount(int h) {
        mPreLoadMoreItemCount = h;
    }

    /**
     * finishLoadingMore first clears the loading flag and, for false, blanks the footer text. For
     * true, the footer then shows the load more prompt.
     */
    public void setHasMore(boolean has) {
        hasMore = has;
        finishLoadingMore();
        if (has) {
            footerLoadingBar.setVisibility(View.GONE);
            footerLoadingTV.setVisibility(View.VISIBLE);
            footerLoadingTV.setText(R.string.framework_ui_load_more);
        }
    }

    /**
     * Changes only the flag; the footer and isLoadingMore keep their state.
     */
    public void setHasMoreOnly(boolean has) {
        hasMore = has;
    }

    /**
     * Ends the refresh header and load state but leaves the footer text as it was.
     */
    @Override
    public void onRefreshComplete() {
        super.onRefreshComplete();
        isLoadingMore = false;
    }

    /**
     * With the minimum interval enabled, a refresh that is still shown and began less than
     * mRefreshMinInterval ago is retried every half interval. For example, with 800ms, a result at
     * 300ms retries at 700ms and finishes at 1100ms. A newer call replaces any pending retry.
     */
    public void onRefreshComplete(boolean hasMore) {
        if (mOpenRefreshMinInterval && tooShort() && isRefreshing()) {
            clearRefreshStateDelayResetRunnable();
            mRefreshStateDelayResetRunnable = () -> {
                onRefreshComplete(hasMore);
            };
            long waitTime = mRefreshMinInterval / 2;
            postDelayed(mRefreshStateDelayResetRunnable, waitTime);
        } else {
            if (mOpenRefreshMinInterval) {
                clearRefreshStateDelayResetRunnable();
            }
            super.onRefreshComplete();
            setHasMore(hasMore);
        }
    }

    /**
     * Unlike onRefreshComplete(boolean), this always waits the full interval from now before
     * finishing, optionally scrolling back to the saved offset over 200ms first. Without the
     * option or an active refresh it completes at once.
     */
    public void onRefreshCompleteDelay(boolean hasMore) {
        Logger.d("RefreshListView", "RefreshLoadMoreListView onRefreshCompleteDelay: " + hasMore);
        if (mOpenRefreshMinInterval && isRefreshing()) {
            clearRefreshStateDelayResetRunnable();
            if (mScrollYBeforeRefreshComplete != 0) {
                smoothScrollTo(mScrollYBeforeRefreshComplete, 200);
            }
            mOnRefreshCompleteRunnable = () -> {
                onRefreshCompleteInternal(hasMore);
            };
            postDelayed(mOnRefreshCompleteRunnable, mRefreshMinInterval);
        } else {
            onRefreshComplete(hasMore);
        }
    }

    /**
     * Same finishing steps as the immediate branch of onRefreshComplete(boolean), run from the
     * delayed runnable.
     */
    private void onRefreshCompleteInternal(boolean hasMore) {
        if (mOpenRefreshMinInterval) {
            clearRefreshStateDelayResetRunnable();
        }
        super.onRefreshComplete();
        setHasMore(hasMore);
    }

    /**
     * {@link PullToRefreshNestedListView#onRefreshComplete}
     * 2阶段刷新是否需要通过这个接口
     *
     * @param isOpen 是否要开开二阶段刷新
     */
    public void setRefreshMinIntervalState(boolean isOpen) {
        mOpenRefreshMinInterval = isOpen;
    }

    public void setRefreshMinInterval(long refreshMinInterval) {
        mRefreshMinInterval = refreshMinInterval;
    }

    public void setScrollYBeforeRefreshComplete(int scrollYBeforeRefreshComplete) {
        mScrollYBeforeRefreshComplete = scrollYBeforeRefreshComplete;
    }

    /**
     * Cancels both kinds of pending completion, so only the latest request can finish the refresh.
     */
    private void clearRefreshStateDelayResetRunnable() {
        removeCallbacks(mRefreshStateDelayResetRunnable);
        mRefreshStateDelayResetRunnable = null;
        removeCallbacks(mOnRefreshCompleteRunnable);
    }

    /**
     * mLastRefreshTime is only stamped in onRefresh while the option is on, so without that stamp
     * the refresh never counts as too short.
     */
    private boolean tooShort() {
        return System.currentTimeMillis() - mLastRefreshTime < mRefreshMinInterval;
    }

    /**
     * Like setHasMore, but with no more pages the footer bar and text are both hidden, which also
     * hides the empty-list text that finishLoadingMore just set.
     */
    public void setHasMoreNoFooterView(boolean has) {
        hasMore = has;
        finishLoadingMore();
        if (has) {
            footerLoadingBar.setVisibility(View.GONE);
            footerLoadingTV.setVisibility(View.VISIBLE);
            footerLoadingTV.setText(R.string.framework_ui_load_more);
        } else {
            footerLoadingBar.setVisibility(View.GONE);
            footerLoadingTV.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike the int overload, this leaves isLoadingMore unchanged, so a running load still blocks
     * loadMore.
     */
    public void setFootViewText(String value) {
        footerLoadingBar.setVisibility(View.GONE);
        footerLoadingTV.setVisibility(View.VISIBLE);
        footerLoadingTV.setText(value);
    }

    public void setFootViewText(int value) {
        isLoadingMore = false;//更新fotterView时需要修改状态
        footerLoadingBar.setVisibility(View.GONE);
        footerLoadingTV.setVisibility(View.VISIBLE);
        footerLoadingTV.setText(value);
    }

    /**
     * Replaces the default click, which called onLastItemVisible.
     */
    public void setFooterViewClickListener(OnClickListener l) {
        footerView.setOnClickListener(l);
    }

    /**
     * A refresh reopens paging and drops any running load state before the host reloads, and it
     * stamps the start time when the minimum interval is on.
     */
    @Override
    public void onRefresh(PullToRefreshBase<NestedListView> refreshView) {
        if (mOpenRefreshMinInterval) {
            mLastRefreshTime = System.currentTimeMillis();
        }
        hasMore = true;
        isLoadingMore = false;
        if (refreshLoadMoreListener != null) {
            refreshLoadMoreListener.onRefresh();
        }
    }

    public void setCloneFloatViewBackground(final Drawable drawable) {
        if (cloneFloatView != null) {
            cloneFloatView.setBackgroundDrawable(drawable);
        }
    }

    public void setCloneFloatViewBackgroundDefualt() {
        if (cloneFloatView != null) {
            cloneFloatView.setBackgroundResource(R.color.framework_transparent_gray);
        }
    }

    /**
     * The float view inside the header and its clone in the outer root swap visibility. Both exist
     * only after buildFloatHeader, and the callback hears every change.
     */
    private void hideCloneFloatView() {
        if (cloneFloatView != null && floatView != null) {
            floatView.setVisibility(View.VISIBLE);
            cloneFloatView.setVisibility(View.GONE);
            if (callback != null) {
                callback.OnCloneFloatVisibilityChanged(cloneFloatView, View.GONE);
            }
        }
    }

    public void showCloneFloatView() {
        if (cloneFloatView != null && floatView != null) {
            floatView.setVisibility(View.GONE);
            cloneFloatView.setVisibility(View.VISIBLE);

            // Adds the status bar height as top padding when setPaddingForStatusBar(true) was
            // called, on versions newer than JELLY_BEAN_MR2.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2 && show) {
                cloneFloatView.setPadding(0, BaseUtil.getStatusBarHeight(context), 0, 0);
            }
            if (callback != null) {
                callback.OnCloneFloatVisibilityChanged(cloneFloatView, View.VISIBLE);
            }
        }
    }

    /**
     * 构建浮层Header
     */
    public View buildFloatHeader(View header, final int float_layout_id, int clone_layout_id, RelativeLayout root) {
        getRefreshableView().addHeaderView(header);
        cloneFloatView = LayoutInflater.from(getContext()).inflate(clone_layout_id, null, false);

        headView = header;
        floatView = header.findViewById(float_layout_id);
        if (floatView == null) {
            Logger.throwRuntimeException("未找到浮层节点");
        }

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        root.addView(cloneFloatView, layoutParams);

        // This call adds to the forwarded listener list and does not replace the internal scroll
        // listener.
        setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (cloneFloatView != null && floatView != null) {
                    /*
                     *floatView显示区域高度等于Header高度时,用firstVisibleItem判断是否滑动到了顶部
                     */
                    if (headView.getHeight() == floatView.getHeight()) {
                        if (firstVisibleItem == 0) {
                            hideCloneFloatView();
                        } else {
                            showCloneFloatView();
                        }
                    } else {
                        // Otherwise, the part of the header still visible below the status bar
                        // padding is compared with the float view's height. For example, a 600px
                        // header at top -450 with a 100px float gives 150 - 100 = 50, so the clone
                        // stays hidden; at top -520 it gives -20 and the clone is shown.
                        int topPadding = 0;
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2 && show) {
                            topPadding = BaseUtil.getStatusBarHeight(context);
                        }
                        int height = (headView.getHeight() + headView.getTop() - topPadding) - floatView.getHeight();
                        if (height < (isShow ? -BaseUtil.dp2px(context, 44) : 0)) {
                            showCloneFloatView();
                        } else {
                            hideCloneFloatView();
                        }
                    }
                }
            }
        });

        hideCloneFloatView();
        return cloneFloatView;
    }

    public void setPaddingForStatusBar(boolean input){
        show = input;
    }

    public void setOnCloneFloatViewVisibilityChangedCallback(OnCloneFloatVisibilityChangedCallback input) {
        callback = input;
    }

    /**
     * Public so the host can show the loading footer itself; it also sets the flag that blocks
     * loadMore.
     */
    public void startLoadingMore() {
        isLoadingMore = true;
        footerLoadingBar.setVisibility(View.VISIBLE);
        footerLoadingTV.setVisibility(View.VISIBLE);
        footerLoadingTV.setText(R.string.framework_ui_loading_more);
    }

    /**
     * The empty check runs last, so an empty list shows the nothing-loaded text even when hasMore
     * is false.
     */
    public void finishLoadingMore() {
        isLoadingMore = false;
        if (hasMore == false) {
            footerLoadingBar.setVisibility(View.GONE);
            footerLoadingTV.setVisibility(View.VISIBLE);
            footerLoadingTV.setText("");
        }

        if (isEmpty() == true) {//空表则显示取消加载更多
            footerLoadingBar.setVisibility(View.GONE);
            footerLoadingTV.setVisibility(View.VISIBLE);
            footerLoadingTV.setText(R.string.framework_ui_loading_none);
        }
    }

    /**
     * The adapter returned by a ListView with headers or footers counts them too, so they are
     * subtracted. For example, a count of 2 with one header and one footer means no data rows.
     */
    private boolean isEmpty() {
        return this.getRefreshableView().getAdapter() == null || this.getRefreshableView().getAdapter().getCount()
                - this.getRefreshableView().getHeaderViewsCount() - this.getRefreshableView().getFooterViewsCount() <= 0;
    }

    public boolean isSendScrollListener() {
        return isSendScrollListener;
    }

    public void setSendScrollListener(boolean sendScrollListener) {
        isSendScrollListener = sendScrollListener;
    }

    /**
     * While true, scrollTo leaves the header tint alone; setBoxShowing works the same way.
     */
    public void setSecondFlooding(boolean secondFlooding) {
        isSecondFlooding = secondFlooding;
    }

    public void setBoxShowing(boolean boxShowing) {
        isBoxShowing = boxShowing;
    }

    public void setIsShowLastSoundInfo(boolean isShow) {
        this.isShow = isShow;
    }

    /**
     * UP means the finger moved up the screen, DOWN means it moved down.
     */
    public interface OnScrollDirectionListener {
        int UP = 0;
        int DOWN = 1;

        void onDragDirectionChanged(int direction);
    }

    int mLastTouchX;



    /**
     * The distance is measured from the ACTION_DOWN point, not from the previous move, so after
     * the first 8px of mostly vertical travel every further move reports again. For example, going
     * from 500 to 490 with dx 2 reports UP. If the parent throws, the exception is printed and the
     * event counts as handled.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int y = (int) ev.getY();
        int x = (int) ev.getX();
        boolean b = true;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastTouchY = y;
                mLastTouchX = x;
                break;
            case MotionEvent.ACTION_MOVE:
                int dy = mLastTouchY - y;
                int dx = mLastTouchX - x;
                if (mScrollDirectionListener != null && Math.abs(dy) > 8 && Math.abs(dy) > Math.abs(dx)) {
                    if (dy >= 0) {
                        mScrollDirectionListener.onDragDirectionChanged(OnScrollDirectionListener.UP);
                    } else {
                        mScrollDirectionListener.onDragDirectionChanged(OnScrollDirectionListener.DOWN);
                    }
                }
                break;
        }
        try {
            b = super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return b;
    }

    public void setOnScrollDirectionListener(OnScrollDirectionListener listener) {
        mScrollDirectionListener = listener;
    }

    /**
     * Each constructor stores the context used for dp conversion and status bar height, and then
     * runs init.
     */
    public RefreshLoadMoreNestedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public RefreshLoadMoreNestedListView(Context context, Mode mode) {
        super(context, mode);
        this.context = context;
        init();
    }

    public RefreshLoadMoreNestedListView(Context context, Mode mode, AnimationStyle animStyle) {
        super(context, mode, animStyle);
        this.context = context;
        init();
    }

    public RefreshLoadMoreNestedListView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    /**
     * Applies to the header and, when one exists, to the list's loading view.
     */
    public void setIsShowLoadingLabel(boolean isShowLoadingLabel) {
        getHeaderLayout().setIsShowRefreshText(isShowLoadingLabel);
        LoadingLayout footer = getListViewLoadingView();
        if (footer != null) {
            footer.setIsShowRefreshText(isShowLoadingLabel);
        }
    }

    public void setIsRandomLabel(boolean isRandomRefresh) {
        getHeaderLayout().setIsRandomRefresh(isRandomRefresh);
        LoadingLayout footer = getListViewLoadingView();
        if (footer != null) {
            footer.setIsRandomRefresh(isRandomRefresh);
        }
    }

    public boolean getHasMore() {
        return hasMore;
    }

    /**
     * Does not replace the listener; it adds l to the list that MyOnScrollListener forwards to, so
     * the internal tracking keeps working.
     */
    @Deprecated
    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener l) {
        addOnScrollListener(l);
    }


    /**
     * A plain list with duplicates ignored, so it should be changed on the main thread, where
     * scroll events are delivered.
     */
    public void addOnScrollListener(AbsListView.OnScrollListener l) {
        if (mOnScrollListeners == null) {
            mOnScrollListeners = new ArrayList<>();
        }
        if (!mOnScrollListeners.contains(l)) {
            mOnScrollListeners.add(l);
        }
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

    /**
     * Finds the page-level top bar by id in the root view. checkIsInHomePagerList may then replace
     * it with a closer background and turn broadcasting on.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        View rootView = getRootView();
        if (rootView != null) {
            View v = rootView.findViewById(R.id.framework_tab_top_bg);
            if (v instanceof IViewGetColor)
                mIViewGetColor = new WeakReference<>((IViewGetColor) v);
        }

        checkIsInHomePagerList();
    }

    /**
     * Walks up the parent chain to the first ViewPager tagged as the home pager, which turns
     * broadcasting on. A ViewPager tagged as the VIP tab instead swaps in a background view from
     * its own parent. Either tag stops the walk; otherwise it ends at the first parent that is not
     * a View.
     */
    private void checkIsInHomePagerList() {
        View v = this;
        while (true) {
            ViewParent p = v.getParent();
            if (p instanceof View) {
                v = (View) p;
                if (p instanceof ViewPager) {
                    final Object viewTag = ((ViewPager) p).getTag(R.id.framework_home_page_view_pager);
                    if (viewTag instanceof Boolean && (Boolean) viewTag) {
                        isSendScrollListener = true;
                        break;
                    }

                    //外链顶透处理，需要修改background颜色。
                    final Object vipViewTag = ((ViewPager) p).getTag(R.id.host_vip_tab_viewage);
                    if (vipViewTag instanceof Boolean && ((Boolean) vipViewTag)) {

                        ViewParent pp = p.getParent();
                        if (pp instanceof View) {
                            v = (View) pp;
                            v = v.findViewById(R.id.host_vip_tab_top_bg);
                            if (v instanceof IViewGetColor)
                                mIViewGetColor = new WeakReference<>((IViewGetColor) v);
                        }
                        break;
                    }
                }
            } else {
                break;
            }
        }
    }

    /**
     * Reports this view's own scroll position, for example while the refresh header is pulled, not
     * the list offset from MyOnScrollListener.
     */
    @Override
    public void scrollTo(int x, int y) {


        super.scrollTo(x, y);

        if (mOnScrollChangeListeners != null) {
            for (OnScrollChangeListener l : mOnScrollChangeListeners) {
                l.onScrollChange(this, x, y);
            }
        }

        // The tint is picked from the top bar background. In dark mode a zero color gives white.
        // Otherwise a zero or white background gives black, and any other color, such as
        // 0xff3366cc, gives white. A hidden bar restores the default color.
        if (isSendScrollListener && mIViewGetColor != null && !isSecondFlooding && !isBoxShowing) {
            if (mIViewGetColor != null && mIViewGetColor.get() != null && mIViewGetColor.get().getVisable() == View.VISIBLE) {
                if (BaseFragmentActivity.sIsDarkMode && mIViewGetColor.get().getBgColor() == 0) {
                    setAllHeaderViewColor(0xffffffff);
                } else {
                    setAllHeaderViewColor(mIViewGetColor.get().getBgColor() == 0 || mIViewGetColor.get().getBgColor() == 0xffffffff ? 0xff000000 : 0xffffffff);
                }
            } else {
                setAllHeaderViewColor(BaseFragmentActivity.sIsDarkMode ? 0xffcfcfcf : 0xff000000);
            }

        }
    }

    public int getMyHeaderSize() {
        return getHeaderSize();
    }

    @Override
    protected LoadingLayout createLoadingLayout(Context context, Mode mode,
                                                TypedArray attrs) {
        return createLoadingLayoutImpl(context, mode, attrs);
    }

    private LoadingLayout createLoadingLayoutImpl(Context context, Mode mode,
                                                  TypedArray attrs) {
        LoadingLayout layout = super.createLoadingLayout(context, mode, attrs);
        if (layout instanceof XmLoadingLayout) {
            XmLoadingLayout xLayout = (XmLoadingLayout) layout;
            // 父类构造期间调用时字段尚未初始化
            if (allHeaderViewColor == 0)
                allHeaderViewColor = BaseFragmentActivity.sIsDarkMode ? 0xffcfcfcf : 0xff000000;
            xLayout.setAllViewColor(allHeaderViewColor);
            // Registers this view as the receiver of pull progress, which onPullProportionChange
            // passes on to the registered receivers.
            xLayout.setIRefreshPullProportion(this);
            xLayout.setLoadingDrawable(null);
        }
        return layout;
    }

    /**
     * Caches the applied tint so repeated scrollTo calls with the same color skip the loading
     * layout update.
     */
    private int lastColor = BaseFragmentActivity.sIsDarkMode ? 0xffcfcfcf : 0xff000000;
    private int allHeaderViewColor = BaseFragmentActivity.sIsDarkMode ? 0xffcfcfcf : 0xff000000;

    /**
     * setAllHeaderViewColor records the color so layouts created later start with it.
     */
    public void setAllHeaderViewColor(int headerColor) {
        if (lastColor == headerColor) return;
        lastColor = headerColor;
        allHeaderViewColor = headerColor;
        getLoadingLayoutProxy().setAllViewColor(headerColor);
    }

    public int getHeaderViewColor(){
        return allHeaderViewColor;
    }


    /**
     * A single receiver set by setRefreshPullProportion, plus a deduplicated list;
     * onPullProportionChange calls the list first, then the single one.
     */
    private IRefreshPullProportion mRefreshPullProportion;

    private List<IRefreshPullProportion> mRefreshPullProportionList = new ArrayList<>();

    public void setRefreshPullProportion(IRefreshPullProportion refreshPullProportion) {
        this.mRefreshPullProportion = refreshPullProportion;
    }

    public void addRefreshPullProportion(IRefreshPullProportion  refreshPullProportion) {
        if(mRefreshPullProportionList != null && !mRefreshPullProportionList.contains(refreshPullProportion)){
            mRefreshPullProportionList.add(refreshPullProportion);
        }
    }

    public void removeRefreshPullProportion(IRefreshPullProportion  refreshPullProportion) {
        if (refreshPullProportion != null && mRefreshPullProportionList != null) {
            mRefreshPullProportionList.remove(refreshPullProportion);
        }
    }

    @Override
    public void onPullProportionChange(float proportion) {
        if(mRefreshPullProportionList!=null)
        for (IRefreshPullProportion it : mRefreshPullProportionList) {
            it.onPullProportionChange(proportion);
        }
        if (mRefreshPullProportion != null) {
            mRefreshPullProportion.onPullProportionChange(proportion);
        }
    }

    /**
     * While true, this view claims every touch, so neither its children nor the pull and scroll
     * handling receive touch input.
     */
    private boolean intercept = false;
    public void setIntercept(boolean b) {
        intercept = b;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (intercept) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }


    /**
     * The up or cancel callback fires before the parent handles the event, so it runs before any
     * refresh release.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (intercept) {
            return true;
        }

        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mOnActionChange != null) {
                    mOnActionChange.onActionUpOrCancel();
                }
                break;
        }

        return super.onTouchEvent(event);
    }
}
