/*
 * Abstracts a zoomable image view: it exposes the underlying ImageView, reads the current scale,
 * and sets minimum, medium and maximum zoom levels, zoomability and fit-to-screen.
 */
package com.ximalaya.ting.android.host.socialModule.imageviewer.view;

import android.widget.ImageView;

public interface IPhotoView {
    ImageView getView();
    float getScale();

    float getMaximumScale();

    void setMaximumScale(float maximumScale);

    float getMediumScale();

    void setMediumScale(float mediumScale);

    void setMinimumScale(float minimumScale);

    void setZoomable(boolean zoomable);

    void setNeedToFitScreen(boolean needToFitScreen);
}
