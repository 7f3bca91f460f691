// Stand-in for the app's copy of Subsampling Scale Image View (com.davemorrissey.labs:subsampling-scale-image-view,
// vendored into this package; only its decoder interfaces are in the source). A small working viewer for
// long images: it shows one bitmap, scaled to the minimum scale type, with pan, fling, pinch zoom and
// double-tap zoom, no tiling.
package com.ximalaya.ting.android.host.socialModule.imageviewer.longimage;

import android.graphics.Bitmap;

/**
 * The image a SubsamplingScaleImageView shows: an in-memory bitmap or a drawable resource, which
 * the view decodes with its own resources.
 */
public final class ImageSource {
    private final Bitmap bitmap;
    private final int resource;

    private ImageSource(Bitmap bitmap, int resource) {
        this.bitmap = bitmap;
        this.resource = resource;
    }

    public static ImageSource bitmap(Bitmap bitmap) {
        if (bitmap == null) {
            throw new NullPointerException("Bitmap must not be null");
        }
        return new ImageSource(bitmap, 0);
    }

    public static ImageSource resource(int resId) {
        return new ImageSource(null, resId);
    }

    Bitmap getBitmap() {
        return bitmap;
    }

    int getResource() {
        return resource;
    }
}
