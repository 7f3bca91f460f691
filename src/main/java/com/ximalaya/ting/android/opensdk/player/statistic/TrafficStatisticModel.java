/*
 * Adds up the bytes one uid receives and sends across start and end pairs read from TrafficStats.
 * refreshTrafficStatistics logs the current totals, then opens a new window one hour long with
 * fresh baselines.
 */
package com.ximalaya.ting.android.opensdk.player.statistic;

import android.content.Context;
import android.net.TrafficStats;

import com.ximalaya.ting.android.xmutil.Logger;

public class TrafficStatisticModel {

    private final static String TAG = "TrafficStatisticModel";
    private Context context;
    private int uid;

    public long mobileRxBytes;
    public long mobileTxBytes;
    private long startMobileRxBytes;
    private long startMobileTxBytes;

    public long startTime;
    public long endTime;

    /**
     * The Context is stored but none of the methods shown use it.
     */
    protected TrafficStatisticModel(Context context, int uid) {
        this.context = context;
        this.uid = uid;
    }

    public void addMobileRxBytes(long rx) {
        mobileRxBytes = mobileRxBytes + rx;
    }

    public void addMobileTxBytes(long tx) {
        mobileTxBytes = mobileTxBytes + tx;
    }

    /**
     * Logs the totals first, then resets them; endTime is set to now plus 3600000 ms, which is one
     * hour.
     */
    public void refreshTrafficStatistics() {
        sendTrafficStatistics();
        startTime = System.currentTimeMillis();
        endTime = System.currentTimeMillis() + 60 * 60 * 1000;
        mobileRxBytes = 0;
        mobileTxBytes = 0;
        startMobileRxBytes = TrafficStats.getUidRxBytes(uid);
        startMobileTxBytes = TrafficStats.getUidTxBytes(uid);
    }

    public void startStatistics() {
        startMobileRxBytes = TrafficStats.getUidRxBytes(uid);
        startMobileTxBytes = TrafficStats.getUidTxBytes(uid);
    }

    /**
     * Adds the growth since the last start, e.g. a baseline of 2000 and a reading of 2600 adds
     * 600. Calling this twice without a start counts that span twice.
     */
    public void endStatistics() {
        addMobileRxBytes((TrafficStats.getUidRxBytes(uid) - startMobileRxBytes));
        addMobileTxBytes((TrafficStats.getUidTxBytes(uid) - startMobileTxBytes));
    }

    /**
     * Only writes the totals to the log; nothing is posted.
     */
    public void sendTrafficStatistics() {
        Logger.i(TAG, "send mobile bytes " + mobileTxBytes);
        Logger.i(TAG, "rec mobile bytes " + mobileRxBytes);
    }
}
