package com.ximalaya.ting.android.opensdk.startup;

/**
 * Receives the begin and end of named startup stages (e.g. "PlayServiceStartUp",
 * "HistoryHadSet").
 */
public interface IStageMonitor {
    void onStageBegin(String stageName);

    void onstageEnd(String stageName);
}
