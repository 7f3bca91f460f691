package com.ximalaya.android.resource.offline.bundle;

import com.ximalaya.android.resource.offline.download.DownloadResult;

/**
 * Told when the download task of a Downloadable ends; key is the Downloadable's getKey().
 */
public interface DownloadListener2 {
    void onDownloadFinished(String key, boolean successfully, DownloadResult result);
}
