/*
 * RecyclerView offering ListView-style calls: the header count comes from the
 * SmartRefreshRecycleView passed in, or is 0 when none was passed, as with the attribute
 * constructor. setSelection smooth-scrolls to the position, and both visible-position getters
 * always return 0.
 */
package com.ximalaya.ting.android.host.common.viewutil.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class RefreshRecyclerView extends RecyclerView {

    protected SmartRefreshRecycleView smartRefreshRecycleView;

    public RefreshRecyclerView(Context context, SmartRefreshRecycleView refreshRecycleView) {
        super(context);

        this.smartRefreshRecycleView = refreshRecycleView;
    }

    public RefreshRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public int getHeaderViewsCount() {
        if (smartRefreshRecycleView != null) {
            return smartRefreshRecycleView.getHeaderViewsCount();
        }
        return 0;
    }

    public void setSelection(int position) {
        smoothScrollToPosition(position);
    }

    public int getFirstVisiblePosition() {
        return 0;
    }

    public int getLastVisiblePosition() {
        return 0;
    }
}
