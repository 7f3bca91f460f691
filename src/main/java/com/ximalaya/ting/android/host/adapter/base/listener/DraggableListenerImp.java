/*
 * Contract for adapters that accept item drag and swipe listeners.
 */
package com.ximalaya.ting.android.host.adapter.base.listener;

public interface DraggableListenerImp {
    void setOnItemDragListener(OnItemDragListener listener);

    void setOnItemSwipeListener(OnItemSwipeListener listener);
}
