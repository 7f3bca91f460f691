/*
 * Image loading contract: show a URL in an ImageView, optionally at a target size and with a
 * fallback resource, or download it as a bitmap.
 */
package com.ximalaya.ting.android.main.util.imageviewer;

import android.widget.ImageView;

public interface ImageLoader {
    void display(ImageView imageView, String imageUrl, int defaultRes, ImageDisplayCallback callback);
    void display(ImageView imageView, String imageUrl, int width, int height, int defaultRes, ImageDisplayCallback callback);
    void download(String imageUrl, IBitmapDownloadCallback callback);
}
