/*
 * A refresh-and-load-more list whose only change is the footer check: a sticky view takes the last
 * child slot, so the footer counts as visible when it is the second-to-last child.
 */
package com.ximalaya.ting.android.home.view;

import android.content.Context;
import android.util.AttributeSet;

import com.calvotix.ting.android.host.view.refreshload.OldFixRefreshLoadMoreRecyclerView;

public class FixOldRefreshLoadMoreStickyRecyclerView extends OldFixRefreshLoadMoreRecyclerView {

    public FixOldRefreshLoadMoreStickyRecyclerView(Context context) {
        super(context);
    }

    public FixOldRefreshLoadMoreStickyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixOldRefreshLoadMoreStickyRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only the child at index count − 2 is compared, so a footer in any other slot reads as not
     * visible.
     */
    @Override
    public boolean isFooterVisible() {
        //因为加了一个stickyview，footview 要往上显示一个view的位置
        return getChildAt(getChildCount() - 2) == mFooterContainer;
    }
}
