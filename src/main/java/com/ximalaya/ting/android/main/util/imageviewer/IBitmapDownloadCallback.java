/*
 * Callback reporting the result of a bitmap download (the bitmap and its file path, or a failure
 * message) plus its progress.
 */
package com.ximalaya.ting.android.main.util.imageviewer;

import android.graphics.Bitmap;

public interface IBitmapDownloadCallback {
    void onDownloadSuccess(String url, Bitmap bitmap, String path);
    void onDownloadFail(String url, String msg);
    void progress(String url, int precent);
}
