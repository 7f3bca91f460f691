/*
 * Forwards SyncCallback events to an ISyncListener and reduces a successful Resource to its id;
 * with a null listener, both calls do nothing.
 */
package com.ximalaya.android.resource.offline.download2;

import com.ximalaya.android.resource.offline.ISyncListener;
import com.ximalaya.android.resource.offline.models.Resource;

public final class ListenerAdapter implements SyncCallback {
    private ISyncListener listener;

    public ListenerAdapter(ISyncListener iSyncListener) {
        this.listener = iSyncListener;
    }

    @Override
    public final void onSuccess(Resource resource) {
        if (this.listener != null) {
            // Only the id is forwarded, so resource must be non-null here.
            this.listener.onSuccess(resource.getId());
        }
    }

    @Override
    public final void onError(long bundleId, int code, String msg) {
        if (this.listener != null) {
            this.listener.onError(bundleId, code, msg);
        }
    }
}
