/*
 * Contract for decoding the whole image behind a Uri into one Bitmap, with failures surfacing as
 * any Exception.
 */
package com.ximalaya.ting.android.host.socialModule.imageviewer.longimage.decoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

public interface ImageDecoder {
    Bitmap decode(Context context, Uri uri) throws Exception;
}
