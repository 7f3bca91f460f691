// Stand-in for the app's Picasso fork, which no registry serves.
package com.squareup.picasso;

import android.graphics.Bitmap;

/** Memory cache of decoded bitmaps, by request key. */
public interface Cache {
    Bitmap get(String key);

    void set(String key, Bitmap bitmap);

    int size();

    int maxSize();

    void clear();

    /** Drops every entry whose key was made from the given uri. */
    void clearKeyUri(String keyPrefix);
}
