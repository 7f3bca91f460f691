/*
 * Two display overloads, the longer adding a placeholder resource and target width, report through
 * ImageDisplayCallback; download fetches without a view through IBitmapDownloadCallback.
 */
package com.ximalaya.ting.android.host.socialModule.imageviewer;

import android.widget.ImageView;

/**
 * 隔离图片显示组件
 */

public interface ImageLoader {

    void display(ImageView imgView, String url, int defaultResId, int errorImgResId, int
            targetWidth, ImageDisplayCallback displayCallback);

    void display(ImageView imgView, String url, int errorImgResId, ImageDisplayCallback displayCallback);

    void download(String imgUrl, IBitmapDownloadCallback callback);

}
