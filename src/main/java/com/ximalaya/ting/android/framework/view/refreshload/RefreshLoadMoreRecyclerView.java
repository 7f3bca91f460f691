/*
 * A RecyclerView that wraps a BaseRecyclerAdapter in a RecyclerAdapterWrapper and runs
 * pull-to-refresh, next-page loading and previous-page loading, each with status views for
 * loading, load-more, no-more, empty and no-network states. A load can be started by scroll
 * events, by a bound SwipeRefreshLayout, or by the perform* methods. Each start sets mIsLoading
 * and mCurLoadType and then calls the matching listener. The caller must then end the load with
 * notifyLoadSuccess, notifyLoadError, stopLoading or stopCurrentLoading. A request made while a
 * load is running is held in a single pending slot, mNextLoadType, and performNextLoadActionIfNeed
 * runs it once the current load ends. Status views go in two FrameLayouts, one footer and one
 * header, and each shows one child. These views are inflated on first use and cached per type in
 * mViewsCache.
 */
package com.ximalaya.ting.android.framework.view.refreshload;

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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ximalaya.ting.android.framework.R;
import com.ximalaya.ting.android.framework.adapter.from_himalaya.BaseRecyclerAdapter;
import com.ximalaya.ting.android.framework.adapter.from_himalaya.RecyclerAdapterWrapper;
import com.ximalaya.ting.android.framework.view.notifybar.NotifyBar;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class RefreshLoadMoreRecyclerView extends RecyclerView {
    // <editor-fold defaultstate="collapsed" desc="导入xml额外视图的类型">
    public static final int NO_VIEW = 0;
    /**
     * Type keys are used both as mViewsCache keys and as the values of mCurrentFooterType and
     * mCurrentHeaderType. The empty types are negative, so they never clash with the footer and
     * header types, and 0 means that nothing is shown.
     */
    public static final int FOOTER_TYPE_LOADING = 1;
    public static final int FOOTER_TYPE_LOAD_MORE = 2;
    public static final int FOOTER_TYPE_NO_MORE = 3;
    public static final int HEADER_TYPE_LOADING = 4;
    public static final int HEADER_TYPE_LOAD_MORE = 5;
    public static final int EMPTY_TYPE_NO_CONTENT = -1;
    public static final int EMPTY_TYPE_NO_NETWORK = -2;
    public static final int EMPTY_TYPE_SERVER_ERROR = -3;
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="当前加载的类型">
    public static final int NO_LOAD_TYPE = 0;
    /**
     * These values go in mCurLoadType, the load now running, and mNextLoadType, the single queued
     * request.
     */
    public static final int LOAD_TYPE_REFRESH = 1;
    public static final int LOAD_TYPE_MORE_NEXT = 2;
    public static final int LOAD_TYPE_MORE_PRE = 3;
    // </editor-fold>

    /**
     * 触发加载更多数据的行为
     */
    public static final int AUTO_LOAD_MORE = 0;
    /**
     * In click mode the scroll listener never starts a next-page load. The next page is loaded
     * only when the user taps the click-load-more footer or the code calls performLoadNextPage.
     */
    public static final int CLICK_LOAD_MORE = 1;

    @IntDef({NO_LOAD_TYPE, LOAD_TYPE_REFRESH, LOAD_TYPE_MORE_NEXT, LOAD_TYPE_MORE_PRE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface LoadType {
    }

    @IntDef({FOOTER_TYPE_LOADING, FOOTER_TYPE_LOAD_MORE, FOOTER_TYPE_NO_MORE, HEADER_TYPE_LOADING, HEADER_TYPE_LOAD_MORE, EMPTY_TYPE_NO_CONTENT, EMPTY_TYPE_NO_NETWORK, EMPTY_TYPE_SERVER_ERROR})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ExtraViewType {
    }

    @IntDef({AUTO_LOAD_MORE, CLICK_LOAD_MORE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface TriggerLoadMoreType {
    }

    /**
     * 当前显示的footer/header类型
     */
    private int mCurrentFooterType = 0;
    /**
     * showFooterView and showHeaderView return early when asked for the type already current. For
     * that reason every path that empties a container resets the matching field to NO_VIEW;
     * otherwise, showing the same type again would be skipped and the container would stay empty.
     */
    private int mCurrentHeaderType = 0;

    /**
     * Inflated status views, keyed by type. inflateExtraView hands back the cached entry, so each
     * type is inflated and given its built-in click handling once. setExtraView replaces an entry
     * only when the type is already cached.
     */
    private final androidx.collection.SparseArrayCompat<View> mViewsCache = new androidx.collection.SparseArrayCompat<>();

    /**
     * 是否支持下一页的数据加载
     */
    private boolean mSupportLoadNextPage = false;
    /**
     * Set through setTriggerLoadMoreType, which also switches the layout used for the load-more
     * footer.
     */
    private @TriggerLoadMoreType
    int mTriggerLoadMoreType = 0;
    /**
     * 是否支持上一页的数据加载
     */
    private boolean mSupportLoadPrePage = false;
    /**
     * 是否支持在剩余未展示条目较少时提前加载下一页
     */
    private boolean mSupportLoadMoreInAdvance = true;
    /**
     * 当前处于刷新列表中的状态
     */
    private boolean mIsLoading = false;
    /**
     * 当前刷新中的下一个刷新类型
     */
    private @LoadType
    int mNextLoadType = 0;
    /**
     * 是否有下一页数据
     */
    private boolean mHasNextPage = false;
    /**
     * 是否有上一页的数据
     */
    private boolean mHasPrePage = false;
    /**
     * 刷新的类型：1：下拉刷新；2：加载下一页；3：加载上一页
     */
    private int mCurLoadType = NO_LOAD_TYPE;

    private SwipeRefreshLayout mSwipeRefreshLayout;

    private EmptyCondition mEmptyCondition;

    /**
     * 是否允许由滚动触发加载
     */
    private boolean isLoadMoreEnabled = false;

    /**
     * 是否已划到底部
     */
    private boolean isLastTouchAtBottom = false;

    /**
     * 是否已经划到顶部
     */
    private boolean isLastTouchAtTop = false;

    @LayoutRes
    private int mLoadingFooterLayoutRes;
    @LayoutRes
    private int mLoadMoreFooterLayoutRes;
    @LayoutRes
    private int mLoadingHeaderLayoutRes;
    @LayoutRes
    private int mLoadMoreHeaderLayoutRes;
    @LayoutRes
    private int mNoMoreFooterLayoutRes;
    @LayoutRes
    private int mNoContentFooterLayoutRes;
    @LayoutRes
    private int mNoNetworkFooterLayoutRes;

    /**
     * 为true时，加载成功且没有下一页时总是显示无更多内容的footer
     */
    private boolean mShouldAlwaysShowNoMore = false;
    /**
     * 无内容布局是否自动填充
     */
    private boolean mAutoExpandNoContentLayout = true;
    /**
     * 当空页面显示的时候，点击按钮回调
     */
    private Runnable mNoContentClickAction;
    /**
     * 当空页面显示的时候，点击按钮显示文字
     */
    private String mNoContentBtnText;
    /**
     * 当空页面显示的时候，标题显示文字
     */
    private String mNoContentTitle;

    /**
     * Threshold for canLoadNextPageInAdvance: when the count of data items below the last visible
     * row is at or below this value, the next page is requested early.
     */
    private int mNotDisplayedItemCountWhenLoadMore = 6;

    /**
     * Implements two scroll triggers. When a drag starts, the listener records whether the footer
     * or header was already on screen. The idle callback handles a drag made while already at an
     * edge, and onScrolled handles scrolling into an edge from elsewhere. isLoadMoreEnabled arms
     * one trigger per drag and is cleared as soon as the trigger fires or is declined.
     */
    private final RecyclerView.OnScrollListener mRecyclerScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // Arming happens only while no load is running. For that reason the notify and stop
            // methods re-arm the trigger themselves when they end a load during a drag.
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                if (!mIsLoading) {
                    isLoadMoreEnabled = true;
                    isLastTouchAtBottom = isFooterVisible();
                    isLastTouchAtTop = isHeaderVisible();
                }
            } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // The idle path needs the footer (or header) to have been visible when the drag
                // began, so it fires when the user drags against an edge that is already showing.
                if (mIsLoading) {
                    return;
                }
                if (isLoadMoreEnabled && !isEmptyList()) {
                    // The footer must lie fully inside the padded area. For example, with a height
                    // of 1000 and a paddingBottom of 20, the footer's bottom must be at or above
                    // 980.
                    if (mSupportLoadNextPage
                            && mTriggerLoadMoreType == AUTO_LOAD_MORE
                            && isFooterVisible()
                            && mFooterContainer.getBottom() <= getHeight() - getPaddingBottom()
                            && isLastTouchAtBottom
                            && mHasNextPage) {
                        // The trigger is disarmed and mIsLoading is set before the listener is
                        // called. A listener that answers synchronously with notifyLoadSuccess
                        // therefore finds a running load, instead of being ignored by the
                        // !mIsLoading check.
                        isLoadMoreEnabled = false;
                        showFooterView(FOOTER_TYPE_LOADING);
                        mIsLoading = true;
                        mCurLoadType = LOAD_TYPE_MORE_NEXT;
                        if (mOnLoadNextPageListener != null) {
                            mOnLoadNextPageListener.onLoadNextPage();
                        }
                    } else if (mSupportLoadPrePage
                            && isHeaderVisible()
                            && mHeaderContainer.getTop() >= getPaddingTop()
                            && isLastTouchAtTop
                            && mHasPrePage) {
                        isLoadMoreEnabled = false;
                        showHeaderView(HEADER_TYPE_LOADING);
                        mIsLoading = true;
                        mCurLoadType = LOAD_TYPE_MORE_PRE;
                        if (mOnLoadPrePageListener != null) {
                            mOnLoadPrePageListener.onLoadPrePage();
                        }
                    } else {
                        // No condition matched, so the trigger stays off until the next drag
                        // starts.
                        isLoadMoreEnabled = false;
                    }
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // This path covers drags that began away from the edge (!isLastTouchAtBottom). It
            // fires on the early threshold or when the footer appears, while moving down or not at
            // all (dy >= 0).
            if (mIsLoading) {
                return;
            }
            if (isLoadMoreEnabled && !isEmptyList()) {
                if (mSupportLoadNextPage
                        && mTriggerLoadMoreType == AUTO_LOAD_MORE
                        && !isLastTouchAtBottom
                        && mHasNextPage
                        && (canLoadNextPageInAdvance() || isFooterVisible())
                        && dy >= 0) {
                    isLoadMoreEnabled = false;
                    showFooterView(FOOTER_TYPE_LOADING);
                    mIsLoading = true;
                    mCurLoadType = LOAD_TYPE_MORE_NEXT;
                    if (mOnLoadNextPageListener != null) {
                        mOnLoadNextPageListener.onLoadNextPage();
                    }
                } else if (mSupportLoadPrePage
                        && !isLastTouchAtTop
                        && mHasPrePage
                        && (canLoadPrePageInAdvance() || isHeaderVisible())
                        && dy <= 0) {
                    isLoadMoreEnabled = false;
                    showHeaderView(HEADER_TYPE_LOADING);
                    mIsLoading = true;
                    mCurLoadType = LOAD_TYPE_MORE_PRE;
                    if (mOnLoadPrePageListener != null) {
                        mOnLoadPrePageListener.onLoadPrePage();
                    }
                }
            }
        }
    };
    /**
     * Created by setAdapter around a BaseRecyclerAdapter and null until then. Most header, footer
     * and data methods do nothing while it is null.
     */
    private RecyclerAdapterWrapper mAdapterWrapper;
    private OnRefreshListener mOnRefreshListener;
    private OnLoadNextPageListener mOnLoadNextPageListener;
    private OnLoadPrePageListener mOnLoadPrePageListener;
    /**
     * Field initializers run after the super constructor returns, so getContext() is already
     * available here. setAdapter always adds this container as a footer. The header container is
     * added only when a header status is first shown.
     */
    private final FrameLayout mFooterContainer = new FrameLayout(getContext());
    private final FrameLayout mHeaderContainer;
    /**
     * Non-null only while a LinearLayoutManager is set. The position helpers and the early
     * next-page check return null, false or nothing without it.
     */
    private LinearLayoutManager mLayoutManager;
    private BaseRecyclerAdapter mInnerAdapter;

    public RefreshLoadMoreRecyclerView(Context context) {
        this(context, null);
    }

    public RefreshLoadMoreRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The loading header and the loading footer start with the same layout. They are still
     * inflated separately, because the cache is keyed by type and not by layout. Both containers
     * take the full width and wrap their content height.
     */
    public RefreshLoadMoreRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mLoadingFooterLayoutRes = mLoadingHeaderLayoutRes = R.layout.framework_footer_loading;
        mLoadMoreHeaderLayoutRes = R.layout.framework_view_pull_down_load_more;
        mLoadMoreFooterLayoutRes = R.layout.framework_footer_load_more_hint;
        mNoMoreFooterLayoutRes = R.layout.framework_footer_no_more_hint;
        mNoContentFooterLayoutRes = R.layout.framework_view_no_content_with_button;
        mNoNetworkFooterLayoutRes = R.layout.framework_view_no_network;

        mFooterContainer.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        mHeaderContainer = new FrameLayout(getContext());
        mHeaderContainer.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
    }

    /**
     * The refresh callback is wired here only if a refresh listener already exists; otherwise
     * setOnRefreshListener wires it later. A swipe calls performRefresh(false) because the layout
     * is already drawing its own spinner.
     */
    public void bindSwipeRefreshLayout(@Nullable SwipeRefreshLayout swipeRefreshLayout) {
        mSwipeRefreshLayout = swipeRefreshLayout;
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setColorSchemeResources(R.color.framework_color_purple);
            if (mOnRefreshListener != null) {
                mSwipeRefreshLayout.setOnRefreshListener(() -> performRefresh(false));
            }
        }
    }

    /**
     * 设置是否自动展开空白页的高度至Recycler的高度
     * <p>默认是为true
     */
    public void setAutoExpandNoContentLayout(boolean autoExpandNoContentLayout) {
        mAutoExpandNoContentLayout = autoExpandNoContentLayout;
    }

    /**
     * 设置判断列表是否为空的条件
     * <p>参考{@link RefreshLoadMoreRecyclerView#isEmptyList()}
     */
    public void setEmptyCondition(EmptyCondition emptyCondition) {
        mEmptyCondition = emptyCondition;
    }

    /**
     * 设置空页面的按钮的点击事件
     */
    public void setNoContentButton(@StringRes int btnTextRes, Runnable noContentClickAction) {
        // The button text and action are applied only when the no-content view is inflated, and
        // that view is then cached. Calls made after the view was first shown do not change that
        // view, although the click action is read when the button is tapped.
        if (getContext() != null) {
            mNoContentBtnText = getContext().getString(btnTextRes);
        }
        mNoContentClickAction = noContentClickAction;
    }

    /**
     * 设置空页面的按钮的点击事件
     */
    public void setNoContentButton(String btnText, Runnable noContentClickAction) {
        mNoContentBtnText = btnText;
        mNoContentClickAction = noContentClickAction;
    }

    public void setNoContentTitle(String noContentTitle) {
        // Like the button text, the title is applied only when the no-content view is first
        // inflated.
        mNoContentTitle = noContentTitle;
    }

    public void setNoContentTitle(@StringRes int noContentTitleRes) {
        if (getContext() != null) {
            mNoContentTitle = getContext().getString(noContentTitleRes);
        }
    }

    public void setShouldAlwaysShowNoMore(boolean shouldAlwaysShowNoMore) {
        mShouldAlwaysShowNoMore = shouldAlwaysShowNoMore;
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // Delegates unchanged to RecyclerView.
        return super.canScrollVertically(direction);
    }

    public void setSupportLoadMoreInAdvance(boolean supportLoadMoreInAdvance) {
        mSupportLoadMoreInAdvance = supportLoadMoreInAdvance;
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        // An adapter that is not a BaseRecyclerAdapter is set as it is, without a wrapper, status
        // footer or scroll listener. A BaseRecyclerAdapter gets a default LinearLayoutManager if
        // none is set, is wrapped, is linked back to the wrapper through setOuterAdapter, and gets
        // the footer container and the scroll listener.
        if (!(adapter instanceof BaseRecyclerAdapter)) {
            super.setAdapter(adapter);
        } else {
            if (getLayoutManager() == null) {
                mLayoutManager = new LinearLayoutManager(getContext());
                setLayoutManager(mLayoutManager);
            }
            mInnerAdapter = (BaseRecyclerAdapter) adapter;
            mAdapterWrapper = new RecyclerAdapterWrapper(mInnerAdapter);
            mInnerAdapter.setOuterAdapter(mAdapterWrapper);
            // The status container is the wrapper's first footer, so footers added later through
            // addFooterView sit below it.
            mAdapterWrapper.addFooterView(mFooterContainer);

            super.setAdapter(mAdapterWrapper);
            setItemAnimator(null);
            addOnScrollListener(mRecyclerScrollListener);
        }
    }

    @Override
    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        // Keeps mLayoutManager in step with the real manager. A non-linear manager clears the
        // field, which turns off the helpers that depend on it.
        super.setLayoutManager(layoutManager);
        if (layoutManager instanceof LinearLayoutManager) {
            mLayoutManager = (LinearLayoutManager) layoutManager;
        } else {
            mLayoutManager = null;
        }
    }

    public void setSupportLoadNextPage(boolean supportLoadNextPage) {
        mSupportLoadNextPage = supportLoadNextPage;
    }

    public void setTriggerLoadMoreType(@TriggerLoadMoreType int type) {
        // Only the layout chosen at the next inflation changes. If a load-more footer is already
        // cached, that view is kept. The click handler is attached only when the click layout
        // itself is inflated.
        mTriggerLoadMoreType = type;
        mLoadMoreFooterLayoutRes = type == AUTO_LOAD_MORE ? R.layout.framework_footer_load_more_hint :
                R.layout.framework_footer_click_load_more_standard;
    }

    public void removeHeaderView(View headerView) {
        if (mAdapterWrapper != null) {
            mAdapterWrapper.removeHeaderView(headerView);
        }
    }

    public void setSupportLoadPrePage(boolean canLoadPrePage) {
        mSupportLoadPrePage = canLoadPrePage;
        // Turning support off detaches the header container. Turning it on adds nothing here:
        // showHeaderView attaches the container when a header status is first shown.
        if (!canLoadPrePage) {
            if (mAdapterWrapper != null) {
                mAdapterWrapper.removeHeaderView(mHeaderContainer);
            }
        }
    }

    /**
     * 设置加载下一页的监听，未开启时同时开启下一页加载
     */
    public void setOnLoadNextPageListener(@Nullable OnLoadNextPageListener onLoadNextPageListener) {
        // Support is turned on even when null is passed. A scroll trigger then still sets
        // mIsLoading, and the caller has to end that load.
        if (!mSupportLoadNextPage)
            setSupportLoadNextPage(true);
        mOnLoadNextPageListener = onLoadNextPageListener;
    }

    public void setOnLoadPrePageListener(@Nullable OnLoadPrePageListener onLoadPrePageListener) {
        if (!mSupportLoadPrePage)
            setSupportLoadPrePage(true);
        mOnLoadPrePageListener = onLoadPrePageListener;
    }

    public void setOnRefreshListener(@Nullable OnRefreshListener onRefreshListener) {
        // The swipe callback is installed even for a null listener; performRefresh then returns at
        // once because the listener is null.
        this.mOnRefreshListener = onRefreshListener;
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setOnRefreshListener(() -> performRefresh(false));
        }
    }

    /**
     * 设置当列表中未展示的数据条数不超过x时，开始发送数据加载请求（默认为6）
     * <p>注意,此方法只有在 mSupportLoadMoreInAdvance 为true时才有意义
     */
    public void setNotDisplayedItemCountWhenLoadMore(int notDisplayedItemCountWhenLoadMore) {
        // Zero and negative values are ignored, and the previous threshold stays.
        if (notDisplayedItemCountWhenLoadMore > 0) {
            this.mNotDisplayedItemCountWhenLoadMore = notDisplayedItemCountWhenLoadMore;
        }
    }

    /**
     * <strong>注意:</strong><p>
     * 1.如果调用下列的方法添加Header或Footer，不要把Adapter外层再找一个ViewGroup包起来，添加到其中
     * <p>正确: mRvLoadMore.addHeaderView(xxxxView)
     * <p>错误: mRvLoadMore.addHeaderView(othereViewGroup->{xxxxView})
     */
    public void addHeaderView(View headerView) {
        // Custom headers and previous-page loading exclude each other. showHeaderView attaches its
        // container only when the wrapper has no headers, and isHeaderVisible looks only at the
        // first child. With pre-page support on, or before setAdapter, this call does nothing.
        if (!mSupportLoadPrePage && mAdapterWrapper != null) {
            mAdapterWrapper.addHeaderView(headerView);
        }
    }

    /**
     * <strong>注意:</strong><p>
     * 1.如果调用下列的方法添加Header或Footer，不要把Adapter外层再找一个ViewGroup包起来，添加到其中
     * <p>正确: mRvLoadMore.addFooterView(xxxxView)
     * <p>错误: mRvLoadMore.addFooterView(othereViewGroup->{xxxxView})
     */
    public void addFooterView(View footerView) {
        // Allowed only when next-page loading is off. The status footer is emptied first, and the
        // new view is appended after the status container.
        if (!mSupportLoadNextPage && mAdapterWrapper != null) {
            hideFooterView();
            mAdapterWrapper.addFooterView(footerView);
        }
    }

    public void adaptHeadViews(RecyclerAdapterWrapper.ViewWrapper... viewWrappers) {
        if (mAdapterWrapper != null) {
            mAdapterWrapper.adaptHeadViews(viewWrappers);
        }
    }

    public void removeFooterView(View footerView) {
        if (mAdapterWrapper != null) {
            mAdapterWrapper.removeFooterView(footerView);
        }
    }

    public int getHeadersCount() {
        return mAdapterWrapper != null ? mAdapterWrapper.getHeadersCount() : 0;
    }

    public boolean hasMoreNext() {
        // Combines the support flag with the last reported page flag. The shorter
        // notifyLoadSuccess and setNewData overloads use it as their default, so the previous
        // value carries over.
        return mSupportLoadNextPage && mHasNextPage;
    }

    public boolean hasMorePre() {
        return mSupportLoadPrePage && mHasPrePage;
    }

    public boolean isLoading() {
        return mIsLoading;
    }

    public int getCurrentLoadType() {
        return mCurLoadType;
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return mSwipeRefreshLayout;
    }

    @NonNull
    public <E> List<E> getData() {
        // With no BaseRecyclerAdapter set, a new empty list is returned. That list is attached to
        // nothing, so changes to it do not reach the screen.
        if (mInnerAdapter != null) {
            return mInnerAdapter.getData();
        }
        return new ArrayList<>();
    }

    /**
     * 主动刷新
     */
    public void performRefresh() {
        performRefresh(true);
    }

    /**
     * 主动刷新
     *
     * @param isShowLoading 是否显示加载中
     */
    public void performRefresh(boolean isShowLoading) {
        performRefresh(isShowLoading, false);
    }

    /**
     * 主动刷新
     * @param isShowLoading 是否显示加载中
     * @param clearDataFirst 是否在刷新之前把数据先清空，如果改为true，则会清空所有数据
     */
    public void performRefresh(boolean isShowLoading, boolean clearDataFirst) {
        // Without a refresh listener nothing happens, and no spinner is shown either. The spinner
        // is shown even when the refresh ends up queued behind a running load.
        if (mOnRefreshListener == null) {
            return;
        }
        if (mSwipeRefreshLayout != null) {
            if (isShowLoading) {
                mSwipeRefreshLayout.setEnabled(true);
                mSwipeRefreshLayout.setRefreshing(true);
            }
        }
        if (!mIsLoading) {
            mIsLoading = true;
            mCurLoadType = LOAD_TYPE_REFRESH;
            // clearDataFirst applies only to a refresh that starts at once. A queued refresh later
            // runs as performRefresh(false), which does not clear the data.
            if (clearDataFirst) {
                hideHeaderView();
                hideFooterView();
                mInnerAdapter.clearData();
            }
            mOnRefreshListener.onRefresh();
        } else {
            // There is one pending slot, and the latest request wins. For example, during a
            // next-page load a refresh request sets mNextLoadType to REFRESH, and
            // performRefresh(false) runs after that page load ends.
            mNextLoadType = LOAD_TYPE_REFRESH;
            mNextShowLoading = isShowLoading;
        }
    }

    /**
     * 主动加载下一页，用户在已经是footer刷新状态的时候调用此方法，可以继续加载更多
     *
     * @param isShowLoading 是否显示加载中样式
     */
    public void performLoadNextPage(boolean isShowLoading) {
        if (!mSupportLoadNextPage) {
            return;
        }
        // The loading footer is shown before the checks, so it appears even if the load is queued.
        if (isShowLoading) {
            showFooterView(FOOTER_TYPE_LOADING);
        }
        // An idle call starts a load only when mHasNextPage is true. mIsLoading is set even when
        // there is no listener, so the load stays open until a notify or stop method ends it.
        if (!mIsLoading) {
            if (mHasNextPage) {
                mIsLoading = true;
                mCurLoadType = LOAD_TYPE_MORE_NEXT;
                if (mOnLoadNextPageListener != null) {
                    mOnLoadNextPageListener.onLoadNextPage();
                }
            }
        } else {
            mNextLoadType = LOAD_TYPE_MORE_NEXT;
            mNextShowLoading = isShowLoading;
        }
    }

    /**
     * 主动加载上一页，用户在已经是header刷新状态的时候调用此方法，可以继续加载更多
     *
     * @param isShowLoading 是否显示加载中样式
     */
    public void performLoadPrePage(boolean isShowLoading) {
        if (!mSupportLoadPrePage) {
            return;
        }
        // Mirrors performLoadNextPage for the header: the loading header is shown first, then the
        // load starts only if mHasPrePage is true, or it is queued when busy.
        if (isShowLoading) {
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
            mNextShowLoading = isShowLoading;
        }
    }

    public void setExtraView(@ExtraViewType int type,
                             @LayoutRes int layoutRes) {
        // The layout is always recorded, to be used at the next inflation of this type. A
        // replacement view is inflated at once only if this type is already cached. That
        // replacement gets none of the built-in retry, no-content or click-to-load handling from
        // inflateExtraView; only the created listener is told about it.
        ViewGroup parentView = null;
        switch (type) {
            case FOOTER_TYPE_LOADING:
                mLoadingFooterLayoutRes = layoutRes;
                parentView = mFooterContainer;
                break;
            case FOOTER_TYPE_LOAD_MORE:
                mLoadMoreFooterLayoutRes = layoutRes;
                parentView = mFooterContainer;
                break;
            case FOOTER_TYPE_NO_MORE:
                mNoMoreFooterLayoutRes = layoutRes;
                parentView = mFooterContainer;
                break;
            case HEADER_TYPE_LOADING:
                mLoadingHeaderLayoutRes = layoutRes;
                parentView = mHeaderContainer;
                break;
            case HEADER_TYPE_LOAD_MORE:
                mLoadMoreHeaderLayoutRes = layoutRes;
                parentView = mHeaderContainer;
                break;
            case EMPTY_TYPE_NO_CONTENT:
                mNoContentFooterLayoutRes = layoutRes;
                parentView = mFooterContainer;
                break;
            case EMPTY_TYPE_NO_NETWORK:
            // Both error types share one layout field but use separate cache keys, so each gets
            // its own view instance.
            case EMPTY_TYPE_SERVER_ERROR:
                mNoNetworkFooterLayoutRes = layoutRes;
                parentView = mFooterContainer;
                break;
        }
        if (parentView != null && mViewsCache.get(type) != null) {
            View newView = LayoutInflater.from(getContext()).inflate(layoutRes, parentView, false);
            if (newView != null && mOnExtraViewCreatedListener != null) {
                mOnExtraViewCreatedListener.onViewCreated(type, newView);
            }
            View oldView = mViewsCache.get(type);
            // Each container holds one child at a time. The old view is replaced only if it is the
            // one currently shown.
            if (parentView.getChildAt(0) == oldView) {
                parentView.removeView(oldView);
                if (newView != null) {
                    parentView.addView(newView);
                }
            }
            // The cache is updated even when the old view was not on screen, so the next show of
            // this type uses the new view.
            mViewsCache.put(type, newView);
        }
    }

    public void showFooterView(int type) {
        // Showing an empty-state type also sets mCurrentFooterType, so any footer type shown
        // afterwards replaces the empty view. If the type has no layout, inflateExtraView returns
        // null, the container stays empty and the type is still recorded.
        if (mCurrentFooterType == type) {
            return;
        }
        if (mFooterContainer == null) return;
        if (mFooterContainer.getChildCount() > 0) {
            mFooterContainer.removeAllViews();
        }
        View view = inflateExtraView(type, mFooterContainer);
        if (view != null) {
            mFooterContainer.addView(view);
        }
        mCurrentFooterType = type;
    }

    private void showHeaderView(int type) {
        // Does nothing before setAdapter. The wrapper check comes before the type check, so the
        // current type is not changed while there is no wrapper.
        if (mAdapterWrapper == null || mHeaderContainer == null) return;
        if (mCurrentHeaderType == type) {
            return;
        }
        // The container is attached only when the wrapper has no headers at all. If custom headers
        // exist, it is never attached, and its content is not shown as a header.
        if (mAdapterWrapper.getHeadersCount() == 0) {
            mAdapterWrapper.addHeaderView(mHeaderContainer);
        }
        if (mHeaderContainer.getChildCount() > 0) {
            mHeaderContainer.removeAllViews();
        }
        View view = inflateExtraView(type, mHeaderContainer);
        if (view != null) {
            mHeaderContainer.addView(view);
        }
        mCurrentHeaderType = type;
    }

    public void notifyLoadError(@ExtraViewType int errorType) {
        notifyLoadError(errorType, "");
    }

    public void notifyLoadError(@ExtraViewType int errorType, String failureMsg) {
        notifyLoadError(errorType, failureMsg, false);
    }

    public void notifyLoadError(@ExtraViewType int type, String failureMsg, boolean clearDataList) {
        // A call made when no load is running is ignored.
        if (!mIsLoading) {
            return;
        }
        mIsLoading = false;
        // A drag that started while loading did not arm the scroll trigger, so it is armed here to
        // let that drag still trigger a load.
        if (getScrollState() == SCROLL_STATE_DRAGGING && !isLoadMoreEnabled) {
            isLoadMoreEnabled = true;
        }
        if (mCurLoadType == LOAD_TYPE_REFRESH) {
            // The spinner keeps running if a refresh that asked for loading is queued, because
            // that refresh starts immediately. For example, with mNextLoadType set to REFRESH and
            // mNextShowLoading true, executeMethod is false.
            boolean executeMethod = mNextLoadType != LOAD_TYPE_REFRESH || !mNextShowLoading;
            if (executeMethod && mSwipeRefreshLayout != null) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
            // Clearing the list on error applies only to a refresh. The list may then count as
            // empty and show the error view below.
            if (clearDataList && !((List<?>) mInnerAdapter.getData()).isEmpty()) {
                mInnerAdapter.clearData();
            }
        }
        // The error type argument does not choose the view: an empty list always shows the
        // EMPTY_TYPE_NO_NETWORK view, whose default layout has a retry button that refreshes.
        if (isEmptyList()) {
            showEmptyView(EMPTY_TYPE_NO_NETWORK);
        } else {
            // A non-empty list keeps its rows and shows a toast with failureMsg, or a default
            // message when failureMsg is empty. The page status goes back to load-more so the load
            // can be tried again. After a failed refresh the footer is left unchanged.
            NotifyBar.showFailToast(TextUtils.isEmpty(failureMsg) ? "网络请求失败" : failureMsg);
            if (mCurLoadType == LOAD_TYPE_MORE_NEXT) {
                showFooterView(FOOTER_TYPE_LOAD_MORE);
            } else if (mCurLoadType == LOAD_TYPE_MORE_PRE) {
                showHeaderView(HEADER_TYPE_LOAD_MORE);
            }
        }
        // The queued request runs last, after mIsLoading is cleared and the status views are
        // updated, so the perform* method it calls can start a new load.
        performNextLoadActionIfNeed();
    }

    public <E> void notifyLoadSuccess(List<E> backedData) {
        notifyLoadSuccess(backedData, hasMoreNext());
    }

    public <E> void notifyLoadSuccess(List<E> backedData, boolean hasNext) {
        notifyLoadSuccess(backedData, hasNext, hasMorePre());
    }

    public <E> boolean notifyLoadSuccess(List<E> backedData, boolean hasNextPage, boolean hasPrePage) {
        // Returns false and changes nothing when no load is running or no wrapped adapter exists,
        // so data has to answer a load this view started. Null data ends the load through
        // stopCurrentLoading, which also runs any queued request.
        if (!mIsLoading || mAdapterWrapper == null || mInnerAdapter == null) {
            return false;
        }
        if (backedData == null) {
            stopCurrentLoading();
            return false;
        }
        mIsLoading = false;
        if (getScrollState() == SCROLL_STATE_DRAGGING && !isLoadMoreEnabled) {
            isLoadMoreEnabled = true;
        }
        if (mCurLoadType == LOAD_TYPE_REFRESH) {
            boolean executeMethod = mNextLoadType != LOAD_TYPE_REFRESH || !mNextShowLoading;
            if (executeMethod && mSwipeRefreshLayout != null) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
            // An identity check: if the caller passes back the adapter's own list after changing
            // it, only a refresh notification is needed. Otherwise a refresh replaces the data and
            // a next-page load appends it.
            if (backedData != mInnerAdapter.getData()) {
                mInnerAdapter.setData(backedData);
            } else {
                mAdapterWrapper.notifyDataSetChanged();
            }
        } else if (mCurLoadType == LOAD_TYPE_MORE_NEXT) {
            // A fling still settling while the footer is on screen is stopped before the new rows
            // are added.
            if (getScrollState() == SCROLL_STATE_SETTLING && isFooterVisible()) {
                stopScroll();
            }
            if (backedData != mInnerAdapter.getData()) {
                mInnerAdapter.addData(backedData);
            } else {
                mAdapterWrapper.notifyDataSetChanged();
            }
        } else if (mCurLoadType == LOAD_TYPE_MORE_PRE) {
            if (getScrollState() == SCROLL_STATE_SETTLING && isHeaderVisible()) {
                stopScroll();
            }
            if (backedData == mInnerAdapter.getData()) {
                mAdapterWrapper.notifyDataSetChanged();
            } else {
                // Records the top of the first row below the header container, or -1 when the
                // header is not the first child or fewer than two children are attached. After n
                // items are prepended, that row moves to wrapper position headers + n. With 1
                // header, 10 new items and a top of 120, this gives scrollToPositionWithOffset(11,
                // 120), which keeps the row where it was. A negative top also skips the
                // adjustment.
                int child2Position = getChildCount() >= 2 && getChildAt(0) == mHeaderContainer ? getChildAt(1).getTop() : -1;
                boolean isLinearLayoutManager = getLayoutManager() instanceof LinearLayoutManager;
                mInnerAdapter.addData(0, backedData);
                if (child2Position >= 0) {
                    if (isLinearLayoutManager) {
                        ((LinearLayoutManager) getLayoutManager()).scrollToPositionWithOffset(mAdapterWrapper.getHeadersCount() + backedData.size(), child2Position);
                    } else {
                        getLayoutManager().scrollToPosition(mAdapterWrapper.getHeadersCount() + backedData.size());
                    }
                }
            }
        }
        if (isEmptyList()) {
            showEmptyView(EMPTY_TYPE_NO_CONTENT);
        } else {
            // The no-more footer appears after a next-page load, or after any load when
            // mShouldAlwaysShowNoMore is set. A refresh that returns the last page otherwise just
            // hides the footer.
            updateIfHasMore(hasNextPage, hasPrePage, mShouldAlwaysShowNoMore || mCurLoadType == LOAD_TYPE_MORE_NEXT);
        }
        performNextLoadActionIfNeed();
        return true;
    }

    public <E> void setNewData(List<E> newData) {
        setNewData(newData, hasMoreNext());
    }


    public <E> void setNewData(List<E> newData, boolean hasNextPage) {
        setNewData(newData, hasNextPage, hasMorePre());
    }

    public <E> void setNewData(List<E> newData, boolean hasNextPage, boolean hasPrePage) {
        // Null data or a missing adapter is ignored. stopLoading ends any running load and also
        // drops the queued request, so the new data is not followed by a stale load. The no-more
        // hint is never shown from here.
        if (mInnerAdapter == null || mAdapterWrapper == null || newData == null) {
            return;
        }
        stopLoading();
        mInnerAdapter.setData(newData);
        if (isEmptyList()) {
            showEmptyView(EMPTY_TYPE_NO_CONTENT);
        } else {
            updateIfHasMore(hasNextPage, hasPrePage, false);
        }
    }

    public <E> void addData(int position, E data) {
        // Ignored while loading. When an insert takes the list from empty to one item,
        // updateIfHasMore(false, false, false) swaps the empty view for a hidden footer. With
        // support on, it also resets the next-page and previous-page flags to false.
        if (mInnerAdapter == null || mAdapterWrapper == null || mIsLoading) {
            return;
        }
        if (mInnerAdapter.addData(position, data) && mInnerAdapter.getData().size() == 1) {
            updateIfHasMore(false, false, false);
        }
    }

    public <E> void addData(int position, List<E> data, boolean hasNextPage, boolean hasPrePage) {
        if (mInnerAdapter == null || mAdapterWrapper == null || mIsLoading) {
            return;
        }
        // Ignored while loading. The page flags from the arguments are applied only if the adapter
        // reports the insert as successful.
        if (mInnerAdapter.addData(position, data)) {
            updateIfHasMore(hasNextPage, hasPrePage, false);
        }
    }

    public <E> E removeData(int position) {
        E data = null;
        // Ignored while loading, and then returns null. Removing the last item switches the footer
        // to the no-content view.
        if (mInnerAdapter != null && mAdapterWrapper != null && !mIsLoading) {
            data = (E) mInnerAdapter.removeData(position);
            if (data != null && isEmptyList()) {
                showEmptyView(EMPTY_TYPE_NO_CONTENT);
            }
        }
        return data;
    }

    public void updateIfHasMore(boolean hasNextPage, boolean hasPrePage, boolean canShowNoMoreHint) {
        // The next-page and previous-page flags are stored only while their support is on. Without
        // next-page support the footer is always emptied, which also clears any empty-state view
        // shown there.
        if (mSupportLoadNextPage) {
            mHasNextPage = hasNextPage;
            if (mHasNextPage) {
                showFooterView(FOOTER_TYPE_LOAD_MORE);
            } else {
                if (canShowNoMoreHint) {
                    showFooterView(FOOTER_TYPE_NO_MORE);
                } else {
                    hideFooterView();
                }
            }
        } else {
            hideFooterView();
        }

        if (mSupportLoadPrePage) {
            mHasPrePage = hasPrePage;
            if (mHasPrePage) {
                showHeaderView(HEADER_TYPE_LOAD_MORE);
            } else {
                hideHeaderView();
            }
            // When the swipe layout is the direct parent, pull-to-refresh is disabled while
            // earlier pages remain and enabled again when mHasPrePage becomes false.
            if (mSwipeRefreshLayout != null) {
                if (getParent() == mSwipeRefreshLayout) {
                    mSwipeRefreshLayout.setEnabled(!mHasPrePage);
                }
            }
        }
    }

    public void stopLoading() {
        // Ends a load without data and drops the queued request. The status views are reset for
        // both the current type and the queued type: the spinner stops, and the footer or header
        // goes back to load-more.
        if (!mIsLoading) {
            return;
        }
        mIsLoading = false;
        if (getScrollState() == SCROLL_STATE_DRAGGING && !isLoadMoreEnabled) {
            isLoadMoreEnabled = true;
        }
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
        mNextLoadType = NO_LOAD_TYPE;
        mNextShowLoading = false;
    }

    public void stopCurrentLoading() {
        // Ends only the current load; the queued request is kept and started at the end. A status
        // view is left in its loading state when the queued request is the same type and asked for
        // loading. Page status views are not touched when the list is empty.
        if (!mIsLoading) {
            return;
        }
        mIsLoading = false;
        if (getScrollState() == SCROLL_STATE_DRAGGING && !isLoadMoreEnabled) {
            isLoadMoreEnabled = true;
        }
        if (mCurLoadType == LOAD_TYPE_REFRESH) {
            boolean executeMethod = mNextLoadType != LOAD_TYPE_REFRESH || !mNextShowLoading;
            if (executeMethod && mSwipeRefreshLayout != null) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        } else {
            if (!isEmptyList()) {
                if (mCurLoadType == LOAD_TYPE_MORE_NEXT) {
                    boolean executeMethod = mNextLoadType != LOAD_TYPE_MORE_NEXT || !mNextShowLoading;
                    if (executeMethod) {
                        showFooterView(FOOTER_TYPE_LOAD_MORE);
                    }
                } else if (mCurLoadType == LOAD_TYPE_MORE_PRE) {
                    boolean executeMethod = mNextLoadType != LOAD_TYPE_MORE_PRE || !mNextShowLoading;
                    if (executeMethod) {
                        showHeaderView(HEADER_TYPE_LOAD_MORE);
                    }
                }
            }
        }
        performNextLoadActionIfNeed();
    }

    private void performNextLoadActionIfNeed() {
        // The slot is cleared before dispatch, because the perform* method called may queue again
        // if a load is still running, and that new request must survive. The call passes false, so
        // the dispatched request does not re-show loading UI itself.
        if (mNextLoadType == NO_LOAD_TYPE) {
            return;
        }
        int nextType = mNextLoadType;
        mNextLoadType = NO_LOAD_TYPE;
        mNextShowLoading = false;
        switch (nextType) {
            case LOAD_TYPE_REFRESH:
                performRefresh(false);
                break;
            case LOAD_TYPE_MORE_NEXT:
                performLoadNextPage(false);
                break;
            case LOAD_TYPE_MORE_PRE:
                performLoadPrePage(false);
                break;
            default:
                break;
        }
    }

    public int[] getFirstCompletelyVisibleDataPositionWithOffset() {
        // Returns {data index, top in pixels} for the first completely visible row, or null. Null
        // is returned when there is no linear manager, no attached child or no data, or when that
        // row is a header or footer.
        if (mLayoutManager != null && getChildCount() != 0 && mInnerAdapter != null && !mInnerAdapter.getData().isEmpty()) {
            int[] results = new int[2];
            results[0] = mLayoutManager.findFirstCompletelyVisibleItemPosition();

            if (results[0] >= getHeadersCount() && results[0] < getHeadersCount() + mInnerAdapter.getData().size()) {
                results[0] -= getHeadersCount();

                androidx.recyclerview.widget.OrientationHelper helper = androidx.recyclerview.widget.OrientationHelper.createOrientationHelper(mLayoutManager, RecyclerView.VERTICAL);

                // The bound counts adapter items: headers, data and footers. With a non-empty data
                // list it is at least 1, so diff is always 1 here.
                final int childCount = getHeadersCount() + mInnerAdapter.getData().size() + (mAdapterWrapper == null ? 0 : mAdapterWrapper.getFootersCount());
                final int start = helper.getStartAfterPadding();
                final int end = helper.getEndAfterPadding();
                final int diff = childCount > 0 ? 1 : -1;

                for (int i = 0; i != childCount; i += diff) {
                    View child = getChildAt(i);
                    int childStart = helper.getDecoratedStart(child);
                    int childEnd = helper.getDecoratedEnd(child);
                    // Picks the first child lying wholly between the padded start and end, and
                    // uses its top edge as the offset. results[1] stays 0 if no child matches.
                    if (childStart < end && childEnd > start) {
                        if (childStart >= start && childEnd <= end) {
                            results[1] = childStart;
                            break;
                        }
                    }
                }
                return results;
            }
        }
        return null;
    }

    public int[] getFirstVisibleDataPositionWithOffset() {
        // Returns {data index, top in pixels} for the first visible data row, or null when there
        // is no linear manager, no attached child or no data.
        if (mLayoutManager != null && getChildCount() != 0 && mInnerAdapter != null && !mInnerAdapter.getData().isEmpty()) {
            int[] results = new int[2];

            results[0] = mLayoutManager.findFirstVisibleItemPosition();
            results[0] -= getHeadersCount();
            // A negative index means a header is on top, so this reports the first data row at
            // offset 0.
            if (results[0] < 0) {
                return new int[]{0, 0};
            }
            View firstVisibleItem = getChildAt(0);
            if (firstVisibleItem.getTop() >= 0) {
                results[1] = firstVisibleItem.getTop();
                return results;
            }
            // The first row is partly scrolled off, so the next row and its top are reported
            // instead. For example, with 1 header and first visible position 5, this gives data
            // index 4 → 5 with child 1's top. This returns null when there is no next data row.
            if (getChildCount() >= 2 && results[0] + 1 < mInnerAdapter.getData().size()) {
                results[0] = results[0] + 1;
                results[1] = getChildAt(1).getTop();
                return results;
            }
        }
        return null;
    }

    public void scrollToDataPosition(int dataPosition) {
        // Out-of-range indexes, including any index on an empty list, are ignored. The data index
        // is shifted past the headers, and the row is aligned to the top.
        if (mInnerAdapter == null || mLayoutManager == null || dataPosition < 0 || dataPosition >= mInnerAdapter.getData().size()) {
            return;
        }
        mLayoutManager.scrollToPositionWithOffset(getHeadersCount() + dataPosition, 0);
    }

    public void scrollToTop() {
        if (mLayoutManager == null) return;
        // Position 0 is the first header when headers exist, otherwise the first data row.
        mLayoutManager.scrollToPositionWithOffset(0, 0);
    }

    /********************************************** 以下全为辅助方法 **********************************************/
    private void hideHeaderView() {
        // Does nothing when the wrapper has no headers. Otherwise it only empties the header
        // container, which stays attached, and resets the type so that a later show fills it
        // again.
        if (mAdapterWrapper == null || mAdapterWrapper.getHeadersCount() == 0) return;
        if (mHeaderContainer.getChildCount() > 0) {
            mHeaderContainer.removeAllViews();
        }
        mCurrentHeaderType = NO_VIEW;
    }

    /**
     * 静默隐藏Footer
     */
    public void hideFooterView() {
        // The container stays in the adapter as an empty footer. Only its content and the recorded
        // type are cleared.
        if (mFooterContainer.getChildCount() > 0) {
            mFooterContainer.removeAllViews();
        }
        mCurrentFooterType = NO_VIEW;
    }

    private boolean isEmptyList() {
        // A custom condition replaces the default check completely. Without an inner adapter the
        // list counts as empty. The result decides whether empty-state views are shown and blocks
        // scroll-triggered loads.
        if (mEmptyCondition != null) {
            // 自定义的监听
            return mEmptyCondition.isDataEmpty();
        } else {
            // Adapter通用判断
            return mInnerAdapter == null
                    || ((List<?>) mInnerAdapter.getData()).isEmpty();
        }
    }

    /**
     * 当遇到待添加列表为空时，展示空布局
     *
     * @param type -1,暂无数据，-2无网络错误页面，-3其他错误
     */
    private void showEmptyView(final int type) {
        // Skipped when the same empty type is already shown. Header status content is removed
        // first, so the empty view stands alone.
        if (mFooterContainer == null) {
            return;
        }
        if (mCurrentFooterType == type) {
            return;
        }
        hideHeaderView();
        // 把之前的footer内容移除
        if (mFooterContainer.getChildCount() > 0) {
            mFooterContainer.removeAllViews();
        }

        final View emptyView = inflateExtraView(type, mFooterContainer);
        if (emptyView != null) {
            if (!mAutoExpandNoContentLayout) {
                mFooterContainer.addView(emptyView);
            } else {
                // Auto-expansion applies only when the list's height is MATCH_PARENT. The view
                // height becomes the measured height minus the bottom padding; for example, 1200 −
                // 40 = 1160. Otherwise the view keeps its own layout height.
                if (getLayoutParams() != null && getLayoutParams().height == LayoutParams.MATCH_PARENT) {
                    if (getMeasuredHeight() > 0) {
                        emptyView.getLayoutParams().height = getMeasuredHeight() - getPaddingBottom();
                        mFooterContainer.addView(emptyView);
                    } else {
                        // 尚未测量时，等布局完成后再按高度添加
                        addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                            @Override
                            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                                int height = bottom - top;
                                if (height > 0) {
                                    removeOnLayoutChangeListener(this);
                                    emptyView.getLayoutParams().height = height - getPaddingBottom();
                                    // The deferred add happens only if this empty type is still
                                    // the current footer type, because another status may have
                                    // replaced it before layout.
                                    if (type == mCurrentFooterType) {
                                        mFooterContainer.addView(emptyView);
                                    }
                                }
                            }
                        });
                    }
                } else {
                    mFooterContainer.addView(emptyView);
                }
            }
        }

        // The type is recorded at once, even when the view is added later. This is what lets the
        // deferred add check whether it is still current.
        mCurrentFooterType = type;
    }

    /**
     * 按类型填充额外视图，已缓存时直接返回缓存的视图
     */
    private View inflateExtraView(int type, FrameLayout parentView) {
        // Returns the cached view when there is one. Otherwise it picks the layout for the type,
        // inflates it against the container for layout params without attaching it, caches it, and
        // wires the built-in behavior. An unknown type leaves the layout at 0 and returns null
        // without caching anything.
        View view = null;
        if (mViewsCache.get(type) != null) {
            view = mViewsCache.get(type);
        }
        if (view != null) {
            return view;
        }

        @LayoutRes
        int layoutRes = 0;
        switch (type) {
            case FOOTER_TYPE_LOADING:
                layoutRes = mLoadingFooterLayoutRes;
                break;
            case FOOTER_TYPE_LOAD_MORE:
                layoutRes = mLoadMoreFooterLayoutRes;
                break;
            case FOOTER_TYPE_NO_MORE:
                layoutRes = mNoMoreFooterLayoutRes;
                break;
            case HEADER_TYPE_LOADING:
                layoutRes = mLoadingHeaderLayoutRes;
                break;
            case HEADER_TYPE_LOAD_MORE:
                layoutRes = mLoadMoreHeaderLayoutRes;
                break;
            case EMPTY_TYPE_NO_CONTENT:
                layoutRes = mNoContentFooterLayoutRes;
                break;
            case EMPTY_TYPE_NO_NETWORK:
            case EMPTY_TYPE_SERVER_ERROR:
                layoutRes = mNoNetworkFooterLayoutRes;
                break;
        }
        if (layoutRes != 0) {
            view = LayoutInflater.from(getContext()).inflate(layoutRes, parentView, false);
            mViewsCache.put(type, view);
            // Built-in wiring is chosen by layout id, not by type, so a custom layout set through
            // setExtraView gets none of it.
            if (layoutRes == R.layout.framework_view_no_network) {
                view.findViewById(R.id.framework_btn_no_network_retry)
                        .setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 移除之前的布局
                                hideFooterView();
                                // The footer is emptied before performRefresh(), which shows the
                                // spinner if a swipe layout is bound and does nothing if no
                                // refresh listener is set.
                                performRefresh();
                            }
                        });

            } else if (layoutRes == R.layout.framework_view_no_content_with_button) {
                // 设置空布局的标题
                TextView noContentTitle = (TextView) view.findViewById(R.id.framework_tv_no_content_title);
                if (!TextUtils.isEmpty(mNoContentTitle)) {
                    noContentTitle.setText(mNoContentTitle);
                }
                // 设置空布局按钮文字和点击事件
                TextView noContentBtn = (TextView) view.findViewById(R.id.framework_btn_no_content);
                if (TextUtils.isEmpty(mNoContentBtnText)) {
                    noContentBtn.setVisibility(GONE);
                } else {
                    noContentBtn.setVisibility(VISIBLE);
                    noContentBtn.setText(mNoContentBtnText);
                    noContentBtn.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mNoContentClickAction != null) {
                                mNoContentClickAction.run();
                            }
                        }
                    });
                }
            } else if (layoutRes == R.layout.framework_footer_click_load_more_standard) {
                // The whole footer is the click target. It shows the loading footer and requests
                // the next page, or queues the request if a load is running.
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        performLoadNextPage(true);
                    }
                });
            }
            // Called once for each inflation, after the built-in wiring, with the type key.
            if (mOnExtraViewCreatedListener != null) {
                mOnExtraViewCreatedListener.onViewCreated(type, view);
            }
        }
        return view;
    }

    private boolean isHeaderVisible() {
        // Compares attached children rather than adapter positions, so this is true only while the
        // header container is laid out as the first child.
        return getChildAt(0) == mHeaderContainer;
    }

    private boolean isFooterVisible() {
        // True only while the footer container is the last attached child. With custom footers
        // added after it, this depends on those footers not being laid out.
        return getChildAt(getChildCount() - 1) == mFooterContainer;
    }

    /**
     * Whether the queued request asked for loading UI. The executeMethod checks read it to keep a
     * spinner or loading footer in place for a queued request of the same type.
     */
    private boolean mNextShowLoading;
    private OnExtraViewCreatedListener mOnExtraViewCreatedListener;

    private boolean canLoadNextPageInAdvance() {
        if (!mSupportLoadMoreInAdvance) {
            return false;
        }
        if (mLayoutManager == null || mAdapterWrapper == null || mInnerAdapter == null) {
            return false;
        }
        int lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
        // Counts data rows up to and including the last visible one, then the rows still below it.
        // With 1 header, 50 data items and last visible position 44, that is 44 shown and 6 left,
        // and 6 <= 6 starts the load. A visible footer makes the remainder negative, which also
        // passes.
        int lastDataItem = lastVisibleItem - mAdapterWrapper.getHeadersCount() + 1;
        int itemCount = mInnerAdapter.getData().size() - lastDataItem;
        return itemCount <= mNotDisplayedItemCountWhenLoadMore;
    }

    private boolean canLoadPrePageInAdvance() {
        // Always false, so previous pages load only when the header becomes visible.
        return false;
    }

    public BaseRecyclerAdapter getInnerAdapter() {
        return mInnerAdapter;
    }

    public void setOnExtraViewCreatedListener(OnExtraViewCreatedListener viewCreatedListener) {
        mOnExtraViewCreatedListener = viewCreatedListener;
    }

    @Nullable
    public View getInflatedExtraView(@ExtraViewType int viewType) {
        // Null until that type has been inflated, either by being shown or by a replacement from
        // setExtraView.
        return mViewsCache.get(viewType);
    }

    // <editor-fold defaultstate="collapsed" desc="列表回调接口，建议使用lambda简化代码">
    public interface EmptyCondition { // 列表是否为空的判断
        /**
         * Replaces the default check, which tests whether the inner adapter's list is empty. It is
         * called on scroll callbacks and whenever a load ends or data is changed.
         */
        boolean isDataEmpty();
    }

    public interface OnExtraViewCreatedListener {
        /**
         * Receives every status view this class inflates, with its type key. From setExtraView it
         * is called before the view is put in its container.
         */
        void onViewCreated(int type, View view);
    }
    // </editor-fold>
}
