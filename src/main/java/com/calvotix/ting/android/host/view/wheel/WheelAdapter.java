package com.calvotix.ting.android.host.view.wheel;

/**
 * Wheel adapter interface.
 */

public interface WheelAdapter {
	
	/**
	 * Gets the maximum length of the wheel items
	 * @return the maximum item length
	 */
	int getMaximumLength();

	/**
	 * Gets the wheel item at the given index as a string.
	 */
	String getItem(int index);
	
    /**
     * Gets items count
     * @return the count of wheel items
     */
    int getItemsCount();
}
