package com.ximalaya.ting.android.host.socialModule.imageviewer.longimage;

import android.graphics.Bitmap;

/**
 * What a {@link SubsamplingScaleImageView} shows: a decoded bitmap, or a drawable resource that
 * the view decodes itself (scaled down to what the screen can draw).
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
