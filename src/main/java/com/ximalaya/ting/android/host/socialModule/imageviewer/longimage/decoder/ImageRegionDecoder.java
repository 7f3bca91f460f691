/*
 * Contract for decoding rectangular regions of an image at a Uri: init once with a Context and Uri
 * to get a Point, then call decodeRegion with a source Rect and sample size, and use isReady and
 * recycle to check and release the decoder.
 */
package com.ximalaya.ting.android.host.socialModule.imageviewer.longimage.decoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;

public interface ImageRegionDecoder {
    Point init(Context context, Uri uri) throws Exception;

    Bitmap decodeRegion(Rect sRect, int sampleSize);

    boolean isReady();

    void recycle();
}
