/*
 * Download listener tied to one ResourceFile: a successful download resets that file's failCount
 * to 0, and a failure leaves the count unchanged.
 */
package com.ximalaya.android.resource.offline.store;

import com.ximalaya.android.resource.offline.bundle.DownloadListener2;
import com.ximalaya.android.resource.offline.download.DownloadResult;
import com.ximalaya.android.resource.offline.models.ResourceFile;

public final class CacheFallbackTask implements DownloadListener2 {
    final ResourceCache cache;
    final ResourceFile file;

    public CacheFallbackTask(ResourceCache cache, ResourceFile file) {
        this.cache = cache;
        this.file = file;
    }

    @Override
    public final void onDownloadFinished(String key, boolean success, DownloadResult downloadResult) {
        if (success) {
            this.file.failCount = 0;
        }
    }
}
