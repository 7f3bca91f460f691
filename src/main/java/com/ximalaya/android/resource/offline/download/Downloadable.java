/*
 * Marks something identified by a key that builds its own BundleTask for a listener.
 */
package com.ximalaya.android.resource.offline.download;

import com.ximalaya.android.resource.offline.bundle.DownloadListener2;

public interface Downloadable {
    BundleTask createTask(DownloadListener2 downloadListener2);

    String getKey();
}
