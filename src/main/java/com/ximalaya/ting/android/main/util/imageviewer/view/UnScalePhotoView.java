/*
 * An IPhotoView backed by a plain image view that never zooms. Every scale setter and the zoom
 * switch are ignored, getView returns the view itself, and the scale getters report fixed values.
 */
package com.ximalaya.ting.android.main.util.imageviewer.view;

import android.content.Context;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * @ClassName UnScalePhotoView
 */
 public class UnScalePhotoView extends AppCompatImageView implements IPhotoView{

    public UnScalePhotoView(Context context) {
        super(context);
    }

    @Override
    public ImageView getView() {
        return this;
    }

    @Override
    public void setZoomable(boolean zoomable) {
        //do nothing
    }

    @Override
    public void setMinimumScale(float minimumScale) {
        //do nothing
    }

    @Override
    public void setMaximumScale(float maximumScale) {
        //do nothing
    }

    @Override
    public void setMediumScale(float mediumScale) {
        //do nothing
    }

    /**
     * The maximum and medium scales read as 0 because no zoom levels exist.
     */
    @Override
    public float getMaximumScale() {
        return 0;//do nothing
    }

    @Override
    public float getMediumScale() {
        return 0;//do nothing
    }

    /**
     * Reports 1.0, the unzoomed size, since the image is never scaled.
     */
    @Override
    public float getScale() {
        //do nothing
        return 1.0f;
    }

    @Override
    public void setNeedToFitScreen(boolean needToFitScreen) {
        //do nothing
    }
}
