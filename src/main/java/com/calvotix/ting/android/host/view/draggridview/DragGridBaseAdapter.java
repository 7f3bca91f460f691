/*
 * Declares the adapter operations that move an item between two positions and hide one position.
 */
package com.calvotix.ting.android.host.view.draggridview;

public interface DragGridBaseAdapter {


	void reorderItems(int originalPosition, int newPosition);

	void setHideItem(int hidePosition);

}
