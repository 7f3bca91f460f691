package com.ximalaya.ting.android.host.manager.firework;

/**
 * Downloads a firework resource to a file (skipping it when a file with the MD5 is already there).
 */
public interface IFireworkDownloader {

    void download(String downloadUrl, String fileSavePath, String md5, DownloadListener downloadListener);

    interface DownloadListener {
        /** isCache: the file was already there and nothing was fetched. */
        void onSuccess(long fileSize, boolean isCache);

        void onFail(String errorMsg);
    }
}
