/*
 * A variant of the drag-to-dismiss gesture that moves the image only vertically and never shrinks
 * it, keeping its scale fixed at 1.
 */
package com.ximalaya.ting.android.host.socialModule.imageviewer.drag;

/**
 * 及刻模式（图片的位置只会在y，x不会发生变化）
 */
public class JiKeGesture extends BasePhotoGesture {

    public  JiKeGesture() {
        super();
    }

    @Override
    protected void scaleImage(float newX, float newY) {
        mCurScale = 1f;
    }

    @Override
    protected void moveImage(float newX, float newY) {
        getPhotoView().setY(newY);
    }

}
