package com.ximalaya.ting.android.host.socialModule.collect;

/**
 * Collect (favourite) state of one feed item as last changed by the user, kept by
 * CollectStatusManager under the item id.
 */
public class CollectStatus {
    public long id;
    public boolean isCollected;

    public CollectStatus(long id, boolean isCollected) {
        this.id = id;
        this.isCollected = isCollected;
    }
}
