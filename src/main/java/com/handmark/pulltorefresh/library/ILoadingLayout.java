package com.handmark.pulltorefresh.library;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/** The texts and image of a pull-to-refresh header or footer. */
public interface ILoadingLayout {

    void setLastUpdatedLabel(CharSequence label);

    void setLoadingDrawable(Drawable drawable);

    void setPullLabel(CharSequence pullLabel);

    void setRefreshingLabel(CharSequence refreshingLabel);

    void setReleaseLabel(CharSequence releaseLabel);

    void setTextTypeface(Typeface tf);

    void setTextColor(int color);

    /** Colours every part of the layout. */
    void setAllViewColor(int color);

    /** Shows the loading drawable, not the animation, while refreshing. */
    void setForceUseRefreshImg(boolean force);
}
