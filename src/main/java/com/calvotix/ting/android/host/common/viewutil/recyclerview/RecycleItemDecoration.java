/*
 * Adds horizontal gaps between grid columns, giving each side half the space according to the
 * item's column, taken as adapter position modulo spanCount.
 */
package com.calvotix.ting.android.host.common.viewutil.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class RecycleItemDecoration extends RecyclerView.ItemDecoration {
    private int space;
    private int spanCount;

    public RecycleItemDecoration(int space, int spanCount) {
        this.space = space;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int childAdapterPosition = parent.getChildAdapterPosition(view);
        // With space 20 and 3 columns, column 0 gets right 10, column 1 gets left and right 10,
        // and column 2 gets left 10. spanCount must be at least 1.
        if (childAdapterPosition % spanCount == 0) {
            outRect.right = space / 2;
        } else if (childAdapterPosition % spanCount == spanCount - 1) {
            outRect.left = space / 2;
        } else {
            outRect.right = space / 2;
            outRect.left = space / 2;
        }
    }

}
