// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh, 1.1.0 not served), built on the
// SmartRefreshLayout 2.x kernel (io.github.scwang90:refresh-layout-kernel:2.1.0) on the class path.
// The 2.x layout does all the work; this class adds the 1.x types: listeners are adapted to the
// 2.x ones, and setRefreshFooter(null) removes the footer and turns loading more off (1.x callers
// use it to hide the footer).
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends com.scwang.smart.refresh.layout.SmartRefreshLayout implements RefreshLayout {

    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public RefreshLayout setRefreshHeader(RefreshHeader header) {
        super.setRefreshHeader((com.scwang.smart.refresh.layout.api.RefreshHeader) header);
        return this;
    }

    @Override
    public RefreshLayout setRefreshFooter(RefreshFooter footer) {
        if (footer == null) {
            com.scwang.smart.refresh.layout.api.RefreshFooter current = getRefreshFooter();
            if (current != null && current.getView() != null && current.getView().getParent() == this) {
                removeView(current.getView());
            }
            mRefreshFooter = null;
            super.setEnableLoadMore(false);
            return this;
        }
        super.setRefreshFooter((com.scwang.smart.refresh.layout.api.RefreshFooter) footer);
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(final OnRefreshListener listener) {
        super.setOnRefreshListener(listener == null ? null
                : (com.scwang.smart.refresh.layout.listener.OnRefreshListener) layout -> listener.onRefresh(this));
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(final OnLoadMoreListener listener) {
        super.setOnLoadMoreListener(listener == null ? null
                : (com.scwang.smart.refresh.layout.listener.OnLoadMoreListener) layout -> listener.onLoadMore(this));
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshLoadMoreListener(final OnRefreshLoadMoreListener listener) {
        if (listener == null) {
            super.setOnRefreshLoadMoreListener((com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener) null);
            return this;
        }
        super.setOnRefreshLoadMoreListener(new com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(com.scwang.smart.refresh.layout.api.RefreshLayout layout) {
                listener.onRefresh(SmartRefreshLayout.this);
            }

            @Override
            public void onLoadMore(com.scwang.smart.refresh.layout.api.RefreshLayout layout) {
                listener.onLoadMore(SmartRefreshLayout.this);
            }
        });
        return this;
    }

    @Override
    public RefreshLayout setFooterHeight(float a0) {
        super.setFooterHeight(a0);
        return this;
    }

    @Override
    public RefreshLayout setFooterHeightPx(int a0) {
        super.setFooterHeightPx(a0);
        return this;
    }

    @Override
    public RefreshLayout setHeaderHeight(float a0) {
        super.setHeaderHeight(a0);
        return this;
    }

    @Override
    public RefreshLayout setHeaderHeightPx(int a0) {
        super.setHeaderHeightPx(a0);
        return this;
    }

    @Override
    public RefreshLayout setHeaderInsetStart(float a0) {
        super.setHeaderInsetStart(a0);
        return this;
    }

    @Override
    public RefreshLayout setHeaderInsetStartPx(int a0) {
        super.setHeaderInsetStartPx(a0);
        return this;
    }

    @Override
    public RefreshLayout setFooterInsetStart(float a0) {
        super.setFooterInsetStart(a0);
        return this;
    }

    @Override
    public RefreshLayout setFooterInsetStartPx(int a0) {
        super.setFooterInsetStartPx(a0);
        return this;
    }

    @Override
    public RefreshLayout setDragRate(float a0) {
        super.setDragRate(a0);
        return this;
    }

    @Override
    public RefreshLayout setHeaderMaxDragRate(float a0) {
        super.setHeaderMaxDragRate(a0);
        return this;
    }

    @Override
    public RefreshLayout setFooterMaxDragRate(float a0) {
        super.setFooterMaxDragRate(a0);
        return this;
    }

    @Override
    public RefreshLayout setHeaderTriggerRate(float a0) {
        super.setHeaderTriggerRate(a0);
        return this;
    }

    @Override
    public RefreshLayout setFooterTriggerRate(float a0) {
        super.setFooterTriggerRate(a0);
        return this;
    }

    @Override
    public RefreshLayout setReboundInterpolator(android.view.animation.Interpolator a0) {
        super.setReboundInterpolator(a0);
        return this;
    }

    @Override
    public RefreshLayout setReboundDuration(int a0) {
        super.setReboundDuration(a0);
        return this;
    }

    @Override
    public RefreshLayout setRefreshContent(android.view.View a0) {
        super.setRefreshContent(a0);
        return this;
    }

    @Override
    public RefreshLayout setRefreshContent(android.view.View a0, int a1, int a2) {
        super.setRefreshContent(a0, a1, a2);
        return this;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean a0) {
        super.setEnableRefresh(a0);
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean a0) {
        super.setEnableLoadMore(a0);
        return this;
    }

    @Override
    public RefreshLayout setEnableAutoLoadMore(boolean a0) {
        super.setEnableAutoLoadMore(a0);
        return this;
    }

    @Override
    public RefreshLayout setEnableHeaderTranslationContent(boolean a0) {
        super.setEnableHeaderTranslationContent(a0);
        return this;
    }

    @Override
    public RefreshLayout setEnableFooterTranslationContent(boolean a0) {
        super.setEnableFooterTranslationContent(a0);
        return this;
    }

    @Override
    public RefreshLayout setEnableOverScrollBounce(boolean a0) {
        super.setEnableOverScrollBounce(a0);
        return this;
    }

    @Override
    public RefreshLayout setEnablePureScrollMode(boolean a0) {
        super.setEnablePureScrollMode(a0);
        return this;
    }

    @Override
    public RefreshLayout setEnableScrollContentWhenLoaded(boolean a0) {
        super.setEnableScrollContentWhenLoaded(a0);
        return this;
    }

    @Override
    public RefreshLayout setEnableScrollContentWhenRefreshed(boolean a0) {
        super.setEnableScrollContentWhenRefreshed(a0);
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMoreWhenContentNotFull(boolean a0) {
        super.setEnableLoadMoreWhenContentNotFull(a0);
        return this;
    }

    @Override
    public RefreshLayout setEnableOverScrollDrag(boolean a0) {
        super.setEnableOverScrollDrag(a0);
        return this;
    }

    @Override
    public RefreshLayout setEnableFooterFollowWhenNoMoreData(boolean a0) {
        super.setEnableFooterFollowWhenNoMoreData(a0);
        return this;
    }

    @Override
    public RefreshLayout setEnableClipHeaderWhenFixedBehind(boolean a0) {
        super.setEnableClipHeaderWhenFixedBehind(a0);
        return this;
    }

    @Override
    public RefreshLayout setEnableClipFooterWhenFixedBehind(boolean a0) {
        super.setEnableClipFooterWhenFixedBehind(a0);
        return this;
    }

    @Override
    public RefreshLayout setEnableNestedScroll(boolean a0) {
        super.setEnableNestedScroll(a0);
        return this;
    }

    @Override
    public RefreshLayout setFixedHeaderViewId(int a0) {
        super.setFixedHeaderViewId(a0);
        return this;
    }

    @Override
    public RefreshLayout setFixedFooterViewId(int a0) {
        super.setFixedFooterViewId(a0);
        return this;
    }

    @Override
    public RefreshLayout setHeaderTranslationViewId(int a0) {
        super.setHeaderTranslationViewId(a0);
        return this;
    }

    @Override
    public RefreshLayout setFooterTranslationViewId(int a0) {
        super.setFooterTranslationViewId(a0);
        return this;
    }

    @Override
    public RefreshLayout setDisableContentWhenRefresh(boolean a0) {
        super.setDisableContentWhenRefresh(a0);
        return this;
    }

    @Override
    public RefreshLayout setDisableContentWhenLoading(boolean a0) {
        super.setDisableContentWhenLoading(a0);
        return this;
    }

    @Override
    public RefreshLayout setOnMultiListener(com.scwang.smart.refresh.layout.listener.OnMultiListener a0) {
        super.setOnMultiListener(a0);
        return this;
    }

    @Override
    public RefreshLayout setScrollBoundaryDecider(com.scwang.smart.refresh.layout.listener.ScrollBoundaryDecider a0) {
        super.setScrollBoundaryDecider(a0);
        return this;
    }

    @Override
    public RefreshLayout setPrimaryColors(int... a0) {
        super.setPrimaryColors(a0);
        return this;
    }

    @Override
    public RefreshLayout setPrimaryColorsId(int... a0) {
        super.setPrimaryColorsId(a0);
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        super.finishRefresh();
        return this;
    }

    @Override
    public RefreshLayout finishRefresh(int a0) {
        super.finishRefresh(a0);
        return this;
    }

    @Override
    public RefreshLayout finishRefresh(boolean a0) {
        super.finishRefresh(a0);
        return this;
    }

    @Override
    public RefreshLayout finishRefresh(int a0, boolean a1, Boolean a2) {
        super.finishRefresh(a0, a1, a2);
        return this;
    }

    @Override
    public RefreshLayout finishRefreshWithNoMoreData() {
        super.finishRefreshWithNoMoreData();
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        super.finishLoadMore();
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore(int a0) {
        super.finishLoadMore(a0);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore(boolean a0) {
        super.finishLoadMore(a0);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore(int a0, boolean a1, boolean a2) {
        super.finishLoadMore(a0, a1, a2);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        super.finishLoadMoreWithNoMoreData();
        return this;
    }

    @Override
    public RefreshLayout closeHeaderOrFooter() {
        super.closeHeaderOrFooter();
        return this;
    }

    @Override
    public RefreshLayout setNoMoreData(boolean a0) {
        super.setNoMoreData(a0);
        return this;
    }

    @Override
    public RefreshLayout resetNoMoreData() {
        super.resetNoMoreData();
        return this;
    }
}
