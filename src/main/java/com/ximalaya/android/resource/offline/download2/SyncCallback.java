/*
 * Reports the end of one bundle sync: onSuccess with the resource, or onError with the id, code
 * and message.
 */
package com.ximalaya.android.resource.offline.download2;

import com.ximalaya.android.resource.offline.models.Resource;

public interface SyncCallback {
    void onError(long bundleId, int code, String msg);

    void onSuccess(Resource resource);
}
