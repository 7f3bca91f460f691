/*
 * Interface that an image view must provide so the viewer can read the current scale and set zoom
 * limits, zooming and fit-to-screen.
 */
package com.ximalaya.ting.android.main.util.imageviewer.view;

import android.widget.ImageView;

public interface IPhotoView {

    ImageView getView();

    void setMinimumScale(float minScale);

    void setMediumScale(float mediumScale);

    void setMaximumScale(float maxScale);

    float getMediumScale();

    float getMaximumScale();

    float getScale();

    void setZoomable(boolean zoomable);

    void setNeedToFitScreen(boolean needToFitScreen);

}
