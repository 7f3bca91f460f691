package com.ximalaya.ting.android.home.subscribetab

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

/**
 * Horizontal layout of the subscribed album strip. A smooth scroll to an album brings it to the
 * middle of the strip (as far as the ends allow), so the selected album stays in view.
 */
internal class HomeSubscribeAlbumLayoutManager(private val fragment: HomeSubscribeTabFragment, context: Context) :
    LinearLayoutManager(context, HORIZONTAL, false) {

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State?, position: Int) {
        if (!fragment.canUpdateUi() || position < 0 || position >= itemCount) {
            return
        }
        val scroller = object : LinearSmoothScroller(recyclerView.context) {
            override fun calculateDtToFit(viewStart: Int, viewEnd: Int, boxStart: Int, boxEnd: Int, snapPreference: Int): Int {
                return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2)
            }
        }
        scroller.targetPosition = position
        startSmoothScroll(scroller)
    }
}
