// Stand-in for the app's Picasso fork, which no registry serves.
package com.squareup.picasso;

import android.graphics.Bitmap;

/** Changes a decoded bitmap; key() becomes part of the memory-cache key. */
public interface Transformation {
    Bitmap transform(Bitmap source);

    String key();
}
