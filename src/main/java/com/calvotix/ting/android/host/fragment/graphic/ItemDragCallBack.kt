package com.calvotix.ting.android.host.fragment.graphic

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Lets rows be dragged up or down and forwards each step's source and target adapter positions to
 * GraphicAdapter.itemMove. Swiping is disabled by passing 0 swipe flags.
 */
class ItemDragCallBack(var mAdapter: GraphicAdapter):ItemTouchHelper.Callback() {

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        return makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN , 0)
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        val sourcePosition = viewHolder.adapterPosition
        val targetPosition = target.adapterPosition

        mAdapter.itemMove(sourcePosition,targetPosition)
        // Returning true accepts the move, so the drag continues from the new position.
        return true
    }

    /**
     * Never triggered, because no swipe direction is enabled.
     */
    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
    }
}
