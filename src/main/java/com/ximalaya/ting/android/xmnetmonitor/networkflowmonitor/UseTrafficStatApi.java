package com.ximalaya.ting.android.xmnetmonitor.networkflowmonitor;

import android.content.Context;
import android.net.TrafficStats;
import android.os.Process;

import com.ximalaya.ting.android.xmnetmonitor.core.NetWorkStatusManager;

/**
 * Counts this app's traffic from the system counters ({@link TrafficStats} for the app's uid). The
 * bytes since the last sample are booked to the network type current at the sample, and a change of
 * network type takes a sample first, so each span goes to the network it was spent on.
 */
public class UseTrafficStatApi implements ICountFlowData {

    private boolean hasInit;
    private Context mContext;
    private String mNetType;
    private int mUid;
    private long lastRxBytes;
    private long lastTxBytes;

    private long totalReceiveCostWithWifi;
    private long totalReceiveCostWithMobile;
    private long totalSendCostWithWifi;
    private long totalSendCostWithMobile;
    /** Bytes counted since the last generateFlowData. */
    public long totalCost;

    private UseTrafficStatApi() {
    }

    public static UseTrafficStatApi getInstance() {
        return Inner.instance;
    }

    private static class Inner {
        private static UseTrafficStatApi instance = new UseTrafficStatApi();
    }

    @Override
    public synchronized FlowData getFlowData() {
        sample();
        if (totalCost == 0) return null;
        return generateFlowData();
    }

    @Override
    public synchronized void initFlowData() {
        lastRxBytes = TrafficStats.getUidRxBytes(mUid);
        lastTxBytes = TrafficStats.getUidTxBytes(mUid);
    }

    @Override
    public synchronized void init(Context context) {
        if (context == null || hasInit) return;
        mContext = context;
        mUid = Process.myUid();
        mNetType = NetWorkStatusManager.getNetworkType(mContext);
        initFlowData();
        hasInit = true;
        NetWorkStatusManager.getInstance().addNetStateChangeListener(netStateChangeListener);
    }

    @Override
    public synchronized void release() {
        if (hasInit) {
            NetWorkStatusManager.getInstance().removeNetStateChangeListener(netStateChangeListener);
            hasInit = false;
        }
    }

    @Override
    public synchronized FlowData generateFlowData() {
        FlowData flowData = new FlowData();
        flowData.totalCost = totalCost;
        flowData.totalReceiveCost = new FlowData.FlowCostWithNetType();
        flowData.totalReceiveCost.mobile = totalReceiveCostWithMobile;
        flowData.totalReceiveCost.wifi = totalReceiveCostWithWifi;
        flowData.totalSendCost = new FlowData.FlowCostWithNetType();
        flowData.totalSendCost.mobile = totalSendCostWithMobile;
        flowData.totalSendCost.wifi = totalSendCostWithWifi;
        totalCost = 0;
        totalReceiveCostWithMobile = 0;
        totalReceiveCostWithWifi = 0;
        totalSendCostWithMobile = 0;
        totalSendCostWithWifi = 0;
        return flowData;
    }

    /** Books the bytes since the last sample to the current network type. */
    private synchronized void sample() {
        if (!hasInit) return;
        long rx = TrafficStats.getUidRxBytes(mUid);
        long tx = TrafficStats.getUidTxBytes(mUid);
        if (rx == TrafficStats.UNSUPPORTED || tx == TrafficStats.UNSUPPORTED) {
            return;
        }
        // Counters can go back (e.g. after a reset); such a span counts as zero.
        long receive = Math.max(0, rx - lastRxBytes);
        long send = Math.max(0, tx - lastTxBytes);
        lastRxBytes = rx;
        lastTxBytes = tx;
        if (NetWorkStatusManager.WIFI.equals(mNetType)) {
            totalReceiveCostWithWifi += receive;
            totalSendCostWithWifi += send;
        } else if (NetWorkStatusManager.MOBILE.equals(mNetType)) {
            totalReceiveCostWithMobile += receive;
            totalSendCostWithMobile += send;
        }
        totalCost += receive + send;
    }

    private final NetWorkStatusManager.INetStateChangeListener netStateChangeListener =
            new NetWorkStatusManager.INetStateChangeListener() {
                @Override
                public void netStateHasChanged(String newNetType) {
                    synchronized (UseTrafficStatApi.this) {
                        sample();
                        mNetType = newNetType;
                    }
                }
            };
}
