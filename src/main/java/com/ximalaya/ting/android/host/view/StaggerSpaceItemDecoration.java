/*
 * Gives every item in a StaggeredGridLayoutManager list a bottom gap and splits the horizontal gap
 * between neighbouring columns by span parity.
 */
package com.ximalaya.ting.android.host.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class StaggerSpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int horizontalSpace;
    private int vertiaclSpace;

    public StaggerSpaceItemDecoration(int horizontalSpace, int vertiaclSpace){
        this.horizontalSpace=horizontalSpace;
        this.vertiaclSpace=vertiaclSpace;
    }
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.bottom = vertiaclSpace;
        // The cast requires a StaggeredGridLayoutManager. Even span indexes get half the gap on
        // the right and odd ones on the left, so two columns share the full gap with no outer
        // margin. A gap of 20 gives 10 per side; an odd 21 also gives 10 per side, 20 in total.
        StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
        //for first column
        if (lp.getSpanIndex() % 2 == 0) {
            outRect.left = 0;
            outRect.right=horizontalSpace/2;
        }else{
            outRect.left=horizontalSpace/2;
            outRect.right=0;
        }
    }
}
