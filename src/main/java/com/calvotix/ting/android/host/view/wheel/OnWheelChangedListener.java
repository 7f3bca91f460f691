package com.calvotix.ting.android.host.view.wheel;

/**
 * Wheel changed listener interface.
 */
public interface OnWheelChangedListener {
    /**
     * Callback method to be invoked when current item changed
     * @param wheel the wheel view whose state has changed
     * @param oldValue the old wheel position
     * @param newValue the new wheel position
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
