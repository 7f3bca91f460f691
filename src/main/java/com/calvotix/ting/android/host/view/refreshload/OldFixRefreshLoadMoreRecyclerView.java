/*
 * Wraps a BaseRecyclerAdapter in a RecyclerAdapterWrapper and shows one cached status view at a
 * time (loading, load more, no more, empty, no network) in a footer FrameLayout and a lazily added
 * header FrameLayout. Drags, flings, the perform* methods and a bound SwipeRefreshLayout start a
 * refresh or page load by setting mIsLoading and mCurLoadType and then calling a listener. The
 * caller ends that load with notifyLoadSuccess, notifyLoadError, stopLoading or
 * stopCurrentLoading, which apply the data and pick the status view. A request made while a load
 * runs waits in mNextLoadType and runs once that load ends.
 */
package com.calvotix.ting.android.host.view.refreshload;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calvotix.ting.android.host.adapter.from_himalaya.BaseRecyclerAdapter;
import com.calvotix.ting.android.host.adapter.from_himalaya.RecyclerAdapterWrapper;
import com.calvotix.ting.android.host.view.notifybar.NotifyBar;
import com.ximalaya.ting.android.host.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 *  SwipeRefreshLayout + Refresh Load more + Footer View
 *
 */
public class OldFixRefreshLoadMoreRecyclerView extends RecyclerView {

    /**
     * 加载更多的触发类型
     */
    @IntDef({AUTO_LOAD_MORE, CLICK_LOAD_MORE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface TriggerLoadMoreType {
    }

    /**
     * With AUTO_LOAD_MORE, scrolling can start a next-page load; with CLICK_LOAD_MORE, the scroll
     * checks for the next page are skipped and only a footer click or performLoadNextPage starts
     * one. Previous-page scroll loading does not look at this value.
     */
    public static final int AUTO_LOAD_MORE = 0;
    public static final int CLICK_LOAD_MORE = 1;

    // 支持刷新、下拉、列表末尾View类型
    @IntDef({FOOTER_TYPE_LOADING, FOOTER_TYPE_LOAD_MORE, FOOTER_TYPE_NO_MORE,
            HEADER_TYPE_LOADING, HEADER_TYPE_LOAD_MORE,
            EMPTY_TYPE_NO_CONTENT, EMPTY_TYPE_NO_NETWORK, EMPTY_TYPE_SERVER_ERROR})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ExtraViewType {
    }

    /**
     * Footer types are 1 to 3, header types 4 and 5 and empty types -1 to -3, so every type is
     * distinct and nonzero. That lets all of them share keys in mViewsCache and lets NO_VIEW (0)
     * mean that nothing is shown.
     */
    public static final int FOOTER_TYPE_LOADING = 1;
    public static final int FOOTER_TYPE_LOAD_MORE = 2;
    public static final int FOOTER_TYPE_NO_MORE = 3;

    public static final int EMPTY_TYPE_NO_CONTENT = -1;
    public static final int EMPTY_TYPE_NO_NETWORK = -2;
    public static final int EMPTY_TYPE_SERVER_ERROR = -3;

    public static final int HEADER_TYPE_LOADING = 4;
    public static final int HEADER_TYPE_LOAD_MORE = 5;

    /**
     * Type now shown in mFooterContainer, or NO_VIEW. showFooterView and showEmptyView return
     * early when asked for this same type, so any code that empties the container must also reset
     * this value, as hideFooterView does.
     */
    private int mCurrentFooterType = 0;
    /**
     * Type now shown in mHeaderContainer, or NO_VIEW; showHeaderView skips its work when asked for
     * this same type.
     */
    private int mCurrentHeaderType = 0;

    /**
     * Inflated status views keyed by type. inflateExtraView returns a cached view as is, so texts
     * and click listeners bound at first inflation stay on that view, and later layout or text
     * settings reach it only through setExtraView.
     */
    private final SparseArrayCompat<View> mViewsCache = new SparseArrayCompat<>();

    /**
     * Used both as "no status view shown" for the current header and footer types and as "no
     * layout resource" inside inflateExtraView.
     */
    public static final int NO_VIEW = 0;

    /**
     * 加载类型
     */
    @IntDef({NO_LOAD_TYPE, LOAD_TYPE_REFRESH, LOAD_TYPE_MORE_NEXT, LOAD_TYPE_MORE_PRE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface LoadType {
    }

    /**
     * mCurLoadType is never reset to NO_LOAD_TYPE after a load ends; it keeps the last started
     * type, and only mIsLoading tells whether a load is running.
     */
    public static final int NO_LOAD_TYPE = 0;
    // 当前的加载类型，区分刷新数据，加载下一页，加载上一页
    public static final int LOAD_TYPE_REFRESH = 1;
    public static final int LOAD_TYPE_MORE_NEXT = 2;
    public static final int LOAD_TYPE_MORE_PRE = 3;

    // 刷新状态的容器
    @Nullable
    private SwipeRefreshLayout mSwipeRefreshLayout;
    // 列表底部的场景，类似 Loading、Load More、No More，空页面也显示在这里
    public final FrameLayout mFooterContainer;


    ///////////////////////// 刷新、下拉加载更多、上新内容提示相关 Start ///////////////////////////
    private LinearLayoutManager mLayoutManager;

    // 是否支持自动加载下一页
    private boolean mSupportLoadNextPage = false;

    // 是否支持加载上一页
    private boolean mSupportLoadPrePage = false;

    // 支持上拉或下拉的情况下 触发加载更多的方式
    private int mTriggerLoadMoreType = AUTO_LOAD_MORE;

    // 是否支持提前加载下一页
    private boolean mSupportLoadMoreInAdvance = true;

    // 是否已经处于加载中
    private boolean mIsLoading = false;

    // 加载中时，新触发的加载类型，当前加载完后，需要执行这新的加载逻辑
    private int mNextLoadType = NO_LOAD_TYPE;

    // 排队的下一次加载是否显示 Loading
    private boolean mNextShowLoading;

    // 是否还有下一页数据
    private boolean mHasNextPage = false;

    // 是否还有上一页数据
    private boolean mHasPrePage = false;

    // 当前加载数据的触发类型
    private @LoadType
    int mCurLoadType = NO_LOAD_TYPE;

    /**
     * performRefresh does nothing while this is null. A refresh is wired to a SwipeRefreshLayout
     * whichever of bindSwipeRefreshLayout and setOnRefreshListener is called last, but only once
     * both are set.
     */
    private OnRefreshListener mOnRefreshListener;

    private OnLoadPrePageListener mOnLoadPrePageListener;

    /**
     * Setting this listener also turns on next-page support (see setOnLoadNextPageListener).
     */
    private OnLoadNextPageListener mOnLoadNextPageListener;

    // 列表顶部加载上一页提示的容器
    @Nullable
    private final FrameLayout mHeaderContainer;

    // 包装 Header、Footer 的 Adapter
    private RecyclerAdapterWrapper mAdapterWrapper;

    /**
     * Gate for scroll-triggered loads. It turns true when a drag starts while no load runs, and
     * false when a load starts or the scroll comes to rest without one, so a scroll that never had
     * a drag cannot start a load by itself.
     */
    private boolean isLoadMoreEnabled = false;

    /**
     * Whether the footer was on screen when the drag began. onScrolled skips next-page loading
     * while this is true, leaving that case to the idle check, which also needs the footer fully
     * inside the bottom padding.
     */
    private boolean isLastTouchAtBottom = false;

    /**
     * Whether the header was on screen when the drag began; it plays the same role for
     * previous-page loading as isLastTouchAtBottom does for the next page.
     */
    private boolean isLastTouchAtTop = false;

    /**
     * 列表对接的数据源，如果本类提供的默认判空方法不能满足需求，可使用自定义的 {@link #mEmptyCondition}
     */
    private BaseRecyclerAdapter mInnerAdapter;

    // 如果 mInnerAdapter.getData().isEmpty() 不能满足业务所需要判空条件，可以设置自定义扩展条件
    private EmptyCondition mEmptyCondition;

    /**
     * When set, isEmptyList uses only this answer and ignores the adapter's data.
     */
    public interface EmptyCondition {
        boolean isDataEmpty();
    }

    // 加载中 FooterView 布局文件
    private int mLoadingHeaderLayoutRes = R.layout.framework_footer_loading;
    /**
     * Layout resources are read only when a type is first inflated; setExtraView changes them and
     * replaces a cached view.
     */
    private int mLoadingFooterLayoutRes = R.layout.framework_footer_loading;
    // 上拉加载更多 FooterView 布局文件
    private int mLoadMoreHeaderLayoutRes = R.layout.framework_view_pull_down_load_more;
    /**
     * setTriggerLoadMoreType switches this resource between the auto hint and the click layout.
     */
    private int mLoadMoreFooterLayoutRes = R.layout.framework_footer_load_more_hint;
    // 页面没有更多内容 FooterView 布局文件
    private int mNoMoreFooterLayoutRes = R.layout.framework_footer_no_more_hint;
    // 空页面 FooterView 布局文件
    private int mNoContentFooterLayoutRes = R.layout.framework_view_no_content_with_button;
    // 页面无网络状态 FooterView 布局文件
    private int mNoNetworkFooterLayoutRes = R.layout.framework_view_no_network;

    /**
     * Title and button text are applied only when the no-content view is first inflated; the
     * button gets a click listener only if its text was non-empty at that moment.
     */
    private String mNoContentTitle;
    private String mNoContentBtnText;
    /**
     * Read at click time, so replacing the action later still affects an already inflated button.
     */
    private Runnable mNoContentClickAction;

    // 没有下一页时，是否总是显示 NoMore 提示
    private boolean mShouldAlwaysShowNoMore = false;

    // 空页面是否自动拉长自适应，默认开启
    private boolean mAutoExpandNoContentLayout = true;

    // 支持预读取分页。最后一条展示的 item 到最后的条目数<=mNotDisplayedItemCountWhenLoadMore 时，就触发加载下一页
    private int mNotDisplayedItemCountWhenLoadMore = 6;

    ///////////////////////// 刷新、下拉加载更多、上新内容提示相关 End ///////////////////////////


    public interface OnExtraViewCreatedListener {
        /**
         * {@link OldFixRefreshLoadMoreRecyclerView} 中的 Extra View 被 inflate 后，通过此回调传出
         */
        void onViewCreated(@ExtraViewType int type, View view);
    }

    /**
     * Called after each inflation in inflateExtraView and setExtraView, before the view is added
     * to its container.
     */
    private OnExtraViewCreatedListener mOnExtraViewCreatedListener;


    /**
     * Chains to the three-argument constructor, which builds the containers.
     */
    public OldFixRefreshLoadMoreRecyclerView(Context context) {
        this(context, null);
    }

    /**
     * Chains to the three-argument constructor with default style 0.
     */
    public OldFixRefreshLoadMoreRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OldFixRefreshLoadMoreRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Both containers exist before any adapter is set. setAdapter attaches the footer
        // container, and showHeaderView attaches the header container only when it is first
        // needed.
        mFooterContainer = new FrameLayout(getContext());
        mFooterContainer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
         , ViewGroup.LayoutParams.WRAP_CONTENT));

        // Built with RecyclerView.LayoutParams so the wrapper can host it as an item view at full
        // width.
        mHeaderContainer = new FrameLayout(getContext());
        mHeaderContainer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * @param layout 在设置 {@link LinearLayoutManager} 之外的 {@link LayoutManager} 时，
     *               设置的 {@link #mSupportLoadMoreInAdvance} 不会生效。
     */
    @Override
    public void setLayoutManager(LayoutManager layout) {
        // Keeps mLayoutManager in step with the real layout manager. LinearLayoutManager
        // subclasses also pass the instanceof check, while other managers set it to null, which
        // turns off early loading and the scroll helpers below.
        super.setLayoutManager(layout);
        if (layout instanceof LinearLayoutManager) {
            mLayoutManager = (LinearLayoutManager) layout;

        } else {
            mLayoutManager = null;
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {

        if (adapter instanceof BaseRecyclerAdapter) {

            if (getLayoutManager() == null) {
                // Without a layout manager, a default vertical LinearLayoutManager is created;
                // setLayoutManager stores it again in mLayoutManager.
                mLayoutManager = new LinearLayoutManager(getContext());
                setLayoutManager(mLayoutManager);
            }

            // Only a BaseRecyclerAdapter gets the wrapper, footer and scroll listener. Any other
            // adapter goes straight to RecyclerView with none of the loading logic.
            mInnerAdapter = (BaseRecyclerAdapter) adapter;
            mAdapterWrapper = new RecyclerAdapterWrapper(mInnerAdapter);
            // The footer container is the wrapper's first footer, so it sits after all data items
            // until addFooterView appends more.
            mAdapterWrapper.addFooterView(mFooterContainer);
            super.setAdapter(mAdapterWrapper);

            // Removing the item animator makes data inserts and footer swaps appear at once,
            // without change animations.
            setItemAnimator(null);
            // This listener runs all scroll-triggered page loads.
            addOnScrollListener(mRecyclerScrollListener);

        } else {
            super.setAdapter(adapter);
        }
    }

    /**
     * Starts page loads from user scrolling: onScrollStateChanged records where a drag began and
     * arms isLoadMoreEnabled, and onScrolled or the idle state then fires at most one load per
     * armed gesture.
     */
    private final OnScrollListener mRecyclerScrollListener = new OnScrollListener() {

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {

            // Nothing fires during a load, before a drag has armed the gate, or while the list is
            // empty (the empty view then fills the footer).
            if (mIsLoading || !isLoadMoreEnabled || isEmptyList()) {
                return;
            }

            // 加载下一页判断
            if (mSupportLoadNextPage && mTriggerLoadMoreType == AUTO_LOAD_MORE
                    && !isLastTouchAtBottom
                    && mHasNextPage
                    && (canLoadNextPageInAdvance() || isFooterVisible())
                    && dy >= 0) {

                // Reached when next pages are supported with auto trigger, the drag did not begin
                // with the footer on screen, a next page exists, the list is near its end or the
                // footer is visible, and the scroll is downward or has no vertical motion.
                // Clearing the gate first keeps this to one load per gesture.
                isLoadMoreEnabled = false;
                showFooterView(FOOTER_TYPE_LOADING);

                // mIsLoading is set before the listener runs, so a listener that answers at once
                // through notifyLoadSuccess is not rejected by that method's !mIsLoading check.
                mIsLoading = true;
                mCurLoadType = LOAD_TYPE_MORE_NEXT;
                if (mOnLoadNextPageListener != null) {
                    mOnLoadNextPageListener.onLoadNextPage();
                }

            } else if (mSupportLoadPrePage
                    && !isLastTouchAtTop && mHasPrePage
                    && (canLoadPrePageInAdvance() || isHeaderVisible()) && dy <= 0) {

                // 加载上一页条件判断
                isLoadMoreEnabled = false;
                // canLoadPrePageInAdvance always returns false, so this branch needs the header
                // container as the first attached child and an upward or zero dy.
                showHeaderView(HEADER_TYPE_LOADING);

                mIsLoading = true;
                mCurLoadType = LOAD_TYPE_MORE_PRE;
                if (mOnLoadPrePageListener != null) {
                    mOnLoadPrePageListener.onLoadPrePage();
                }
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView rv, int newState) {

            // At the start of a drag the gate is armed and the footer and header visibility
            // recorded; during a load nothing changes, so the running load is not doubled.
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {

                if (!mIsLoading) {
                    // 进入手动干预加载更多状态
                    isLoadMoreEnabled = true;
                    isLastTouchAtBottom = isFooterVisible();
                    isLastTouchAtTop = isHeaderVisible();
                }
                return;
            }

            // 滚动停止时加载下一页或上一页
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                // On reaching rest, the same guards as onScrolled apply.
                if (mIsLoading || !isLoadMoreEnabled || isEmptyList()) {
                    return;
                }

                // 加载下一页判断
                if (mSupportLoadNextPage && mTriggerLoadMoreType == AUTO_LOAD_MORE
                        && isFooterVisible()
                        && mFooterContainer.getBottom() <= getHeight() - getPaddingBottom()
                        && isLastTouchAtBottom
                        && mHasNextPage) {

                    // Handles a drag that began with the footer already visible: it loads only if
                    // the footer's bottom is inside the bottom padding, meaning the whole footer
                    // is on screen.
                    isLoadMoreEnabled = false;
                    showFooterView(FOOTER_TYPE_LOADING);

                    mIsLoading = true;
                    mCurLoadType = LOAD_TYPE_MORE_NEXT;
                    if (mOnLoadNextPageListener != null) {
                        mOnLoadNextPageListener.onLoadNextPage();
                    }
                    return;
                }

                // 加载上一页条件判断
                if (mSupportLoadPrePage
                        && isHeaderVisible()
                        && mHeaderContainer.getTop() >= getPaddingTop()
                        && isLastTouchAtTop
                        && mHasPrePage) {

                    // Top counterpart: the header container's top must be at or below the top
                    // padding, and the drag must have begun with it visible.
                    isLoadMoreEnabled = false;
                    showHeaderView(HEADER_TYPE_LOADING);

                    mIsLoading = true;
                    mCurLoadType = LOAD_TYPE_MORE_PRE;
                    if (mOnLoadPrePageListener != null) {
                        mOnLoadPrePageListener.onLoadPrePage();
                    }
                    return;
                }

                // Coming to rest without a load disarms the gate, so a later programmatic or
                // leftover scroll cannot start one.
                isLoadMoreEnabled = false;

            }
        }
    };

    /**
     * Always false: there is no early previous-page loading.
     */
    private boolean canLoadPrePageInAdvance() {
        return false;
    }

    /**
     * Reports whether few enough data items remain below the last visible row to load the next
     * page early.
     */
    private boolean canLoadNextPageInAdvance() {
        if (!mSupportLoadMoreInAdvance) {
            return false;
        }
        if (mLayoutManager != null && mAdapterWrapper != null && mInnerAdapter != null) {
            int lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
            // Data items shown so far = last visible position - headers + 1. Example: 30 items, 1
            // header, last visible position 24 gives 24 shown and 6 left, and 6 <= 6 starts the
            // load; at position 22 there are 8 left, so no load. When the footer is the last
            // visible item, the difference is negative and still true.
            return mInnerAdapter.getData().size() - (lastVisibleItem - mAdapterWrapper.getHeadersCount() + 1) <= mNotDisplayedItemCountWhenLoadMore;
        }
        return false;
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // Only forwards to RecyclerView.
        return super.canScrollVertically(direction);
    }

    /**
     * 刷新组件绑定
     *
     * @param swipeRefreshLayout
     */
    public void bindSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
        // A null layout clears the binding; a non-null one gets the color scheme and, if a refresh
        // listener exists, the pull gesture.
        this.mSwipeRefreshLayout = swipeRefreshLayout;
        if (this.mSwipeRefreshLayout != null) {
            this.mSwipeRefreshLayout.setColorSchemeResources(R.color.framework_color_purple);
            if (mOnRefreshListener != null) {
                // The gesture calls performRefresh(false) because SwipeRefreshLayout already shows
                // its own spinner when pulled.
                this.mSwipeRefreshLayout.setOnRefreshListener(() -> performRefresh(false));
            }
        }
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.mOnRefreshListener = onRefreshListener;
        if (mSwipeRefreshLayout != null) {
            // Rewires the pull gesture to performRefresh(false) when a layout is already bound.
            this.mSwipeRefreshLayout.setOnRefreshListener(() -> performRefresh(false));
        }
    }

    /**
     * Registering a listener turns on next-page support; a null listener still leaves support on,
     * and loads then start with no one to answer them.
     */
    public void setOnLoadNextPageListener(OnLoadNextPageListener onLoadNextPageListener) {
        if (!mSupportLoadNextPage) {
            setSupportLoadNextPage(true);
        }
        this.mOnLoadNextPageListener = onLoadNextPageListener;
    }

    /**
     * Registering a listener turns on previous-page support, in the same way as for the next page.
     */
    public void setOnLoadPrePageListener(OnLoadPrePageListener onLoadPrePageListener) {
        if (!mSupportLoadPrePage) {
            setSupportLoadPrePage(true);
        }
        this.mOnLoadPrePageListener = onLoadPrePageListener;
    }

    public void setSupportLoadNextPage(boolean supportLoadNextPage) {
        mSupportLoadNextPage = supportLoadNextPage;
    }

    /**
     * Turning support off removes the header container from the wrapper; turning it on adds
     * nothing, since showHeaderView adds the container when the wrapper has no headers.
     */
    public void setSupportLoadPrePage(boolean supportLoadPrePage) {
        mSupportLoadPrePage = supportLoadPrePage;
        if (!mSupportLoadPrePage && mAdapterWrapper != null) {
            mAdapterWrapper.removeHeaderView(mHeaderContainer);
        }
    }

    /**
     * 设置加载更多出发方式
     *
     * @param triggerLoadMoreType
     */
    public void setTriggerLoadMoreType(@TriggerLoadMoreType int triggerLoadMoreType) {
        // The scroll checks read mTriggerLoadMoreType live, but the new layout is used only if the
        // load-more footer has not been inflated yet, because a cached view is reused.
        this.mTriggerLoadMoreType = triggerLoadMoreType;
        mLoadMoreFooterLayoutRes =
                triggerLoadMoreType == AUTO_LOAD_MORE ? R.layout.framework_footer_load_more_hint : R.layout.framework_footer_click_load_more_standard;
    }

    public void setEmptyCondition(EmptyCondition emptyCondition) {
        mEmptyCondition = emptyCondition;
    }

    public void setSupportLoadMoreInAdvance(boolean supportLoadMoreInAdvance) {
        this.mSupportLoadMoreInAdvance = supportLoadMoreInAdvance;
    }

    public void setOnExtraViewCreatedListener(OnExtraViewCreatedListener l) {
        mOnExtraViewCreatedListener = l;
    }

    /**
     * 成功获取数据后回调
     * <p>
     * 这里注意，不管是第一页数据、刷新数据、下一页、上一页，都走这边
     *
     * <p>
     * 这里主要区分两种结构，主要以 mInnerAdapter.getData() 与 list 是不是同一对象做比较。
     * 1、如果不是同一对象，说明是一个新对象，此时需要设置或追加数据
     * 2、如果是同一对象，此时主要是处理外部对列表对象的增删行为 {@link #addData(int, Object)} {@link #removeData(int)}，此时只需通知刷新
     *
     * @param list
     */
    public <SUB_ADAPTER_DATA> void notifyLoadSuccess(List<SUB_ADAPTER_DATA> list) {
        // With no hasNextPage given, the current hasMoreNext() is reused, so the last known
        // next-page state carries over.
        notifyLoadSuccess(list, hasMoreNext());
    }

    /**
     * 成功获取数据后回调
     *
     * @param list
     * @param hasNextPage 是否预留加载下一页加载条件，列表 Footer View 会显示 LoadMoreView
     */
    public <SUB_ADAPTER_DATA> void notifyLoadSuccess(List<SUB_ADAPTER_DATA> list, boolean hasNextPage) {
        // With no hasPrePage given, the current hasMorePre() is reused.
        notifyLoadSuccess(list, hasNextPage, hasMorePre());
    }

    /**
     * 获取数据后回调
     *
     * @param list
     * @param hasNextPage  列表 Footer View 会显示 LoadMoreView
     * @param hasPrePage   列表 Header View 会显示 LoadMoreView
     * @param <SUB_ADAPTER_DATA>
     */
    public <SUB_ADAPTER_DATA> boolean notifyLoadSuccess(List<SUB_ADAPTER_DATA> list,
                                                        boolean hasNextPage,
                                                        boolean hasPrePage) {
        // Results that arrive when no load is running are dropped and return false, for example
        // after stopLoading or setNewData has cancelled the request.
        if (!mIsLoading || mAdapterWrapper == null || mInnerAdapter == null) {
            return false;
        }
        // A null list ends only the current load; a queued load still runs, through
        // stopCurrentLoading.
        if (list == null) {
            stopCurrentLoading();
            return false;
        }
        mIsLoading = false;
        // If the finger is still down, the gate is re-armed so the same drag can start the next
        // load.
        if (getScrollState() == SCROLL_STATE_DRAGGING && !isLoadMoreEnabled) {
            isLoadMoreEnabled = true;
        }

        // For a refresh, a new list object replaces the data and the same object only triggers
        // notifyDataSetChanged.
        if (mCurLoadType == LOAD_TYPE_REFRESH) {

            // The spinner stays on when a refresh that shows loading is queued, because that
            // refresh starts right after this one.
            if (mNextLoadType != LOAD_TYPE_REFRESH || !mNextShowLoading) {
                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }

            // 先判断数据引用地址是否与 Adapter 中的数据相同
            if (list != mInnerAdapter.getData()) {
                // 如果是新的集合对象，执行赋值操作
                mInnerAdapter.setData(list);
            } else {
                // 如果是同一个集合对象，不需要额外设置，告诉刷新数据列表展示即可
                mAdapterWrapper.notifyDataSetChanged();
            }

        } else if (mCurLoadType == LOAD_TYPE_MORE_NEXT) {
            // A fling that has reached the footer is stopped before the new items are added below
            // it.
            if (getScrollState() == SCROLL_STATE_SETTLING && isFooterVisible()) {
                stopScroll();
            }
            if (list != mInnerAdapter.getData()) {
                // A new list object is appended; passing the adapter's own list only refreshes the
                // display.
                mInnerAdapter.addData(list);
            } else {
                // 如果是同一个集合对象，不需要额外设置，告诉刷新数据列表展示即可
                mAdapterWrapper.notifyDataSetChanged();
            }

        } else if (mCurLoadType == LOAD_TYPE_MORE_PRE) {
            // A fling that has reached the header is stopped before items are put in front of it.
            if (getScrollState() == SCROLL_STATE_SETTLING && isHeaderVisible()) {
                stopScroll();
            }

            if (list != mInnerAdapter.getData()) {
                // -1 means no anchor: the header container was not the first attached child, so
                // the position is not restored.
                int offset = -1;
                if (getChildCount() >= 2 && getChildAt(0) == mHeaderContainer) {
                    // Top of the first item under the header. Example: it is at 120 px, 1 header
                    // and 20 new items give scrollToPositionWithOffset(21, 120), which keeps that
                    // same item at 120 px after the prepend.
                    offset = getChildAt(1).getTop();
                }
                mInnerAdapter.addData(0, list);
                if (offset >= 0) {
                    if (getLayoutManager() instanceof LinearLayoutManager) {
                        ((LinearLayoutManager) getLayoutManager())
                                .scrollToPositionWithOffset(mAdapterWrapper.getHeadersCount() + list.size(), offset);
                    } else {
                        // Other layout managers can only scroll to the position, without the pixel
                        // offset.
                        getLayoutManager().scrollToPosition(mAdapterWrapper.getHeadersCount() + list.size());
                    }
                }
            } else {
                // 如果是同一个集合对象，不需要额外设置，告诉刷新数据列表展示即可
                mAdapterWrapper.notifyDataSetChanged();
            }
        }

        // An empty result replaces the footer with the no-content view and hides the header.
        if (isEmptyList()) {
            showEmptyView(EMPTY_TYPE_NO_CONTENT);
        } else {
            // No-more is shown when mShouldAlwaysShowNoMore is set or when this was a next-page
            // load; after a refresh or a previous-page load without a next page, the footer is
            // simply hidden.
            updateIfHasMore(hasNextPage, hasPrePage, mShouldAlwaysShowNoMore || mCurLoadType == LOAD_TYPE_MORE_NEXT);
        }

        // Runs the queued request, if any, after the state for this load is final.
        performNextLoadActionIfNeed();
        return true;
    }

    /**
     * 错误回调，这里主要用于已经有数据了，但加载下一页或刷新失败的情况
     */
    public void notifyLoadError(@ExtraViewType int errorType) {
        // An empty tip makes the failure toast use the default message.
        notifyLoadError(errorType, "");
    }

    public void notifyLoadError(@ExtraViewType int errorType, String tip) {
        notifyLoadError(errorType, tip, false);
    }

    /**
     * 错误回调
     *
     * @param errorType
     * @param shouldClearData 这里扩展参数，将是否清除原有数据，又业务方决定
     */
    public void notifyLoadError(@ExtraViewType int errorType, String tip, boolean shouldClearData) {
        // Calls outside a running load are ignored, like in notifyLoadSuccess.
        if (!mIsLoading) {
            return;
        }
        mIsLoading = false;
        if (getScrollState() == SCROLL_STATE_DRAGGING && !isLoadMoreEnabled) {
            isLoadMoreEnabled = true;
        }

        // The refresh spinner handling matches notifyLoadSuccess.
        if (mCurLoadType == LOAD_TYPE_REFRESH) {

            if (mNextLoadType != LOAD_TYPE_REFRESH || !mNextShowLoading) {
                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }

            // 刷新失败时，由业务方决定是否清除原有数据
            if (shouldClearData && !mInnerAdapter.getData().isEmpty()) {
                // Data is cleared only after a failed refresh, and only when the caller asks for
                // it; an empty list then shows the no-network view.
                mInnerAdapter.clearData();
            }
        }

        // An empty list gets the no-network view, whose retry button hides the footer and calls
        // performRefresh().
        if (isEmptyList()) {
            showEmptyView(EMPTY_TYPE_NO_NETWORK);
        } else {
            // With data already shown, the failure is a toast; a failed page load puts its
            // load-more hint back so the user can try again.
            NotifyBar.showFailToast(TextUtils.isEmpty(tip) ? "网络请求失败" : tip);
            // 如果当前列表已经有内容了，加载更多失败时恢复为加载更多提示
            if (mCurLoadType == LOAD_TYPE_MORE_NEXT) {
                showFooterView(FOOTER_TYPE_LOAD_MORE);
            } else if (mCurLoadType == LOAD_TYPE_MORE_PRE) {
                showHeaderView(HEADER_TYPE_LOAD_MORE);
            }
        }

        // A queued request still runs after a failure.
        performNextLoadActionIfNeed();
    }

    /**
     * 停止加载并显示加载更多占位
     */
    public void stopLoading() {
        // Unlike stopCurrentLoading, this also drops the queued request, and it resets the views
        // for both the current type and the queued type.
        if (!mIsLoading) {
            return;
        }

        mIsLoading = false;
        if (getScrollState() == SCROLL_STATE_DRAGGING && !isLoadMoreEnabled) {
            isLoadMoreEnabled = true;
        }

        // The spinner is turned off when either the running load or the queued one is a refresh.
        if (mCurLoadType == LOAD_TYPE_REFRESH || mNextLoadType == LOAD_TYPE_REFRESH) {
            if (mSwipeRefreshLayout != null) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }

        if (mCurLoadType == LOAD_TYPE_MORE_NEXT || mNextLoadType == LOAD_TYPE_MORE_NEXT) {
            showFooterView(FOOTER_TYPE_LOAD_MORE);
        }

        if (mCurLoadType == LOAD_TYPE_MORE_PRE || mNextLoadType == LOAD_TYPE_MORE_PRE) {
            showHeaderView(HEADER_TYPE_LOAD_MORE);
        }

        // Clearing the queue here means performNextLoadActionIfNeed has nothing to replay.
        mNextLoadType = NO_LOAD_TYPE;
        mNextShowLoading = false;
    }

    /**
     * 仅停止当前加载，不影响排队的下一次加载正常执行
     */
    public void stopCurrentLoading() {
        // Ends only the running load and then replays the queued one.
        if (!mIsLoading) {
            return;
        }

        mIsLoading = false;
        if (getScrollState() == SCROLL_STATE_DRAGGING && !isLoadMoreEnabled) {
            isLoadMoreEnabled = true;
        }

        // The spinner, footer or header stays in its loading state when the queued request is of
        // the same type with loading shown, avoiding a flash before it restarts.
        if (mCurLoadType == LOAD_TYPE_REFRESH) {
            if (mNextLoadType != LOAD_TYPE_REFRESH || !mNextShowLoading) {
                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        } else if (!isEmptyList()) {
            // The load-more hints are restored only when there is data; with an empty list the
            // footer keeps whatever it shows.
            if (mCurLoadType == LOAD_TYPE_MORE_NEXT) {
                if (mNextLoadType != LOAD_TYPE_MORE_NEXT || !mNextShowLoading) {
                    showFooterView(FOOTER_TYPE_LOAD_MORE);
                }
            } else if (mCurLoadType == LOAD_TYPE_MORE_PRE) {
                if (mNextLoadType != LOAD_TYPE_MORE_PRE || !mNextShowLoading) {
                    showHeaderView(HEADER_TYPE_LOAD_MORE);
                }
            }
        }

        // Starts the queued request, if any.
        performNextLoadActionIfNeed();
    }

    //////////////////// Manually Exec Loading action /////////////////////

    /**
     * 手动执行一次刷新操作
     */
    public void performRefresh() {
        // Shows the spinner and keeps the current list while refreshing.
        performRefresh(true, false);
    }

    /**
     * 手动执行一次刷新操作
     *
     * @param showSwipeProgress 是显示加载中状态
     */
    public void performRefresh(boolean showSwipeProgress) {
        performRefresh(showSwipeProgress, false);
    }

    /**
     * @param showSwipeProgress 是否刷新转圈loading
     * @param showItemProgress  是否先清空列表及 Header、Footer 再刷新
     */
    public void performRefresh(boolean showSwipeProgress, boolean showItemProgress) {
        // With no refresh listener, nothing happens, not even the spinner.
        if (mOnRefreshListener == null) {
            return;
        }
        if (mSwipeRefreshLayout != null && showSwipeProgress) {
            // Enabling is needed because updateIfHasMore disables the layout while a previous page
            // exists.
            mSwipeRefreshLayout.setEnabled(true);
            mSwipeRefreshLayout.setRefreshing(true);
        }
        // When a load already runs, the refresh is queued. mNextLoadType is a single slot, so a
        // later perform* call replaces an earlier queued one.
        if (!mIsLoading) {
            mIsLoading = true;
            mCurLoadType = LOAD_TYPE_REFRESH;
            if (showItemProgress) {
                // With showItemProgress, header, footer and data are cleared first, so the list is
                // empty while the refresh runs.
                hideHeaderView();
                hideFooterView();
                mInnerAdapter.clearData();
            }
            mOnRefreshListener.onRefresh();
        } else {
            mNextLoadType = LOAD_TYPE_REFRESH;
            mNextShowLoading = showSwipeProgress;
        }
    }

    /**
     * 手动执行一次加载下一页
     */
    public void performLoadNextPage(boolean showLoading) {
        // Without next-page support, the call does nothing, including the loading footer.
        if (!mSupportLoadNextPage) {
            return;
        }
        // The loading footer is set whether the load starts now or is queued.
        if (showLoading) {
            showFooterView(FOOTER_TYPE_LOADING);
        }
        if (!mIsLoading) {
            // When idle, a load starts only if a next page is known to exist.
            if (mHasNextPage) {
                mIsLoading = true;
                mCurLoadType = LOAD_TYPE_MORE_NEXT;
                if (mOnLoadNextPageListener != null) {
                    mOnLoadNextPageListener.onLoadNextPage();
                }
            }
        } else {
            // During another load, the request goes into the single queue slot together with its
            // loading flag.
            mNextLoadType = LOAD_TYPE_MORE_NEXT;
            mNextShowLoading = showLoading;
        }
    }

    /**
     * 手动执行一次加载上一页
     */
    public void performLoadPrePage(boolean showLoading) {
        // Mirrors performLoadNextPage for the previous page, using the header container.
        if (!mSupportLoadPrePage) {
            return;
        }
        if (showLoading) {
            showHeaderView(HEADER_TYPE_LOADING);
        }
        if (!mIsLoading) {
            if (mHasPrePage) {
                mIsLoading = true;
                mCurLoadType = LOAD_TYPE_MORE_PRE;
                if (mOnLoadPrePageListener != null) {
                    mOnLoadPrePageListener.onLoadPrePage();
                }
            }
        } else {
            mNextLoadType = LOAD_TYPE_MORE_PRE;
            mNextShowLoading = showLoading;
        }
    }

    /**
     * 执行加载中时排队的下一次加载
     */
    private void performNextLoadActionIfNeed() {
        // Replays the request queued while a load was running.
        if (mNextLoadType == NO_LOAD_TYPE) {
            return;
        }

        // The slot is copied and cleared before dispatch, so a request that the dispatched call
        // queues itself is kept and not wiped out afterwards.
        int nextLoadType = mNextLoadType;

        mNextLoadType = NO_LOAD_TYPE;
        mNextShowLoading = false;

        switch (nextLoadType) {
            case LOAD_TYPE_REFRESH:
                // Replayed with loading off: any wanted spinner, footer or header was already kept
                // visible when the previous load ended.
                performRefresh(false);
                break;
            case LOAD_TYPE_MORE_NEXT:
                performLoadNextPage(false);
                break;
            case LOAD_TYPE_MORE_PRE:
                performLoadPrePage(false);
                break;
        }
    }

    ////////////////////////////////////////////////////////

    /**
     * 设置新的数据源，这里有如果之前存在加载状态，将会被停止
     *
     * @param newData     最新的数据源
     * @param <DATA_TYPE>
     */
    public <DATA_TYPE> void setNewData(List<DATA_TYPE> newData) {
        // Uses the current hasMoreNext() as the next-page state.
        setNewData(newData, hasMoreNext());
    }

    /**
     * 设置新的数据源，这里有如果之前存在加载状态，将会被停止
     *
     * @param newData     最新的数据源
     * @param hasNextPage 业务方是否还预留了分页获取下一页数据的方法
     * @param <DATA_TYPE>
     */
    public <DATA_TYPE> void setNewData(List<DATA_TYPE> newData, boolean hasNextPage) {
        // Uses the current hasMorePre() as the previous-page state.
        setNewData(newData, hasNextPage, hasMorePre());
    }

    public <DATA_TYPE> void setNewData(List<DATA_TYPE> newData, boolean hasNextPage, boolean hasPrePage) {
        // A null list, or no wrapped adapter, is ignored.
        if (mInnerAdapter == null || mAdapterWrapper == null || newData == null) {
            return;
        }

        // Cancels the running and queued loads first, so a late notifyLoadSuccess for them returns
        // false instead of overwriting this data.
        stopLoading();

        mInnerAdapter.setData(newData);


        if (isEmptyList()) {
            showEmptyView(EMPTY_TYPE_NO_CONTENT);
        } else {
            // No-more is never forced here; without a next page the footer is hidden unless
            // hasNextPage is true.
            updateIfHasMore(hasNextPage, hasPrePage, false);
        }
    }

    /**
     * 在指定位置添加一条数据，加载中时不处理
     *
     * @param item 新添加数据
     * @param <DATA_TYPE>
     */
    public <DATA_TYPE> void addData(int position, DATA_TYPE item) {
        // Ignored while loading, because the load's result would then change the list under it.
        if (mInnerAdapter == null || mAdapterWrapper == null || mIsLoading) {
            return;
        }
        // When the insert makes the list go from empty to one item, updateIfHasMore(false, false,
        // false) clears the empty view and also sets any supported next or previous page to
        // absent.
        if (mInnerAdapter != null && mInnerAdapter.addData(position, item) && mInnerAdapter.getData().size() == 1) {
            updateIfHasMore(false, false, false);
        }
    }

    /**
     * 增加列表数据
     *
     * @param newData      新增的数据源
     * @param hasNextPage  是否预留加载下一页的功能，是否需要做加载下一页的按钮判确
     * @param hasCachePage 是否预留加载上一页的功能，是否需要做加载上一页的按钮判确
     */
    public <DATA_TYPE> void addData(int position, List<DATA_TYPE> newData, boolean hasNextPage, boolean hasCachePage) {
        // Ignored while loading; nothing changes unless the adapter reports that the insert
        // happened.
        if (mInnerAdapter == null || mAdapterWrapper == null || mIsLoading) {
            return;
        }
        if (mInnerAdapter == null || !mInnerAdapter.addData(position, newData)) {
            return;
        }
        // After a successful insert, the next and previous page states are reset from the caller's
        // flags.
        updateIfHasMore(hasNextPage, hasCachePage, false);
    }

    /**
     * 移除数据，移除后列表为空时显示空页面
     *
     * @param position
     * @param <DATA_TYPE>
     * @return
     */
    @Nullable
    public <DATA_TYPE> DATA_TYPE removeData(int position) {
        // Returns null while loading or without a wrapped adapter.
        if (mInnerAdapter == null || mAdapterWrapper == null || mIsLoading) {
            return null;
        }
        Object deleteObj = mInnerAdapter.removeData(position);
        // The empty view is shown only when something was actually removed and the list is now
        // empty.
        if (deleteObj != null && isEmptyList()) {
            showEmptyView(EMPTY_TYPE_NO_CONTENT);
        }
        // Unchecked cast to the caller's type; a wrong type fails at the caller's use.
        return (DATA_TYPE) deleteObj;
    }

    /**
     * 检查是否存在加载上一页和加载下一页的提示
     *
     * @param hasNextPage 是否需要做加载下一页的按钮判确
     * @param hasPrePage  是否需要做加载上一页的按钮判确
     */
    public void updateIfHasMore(boolean hasNextPage, boolean hasPrePage, boolean shouldShowNoMore) {

        // mHasNextPage is updated only while next pages are supported, so hasMoreNext stays false
        // otherwise.
        if (mSupportLoadNextPage) {
            mHasNextPage = hasNextPage;
            if (hasNextPage) {
                showFooterView(FOOTER_TYPE_LOAD_MORE);
            } else {
                if (shouldShowNoMore) {
                    showFooterView(FOOTER_TYPE_NO_MORE);
                } else {
                    hideFooterView();
                }
            }
        } else {
            hideFooterView();
        }

        // The header shows the load-more hint only while a previous page exists.
        if (mSupportLoadPrePage) {
            mHasPrePage = hasPrePage;
            if (hasPrePage) {
                showHeaderView(HEADER_TYPE_LOAD_MORE);
            } else {
                hideHeaderView();
            }

            // 还有上一页时禁用下拉刷新
            if (mSwipeRefreshLayout != null && getParent() == mSwipeRefreshLayout) {
                // Pull-to-refresh is disabled while a previous page exists, but only when this
                // list is the swipe layout's direct child.
                mSwipeRefreshLayout.setEnabled(!mHasPrePage);
            }
        }
    }

    /**
     * True when the first attached child is the header container, that is, when it is laid out at
     * the top of the screen.
     */
    private boolean isHeaderVisible() {
        return getChildAt(0) == mHeaderContainer;
    }

    /**
     * True when the last attached child is the footer container; with no children, getChildAt(-1)
     * gives null and the result is false.
     */
    public boolean isFooterVisible() {
        return getChildAt(getChildCount() - 1) == mFooterContainer;
    }

    /**
     * 手动重新设置指定类型 {@param layoutType} 的提示布局
     * <p>
     * 如果该类型的 View 已经 inflate 过，会用新布局替换，并通过 {@link OnExtraViewCreatedListener} 回调
     *
     * @param layoutType
     * @param layoutRes
     */
    public void setExtraView(@ExtraViewType int layoutType, @LayoutRes int layoutRes) {
        // Maps the type to its layout field and container; an unknown type leaves mContainer null
        // and changes nothing.
        FrameLayout mContainer = null;
        switch (layoutType) {
            case FOOTER_TYPE_LOADING:
                mLoadingFooterLayoutRes = layoutRes;
                mContainer = mFooterContainer;
                break;

            case FOOTER_TYPE_LOAD_MORE:
                mLoadMoreFooterLayoutRes = layoutRes;
                mContainer = mFooterContainer;
                break;

            case FOOTER_TYPE_NO_MORE:
                mNoMoreFooterLayoutRes = layoutRes;
                mContainer = mFooterContainer;
                break;

            case EMPTY_TYPE_NO_CONTENT:
                mNoContentFooterLayoutRes = layoutRes;
                mContainer = mFooterContainer;
                break;

            case EMPTY_TYPE_NO_NETWORK:
            case EMPTY_TYPE_SERVER_ERROR:
                mNoNetworkFooterLayoutRes = layoutRes;
                mContainer = mFooterContainer;
                break;

            case HEADER_TYPE_LOADING:
                mLoadingHeaderLayoutRes = layoutRes;
                mContainer = mHeaderContainer;
                break;

            case HEADER_TYPE_LOAD_MORE:
                mLoadMoreHeaderLayoutRes = layoutRes;
                mContainer = mHeaderContainer;
                break;
        }

        // Only a type that was already inflated is inflated again at once; otherwise the new
        // resource is used at its first show.
        if ((mContainer != null) && mViewsCache.get(layoutType) != null) {
            final View view = LayoutInflater.from(getContext()).inflate(layoutRes, mContainer, false);

            if (view != null && mOnExtraViewCreatedListener != null) {
                mOnExtraViewCreatedListener.onViewCreated(layoutType, view);
            }

            View oldView = mViewsCache.get(layoutType);
            // The old view is replaced only if it is what the container currently shows. The cache
            // is updated either way.
            if ((mContainer.getChildAt(0) == oldView)) {
                mContainer.removeView(oldView);
                if (view != null) {
                    mContainer.addView(view);
                }
            }
            // The cache is updated, so later shows of this type use the new view.
            mViewsCache.put(layoutType, view);
        }
    }

    /**
     * Returns null for a type that has not been inflated yet.
     */
    public View getInflatedExtraView(int type) {
        return mViewsCache.get(type);
    }

    public void setNoContentTitle(String noContentTitle) {
        mNoContentTitle = noContentTitle;
    }

    /**
     * Resolved to a string right away; it applies only if the no-content view has not been
     * inflated.
     */
    public void setNoContentTitle(@StringRes int resId) {
        if (getContext() != null) {
            mNoContentTitle = getContext().getString(resId);
        }
    }

    /**
     * Resolves the button text now and stores the action used on click.
     */
    public void setNoContentButton(@Nullable @StringRes int resId, Runnable clickAction) {
        if (getContext() != null) {
            mNoContentBtnText = getContext().getString(resId);
        }
        mNoContentClickAction = clickAction;
    }

    public void setNoContentButton(String text, Runnable clickAction) {
        mNoContentBtnText = text;
        mNoContentClickAction = clickAction;
    }

    /**
     * InnerAdapter 不会在外部被更新
     *
     * @return
     */
    public BaseRecyclerAdapter getInnerAdapter() {
        return mInnerAdapter;
    }

    /**
     * Without an adapter, a new empty list is returned each time, and changes to it affect
     * nothing.
     */
    public <T> List<T> getData() {
        if (mInnerAdapter != null) {
            return mInnerAdapter.getData();
        }
        return new ArrayList<>();
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return mSwipeRefreshLayout;
    }

    /**
     * 请不要 <strong>外部</strong> 使用此属性，代替自定的标识符。
     * <p>
     * 个别逻辑需要使用，仅用与判断当前列表的刷新状态。
     *
     * @return
     */
    public boolean isLoading() {
        // True from the start of a load until a notify or stop method ends it.
        return mIsLoading;
    }

    public
    @LoadType
    int getCurrentLoadType() {
        return mCurLoadType;
    }

    /**
     * Both support and the last reported state must be true.
     */
    public boolean hasMoreNext() {
        return mSupportLoadNextPage && mHasNextPage;
    }

    public boolean hasMorePre() {
        return mSupportLoadPrePage && mHasPrePage;
    }

    ////////////////////// Header View /////////////////////////////////////////

    public void addHeaderView(View view) {
        // Added only when previous pages are unsupported, since showHeaderView adds the header
        // container only while the wrapper has no headers.
        if (!mSupportLoadPrePage && mAdapterWrapper != null) {
            mAdapterWrapper.addHeaderView(view);
        }
    }

    public void adaptHeadViews(RecyclerAdapterWrapper.ViewWrapper... viewWrappers) {
        if (mAdapterWrapper != null) {
            mAdapterWrapper.adaptHeadViews(viewWrappers);
        }
    }

    public void removeHeaderView(View view) {
        if (mAdapterWrapper != null) {
            mAdapterWrapper.removeHeaderView(view);
        }
    }

    /**
     * 仅在不支持加载下一页时才可添加 Footer View
     *
     * @param view
     */
    public void addFooterView(View view) {
        // Allowed only without next-page support; any status view in the footer container is
        // cleared first.
        if (!mSupportLoadNextPage && mAdapterWrapper != null) {
            hideFooterView();
            mAdapterWrapper.addFooterView(view);
        }
    }

    public void removeFooterView(View view) {
        if (mAdapterWrapper != null) {
            mAdapterWrapper.removeFooterView(view);
        }
    }

    /**
     * 0 when no BaseRecyclerAdapter has been set.
     */
    public int getHeadersCount() {
        return mAdapterWrapper != null ? mAdapterWrapper.getHeadersCount() : 0;
    }

    ////////////////////  Extra View Part ////////////////////////////////////




    public void hideFooterView() {
        // Empties the footer container; the container stays in the adapter as a zero-height
        // footer.
        if (mFooterContainer.getChildCount() > 0) {
            mFooterContainer.removeAllViews();
        }
        mCurrentFooterType = NO_VIEW;
    }

    public void showFooterView(@ExtraViewType int layoutType) {
        // Asking for the type already shown is a no-op, so a cached view is not removed and added
        // again.
        if (mCurrentFooterType == layoutType) {
            return;
        }
        if (mFooterContainer != null) {
            if (mFooterContainer.getChildCount() > 0) {
                mFooterContainer.removeAllViews();
            }
            // The container is emptied before adding, because a cached view can be in only one
            // parent at a time.
            View view = inflateExtraView(layoutType, mFooterContainer);

            if (view != null) {
                mFooterContainer.addView(view);
            }
            mCurrentFooterType = layoutType;
        }
    }

    private void hideHeaderView() {
        // With no headers at all, it returns without resetting mCurrentHeaderType.
        if (mAdapterWrapper == null || mAdapterWrapper.getHeadersCount() == 0) {
            return;
        }
        if (mHeaderContainer.getChildCount() > 0) {
            mHeaderContainer.removeAllViews();
        }
        mCurrentHeaderType = NO_VIEW;
    }

    private void showHeaderView(@ExtraViewType int layoutType) {
        if (mAdapterWrapper == null || mHeaderContainer == null) {
            return;
        }
        if (mCurrentHeaderType == layoutType) {
            return;
        }

        // The header container is added on first use, but only if the wrapper has no other
        // headers.
        if (mAdapterWrapper.getHeadersCount() == 0) {
            mAdapterWrapper.addHeaderView(mHeaderContainer);
        }
        if (mHeaderContainer.getChildCount() > 0) {
            mHeaderContainer.removeAllViews();
        }

        View view = inflateExtraView(layoutType, mHeaderContainer);
        if (view != null) {
            mHeaderContainer.addView(view);
        }
        mCurrentHeaderType = layoutType;
    }

    /**
     * A null adapter counts as empty; mEmptyCondition, when set, takes precedence.
     */
    private boolean isEmptyList() {
        if (mEmptyCondition != null) {
            return mEmptyCondition.isDataEmpty();
        }
        return mInnerAdapter == null || mInnerAdapter.getData().isEmpty();
    }

    private View inflateExtraView(@ExtraViewType int type, final FrameLayout container) {
        // A cached view is returned as it is, with no rebinding of texts or listeners.
        View view = mViewsCache.get(type) != null ? mViewsCache.get(type) : null;
        if (view != null) {
            return view;
        }

        int resId = NO_VIEW;

        switch (type) {
            case FOOTER_TYPE_LOADING:
                resId = mLoadingFooterLayoutRes;
                break;
            case FOOTER_TYPE_LOAD_MORE:
                resId = mLoadMoreFooterLayoutRes;
                break;
            case FOOTER_TYPE_NO_MORE:
                resId = mNoMoreFooterLayoutRes;
                break;
            case EMPTY_TYPE_NO_CONTENT:
                resId = mNoContentFooterLayoutRes;
                break;
            case EMPTY_TYPE_NO_NETWORK:
            case EMPTY_TYPE_SERVER_ERROR:
                resId = mNoNetworkFooterLayoutRes;
                break;
            case HEADER_TYPE_LOADING:
                resId = mLoadingHeaderLayoutRes;
                break;
            case HEADER_TYPE_LOAD_MORE:
                resId = mLoadMoreHeaderLayoutRes;
                break;
        }

        // Types without a layout return null and are not cached.
        if (resId != NO_VIEW) {
            view = LayoutInflater.from(getContext()).inflate(resId, container, false);
            mViewsCache.put(type, view);

            // Click handlers are attached by layout id, so a custom layout given through
            // setExtraView gets none of them.
            if (resId == R.layout.framework_view_no_network) {
                view.findViewById(R.id.framework_btn_no_network_retry).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retry clears the error view and starts a refresh with the spinner shown.
                        hideFooterView();
                        performRefresh();
                    }
                });

            } else if (resId == R.layout.framework_view_no_content_with_button) {

                // The default title in the layout stays when no title is set.
                TextView mNoContentTitleTv = view.findViewById(R.id.framework_tv_no_content_title);
                if (!TextUtils.isEmpty(mNoContentTitle)) {
                    mNoContentTitleTv.setText(mNoContentTitle);
                }

                TextView mTvNoContentBtn = view.findViewById(R.id.framework_btn_no_content);
                if (!TextUtils.isEmpty(mNoContentBtnText)) {
                    mTvNoContentBtn.setVisibility(VISIBLE);
                    mTvNoContentBtn.setText(mNoContentBtnText);
                    mTvNoContentBtn.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mNoContentClickAction != null) {
                                mNoContentClickAction.run();
                            }
                        }
                    });

                } else {
                    mTvNoContentBtn.setVisibility(GONE);
                }

            } else if (resId == R.layout.framework_footer_click_load_more_standard
                    || resId == R.layout.framework_footer_load_more_hint) {
                // The whole load-more footer is clickable in both trigger modes and loads the next
                // page with the loading footer.
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        performLoadNextPage(true);
                    }
                });

            }

            if (view != null && mOnExtraViewCreatedListener != null) {
                mOnExtraViewCreatedListener.onViewCreated(type, view);
            }
        }
        return view;
    }

    /**
     * Puts an empty or error view in the footer container and hides the header, optionally
     * stretching the view to fill the list's height.
     */
    private void showEmptyView(@ExtraViewType int layoutType) {
        if (mFooterContainer == null) {
            return;
        }
        if (mCurrentFooterType == layoutType) {
            return;
        }

        // The header is hidden so the empty view is the only status view.
        hideHeaderView();
        if (mFooterContainer.getChildCount() > 0) {
            mFooterContainer.removeAllViews();
        }
        View newFooter = inflateExtraView(layoutType, mFooterContainer);

        if (newFooter != null) {
            if (mAutoExpandNoContentLayout) {
                final int type = layoutType;
                // 自动拉伸 Footer View，以消除多余高度
                if (getLayoutParams() != null && getLayoutParams().height == LayoutParams.MATCH_PARENT) {
                    // 高度全屏模式下
                    if (getMeasuredHeight() > 0) {
                        // Fills the list's visible height. Example: a measured height of 1920 and
                        // bottom padding of 48 give a footer 1872 px tall.
                        newFooter.getLayoutParams().height = getMeasuredHeight() - getPaddingBottom();
                        mFooterContainer.addView(newFooter);

                    } else {
                        // Before the first measure there is no height, so sizing and adding wait
                        // for a layout with a nonzero height.
                        addOnLayoutChangeListener(new OnLayoutChangeListener() {
                            @Override
                            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                                int height = bottom - top;
                                if (height > 0) {
                                    // The listener removes itself after the first nonzero height
                                    // so it runs only once.
                                    removeOnLayoutChangeListener(this);
                                    newFooter.getLayoutParams().height = height - getPaddingBottom();

                                    // 仅当当前 Footer 类型仍是该空页面类型时才添加
                                    if (type == mCurrentFooterType) {
                                        mFooterContainer.addView(newFooter);
                                    }
                                }
                            }
                        });
                    }

                } else {
                    mFooterContainer.addView(newFooter);
                }
            } else {
                mFooterContainer.addView(newFooter);
            }
        }
        // The type is recorded at once, even when the view is added later by the layout listener.
        mCurrentFooterType = layoutType;
    }

    public void setNotDisplayedItemCountWhenLoadMore(int notDisplayedItemCountWhenLoadMore) {
        // Zero and negative values are ignored and the threshold of 6 stays.
        if (notDisplayedItemCountWhenLoadMore > 0) {
            mNotDisplayedItemCountWhenLoadMore = notDisplayedItemCountWhenLoadMore;
        }
    }

    public void setAutoExpandNoContentLayout(boolean autoExpandNoContentLayout) {
        mAutoExpandNoContentLayout = autoExpandNoContentLayout;
    }

    /**
     * 没有下一页时，是否总是显示尾部 mNoMoreFooterLayoutRes
     * <p>
     * 可以通过 {@link #setExtraView(int, int)} 控制 "暂无更多内容" FooterView 的 UI
     *
     * @param shouldAlwaysShowNoMore
     */
    public void setShouldAlwaysShowNoMore(boolean shouldAlwaysShowNoMore) {
        mShouldAlwaysShowNoMore = shouldAlwaysShowNoMore;
    }

    /**
     * 滚动到某一数据位置，position 超出数据范围时不处理
     *
     * @param position
     */
    public void scrollToDataPosition(int position) {
        // Uses offset 0, with the range check.
        scrollToDataPosition(position, 0);
    }

    /**
     * @param position
     * @param indexAvailableData 把 position 指引的有效数据的位置计算进去
     */
    public void scrollToDataPosition(int position, boolean indexAvailableData) {
        // When true, the range-checked path with offset 0 is used; when false, scrollToPosition
        // gets header count + position with no range check.
        if (indexAvailableData) {
            scrollToDataPosition(position, 0);
        } else {
            scrollToPosition(getHeadersCount() + position);
        }
    }

    /**
     * @param position
     * @param offset
     */
    public void scrollToDataPosition(int position, int offset) {
        // Needs a wrapped adapter and a linear layout manager.
        if (mInnerAdapter == null || mLayoutManager == null) {
            return;
        }
        if (position >= 0 && position < mInnerAdapter.getData().size()) {
            // Data positions are shifted by the header count. Example: with 1 header, data
            // position 3 is adapter position 4.
            mLayoutManager.scrollToPositionWithOffset(getHeadersCount() + position, offset);
        }
    }


    public void scrollToTop() {
        if (mLayoutManager == null) {
            return;
        }
        // Adapter position 0 is the first header when one exists, so this shows the very top of
        // the list.
        mLayoutManager.scrollToPositionWithOffset(0, 0);
    }

    /**
     * @return 返回的是相对与有效数据的第一条可见数据的位置以及距离列表上边缘的偏移量，
     * 可用 {@link #scrollToDataPosition(int, int)} 复原滚动位置
     * <p>
     * 无效状态时返回 null
     */
    public int[] getFirstVisibleDataPositionWithOffset() {
        // Returns null for an empty list, no attached children or a non-linear layout manager.
        if (mLayoutManager == null || getChildCount() == 0 || mInnerAdapter == null || mInnerAdapter.getData().isEmpty()) {
            return null;
        }
        // A negative value means a header is the first visible item. Example: 1 header at position
        // 0 gives -1, reported as data 0 at offset 0.
        int firstVisiblePosition = mLayoutManager.findFirstVisibleItemPosition() - getHeadersCount();
        // 当前第一个显示的 Header View。
        if (firstVisiblePosition < 0) {
            return new int[]{0, 0};
        }
        View firstView = getChildAt(0);
        // A first child whose top is not above the list's top is reported with that top.
        if (firstView.getTop() >= 0) {
            return new int[]{firstVisiblePosition, firstView.getTop()};
        } else {
            // 第一个位置的 View 已经部分超出列表顶部，取下一个位置
            firstVisiblePosition = firstVisiblePosition + 1;
            // A partly hidden first child is skipped for the next one, if it exists and is still a
            // data item.
            if (getChildCount() >= 2 && firstVisiblePosition < mInnerAdapter.getData().size()) {
                return new int[]{firstVisiblePosition, getChildAt(1).getTop()};
            }
        }
        // Returned when the next child is missing or lies beyond the data.
        return null;
    }

    /**
     * 返回当前列表中第一个完整展示的数据位置以及Top属性
     * <p>
     * return.length = 2，返回的是一个有效值
     * return is null 除外，返回一个无效状态 null
     */
    public int[] getFirstCompletelyVisibleDataPositionWithOffset() {
        // Same preconditions as getFirstVisibleDataPositionWithOffset.
        if (mLayoutManager == null || getChildCount() == 0 || mInnerAdapter == null || mInnerAdapter.getData().isEmpty()) {
            return null;
        }
        int[] firstVisibleItemPosition = new int[2];

        // Positions outside the data range, such as a header or the footer, give null.
        firstVisibleItemPosition[0] = mLayoutManager.findFirstCompletelyVisibleItemPosition();
        if (firstVisibleItemPosition[0] < getHeadersCount() || (firstVisibleItemPosition[0] >= getHeadersCount() + mInnerAdapter.getData().size())) {
            // 仅关注数据层级，不关注除数据层级之外的 View
            return null;
        }

        // Converted from adapter position to data position.
        firstVisibleItemPosition[0] = firstVisibleItemPosition[0] - getHeadersCount();

        // The helper measures item edges, with decorations, along the vertical axis.
        OrientationHelper mOrientationHelper = OrientationHelper.createOrientationHelper(mLayoutManager, OrientationHelper.VERTICAL);

        // 这里主要是取得第一个完整展示的条目对应的 mOrientationHelper.getDecoratedStart(childAt)
        int itemCount = this.getHeadersCount() + this.mInnerAdapter.getData().size() + (mAdapterWrapper == null ? 0 : mAdapterWrapper.getFootersCount());
        // The bounds are the list's area inside its top and bottom padding.
        int boundsStart = mOrientationHelper.getStartAfterPadding();
        int boundsEnd = mOrientationHelper.getEndAfterPadding();

        int start = 0
                , end = itemCount
                , diff = itemCount > 0 ? 1 : -1;
        // Scans attached children from index 0 and takes the first whose decorated edges lie
        // completely inside the bounds as the offset.
        for (int i = start; i != end; i += diff) {

            View childAt = getChildAt(i);

            int viewStart = mOrientationHelper.getDecoratedStart(childAt);
            int viewEnd = mOrientationHelper.getDecoratedEnd(childAt);

            // 完全展示出来的 View
            if (viewStart < boundsEnd && viewEnd > boundsStart) {
                if (viewStart >= boundsStart && viewEnd <= boundsEnd) {
                    firstVisibleItemPosition[1] = viewStart;
                    return firstVisibleItemPosition;
                }
            }
        }
        // If no child is fully inside, the position is returned with offset 0.
        return firstVisibleItemPosition;
    }
}
