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
        // The footer view is removed only when it is a direct child of this layout, and the footer
        // field is cleared here rather than through a 2.x setter.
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
    public RefreshLayout setFooterHeight(float heightDp) {
        super.setFooterHeight(heightDp);
        return this;
    }

    @Override
    public RefreshLayout setFooterHeightPx(int height) {
        super.setFooterHeightPx(height);
        return this;
    }

    @Override
    public RefreshLayout setHeaderHeight(float heightDp) {
        super.setHeaderHeight(heightDp);
        return this;
    }

    @Override
    public RefreshLayout setHeaderHeightPx(int height) {
        super.setHeaderHeightPx(height);
        return this;
    }

    @Override
    public RefreshLayout setHeaderInsetStart(float insetDp) {
        super.setHeaderInsetStart(insetDp);
        return this;
    }

    @Override
    public RefreshLayout setHeaderInsetStartPx(int insetPx) {
        super.setHeaderInsetStartPx(insetPx);
        return this;
    }

    @Override
    public RefreshLayout setFooterInsetStart(float insetDp) {
        super.setFooterInsetStart(insetDp);
        return this;
    }

    @Override
    public RefreshLayout setFooterInsetStartPx(int insetPx) {
        super.setFooterInsetStartPx(insetPx);
        return this;
    }

    @Override
    public RefreshLayout setDragRate(float rate) {
        super.setDragRate(rate);
        return this;
    }

    @Override
    public RefreshLayout setHeaderMaxDragRate(float rate) {
        super.setHeaderMaxDragRate(rate);
        return this;
    }

    @Override
    public RefreshLayout setFooterMaxDragRate(float rate) {
        super.setFooterMaxDragRate(rate);
        return this;
    }

    @Override
    public RefreshLayout setHeaderTriggerRate(float rate) {
        super.setHeaderTriggerRate(rate);
        return this;
    }

    @Override
    public RefreshLayout setFooterTriggerRate(float rate) {
        super.setFooterTriggerRate(rate);
        return this;
    }

    @Override
    public RefreshLayout setReboundInterpolator(android.view.animation.Interpolator interpolator) {
        super.setReboundInterpolator(interpolator);
        return this;
    }

    @Override
    public RefreshLayout setReboundDuration(int duration) {
        super.setReboundDuration(duration);
        return this;
    }

    @Override
    public RefreshLayout setRefreshContent(android.view.View content) {
        super.setRefreshContent(content);
        return this;
    }

    @Override
    public RefreshLayout setRefreshContent(android.view.View content, int width, int height) {
        super.setRefreshContent(content, width, height);
        return this;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        super.setEnableRefresh(enabled);
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        super.setEnableLoadMore(enabled);
        return this;
    }

    @Override
    public RefreshLayout setEnableAutoLoadMore(boolean enabled) {
        super.setEnableAutoLoadMore(enabled);
        return this;
    }

    @Override
    public RefreshLayout setEnableHeaderTranslationContent(boolean enabled) {
        super.setEnableHeaderTranslationContent(enabled);
        return this;
    }

    @Override
    public RefreshLayout setEnableFooterTranslationContent(boolean enabled) {
        super.setEnableFooterTranslationContent(enabled);
        return this;
    }

    @Override
    public RefreshLayout setEnableOverScrollBounce(boolean enabled) {
        super.setEnableOverScrollBounce(enabled);
        return this;
    }

    @Override
    public RefreshLayout setEnablePureScrollMode(boolean enabled) {
        super.setEnablePureScrollMode(enabled);
        return this;
    }

    @Override
    public RefreshLayout setEnableScrollContentWhenLoaded(boolean enabled) {
        super.setEnableScrollContentWhenLoaded(enabled);
        return this;
    }

    @Override
    public RefreshLayout setEnableScrollContentWhenRefreshed(boolean enabled) {
        super.setEnableScrollContentWhenRefreshed(enabled);
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMoreWhenContentNotFull(boolean enabled) {
        super.setEnableLoadMoreWhenContentNotFull(enabled);
        return this;
    }

    @Override
    public RefreshLayout setEnableOverScrollDrag(boolean enabled) {
        super.setEnableOverScrollDrag(enabled);
        return this;
    }

    @Override
    public RefreshLayout setEnableFooterFollowWhenNoMoreData(boolean enabled) {
        super.setEnableFooterFollowWhenNoMoreData(enabled);
        return this;
    }

    @Override
    public RefreshLayout setEnableClipHeaderWhenFixedBehind(boolean enabled) {
        super.setEnableClipHeaderWhenFixedBehind(enabled);
        return this;
    }

    @Override
    public RefreshLayout setEnableClipFooterWhenFixedBehind(boolean enabled) {
        super.setEnableClipFooterWhenFixedBehind(enabled);
        return this;
    }

    @Override
    public RefreshLayout setEnableNestedScroll(boolean enabled) {
        super.setEnableNestedScroll(enabled);
        return this;
    }

    @Override
    public RefreshLayout setFixedHeaderViewId(int id) {
        super.setFixedHeaderViewId(id);
        return this;
    }

    @Override
    public RefreshLayout setFixedFooterViewId(int id) {
        super.setFixedFooterViewId(id);
        return this;
    }

    @Override
    public RefreshLayout setHeaderTranslationViewId(int id) {
        super.setHeaderTranslationViewId(id);
        return this;
    }

    @Override
    public RefreshLayout setFooterTranslationViewId(int id) {
        super.setFooterTranslationViewId(id);
        return this;
    }

    @Override
    public RefreshLayout setDisableContentWhenRefresh(boolean disable) {
        super.setDisableContentWhenRefresh(disable);
        return this;
    }

    @Override
    public RefreshLayout setDisableContentWhenLoading(boolean disable) {
        super.setDisableContentWhenLoading(disable);
        return this;
    }

    @Override
    public RefreshLayout setOnMultiListener(com.scwang.smart.refresh.layout.listener.OnMultiListener listener) {
        super.setOnMultiListener(listener);
        return this;
    }

    @Override
    public RefreshLayout setScrollBoundaryDecider(com.scwang.smart.refresh.layout.listener.ScrollBoundaryDecider boundary) {
        super.setScrollBoundaryDecider(boundary);
        return this;
    }

    @Override
    public RefreshLayout setPrimaryColors(int... primaryColors) {
        super.setPrimaryColors(primaryColors);
        return this;
    }

    @Override
    public RefreshLayout setPrimaryColorsId(int... primaryColorId) {
        super.setPrimaryColorsId(primaryColorId);
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        super.finishRefresh();
        return this;
    }

    @Override
    public RefreshLayout finishRefresh(int delayed) {
        super.finishRefresh(delayed);
        return this;
    }

    @Override
    public RefreshLayout finishRefresh(boolean success) {
        super.finishRefresh(success);
        return this;
    }

    @Override
    public RefreshLayout finishRefresh(int delayed, boolean success, Boolean noMoreData) {
        super.finishRefresh(delayed, success, noMoreData);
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
    public RefreshLayout finishLoadMore(int delayed) {
        super.finishLoadMore(delayed);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore(boolean success) {
        super.finishLoadMore(success);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore(int delayed, boolean success, boolean noMoreData) {
        super.finishLoadMore(delayed, success, noMoreData);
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
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        super.setNoMoreData(noMoreData);
        return this;
    }

    @Override
    public RefreshLayout resetNoMoreData() {
        super.resetNoMoreData();
        return this;
    }
}
