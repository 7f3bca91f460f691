/*
 * Callback given the two motion events and velocities of a fling; it returns a boolean.
 */
package com.calvotix.ting.android.host.view.photoview;

import android.view.MotionEvent;

/**
 * 图片滑动回调接口
 */
public interface OnSingleFlingListener {
    boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);
}
