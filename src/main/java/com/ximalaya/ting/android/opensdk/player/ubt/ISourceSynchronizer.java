package com.ximalaya.ting.android.opensdk.player.ubt;

/**
 * local api of {@link IUbtSourceSynchronizer}
 */
public interface ISourceSynchronizer {
    /**
     * Same calls as IUbtSourceSynchronizer, but without RemoteException, for callers in the same
     * process.
     */
    void onUbtSourceChanged(String type, String ubtSource, boolean isSync);

    void sendTrace(TraceModel model);
}
