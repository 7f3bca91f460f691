/*
 * Sets each item's offsets so that the gap between two neighbours is split between them, while the
 * first and last items get the edge space on their outer side.
 */
package com.ximalaya.ting.android.host.view.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing of a linear list: space between neighbouring items and edgeSpace before the first and
 * after the last, along the list's direction (horizontal or vertical).
 */
public class LinearItemDecoration extends RecyclerView.ItemDecoration {
    private final int mSpace;
    private final int mEdgeSpace;

    public LinearItemDecoration(int space, int edgeSpace) {
        mSpace = space;
        mEdgeSpace = edgeSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view being removed has no adapter position and keeps the offsets it was given.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int count = state.getItemCount();
        // Any other layout manager is treated as vertical.
        boolean horizontal = parent.getLayoutManager() instanceof LinearLayoutManager
                && ((LinearLayoutManager) parent.getLayoutManager()).getOrientation() == RecyclerView.HORIZONTAL;
        int start = position == 0 ? mEdgeSpace : mSpace / 2;
        // An odd space puts the extra pixel at the end: space 9 gives start 4 and end 5, and 5 + 4
        // between neighbours makes 9. A single item gets edgeSpace on both sides.
        int end = position == count - 1 ? mEdgeSpace : mSpace - mSpace / 2;
        if (horizontal) {
            outRect.set(start, 0, end, 0);
        } else {
            outRect.set(0, start, 0, end);
        }
    }
}
