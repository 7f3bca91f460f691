/*
 * Holds one shared in-memory collected-state record per id. Adding for an id replaces its earlier
 * record, and looking up an id never added returns null.
 */
package com.ximalaya.ting.android.host.socialModule.collect;

import androidx.collection.ArrayMap;

public class CollectStatusManager {


    /**
     * Keyed by id; nothing here removes entries, so records live as long as the shared instance.
     */
    private ArrayMap<Long, CollectStatus> mCollectStatusRecord;

    private CollectStatusManager() {
        mCollectStatusRecord = new ArrayMap<>();
    }

    private static class CollectStatusManagerHolder {
        private static CollectStatusManager sManager = new CollectStatusManager();
    }

    public static CollectStatusManager getSingleton() {
        return CollectStatusManagerHolder.sManager;
    }

    public void addCollectStatus(long id, boolean isCollected) {
        mCollectStatusRecord.put(id, new CollectStatus(id, isCollected));
    }

    public CollectStatus getCollectStatus(long id) {
        return mCollectStatusRecord.get(id);
    }
}
