package com.ximalaya.ting.android.hybridview.compmanager;

import com.ximalaya.ting.android.hybridview.compmanager.sync.SyncResult;

/**
 * Brings installed components in line with their configuration.
 */
public class CompSynchronizer {

    public static final int STATUS_DOWNLOADING = 1;
    public static final int STATUS_INSTALLING = 2;
    public static final int STATUS_DELETING = 3;

    /**
     * Told of a sync's progress and end (on the main thread).
     */
    public interface SyncListener {

        void onSyncProgressChanged(String compId, int status, long current, long total);

        /** @param failReason why it failed, or SyncResult.ok() */
        void onSyncComplete(String compId, boolean success, SyncResult failReason);
    }
}
