/*
 * Spaces the items of a horizontal RecyclerView list: each item gets half the spacing on both
 * sides, so neighbors sit one full spacing apart, while the first and last items take the outer
 * margin instead.
 */
package com.ximalaya.ting.android.host.share.util

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

class ShareDialogItemDecoration(val spacing: Int = 0, val margin: Int = 0) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        if (parent.adapter == null) {
            return
        }
        val itemPosition = parent.getChildAdapterPosition(view)

        // For example, spacing 20 and margin 16 gives middle items 10 per side, and a lone item
        // gets 16 on both sides.
        val outerGap = spacing / 2
        // horizontal
        outRect.left = outerGap
        outRect.right = outerGap
        if (itemPosition == 0) {
            outRect.left = margin
        }
        if (itemPosition == parent.adapter!!.itemCount - 1) {
            outRect.right = margin
        }
    }
}
