/*
 * Same footer rule on a different refresh-and-load-more parent: with a sticky view in the last
 * child slot, the footer counts as visible when it is the second-to-last child.
 */
package com.ximalaya.ting.android.home.view;

import android.content.Context;
import android.util.AttributeSet;

import com.calvotix.ting.android.host.view.refreshload.RefreshLoadMoreRecyclerView;

public class RefreshLoadMoreStickyRecyclerView extends RefreshLoadMoreRecyclerView {

    public RefreshLoadMoreStickyRecyclerView(Context context) {
        super(context);
    }

    public RefreshLoadMoreStickyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RefreshLoadMoreStickyRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only index count − 2 is checked, so the footer anywhere else, even last, reads as not
     * visible.
     */
    @Override
    public boolean isFooterVisible() {
        //因为加了一个stickyview，footview 要往上显示一个view的位置
        return getChildAt(getChildCount() - 2) == mFooterContainer;
    }
}
