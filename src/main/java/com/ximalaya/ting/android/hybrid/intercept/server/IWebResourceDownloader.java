package com.ximalaya.ting.android.hybrid.intercept.server;

/**
 * Downloads a file (resuming a partial one) and checks its md5.
 */
public interface IWebResourceDownloader {

    void download(String url, String saveFilePath, String checkMd5, DownloadListener listener);

    interface DownloadListener {

        void onSuccess();

        void onFail(String msg);
    }
}
