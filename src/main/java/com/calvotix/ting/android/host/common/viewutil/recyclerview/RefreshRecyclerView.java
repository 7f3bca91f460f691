/*
 * RecyclerView with list-style helpers: the header count comes from the SmartRefreshRecycleView
 * given at construction, setSelection smooth-scrolls to a position, and both visible-position
 * methods return 0.
 */
package com.calvotix.ting.android.host.common.viewutil.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class RefreshRecyclerView extends RecyclerView {
    protected SmartRefreshRecycleView mSmartRefreshLayout;

    public RefreshRecyclerView(@NonNull Context context, SmartRefreshRecycleView smartRefreshLayout) {
        super(context);
        mSmartRefreshLayout = smartRefreshLayout;
    }

    public RefreshRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        // No refresh layout is stored on this path, so getHeaderViewsCount returns 0.
        super(context, attrs);
    }

    /**
     * Get Header View Count
     *
     * @return
     */
    public int getHeaderViewsCount() {
        return mSmartRefreshLayout != null ? mSmartRefreshLayout.getHeaderViewsCount() : 0;
    }

    public void setSelection(int position) {
        // Scrolls with animation rather than jumping straight to the position.
        smoothScrollToPosition(position);
    }

    public int getFirstVisiblePosition() {
        return 0;
    }

    public int getLastVisiblePosition() {
        return 0;
    }
}
