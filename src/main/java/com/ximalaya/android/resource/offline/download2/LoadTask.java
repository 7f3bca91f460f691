/*
 * Drives one bundle through lookup and download and fans the outcome out to its SyncCallbacks.
 * When only an id is known, load asks BundleFetcher for metadata, and onSuccess(List) then
 * enqueues the download. When a Resource is already known, load enqueues it with BundleExecutor
 * directly. onDownloadFinished and onError report to the registered listeners, clear the set and
 * move state to 2 or -1.
 */
package com.ximalaya.android.resource.offline.download2;

import com.ximalaya.android.resource.offline.bundle.DownloadListener2;
import com.ximalaya.android.resource.offline.download.BundleExecutor;
import com.ximalaya.android.resource.offline.download.DownloadResult;
import com.ximalaya.android.resource.offline.models.Resource;
import com.ximalaya.android.resource.offline.relatedpage.RelatedPageCallback;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class LoadTask implements DownloadListener2, RelatedPageCallback {
    private long bundleId;
    private Resource bundle;
    /**
     * Because this is a set, registering the same callback twice notifies it only once.
     */
    private Set<SyncCallback> listeners = new HashSet<>();
    // -1 failed, 0 idle, 1 loading, 2 finished
    private volatile int state;

    public LoadTask(long bundleId, SyncCallback syncCallback) {
        this.bundleId = bundleId;
        this.listeners.add(syncCallback);
    }

    public LoadTask(Resource resource, SyncCallback syncCallback) {
        this.bundle = resource;
        this.listeners.add(syncCallback);
    }

    /**
     * Only idle or failed tasks start work, so calling load again retries a failed task; a
     * finished task answers the new callback at once with the stored bundle.
     */
    public final void load(SyncCallback syncCallback) {
        int current = this.state;
        if (current == -1 || current == 0) {
            if (syncCallback != null) {
                this.listeners.add(syncCallback);
            }
            if (this.bundle == null) {
                new BundleFetcher().fetchBundle(this.bundleId, this);
            } else {
                BundleExecutor.getInstance().enqueue(this.bundle, this);
            }
            this.state = 1;
        } else if (current == 2 && syncCallback != null) {
            syncCallback.onSuccess(this.bundle);
        }
    }

    @Override
    public final void onSuccess(Resource resource) {
    }

    @Override
    public final void onDownloadFinished(String key, boolean successfully, DownloadResult downloadResult) {
        int i = -1;
        // Success needs successfully true and result code 0 or 1; codes 2, 4 and 5 map to -5, -6 and -7,
        // anything else to -1.
        if (!successfully || downloadResult == null || !(downloadResult.code == 1 || downloadResult.code == 0)) {
            // For example, successfully true with code 4 takes the error branch and reports -6,
            // while a null result reports -1.
            if (downloadResult != null) {
                if (downloadResult.code == 2) {
                    i = -5;
                } else if (downloadResult.code == 4) {
                    i = -6;
                } else if (downloadResult.code == 5) {
                    i = -7;
                }
            }
            onError(i, "");
            this.state = -1;
        } else {
            for (SyncCallback syncCallback : this.listeners) {
                syncCallback.onSuccess(this.bundle);
            }
            this.state = 2;
        }
        // Clearing the listeners means later outcomes reach only callbacks added by a new load.
        this.listeners.clear();
    }

    @Override
    public final void onSuccess(List<Resource> list) {
        if (list != null && !list.isEmpty()) {
            Resource resource = list.get(0);
            // The id check rejects a reply for a different bundle; a mismatch or an empty list
            // ends as -1 with "bundle not found".
            if (resource.getId() == this.bundleId) {
                this.bundle = resource;
                BundleExecutor.getInstance().enqueue(resource, this);
                return;
            }
        }
        onError(-1, "bundle not found");
    }

    @Override
    public final void onError(int code, String message) {
        for (SyncCallback syncCallback : this.listeners) {
            if (syncCallback != null) {
                syncCallback.onError(this.bundleId, code, message);
            }
        }
        this.listeners.clear();
        this.state = -1;
    }
}
