/*
 * A singleton that keeps running totals of bytes received and sent. Each report is forwarded, with
 * its own increments and the new totals, to at most one callback. Totals start at zero and are
 * never reset here, and updates are unsynchronized plain long additions.
 */
package com.ximalaya.ting.android.xmnetmonitor.networkflowmonitor;

/**
 * 自实现流量管理类
 */
public class NetworkFlowManager {

    private INetworkFlowCallback mNetworkFlowCallback = null;

    private static final class HOLDER {
        private static final NetworkFlowManager INSTANCE = new NetworkFlowManager();
    }

    /**
     * 单例获取
     */
    public static NetworkFlowManager getInstance() {
        return HOLDER.INSTANCE;
    }

    /**
     * 流量统计
     */
    private long mTotalReceived = 0L;
    public long getTotalReceived(){
        return mTotalReceived;
    }
    private long mTotalSend = 0L;
    public long getTotalSend() {
        return mTotalSend;
    }

    /**
     * Replaces any earlier callback; passing null stops forwarding, while the totals keep growing.
     */
    public void setNetworkFlowCallback(INetworkFlowCallback networkFlowCallback) {
        mNetworkFlowCallback = networkFlowCallback;
    }

    /**
     * @param host host
     * @param startTime 开始时间
     * @param reqUrl 带参请求参数
     * @param serUrl 不待参请求参数
     * @param inCost 接收数据意味着消耗了流量
     * @param outCost 发送出去数据同样意味着消耗了流量
     *
     * 外部方式，内部把增量和全量都计算，外部可自己选择
     */
    public void addFlowData(String host, long startTime, String reqUrl, String serUrl, long inCost, long outCost) {
        // The totals are updated before the callback runs, so the totals passed to the callback
        // already include this report.
        mTotalReceived+=inCost;
        mTotalSend+=outCost;

        if (mNetworkFlowCallback != null) {
            mNetworkFlowCallback.onFlowDataCallback(host, startTime, reqUrl, serUrl, inCost, outCost, mTotalReceived, mTotalSend);
        }
    }

    public interface INetworkFlowCallback {
        void onFlowDataCallback(String host, long startTime, String reqUrl, String serUrl, long inCost, long outCost, long inTotal, long outTotal);
    }

}
