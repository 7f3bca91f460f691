// Stand-in for the statistics service library (com.ximalya.ting.android.statisticsservice, not served by any
// registry): events wrapped as StatWraper/StatData are queued, batched into a StatDataSuite JSON and handed to
// the subclass to upload.
package com.ximalya.ting.android.statisticsservice.bean;

import com.ximalya.ting.android.statisticsservice.NoProguard;

/**
 * The upload body: a batch of events.
 */
public class StatDataSuite<T> implements NoProguard {
    public T[] events;
}
