// Stand-in for the statistics service library (com.ximalya.ting.android.statisticsservice, not served by any
// registry): events wrapped as StatWraper/StatData are queued, batched into a StatDataSuite JSON and handed to
// the subclass to upload.
package com.ximalya.ting.android.statisticsservice.bean;

import com.ximalya.ting.android.statisticsservice.NoProguard;

/**
 * One event: its protocol type (for example "H5ACTION"), time stamp and props.
 */
public class StatWraper implements NoProguard {
    public String type;
    public long ts;
    public StatData props;
}
