/*
 * Adds each progress chunk to the shared Statistics and passes the updated totals to the engine
 * observer. It inherits the latch countdown on states 2, 3 and 4 from CountDownCallback.
 */
package com.ximalaya.ting.android.host.download.callback;

import com.ximalaya.ting.android.host.download.bean.Statistics;
import com.ximalaya.ting.android.host.download.interf.IEngineObserver;
import com.ximalaya.ting.android.host.download.interf.ITaskCallback;

public class SingleTaskCallback extends CountDownCallback implements ITaskCallback {

    private IEngineObserver observer;
    private Statistics statistics;

    public SingleTaskCallback(IEngineObserver observer, Statistics statistics) {
        this.observer = observer;
        this.statistics = statistics;
    }

    @Override
    public void onProgressUpdate(long bytes, long total, long start) {
        if (statistics != null) {
            // bytes is treated as the size of this chunk, not a running total. total and start are
            // ignored, and the observer gets the statistics' total, done and speed values after
            // the increment.
            statistics.increment(bytes);
            if (observer != null) {
                observer.onDownloading(statistics.total, statistics.done, statistics.speed);
            }
        }
    }
}
