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
    RefreshLayout setFooterHeight(float a0);

    @Override
    RefreshLayout setFooterHeightPx(int a0);

    @Override
    RefreshLayout setHeaderHeight(float a0);

    @Override
    RefreshLayout setHeaderHeightPx(int a0);

    @Override
    RefreshLayout setHeaderInsetStart(float a0);

    @Override
    RefreshLayout setHeaderInsetStartPx(int a0);

    @Override
    RefreshLayout setFooterInsetStart(float a0);

    @Override
    RefreshLayout setFooterInsetStartPx(int a0);

    @Override
    RefreshLayout setDragRate(float a0);

    @Override
    RefreshLayout setHeaderMaxDragRate(float a0);

    @Override
    RefreshLayout setFooterMaxDragRate(float a0);

    @Override
    RefreshLayout setHeaderTriggerRate(float a0);

    @Override
    RefreshLayout setFooterTriggerRate(float a0);

    @Override
    RefreshLayout setReboundInterpolator(android.view.animation.Interpolator a0);

    @Override
    RefreshLayout setReboundDuration(int a0);

    @Override
    RefreshLayout setRefreshContent(android.view.View a0);

    @Override
    RefreshLayout setRefreshContent(android.view.View a0, int a1, int a2);

    @Override
    RefreshLayout setEnableRefresh(boolean a0);

    @Override
    RefreshLayout setEnableLoadMore(boolean a0);

    @Override
    RefreshLayout setEnableAutoLoadMore(boolean a0);

    @Override
    RefreshLayout setEnableHeaderTranslationContent(boolean a0);

    @Override
    RefreshLayout setEnableFooterTranslationContent(boolean a0);

    @Override
    RefreshLayout setEnableOverScrollBounce(boolean a0);

    @Override
    RefreshLayout setEnablePureScrollMode(boolean a0);

    @Override
    RefreshLayout setEnableScrollContentWhenLoaded(boolean a0);

    @Override
    RefreshLayout setEnableScrollContentWhenRefreshed(boolean a0);

    @Override
    RefreshLayout setEnableLoadMoreWhenContentNotFull(boolean a0);

    @Override
    RefreshLayout setEnableOverScrollDrag(boolean a0);

    @Override
    RefreshLayout setEnableFooterFollowWhenNoMoreData(boolean a0);

    @Override
    RefreshLayout setEnableClipHeaderWhenFixedBehind(boolean a0);

    @Override
    RefreshLayout setEnableClipFooterWhenFixedBehind(boolean a0);

    @Override
    RefreshLayout setEnableNestedScroll(boolean a0);

    @Override
    RefreshLayout setFixedHeaderViewId(int a0);

    @Override
    RefreshLayout setFixedFooterViewId(int a0);

    @Override
    RefreshLayout setHeaderTranslationViewId(int a0);

    @Override
    RefreshLayout setFooterTranslationViewId(int a0);

    @Override
    RefreshLayout setDisableContentWhenRefresh(boolean a0);

    @Override
    RefreshLayout setDisableContentWhenLoading(boolean a0);

    @Override
    RefreshLayout setOnMultiListener(com.scwang.smart.refresh.layout.listener.OnMultiListener a0);

    @Override
    RefreshLayout setScrollBoundaryDecider(com.scwang.smart.refresh.layout.listener.ScrollBoundaryDecider a0);

    @Override
    RefreshLayout setPrimaryColors(int... a0);

    @Override
    RefreshLayout setPrimaryColorsId(int... a0);

    @Override
    RefreshLayout finishRefresh();

    @Override
    RefreshLayout finishRefresh(int a0);

    @Override
    RefreshLayout finishRefresh(boolean a0);

    @Override
    RefreshLayout finishRefresh(int a0, boolean a1, Boolean a2);

    @Override
    RefreshLayout finishRefreshWithNoMoreData();

    @Override
    RefreshLayout finishLoadMore();

    @Override
    RefreshLayout finishLoadMore(int a0);

    @Override
    RefreshLayout finishLoadMore(boolean a0);

    @Override
    RefreshLayout finishLoadMore(int a0, boolean a1, boolean a2);

    @Override
    RefreshLayout finishLoadMoreWithNoMoreData();

    @Override
    RefreshLayout closeHeaderOrFooter();

    @Override
    RefreshLayout setNoMoreData(boolean a0);

    @Override
    RefreshLayout resetNoMoreData();
}
