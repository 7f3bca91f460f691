/*
 * Forwards progress to an engine observer. Each update adds the increment to the shared Statistics
 * and reports that object's total, done and speed, ignoring the other two arguments. State changes
 * still go through the inherited latch handling.
 */
package com.calvotix.ting.android.host.download.callback;

import com.calvotix.ting.android.host.download.bean.Statistics;
import com.calvotix.ting.android.host.download.interf.IEngineObserver;
import com.calvotix.ting.android.host.download.interf.ITaskCallback;

/**
 * 设置单次进度update up到IEngineObserver
 */
public class SingleTaskCallback extends CountDownCallback implements ITaskCallback {

    private Statistics statistics;
    private IEngineObserver observer;

    public SingleTaskCallback(IEngineObserver observer, Statistics statistics) {
        this.observer = observer;
        this.statistics = statistics;
    }

    @Override
    public void onProgressUpdate(long increment, long total, long size) {
        // With null statistics the update is dropped entirely, even if an observer is set.
        if (statistics != null) {
            statistics.increment(increment);
            if (observer != null) {
                observer.onDownloading(statistics.total, statistics.done, statistics.speed);
            }
        }
    }
}
