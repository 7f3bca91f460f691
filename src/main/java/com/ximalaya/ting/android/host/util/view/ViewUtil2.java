package com.ximalaya.ting.android.host.util.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Null-safe view helpers.
 */
public class ViewUtil2 {

    /** Sets visibility (View.VISIBLE, INVISIBLE or GONE) on each non-null view. */
    public static void setVisibility(int visibility, View... views) {
        if (views == null) {
            return;
        }
        for (View view : views) {
            if (view != null && view.getVisibility() != visibility) {
                view.setVisibility(visibility);
            }
        }
    }

    public static void setViewsVisibility(int visibility, View... views) {
        setVisibility(visibility, views);
    }

    /** Detaches the view from its parent; a null view or one without a parent is left as is. */
    public static void removeFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /** Icon buttons built in code: the image is centred inside the view without cropping. */
    public static void applyDefaultStyle(ImageView imageView) {
        if (imageView == null) {
            return;
        }
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        imageView.setAdjustViewBounds(false);
    }
}
