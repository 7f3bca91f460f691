/*
 * Callback given the image view, URL and loaded bitmap once an image is shown, plus load progress.
 */
package com.ximalaya.ting.android.main.util.imageviewer;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface ImageDisplayCallback {
    void callback(ImageView image, String url, Bitmap bitmap);
    void progress(String url, int precent);
}
