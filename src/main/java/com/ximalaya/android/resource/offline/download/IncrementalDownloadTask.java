/*
 * A DownloadTask2 that decides whether to download by comparing versions for equality rather than
 * by which is newer.
 */
package com.ximalaya.android.resource.offline.download;

import com.ximalaya.android.resource.offline.bundle.BundleManager;
import com.ximalaya.android.resource.offline.bundle.DownloadListener2;
import com.ximalaya.android.resource.offline.models.Resource;

public final class IncrementalDownloadTask extends DownloadTask2 {

    public IncrementalDownloadTask(Resource resource, DownloadListener2 listener) {
        super(resource, listener);
    }
    @Override
    protected final boolean shouldDownload() {
        // Looks up the local copy by its numeric id as a string. Any version difference, not only
        // a newer one, triggers a download, and so does a local copy that is not yet downloaded.
        Resource resource = BundleManager.Holder.getInstance().getLocalBundle(String.valueOf(bundle.getId()));
        if (resource == null || !resource.isSameVersion(getBundle()) || !resource.isDownloaded()) {
            return true;
        }
        return false;
    }
}
