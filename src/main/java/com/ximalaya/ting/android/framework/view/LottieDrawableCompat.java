/*
 * A LottieDrawable whose drawing and image-asset lookups catch exceptions and log them.
 */
package com.ximalaya.ting.android.framework.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.airbnb.lottie.LottieDrawable;
import com.ximalaya.ting.android.xmutil.Logger;

/**
 * 兼容LottieDrawable的问题
 */
public class LottieDrawableCompat extends LottieDrawable {

    @Override
    public void draw(Canvas canvas) {
        try {
            // A failed draw is logged and that frame is skipped.
            super.draw(canvas);
        } catch (Exception e) {
            Logger.e(e);
        }
    }

    @Override
    public Bitmap getImageAsset(String id) {
        try {
            return super.getImageAsset(id);
        } catch (Exception e) {
            Logger.e(e);
            // On any exception the lookup returns null, so callers must handle a null bitmap.
            return null;
        }
    }
}
