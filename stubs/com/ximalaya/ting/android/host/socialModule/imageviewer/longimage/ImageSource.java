// Stand-in for the app's copy of Subsampling Scale Image View (com.davemorrissey.labs:subsampling-scale-image-view,
// vendored into this package; only its decoder interfaces are in the source). A small working viewer for
// long images: it shows one bitmap, scaled to the minimum scale type, with pan, fling, pinch zoom and
// double-tap zoom, no tiling.
package com.ximalaya.ting.android.host.socialModule.imageviewer.longimage;

import android.graphics.Bitmap;

/**
 * The image a SubsamplingScaleImageView shows. Only the in-memory bitmap source is supported.
 */
public final class ImageSource {
    private final Bitmap bitmap;

    private ImageSource(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public static ImageSource bitmap(Bitmap bitmap) {
        if (bitmap == null) {
            throw new NullPointerException("Bitmap must not be null");
        }
        return new ImageSource(bitmap);
    }

    Bitmap getBitmap() {
        return bitmap;
    }
}
