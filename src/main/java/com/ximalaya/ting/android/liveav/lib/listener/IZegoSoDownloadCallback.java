/*
 * Reports the so download result: success, or failure with a code and a message.
 */
package com.ximalaya.ting.android.liveav.lib.listener;

public interface IZegoSoDownloadCallback {
    /**
     * so 下载成功
     */
    void onSoDownloadSuccess();

    /**
     * so 下载失败
     */
    void onSoDownloadFailed(int code, String message);
}
