/*
 * Plain image view that meets IPhotoView without zooming: getScale is always 1, the scale setters
 * and the zoom toggle do nothing, and the maximum and medium scale getters report 0.
 */
package com.ximalaya.ting.android.host.socialModule.imageviewer.view;

import android.content.Context;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A non-zoomable implementation of {@link IPhotoView}
 */
public class UnScalePhotoView extends AppCompatImageView implements IPhotoView {
    public UnScalePhotoView(Context context) {
        super(context);
    }

    @Override
    public void setZoomable(boolean zoomable) {
    }

    @Override
    public float getScale() {
        return 1.0f;
    }

    @Override
    public void setMinimumScale(float minimumScale) {

    }

    @Override
    public float getMaximumScale() {
        return 0;
    }

    @Override
    public void setMaximumScale(float maximumScale) {

    }

    @Override
    public float getMediumScale() {
        return 0;
    }

    @Override
    public void setMediumScale(float mediumScale) {

    }

    @Override
    public void setNeedToFitScreen(boolean needToFitScreen) {
    }

    @Override
    public ImageView getView() {
        // The view itself is returned, so callers can set drawables on it directly.
        return this;
    }
}
