/*
 * Package-private callback receiving drag deltas, fling start and velocity, and scale with focus.
 */
package com.calvotix.ting.android.host.view.photoview;

interface OnGestureListener {

    void onDrag(float dx, float dy);

    void onFling(float startX, float startY, float velocityX, float velocityY);

    void onScale(float scaleFactor, float focusX, float focusY);

}
