/*
 * Adds drag reordering and swipe removal to a BaseQuickAdapter by editing its data list from an
 * ItemTouchHelper callback. getMovementFlags reads the two enable flags on each gesture, so a
 * change applies from the next touch. onMove reorders the list and notifies the adapter, and
 * onSwiped tells the listener and then removes the row through removeAt. Gesture start, movement
 * and end are passed on to the optional drag and swipe listeners, and nothing happens until
 * attachToRecyclerView has been called.
 */
package com.ximalaya.ting.android.host.adapter.base.module;

import android.graphics.Canvas;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.ximalaya.ting.android.host.adapter.base.BaseQuickAdapter;
import com.ximalaya.ting.android.host.adapter.base.listener.DraggableListenerImp;
import com.ximalaya.ting.android.host.adapter.base.listener.OnItemDragListener;
import com.ximalaya.ting.android.host.adapter.base.listener.OnItemSwipeListener;

import java.util.Collections;
import java.util.List;

/**
 * Drag-to-reorder and swipe-to-remove for a BaseQuickAdapter, through an ItemTouchHelper that
 * attachToRecyclerView puts on the list. Both are off until enabled.
 */
public class BaseDraggableModule implements DraggableListenerImp {
    private final BaseQuickAdapter<?, ?> baseQuickAdapter;
    private boolean isDragEnabled;
    private boolean isSwipeEnabled;
    private OnItemDragListener mOnItemDragListener;
    private OnItemSwipeListener mOnItemSwipeListener;
    private final ItemTouchHelper itemTouchHelper;

    public BaseDraggableModule(BaseQuickAdapter<?, ?> baseQuickAdapter) {
        this.baseQuickAdapter = baseQuickAdapter;
        itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                // Dragging in all four directions lets rows move in both lists and grids; 0 turns
                // dragging off.
                int drag = isDragEnabled ? ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT : 0;
                // START and END follow the layout direction, so swipes work the same in
                // right-to-left layouts.
                int swipe = isSwipeEnabled ? ItemTouchHelper.START | ItemTouchHelper.END : 0;
                return makeMovementFlags(drag, swipe);
            }

            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder source, @NonNull RecyclerView.ViewHolder target) {
                int from = source.getAdapterPosition();
                int to = target.getAdapterPosition();
                List<?> data = BaseDraggableModule.this.baseQuickAdapter.getData();
                // Rejects rows that are in transition (NO_POSITION) and positions outside the
                // list.
                if (from < 0 || to < 0 || from >= data.size() || to >= data.size()) {
                    return false;
                }
                // Swapping neighbours moves a single item and shifts the ones in between, which
                // matches notifyItemMoved: for [a,b,c,d,e] moving 1 to 4, the list becomes
                // [a,c,d,e,b].
                if (from < to) {
                    for (int i = from; i < to; i++) {
                        Collections.swap(data, i, i + 1);
                    }
                } else {
                    for (int i = from; i > to; i--) {
                        Collections.swap(data, i, i - 1);
                    }
                }
                BaseDraggableModule.this.baseQuickAdapter.notifyItemMoved(from, to);
                // The listener runs after the list and the adapter are updated, so it sees the new
                // order.
                if (mOnItemDragListener != null) {
                    mOnItemDragListener.onItemDragMoving(source, from, target, to);
                }
                return true;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
                int position = viewHolder.getAdapterPosition();
                // The listener runs before removal, so the position still points at the swiped
                // item in the data.
                if (mOnItemSwipeListener != null) {
                    mOnItemSwipeListener.onItemSwiped(viewHolder, position);
                }
                // removeAt ignores a position that is out of range, such as NO_POSITION.
                BaseDraggableModule.this.baseQuickAdapter.removeAt(position);
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                super.onSelectedChanged(viewHolder, actionState);
                // A null holder arrives when the gesture ends and the state returns to idle.
                if (viewHolder == null) {
                    return;
                }
                if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && mOnItemDragListener != null) {
                    mOnItemDragListener.onItemDragStart(viewHolder, viewHolder.getAdapterPosition());
                } else if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE && mOnItemSwipeListener != null) {
                    mOnItemSwipeListener.onItemSwipeStart(viewHolder, viewHolder.getAdapterPosition());
                }
            }

            @Override
            public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                // clearView runs at the end of either gesture, and each listener is gated only by
                // its own enabled flag, so with both enabled both listeners hear the end of a drag
                // and of a swipe.
                if (isDragEnabled && mOnItemDragListener != null) {
                    mOnItemDragListener.onItemDragEnd(viewHolder, viewHolder.getAdapterPosition());
                }
                if (isSwipeEnabled && mOnItemSwipeListener != null) {
                    mOnItemSwipeListener.clearView(viewHolder, viewHolder.getAdapterPosition());
                }
            }

            @Override
            public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                                    float dX, float dY, int actionState, boolean isCurrentlyActive) {
                // The default drawing moves the row by dX and dY; the swipe listener can then draw
                // on the same canvas.
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE && mOnItemSwipeListener != null) {
                    mOnItemSwipeListener.onItemSwipeMoving(c, viewHolder, dX, dY, isCurrentlyActive);
                }
            }
        });
    }

    public void attachToRecyclerView(RecyclerView recyclerView) {
        // Call this once the list exists; no drag or swipe works before it.
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    public ItemTouchHelper getItemTouchHelper() {
        return itemTouchHelper;
    }

    public boolean isDragEnabled() {
        return isDragEnabled;
    }

    public void setDragEnabled(boolean dragEnabled) {
        isDragEnabled = dragEnabled;
    }

    public boolean isSwipeEnabled() {
        return isSwipeEnabled;
    }

    public void setSwipeEnabled(boolean swipeEnabled) {
        isSwipeEnabled = swipeEnabled;
    }

    @Override
    public void setOnItemDragListener(OnItemDragListener listener) {
        mOnItemDragListener = listener;
    }

    @Override
    public void setOnItemSwipeListener(OnItemSwipeListener listener) {
        mOnItemSwipeListener = listener;
    }
}
