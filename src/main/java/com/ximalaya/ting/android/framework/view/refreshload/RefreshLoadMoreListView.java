/*
 * A pull-to-refresh ListView that adds footer-driven paging on top of the pull header. A single
 * IRefreshLoadMoreListener receives onRefresh when the header is pulled and onMore when the last
 * item shows, the footer is tapped, or scrolling stops near the end. The caller ends each round
 * with onRefreshComplete(hasMore), setHasMore or finishLoadingMore, which clears isLoadingMore and
 * updates the footer text. An internal scroll listener records each row's height to estimate the
 * scroll offset, which it passes to height listeners and local broadcasts. It also mirrors a
 * pinned header copy and tints the pull header from a color view found among the ancestors.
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
import com.ximalaya.ting.android.framework.activity.BaseFragmentActivity;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.util.ViewUtil;
import com.ximalaya.ting.android.xmutil.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The class is its own last-item, refresh and pull-proportion listener; init registers it for the
 * first two and createLoadingLayoutImpl registers it for the third.
 */
public class RefreshLoadMoreListView extends PullToRefreshListView implements PullToRefreshBase.OnLastItemVisibleListener, PullToRefreshBase.OnRefreshListener<ListView>, IRefreshPullProportion {
    /**
     * Intent action for the local broadcast that sendScrollChangeData sends; the int extra under
     * SCROLL_CHANGE_DATA holds the estimated scroll offset in pixels.
     */
    public static final String SCROLL_CHANGE_LISTENER_ACTION = "scroll_change_listener_action";
    public static final String SCROLL_CHANGE_DATA = "scroll_change_data";
    private View headView;
    private View floatView;
    private View cloneFloatView;

    private IScrollHeight mScrollHeightListener; // 滚动的距离
    private List<IScrollHeight> mScrollHeightListenerList = new ArrayList<>();
    /**
     * Static, so every instance shares it, and each init overwrites it with 40dp for that
     * context's density. It is the fallback threshold for scroll broadcasts when no per-instance
     * limit is set.
     */
    public static int MAX_SEND_BROAD_H = 0;
    /**
     * Per-instance broadcast threshold. At 0 or below, only MAX_SEND_BROAD_H applies; when
     * positive, an offset under either limit still counts as "near the top".
     */
    private int mMaxSendBroadH; // 设置发送滚动监听的最大高度
    /**
     * When true, the pinned header copy appears only after the header has scrolled 44dp further
     * past the float view.
     */
    private boolean isShow;

    // 底部刷新View
    private View footerView;// footer的View
    private ProgressBar footerLoadingBar;
    private TextView footerLoadingTV;
    private View footerLeftDivider;
    private View footerRightDivider;

    /**
     * Pending retry posted by onRefreshComplete(boolean) while the minimum refresh interval has
     * not yet passed.
     */
    private Runnable mRefreshStateDelayResetRunnable;// 重置延迟后的状态
    /**
     * Pending completion posted by onRefreshCompleteDelay; clearRefreshStateDelayResetRunnable
     * removes it as well.
     */
    private Runnable mOnRefreshCompleteRunnable; // 重置状态后结束刷新操作

    /**
     * Milliseconds a refresh must last before it may complete, used only when
     * mOpenRefreshMinInterval is set. Retries run every half interval.
     */
    private long mRefreshMinInterval = 800;// 刷新最小间隔
    private boolean mOpenRefreshMinInterval;
    private long mLastRefreshTime; // 上次刷新时间
    /**
     * Offset passed to smoothScrollTo before a delayed completion; 0 skips the scroll.
     */
    private int mScrollYBeforeRefreshComplete = 0;

    /**
     * 自定义
     */
    private IRefreshLoadMoreListener refreshLoadMoreListener;
    private IOnActionChange mOnActionChange;
    /**
     * Held weakly so this list does not keep the color view alive; scrollTo checks get() for null
     * each time.
     */
    private WeakReference<IViewGetColor> mIViewGetColor;

    /**
     * 上下文
     */
    private Context context;

    private int allHeaderViewColor = BaseFragmentActivity.sIsDarkMode ? 0XFFCFCFCF : 0XFF000000;
    /**
     * 是否正在加载更多
     */
    public boolean isLoadingMore = false;
    /**
     * 是否有更多数据可以用来加载
     */
    private boolean hasMore = true;
    /**
     * 是否发送滚动
     */
    private boolean isSendScrollListener = false;
    /**
     * 是否是二次刷流
     */
    private boolean isSecondFlooding = false;
    /**
     * 是否显示Box
     */
    private boolean isBoxShowing = false;
    /**
     * 是否放入了具有滚动功能的View里
     */
    private boolean isInScrollViewInside = false;
    private List<AbsListView.OnScrollListener> mOnScrollListeners;
    private List<OnScrollChangeListener> mOnScrollChangeListeners;
    private List<IRefreshPullProportion> mRefreshPullProportionList = new ArrayList<>();// 整个刷新过程下拉变化通知
    /**
     * Last color pushed to the loading layouts. It starts equal to allHeaderViewColor, so setting
     * the default color first is a no-op.
     */
    private int lastColor = BaseFragmentActivity.sIsDarkMode ? 0XFFCFCFCF : 0XFF000000;//上次颜色
    /**
     * 预取下一页数据的数量
     * 1、当小于或等于0时，不预取，只在最后item出现的时候加载
     * 2、当大于0时，表示最后一个item显示前count item时就开始预取
     */
    private int mPreLoadMoreItemCount = 3;

    /**
     * Installed in init through super.setOnScrollListener. Every public setOnScrollListener call
     * only joins the fan-out list this listener calls, so this listener is never replaced.
     */
    private MyOnScrollListener mOnScrollListener = new MyOnScrollListener();

    /**
     * Each constructor stores the context and runs init after the superclass has built the
     * refreshable ListView that init needs.
     */
    public RefreshLoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        //初始化控件
        init();
    }

    public RefreshLoadMoreListView(Context context, Mode mode, AnimationStyle animStyle) {
        super(context, mode, animStyle);
        this.context = context;
        init();
    }

    public RefreshLoadMoreListView(Context context, Mode mode) {
        super(context, mode);
        this.context = context;
        init();
    }

    public RefreshLoadMoreListView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public void setScrollHeightListener(IScrollHeight scrollHeightListener) {
        this.mScrollHeightListener = scrollHeightListener;
    }

    /**
     * Duplicates are ignored, so a listener registered twice is still called once per scroll.
     */
    public void addOnScrollHeightListener(IScrollHeight scrollHeightListener) {
        if (!mScrollHeightListenerList.contains(scrollHeightListener)) {
            mScrollHeightListenerList.add(scrollHeightListener);
        }
    }

    public void removeScrollHeightListener(IScrollHeight scrollHeightListener) {
        if (scrollHeightListener != null && mScrollHeightListenerList != null) {
            mScrollHeightListenerList.remove(scrollHeightListener);
        }
    }

    public void setOnActionChange(IOnActionChange mOnActionChange) {
        this.mOnActionChange = mOnActionChange;
    }

    /**
     * 设置FooterView分割线显示
     * @param isShow
     */
    public void setFooterDivider(boolean isShow) {
        // INVISIBLE rather than GONE keeps the divider space, so the footer text does not shift.
        footerLeftDivider.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
        footerRightDivider.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 初始化控件
     */
    protected void init() {
        // The footer has to be inflated and added before resetState runs, because resetState
        // changes the visibility of its children.
        footerView = View.inflate(getContext(), R.layout.framework_view_footer_refresh, null);
        footerLoadingBar = footerView.findViewById(R.id.ui_footer_loading_bar);
        footerLoadingTV = footerView.findViewById(R.id.ui_footer_loading_tv);
        footerLeftDivider = footerView.findViewById(R.id.ui_divider_left);
        footerRightDivider = footerView.findViewById(R.id.ui_divider_right);
        getRefreshableView().addFooterView(footerView);
        setOnLastItemVisibleListener(this);
        setOnRefreshListener(this);

        // 默认关闭回尾部的延长效果
        setPullToRefreshOverScrollEnabled(false);

        // Tapping the footer goes through the same guarded loadMore path as reaching the last
        // item, so a tap while loading or with no more data does nothing.
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLastItemVisible();
            }
        });
        resetState();
        // Recomputed for each new instance; with a density of 3 this is 120px, which applies to
        // every instance.
        MAX_SEND_BROAD_H = BaseUtil.dp2px(getContext(), 40);

        // super is called directly because this class overrides setOnScrollListener to add to
        // mOnScrollListeners instead.
        super.setOnScrollListener(mOnScrollListener);
    }

    /**
     * 设置最大的发送的广播高度
     * @param height
     */
    public void setMaxSendBroadH(int height) {
        mMaxSendBroadH = height;
    }

    public void setFooterTvBottomMargin(int dpAdd) {
        // A dpAdd of 0 or less sets the margin to 0; for example, 10 becomes 10dp in pixels. The
        // footer is then re-laid out so the new margin takes effect.
        if (footerView != null && context != null && footerLoadingTV != null && footerLoadingTV.getLayoutParams() instanceof MarginLayoutParams) {
            int dp = 0;
            if (dpAdd <= 0) {
                dp = 0;
            } else {
                dp = BaseUtil.dp2px(context, dpAdd);
            }
            ((MarginLayoutParams) footerLoadingTV.getLayoutParams()).bottomMargin = dp;
            footerView.requestLayout();
        }
    }

    /**
     * Replaces the stored record at pos with a zero-height one, so getScrollY stops counting that
     * row's old height.
     */
    public void onViewRemoveOrHeightToZero(int pos) {
        mOnScrollListener.setRecordSpZone(pos);
    }

    /**
     * Fans out the ListView scroll callbacks to the registered listeners, records row sizes for
     * the offset estimate, and decides whether stopping the scroll should trigger a preload.
     */
    private class MyOnScrollListener implements AbsListView.OnScrollListener {

        /**
         * Keyed by the position of the first visible row, headers included. A row is recorded only
         * after it has been the first visible child.
         */
        private SparseArray recordSp = new SparseArray<ItemRecod>(0);
        /**
         * True after one broadcast above the threshold while the pull state is RESET. It
         * suppresses further broadcasts until the offset drops back under the threshold.
         */
        private boolean lastSendValue;

        public MyOnScrollListener() {
        }

        public void setRecordSpZone(int pos) {
            try {
                // Failures are printed and swallowed so scrolling continues.
                recordSp.put(pos, new ItemRecod());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (mOnScrollListeners != null) {
                for (AbsListView.OnScrollListener onScrollListener : mOnScrollListeners) {
                    onScrollListener.onScrollStateChanged(view, scrollState);
                }
            }
            // State 0 is SCROLL_STATE_IDLE, so a preload fires only when scrolling settles inside
            // the window computed in onScrollInner, not during every fling frame.
            if (scrollState == 0 && mCanPreLoadMore) {
                loadMore();
            }
        }

        private int mCurrentFirstVisibleItem = 0;

        @Override
        public void onScroll(final AbsListView view, final int first, final int visibleCount, final int count) {
            // onScrollInner reads views and calls listeners, so a callback from another thread is
            // moved to the main thread; on the main thread it runs at once.
            autoRunMain(new Runnable() {
                @Override
                public void run() {
                    onScrollInner(view, first, visibleCount, count);
                }
            });
        }

        private Handler mHandler;

        private void autoRunMain(Runnable run) {
            if (Looper.getMainLooper() == Looper.myLooper()) {
                run.run();
            } else {
                // Created lazily on first use off the main thread and reused afterwards.
                if (mHandler == null) {
                    mHandler = new Handler(Looper.getMainLooper());
                }
                mHandler.post(run);
            }
        }

        private int lastScrollHeight = 0;
        private boolean mCanPreLoadMore;

        private void onScrollInner(AbsListView view, int first, int visibleCount, int count) {
            if (mOnScrollListeners != null) {
                for (AbsListView.OnScrollListener onScrollListener : mOnScrollListeners) {
                    onScrollListener.onScroll(view, first, visibleCount, count);
                }
            }
            mCurrentFirstVisibleItem = first;

            // 记录每个Item的高和top
            View firstVisibleView = view.getChildAt(0); // 第一个可见的View
            if (firstVisibleView != null) {
                // Reuses an existing record, including a zeroed one from setRecordSpZone, and
                // overwrites its height and top with the current measurements.
                ItemRecod recod = (ItemRecod) recordSp.get(first);
                if (recod == null) {
                    recod = new ItemRecod();
                }
                recod.height = firstVisibleView.getHeight();
                recod.top = firstVisibleView.getTop();
                // SparseArray.append behaves like put when the key is not larger than the existing
                // ones, so scrolling back up still updates records in place.
                recordSp.append(first, recod);

                // Resolves to this inner class's getScrollY, the summed estimate, not
                // View.getScrollY.
                int scrollHeight = getScrollY();
                if (mScrollHeightListener != null) {
                    mScrollHeightListener.onScrollHeightChange(scrollHeight);
                }
                for (IScrollHeight heightListener : mScrollHeightListenerList) {
                    heightListener.onScrollHeightChange(scrollHeight);
                }

                if (isSendScrollListener && !isInScrollViewInside) { // 允许发送滚动事件才发送
                    // Unchanged offsets, such as repeated callbacks while still, are not sent
                    // again.
                    if(lastScrollHeight != scrollHeight){// 发送的滚动高度有变化才发送
                        lastScrollHeight = scrollHeight;
                        // Example with a 120px threshold: offset 100 is sent and the flag is
                        // cleared. Offset 500 is sent once and, in RESET state, sets the flag, so
                        // 600 is not sent. While refreshing, the flag stays false and each change
                        // is sent.
                        if (mMaxSendBroadH > 0 && scrollHeight <= mMaxSendBroadH
                                || scrollHeight <= MAX_SEND_BROAD_H) {
                            sendScrollChangeData(scrollHeight);
                            lastSendValue = false;
                        } else if (!lastSendValue) {
                            sendScrollChangeData(scrollHeight);
                            if (getState() == State.RESET){
                                lastSendValue = true;
                            }
                        }
                    }
                }
            }

            if (mPreLoadMoreItemCount > 0) {
                // count comes from the ListView, so it includes header and footer rows. Example:
                // count 20 and preload 3 give a threshold of 16; with first 10 and visibleCount 6,
                // 16 >= 16, so an idle stop loads more. A count of 0 never preloads.
                mCanPreLoadMore = count > 0 && first + visibleCount >= (count - 1 - mPreLoadMoreItemCount);
            } else {
                mCanPreLoadMore = false;
            }

        }

        // 获取当前ScrollY
        private int getScrollY() {
            // Sums the recorded heights of all positions above the first visible one, with
            // unrecorded ones counting as 0, then subtracts that row's top. Example: heights 200
            // and 150, first 2, top -30 give 350 + 30 = 380. Skipped rows make the result low.
            int height = 0;
            int firstTop = 0;
            for (int i = 0; i < mCurrentFirstVisibleItem; i++) {
                ItemRecod recod = (ItemRecod) recordSp.get(i);
                if (recod != null) {
                    height = height + recod.height;
                }
            }
            ItemRecod recod = (ItemRecod) recordSp.get(mCurrentFirstVisibleItem);
            if (recod == null) {
                recod = new ItemRecod();
            }
            firstTop = recod.top;
            return height - firstTop;
        }
    }

    /**
     * Height and top of a row when it was last first-visible; the zero values double as the
     * "removed row" marker.
     */
    class ItemRecod {
        int height = 0;
        int top = 0;
    }

    /**
     * 发送滚动事件
     *
     * @param value
     */
    private void sendScrollChangeData(int value) {
        // Sent through LocalBroadcastManager, so only receivers in this process see it.
        Intent intent = new Intent(SCROLL_CHANGE_LISTENER_ACTION);
        intent.putExtra(SCROLL_CHANGE_DATA, value);
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    /**
     * When true, scroll offsets still reach the height listeners but are not broadcast.
     */
    public void setInScrollViewInside(boolean inScrollViewInside) {
        this.isInScrollViewInside = inScrollViewInside;
    }

    @Deprecated
    public void setOnScrollChangeListener(OnScrollChangeListener onScrollChangeListener) {
        addOnScrollChangeListener(onScrollChangeListener);
    }

    /**
     * The copy-on-write list iterates over a snapshot, so a listener can add or remove listeners
     * from inside the scrollTo dispatch loop.
     */
    public void addOnScrollChangeListener(OnScrollChangeListener onScrollChangeListener) {
        if (mOnScrollChangeListeners == null) {
            mOnScrollChangeListeners = new CopyOnWriteArrayList<>();
        }
        if (!mOnScrollChangeListeners.contains(onScrollChangeListener)) {
            mOnScrollChangeListeners.add(onScrollChangeListener);
        }
    }

    public void removeOnScrollChangeListener(OnScrollChangeListener onScrollChangeListener) {
        if (mOnScrollChangeListeners != null) {
            mOnScrollChangeListeners.remove(onScrollChangeListener);
        }
    }

    public void removeAllScrollChangeListener() {
        if (mOnScrollChangeListeners != null) {
            mOnScrollChangeListeners.clear();
        }
    }

    /**
     * 获取加载更多View
     *
     * @return
     */
    public View getFooterView() {
        return footerView;
    }

    /**
     * 删除加载更多View
     */
    public void removeDefaultFootView() {
        // The field still points to the detached footer, so the setHasMore and setFootViewText
        // methods keep updating its hidden children.
        if (footerView != null) {
            getRefreshableView().removeFooterView(footerView);
        }
    }

    /**
     * 重置状态恢复默认状态
     */
    public void resetState() {
        // Only pull-from-start is enabled, so the base library's pull-up loading is off and paging
        // depends entirely on the footer. Both footer widgets start hidden until a state method
        // shows them.
        setMode(Mode.PULL_FROM_START);
        footerLoadingBar.setVisibility(View.GONE);
        footerLoadingTV.setVisibility(View.GONE);

    }

    /**
     * 设置FooterViewBackground颜色
     *
     * @param colorBackground
     */
    public void setFooterViewColor(int colorBackground) {
        if (footerView != null) {
            footerView.setBackgroundColor(colorBackground);
        }
    }

    public void setFooterTextViewColor(int atuoPlayUnEnableColor) {
        if (footerLoadingTV != null)
            footerLoadingTV.setTextColor(atuoPlayUnEnableColor);
    }

    public void setFooterTextSize(int size) {
        if (footerLoadingTV != null)
            footerLoadingTV.setTextSize(size);
    }

    public void setFooterTextViewPaddingTop(int paddingTop) {
        if (footerLoadingTV != null) {
            // 2：只设置顶部padding
            ViewUtil.onlySetViewPaddingOne(footerView, paddingTop, 2);
        }
    }

    /**
     * 设置FooterView可见性
     *
     * @param visibility
     */
    public void setFooterViewVisible(int visibility) {
        if (footerView != null) {
            // Turns off the ListView's divider above footers whenever visibility is set, including
            // when the footer is shown again.
            getRefreshableView().setFooterDividersEnabled(false);
            footerView.setVisibility(visibility);
        }
    }

    public void setOnRefreshLoadMoreListener(IRefreshLoadMoreListener refreshLoadMoreListener) {
        this.refreshLoadMoreListener = refreshLoadMoreListener;
    }

    /**
     * 最后一个Item可见
     */
    @Override
    public void onLastItemVisible() {
        loadMore();
    }

    /**
     * Refuses when the list holds only headers and footers, when there is no more data, when a
     * load is running, or when no listener is set. startLoadingMore sets the flag before onMore,
     * so calls made during onMore return early.
     */
    private void loadMore() {
        if (isEmpty()) {
            return;
        }
        if (!hasMore || isLoadingMore)
            return;
        if (refreshLoadMoreListener != null) {
            startLoadingMore();
            refreshLoadMoreListener.onMore();
        }
    }

    /**
     * 设置预取下一页你数据的数目，默认为3
     * @param count
     */
    public void setPreLoadMoreItemCount(int count) {
        this.mPreLoadMoreItemCount = count;
    }

    /**
     * finishLoadingMore first clears the loading flag and sets the empty or no-more text. With
     * hasMore true, the "load more" text then replaces it, even on an empty list.
     */
    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
        finishLoadingMore();
        if (hasMore) {
            footerLoadingBar.setVisibility(View.GONE);
            footerLoadingTV.setVisibility(View.VISIBLE);
            footerLoadingTV.setText(R.string.framework_ui_load_more);
        }
    }

    /**
     * Changes only the flag: the footer text and isLoadingMore are left unchanged, so a running
     * load stays marked as running.
     */
    public void setHasMoreOnly(boolean hasMore) {
        this.hasMore = hasMore;
    }

    /**
     * Clears the load flag, but unlike the boolean overload it leaves hasMore and the footer text
     * unchanged.
     */
    @Override
    public void onRefreshComplete() {
        super.onRefreshComplete();
        isLoadingMore = false;
    }

    public void onRefreshComplete(boolean hasMore) {
        // Example with an 800ms interval: a completion 300ms after onRefresh retries at 700ms, is
        // still too short, retries at 1100ms and then completes. Each retry replaces the pending
        // one, so only one is queued at a time.
        if (mOpenRefreshMinInterval && tooShort() && isRefreshing()) {
            clearRefreshStateDelayResetRunnable();
            mRefreshStateDelayResetRunnable = new Runnable() {
                @Override
                public void run() {
                    onRefreshComplete(hasMore);
                }
            };
            postDelayed(mRefreshStateDelayResetRunnable, mRefreshMinInterval / 2);
            return;
        }
        if (mOpenRefreshMinInterval) {
            clearRefreshStateDelayResetRunnable();
        }
        super.onRefreshComplete();
        setHasMore(hasMore);
    }

    /**
     * 延迟结束刷新状态，结束前先平滑滚动到指定位置
     *
     * @param hasMore 是否有更多
     */
    public void onRefreshCompleteDelay(boolean hasMore) {
        Logger.d("RefreshListView", "RefreshLoadMoreListView onRefreshCompleteDelay: " + hasMore);
        // With the interval off or no refresh running, it completes at once without scrolling.
        if (!mOpenRefreshMinInterval || !isRefreshing()) {
            onRefreshComplete(hasMore);
            return;
        }
        clearRefreshStateDelayResetRunnable();
        // Scrolls to the stored offset over 200ms, then always waits a full interval, whatever
        // time has already passed, before completing.
        if (mScrollYBeforeRefreshComplete != 0) {
            smoothScrollTo(mScrollYBeforeRefreshComplete, 200);
        }
        mOnRefreshCompleteRunnable = () -> onRefreshCompleteInternal(hasMore);
        postDelayed(mOnRefreshCompleteRunnable, mRefreshMinInterval);
    }

    private void onRefreshCompleteInternal(boolean hasMore) {
        if (mOpenRefreshMinInterval) {
            clearRefreshStateDelayResetRunnable();
        }
        super.onRefreshComplete();
        setHasMore(hasMore);
    }

    /**
     * 开启刷新间隔
     *
     * @param openRefreshMinInterval
     */
    public void setRefreshMinIntervalState(boolean openRefreshMinInterval) {
        this.mOpenRefreshMinInterval = openRefreshMinInterval;
    }

    public void setRefreshMinInterval(long refreshInterval) {
        mRefreshMinInterval = refreshInterval;
    }

    public void setScrollYBeforeRefreshComplete(int scrollY) {
        mScrollYBeforeRefreshComplete = scrollY;
    }

    /**
     * Removes both pending completions, so a later path cannot be overridden by an earlier queued
     * one.
     */
    private void clearRefreshStateDelayResetRunnable() {
        removeCallbacks(mRefreshStateDelayResetRunnable);
        mRefreshStateDelayResetRunnable = null;
        removeCallbacks(mOnRefreshCompleteRunnable);
    }

    /**
     * mLastRefreshTime is set only in onRefresh while the interval is enabled; at its initial 0
     * this returns false.
     */
    private boolean tooShort() {
        return (System.currentTimeMillis() - mLastRefreshTime) < mRefreshMinInterval;
    }

    /**
     * Unlike setHasMore, hides both footer widgets when there is no more data, and that also hides
     * the empty-list text set by finishLoadingMore.
     */
    public void setHasMoreNoFooterView(boolean hasMore) {
        this.hasMore = hasMore;
        finishLoadingMore();
        if (hasMore) {
            footerLoadingBar.setVisibility(View.GONE);
            footerLoadingTV.setVisibility(View.VISIBLE);
            footerLoadingTV.setText(R.string.framework_ui_load_more);
        } else {
            footerLoadingBar.setVisibility(View.GONE);
            footerLoadingTV.setVisibility(View.GONE);
        }
    }

    public void setFootViewText(String footViewText) {
        footerLoadingBar.setVisibility(View.GONE);
        footerLoadingTV.setVisibility(View.VISIBLE);
        footerLoadingTV.setText(footViewText);
    }

    /**
     * Unlike the String overload, this one also clears isLoadingMore, so a later loadMore can run
     * again.
     */
    public void setFootViewText(int resId) {
        isLoadingMore = false;
        footerLoadingBar.setVisibility(View.GONE);
        footerLoadingTV.setVisibility(View.VISIBLE);
        footerLoadingTV.setText(resId);
    }

    /**
     * 设置footer区域点击事件
     */
    public void setFooterViewClickListener(View.OnClickListener listener) {
        // Replaces the default click handler, so tapping the footer no longer calls
        // onLastItemVisible unless the new listener does.
        footerView.setOnClickListener(listener);
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        if (mOpenRefreshMinInterval) {
            mLastRefreshTime = System.currentTimeMillis();
        }
        hasMore = true;
        isLoadingMore = false;
        if (refreshLoadMoreListener != null)
            refreshLoadMoreListener.onRefresh();
    }

    /**
     * 开始加载更多状态
     */
    public void startLoadingMore() {
        // Shows the spinner and the "loading more" text; only the completion methods or
        // setFootViewText(int) clear the flag again.
        isLoadingMore = true;
        footerLoadingBar.setVisibility(View.VISIBLE);
        footerLoadingTV.setVisibility(View.VISIBLE);
        footerLoadingTV.setText(R.string.framework_ui_loading_more);
    }

    /**
     * 完成加载更多状态
     */
    public void finishLoadingMore() {
        // The empty-list check runs last, so its "none" text wins over the blank no-more text.
        isLoadingMore = false;
        if (!hasMore) {
            footerLoadingBar.setVisibility(View.GONE);
            footerLoadingTV.setVisibility(View.VISIBLE);
            footerLoadingTV.setText("");
        }

        if (isEmpty()) {
            footerLoadingBar.setVisibility(View.GONE);
            footerLoadingTV.setVisibility(View.VISIBLE);
            footerLoadingTV.setText(R.string.framework_ui_loading_none);
        }
    }

    /**
     * 是否为空
     *
     * @return
     */
    private boolean isEmpty() {
        // The adapter count includes headers and footers. Example: one header, the default footer
        // and no data give 2 - 1 - 1 = 0, so the list counts as empty.
        return getRefreshableView().getAdapter() == null || getRefreshableView().getAdapter().getCount()
                - getRefreshableView().getHeaderViewsCount() - getRefreshableView().getFooterViewsCount() <= 0;
    }

    private OnCloneFloatVisibilityChangedCallback callback;
    private boolean show;

    public interface OnCloneFloatVisibilityChangedCallback {
        void OnCloneFloatVisibilityChanged(View floatView, int visibility);
    }

    /**
     * 设置模拟浮层背景
     *
     * @param background
     */
    public void setCloneFloatViewBackground(Drawable background) {
        if (cloneFloatView != null) {
            cloneFloatView.setBackgroundDrawable(background);
        }
    }

    /**
     * 设置模拟浮层背景为默认背景
     */
    public void setCloneFloatViewBackgroundDefualt() {
        if (cloneFloatView != null)
            cloneFloatView.setBackgroundResource(R.color.framework_transparent_gray);
    }

    /**
     * 隐藏模拟浮层
     */
    private void hideCloneFloatView() {
        // Shows the in-list float view and hides its copy; it does nothing until buildFloatHeader
        // has set both views.
        if (cloneFloatView != null && floatView != null) {
            floatView.setVisibility(View.VISIBLE);
            cloneFloatView.setVisibility(View.GONE);
            if (callback != null) {
                callback.OnCloneFloatVisibilityChanged(cloneFloatView, View.GONE);
            }
        }
    }

    /**
     * 显示模拟浮层
     */
    public void showCloneFloatView() {
        if (cloneFloatView != null && floatView != null) {
            floatView.setVisibility(View.GONE);
            cloneFloatView.setVisibility(View.VISIBLE);
            // On API 19 and above, with setPaddingForStatusBar(true), the copy gets top padding
            // equal to the status bar height.
            if (Build.VERSION.SDK_INT > 18 && show) {
                cloneFloatView.setPadding(0, BaseUtil.getStatusBarHeight(context), 0, 0);
            }
            if (callback != null) {
                callback.OnCloneFloatVisibilityChanged(cloneFloatView, View.VISIBLE);
            }
        }
    }

    /**
     * 添加浮层View到headerView中
     *
     * @param headView
     * @param floatViewId
     * @param mCloneFloatView
     */
    public View buildFloatHeader(View headView, int floatViewId, int mCloneFloatView, RelativeLayout floatContainer) {
        // Adds the header to the list and inflates the copy layout into the caller's container,
        // full width and wrap-content height. The copy is switched against the float view found by
        // id, and the returned view is the copy.
        getRefreshableView().addHeaderView(headView);
        cloneFloatView = LayoutInflater.from(getContext()).inflate(mCloneFloatView, null, false);
        this.headView = headView;
        floatView = headView.findViewById(floatViewId);
        if (floatView == null) {
            Logger.throwRuntimeException("未找到浮层节点");
        }
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-1, -2);
        floatContainer.addView(cloneFloatView, layoutParams);

        // Goes through the overridden setOnScrollListener, so this joins the fan-out list and runs
        // alongside the internal listener.
        this.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (cloneFloatView == null || floatView == null)
                    return;
                View headView = RefreshLoadMoreListView.this.headView;
                // 头部与浮层等高时，按第一项是否可见切换浮层
                if (headView.getHeight() == floatView.getHeight()) {
                    if (firstVisibleItem == 0) {
                        hideCloneFloatView();
                    } else {
                        showCloneFloatView();
                    }
                    return;
                }
                int deltaH = 0;
                if (Build.VERSION.SDK_INT > 18 && show) {
                    deltaH = BaseUtil.getStatusBarHeight(context);
                }
                // contentH is the header's visible bottom minus any status bar offset, and bottom
                // is where the float view's top sits. Example: height 300, top -250, float 80
                // gives 50 - 80 = -30 < 0, so the copy shows; at top -200 it gives 20, so the copy
                // hides.
                int contentH = headView.getHeight() + headView.getTop() - deltaH;

                int bottom = contentH - floatView.getHeight();

                int h = 0;
                if (isShow) {
                    h = - BaseUtil.dp2px(context, 44);

                }
                if (bottom < h) {
                    showCloneFloatView();
                } else {
                    hideCloneFloatView();
                }
            }
        });

        // Starts with the in-list view visible until the first scroll decides.
        hideCloneFloatView();
        return cloneFloatView;
    }

    public void setPaddingForStatusBar(boolean show) {
        this.show = show;
    }

    public void setOnCloneFloatViewVisibilityChangedCallback(
            OnCloneFloatVisibilityChangedCallback callback) {
        this.callback = callback;
    }

    public boolean isSendScrollListener() {
        return isSendScrollListener;
    }

    public void setSendScrollListener(boolean offsetHeight) {
        this.isSendScrollListener = offsetHeight;
    }

    public void setSecondFlooding(boolean secondFlooding) {
        this.isSecondFlooding = secondFlooding;
    }

    public void setBoxShowing(boolean boxShowing) {
        this.isBoxShowing = boxShowing;
    }

    /**
     * 底部声音详情文案是否显示
     * @param show
     */
    public void setIsShowLastSoundInfo(boolean show){
        this.isShow = show;
    }

    /**
     * Set only on ACTION_DOWN, so every move is measured from the press point, not from the
     * previous move.
     */
    int mLastTouchX;
    int mLastTouchY;

    public static interface OnScrollDirectionListener {
        public final static int DOWN = 1;
        public final static int UP = 0;

        public void onDragDirectionChanged(int direction);
    }

    private OnScrollDirectionListener mScrollDirectionListener;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int y = (int) ev.getY();
        int x = (int) ev.getX();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastTouchY = y;
                mLastTouchX = x;
                break;
            case MotionEvent.ACTION_MOVE:
                int yDiff = mLastTouchY - y;
                int xDiff = mLastTouchX - x;
                // Needs more than 8px of vertical travel, and more vertical than horizontal
                // travel. Example: down at y=500, move to y=480 gives yDiff 20 and reports UP.
                if (mScrollDirectionListener != null && Math.abs(yDiff) > 8 && Math.abs(yDiff) > Math.abs(xDiff)) {
                    if (yDiff >= 0) {
                        mScrollDirectionListener.onDragDirectionChanged(OnScrollDirectionListener.UP);
                    } else {
                        mScrollDirectionListener.onDragDirectionChanged(OnScrollDirectionListener.DOWN);
                    }
                }
                break;
        }
        // If the base dispatch throws, the stack trace is printed and the event is reported as
        // handled.
        boolean rst = true;
        try {
            rst = super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rst;
    }

    public void setOnScrollDirectionListener(OnScrollDirectionListener listener) {
        mScrollDirectionListener = listener;
    }

    /**
     * Applies to the pull header and, if the base supplies one, the list's own loading view.
     */
    public void setIsShowLoadingLabel(boolean isShowLoadingLabel) {
        getHeaderLayout().setIsShowRefreshText(isShowLoadingLabel);
        LoadingLayout footerView = getListViewLoadingView();
        if (footerView != null) {
            footerView.setIsShowRefreshText(isShowLoadingLabel);
        }
    }

    public void setIsRandomLabel(boolean isRandomLabel) {
        getHeaderLayout().setIsRandomRefresh(isRandomLabel);
        LoadingLayout footerView = getListViewLoadingView();
        if (footerView != null) {
            footerView.setIsRandomRefresh(isRandomLabel);
        }
    }

    public boolean getHasMore() {
        return hasMore;
    }

    @Override
    @Deprecated
    public void setOnScrollListener(AbsListView.OnScrollListener mOnScrollListener) {
        addOnScrollListener(mOnScrollListener);
    }

    public void addOnScrollListener(AbsListView.OnScrollListener mOnScrollListener) {
        if (mOnScrollListeners == null) {
            mOnScrollListeners = new ArrayList<>();
        }
        if (!mOnScrollListeners.contains(mOnScrollListener)) {
            mOnScrollListeners.add(mOnScrollListener);
        }
    }

    public void removeOnScrollListener(AbsListView.OnScrollListener mOnScrollListener) {
        if (mOnScrollListeners != null) {
            mOnScrollListeners.remove(mOnScrollListener);
        }
    }

    public void clearOnScrollListeners() {
        if (mOnScrollListeners != null) {
            mOnScrollListeners.clear();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Takes the color provider from the root first; checkIsInHomePagerList may then replace it
        // with one found near a tagged pager.
        View rootView = getRootView();
        if(rootView != null){
            View viewById = rootView.findViewById(R.id.framework_tab_top_bg);
            if(viewById instanceof IViewGetColor){
                mIViewGetColor = new WeakReference<>((IViewGetColor) viewById);
            }
        }
        checkIsInHomePagerList();
    }

    /**
     * Walks up the parents until the first non-View parent. A pager tagged as the home pager turns
     * on broadcasts; a pager tagged as the VIP tab takes the color view from that pager's parent.
     * Either match ends the walk; untagged pagers are passed over.
     */
    private void checkIsInHomePagerList() {
        View view = this;
        while (true) {
            ViewParent parent = view.getParent();
            if (parent != null && parent instanceof View) {
                view = (View) parent;
                if (parent instanceof ViewPager) {
                    Object tag = ((ViewPager) parent)
                            .getTag(R.id.framework_home_page_view_pager);
                    if ((tag instanceof Boolean) && ((boolean) tag)){
                        isSendScrollListener = true;
                        return;
                    }
                    tag = ((ViewPager) parent)
                            .getTag(R.id.host_vip_tab_viewage);
                    if ((tag instanceof Boolean) && ((boolean) tag)) {
                        ViewParent vp = parent.getParent();
                        if(vp instanceof View){
                            View viewById = ((View) vp).findViewById(R.id.host_vip_tab_top_bg);
                            if(viewById instanceof IViewGetColor){
                                mIViewGetColor = new WeakReference<>((IViewGetColor) viewById);
                            }
                        }
                        return;
                    }
                }
            } else {
                return;
            }
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        // The base pull-to-refresh moves this view while the header is dragged, so these listeners
        // see the pull offset.
        super.scrollTo(x, y);
        if (mOnScrollChangeListeners != null) {
            for (OnScrollChangeListener onScrollChangeListener : mOnScrollChangeListeners) {
                onScrollChangeListener.onScrollChange(this, x, y);
            }
        }
        if (isSendScrollListener) {
            if (mIViewGetColor != null && !isSecondFlooding && !isBoxShowing) {
                if (mIViewGetColor!= null&&mIViewGetColor.get() != null&&mIViewGetColor.get().getVisable() == View.VISIBLE){
                    // Example: a background color of 0 gives white in dark mode and black
                    // otherwise. A nonzero color other than white gives white; white gives black.
                    // A missing or hidden provider gives the default header color.
                    if(BaseFragmentActivity.sIsDarkMode && mIViewGetColor.get().getBgColor() == 0){
                        this.setAllHeaderViewColor(0XFFFFFFFF);
                    } else
                        this.setAllHeaderViewColor((mIViewGetColor.get().getBgColor() != 0
                                && mIViewGetColor.get().getBgColor() != 0XFFFFFFFF)
                                ? 0XFFFFFFFF : 0XFF000000);
                }else {
                    this.setAllHeaderViewColor(BaseFragmentActivity.sIsDarkMode ? 0XFFCFCFCF : 0XFF000000);
                }
            }
        }
    }

    public interface OnScrollChangeListener {
        public void onScrollChange(View scrollView, int x, int y);
    }

    public int getMyHeaderSize() {
        return getHeaderSize();
    }

    public interface IOnActionChange {
        void onActionUpOrCancel();
    }

    public interface IScrollHeight {
        void onScrollHeightChange(int scrollHeight);
    }

    @Override
    protected LoadingLayout createLoadingLayout(Context context,
                                                Mode mode, TypedArray attrs) {
        return createLoadingLayoutImpl(context, mode, attrs);
    }

    /**
     * Runs for each loading layout the base creates. A color of 0 is replaced with the dark-mode
     * default, which also covers a call made before field initializers run.
     */
    private LoadingLayout createLoadingLayoutImpl(Context context,
                                                  Mode mode, TypedArray attrs) {
        LoadingLayout layout = super
                .createLoadingLayout(context, mode, attrs);
        if (layout instanceof XmLoadingLayout) {
            XmLoadingLayout drawableLoadingLayout = ((XmLoadingLayout) layout);
            if (allHeaderViewColor == 0) {
                allHeaderViewColor = BaseFragmentActivity.sIsDarkMode ? 0XFFCFCFCF : 0XFF000000;
            }
            drawableLoadingLayout.setAllViewColor(allHeaderViewColor);
            // Sends this layout's pull progress to onPullProportionChange, which passes it on to
            // the registered listeners.
            drawableLoadingLayout.setIRefreshPullProportion(this);
            drawableLoadingLayout.setLoadingDrawable(null);
        }
        return layout;
    }


    /**
     * Repeated calls with the same color return early, which matters because scrollTo calls this
     * for every pull frame.
     */
    public void setAllHeaderViewColor(int allViewColor) {
        if (lastColor == allViewColor) {
            return;
        }
        lastColor = allViewColor;
        allHeaderViewColor = allViewColor;
        getLoadingLayoutProxy().setAllViewColor(allViewColor);
    }

    public int getHeaderViewColor() {
        return allHeaderViewColor;
    }


    public void setRefreshPullProportion(IRefreshPullProportion refreshPullProportion) {
        this.mRefreshPullProportion = refreshPullProportion;
    }

    private IRefreshPullProportion mRefreshPullProportion;

    public void addRefreshPullProportion(IRefreshPullProportion refreshPullProportion) {
        if (mRefreshPullProportionList != null && !mRefreshPullProportionList.contains(refreshPullProportion)) {
            mRefreshPullProportionList.add(refreshPullProportion);
        }
    }

    public void removeRefreshPullProportion(IRefreshPullProportion refreshPullProportion) {
        if (refreshPullProportion != null && mRefreshPullProportionList != null) {
            mRefreshPullProportionList.remove(refreshPullProportion);
        }
    }

    @Override
    public void onPullProportionChange(float currentProportion) {
        // The list listeners are called first, then the single listener set through
        // setRefreshPullProportion.
        if (mRefreshPullProportionList != null) {
            for (IRefreshPullProportion proportion : mRefreshPullProportionList) {
                proportion.onPullProportionChange(currentProportion);
            }
        }
        if (mRefreshPullProportion != null) {
            mRefreshPullProportion.onPullProportionChange(currentProportion);
        }
    }

    /**
     * While true, this view takes every touch from its children and consumes it without scrolling
     * or pulling. dispatchTouchEvent still reports drag directions.
     */
    private boolean intercept =  false;

    public void setIntercept(boolean intercept) {
        this.intercept = intercept;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(intercept){
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(intercept){
            return true;
        }
        final int action = event.getAction();
        // The up/cancel callback fires before the base library handles the release, for example
        // before a refresh starts.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if(mOnActionChange != null){
                mOnActionChange.onActionUpOrCancel();
            }
        }

        return super.onTouchEvent(event);
    }
}
