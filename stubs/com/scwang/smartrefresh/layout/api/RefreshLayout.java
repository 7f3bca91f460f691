// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh, 1.1.0 not served), built on the
// SmartRefreshLayout 2.x kernel (io.github.scwang90:refresh-layout-kernel:2.1.0) on the class path.
// The 1.x RefreshLayout: the 2.x interface with 1.x return types and the 1.x header, footer and
// listener types.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public interface RefreshLayout extends com.scwang.smart.refresh.layout.api.RefreshLayout {

    RefreshLayout setRefreshHeader(RefreshHeader header);

    RefreshLayout setRefreshFooter(RefreshFooter footer);

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener);

    RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener);

    @Override
    RefreshLayout setFooterHeight(float heightDp);

    @Override
    RefreshLayout setFooterHeightPx(int height);

    @Override
    RefreshLayout setHeaderHeight(float heightDp);

    @Override
    RefreshLayout setHeaderHeightPx(int height);

    @Override
    RefreshLayout setHeaderInsetStart(float insetDp);

    @Override
    RefreshLayout setHeaderInsetStartPx(int insetPx);

    @Override
    RefreshLayout setFooterInsetStart(float insetDp);

    @Override
    RefreshLayout setFooterInsetStartPx(int insetPx);

    @Override
    RefreshLayout setDragRate(float rate);

    @Override
    RefreshLayout setHeaderMaxDragRate(float rate);

    @Override
    RefreshLayout setFooterMaxDragRate(float rate);

    @Override
    RefreshLayout setHeaderTriggerRate(float rate);

    @Override
    RefreshLayout setFooterTriggerRate(float rate);

    @Override
    RefreshLayout setReboundInterpolator(android.view.animation.Interpolator interpolator);

    @Override
    RefreshLayout setReboundDuration(int duration);

    @Override
    RefreshLayout setRefreshContent(android.view.View content);

    @Override
    RefreshLayout setRefreshContent(android.view.View content, int width, int height);

    @Override
    RefreshLayout setEnableRefresh(boolean enabled);

    @Override
    RefreshLayout setEnableLoadMore(boolean enabled);

    @Override
    RefreshLayout setEnableAutoLoadMore(boolean enabled);

    @Override
    RefreshLayout setEnableHeaderTranslationContent(boolean enabled);

    @Override
    RefreshLayout setEnableFooterTranslationContent(boolean enabled);

    @Override
    RefreshLayout setEnableOverScrollBounce(boolean enabled);

    @Override
    RefreshLayout setEnablePureScrollMode(boolean enabled);

    @Override
    RefreshLayout setEnableScrollContentWhenLoaded(boolean enabled);

    @Override
    RefreshLayout setEnableScrollContentWhenRefreshed(boolean enabled);

    @Override
    RefreshLayout setEnableLoadMoreWhenContentNotFull(boolean enabled);

    @Override
    RefreshLayout setEnableOverScrollDrag(boolean enabled);

    @Override
    RefreshLayout setEnableFooterFollowWhenNoMoreData(boolean enabled);

    @Override
    RefreshLayout setEnableClipHeaderWhenFixedBehind(boolean enabled);

    @Override
    RefreshLayout setEnableClipFooterWhenFixedBehind(boolean enabled);

    @Override
    RefreshLayout setEnableNestedScroll(boolean enabled);

    @Override
    RefreshLayout setFixedHeaderViewId(int id);

    @Override
    RefreshLayout setFixedFooterViewId(int id);

    @Override
    RefreshLayout setHeaderTranslationViewId(int id);

    @Override
    RefreshLayout setFooterTranslationViewId(int id);

    @Override
    RefreshLayout setDisableContentWhenRefresh(boolean disable);

    @Override
    RefreshLayout setDisableContentWhenLoading(boolean disable);

    @Override
    RefreshLayout setOnMultiListener(com.scwang.smart.refresh.layout.listener.OnMultiListener listener);

    @Override
    RefreshLayout setScrollBoundaryDecider(com.scwang.smart.refresh.layout.listener.ScrollBoundaryDecider boundary);

    @Override
    RefreshLayout setPrimaryColors(int... primaryColors);

    @Override
    RefreshLayout setPrimaryColorsId(int... primaryColorId);

    @Override
    RefreshLayout finishRefresh();

    @Override
    RefreshLayout finishRefresh(int delayed);

    @Override
    RefreshLayout finishRefresh(boolean success);

    @Override
    RefreshLayout finishRefresh(int delayed, boolean success, Boolean noMoreData);

    @Override
    RefreshLayout finishRefreshWithNoMoreData();

    @Override
    RefreshLayout finishLoadMore();

    @Override
    RefreshLayout finishLoadMore(int delayed);

    @Override
    RefreshLayout finishLoadMore(boolean success);

    @Override
    RefreshLayout finishLoadMore(int delayed, boolean success, boolean noMoreData);

    @Override
    RefreshLayout finishLoadMoreWithNoMoreData();

    @Override
    RefreshLayout closeHeaderOrFooter();

    @Override
    RefreshLayout setNoMoreData(boolean noMoreData);

    @Override
    RefreshLayout resetNoMoreData();
}
