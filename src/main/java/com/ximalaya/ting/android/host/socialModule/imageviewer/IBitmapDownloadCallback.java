/*
 * Download callback keyed by remote URL, reporting progress and either a bitmap with its local
 * file path or a failure cause.
 */
package com.ximalaya.ting.android.host.socialModule.imageviewer;

import android.graphics.Bitmap;

/**
 * 用自带方法下载图片
 */

public interface IBitmapDownloadCallback {

    void onDownloadSuccess(String remoteUrl, Bitmap data, String bitmapPath);

    void onDownloadFail(String remoteUrl, String errorCause);

    void progress(String remoteUrl, int progress);

}
