/*
 * Accumulates per-request HTTP traffic between snapshots, as byte totals split by network type
 * plus a list of URL entries. Requests below the mUrlMergeNum megabyte threshold are folded into
 * one host/service entry per network type, and larger ones keep their full URL as separate
 * entries. A listener on NetWorkStatusManager, added in init, keeps the current network type up to
 * date. generateFlowData returns everything and resets it, while getFlowData returns null when
 * nothing was counted. cacheSize tracks URL bytes so the manager can decide when to save or
 * upload.
 */
package com.ximalaya.ting.android.xmnetmonitor.networkflowmonitor;

import android.content.Context;
import android.text.TextUtils;

import com.ximalaya.ting.android.xmnetmonitor.core.HttpUtil;
import com.ximalaya.ting.android.xmnetmonitor.core.NetWorkStatusManager;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.ArrayList;
import java.util.List;

public class UseHttpEventListenerApi implements ICountFlowData {
    private boolean hasInit;
    /**
     * Compared against "mobile", "wifi" and "notnet". Any other non-empty value counts toward
     * totalCost but toward neither split.
     */
    private String mNetType;
    private Context mContext;
    private long totalReceiveCostWithWifi;
    private long totalReceiveCostWithMobile;
    private long totalSendCostWithWifi;
    private long totalSendCostWithMobile;
    /**
     * Receive plus send bytes for every accepted request since the last reset.
     */
    private long totalCost;
    /**
     * The sum of the URL byte lengths of list entries added since the last reset; merged requests
     * add nothing.
     */
    private long cacheSize;
    private int mUrlMergeNum = 1;

    private UseHttpEventListenerApi() {

    }

    public static UseHttpEventListenerApi getInstance() {
        return Inner.instance;
    }

    private static class Inner {
        private static UseHttpEventListenerApi instance = new UseHttpEventListenerApi();
    }

    @Override
    public FlowData getFlowData() {
        // A null result tells the caller that nothing was recorded, and it leaves the current
        // state untouched.
        if (totalCost == 0) return null;
        return generateFlowData();
    }


    public void setUrlMergeNum(int urlMergeNum) {
        // Values below 1 are ignored, so the previous threshold stays.
        if (urlMergeNum >= 1) {
            this.mUrlMergeNum = urlMergeNum;
        }
    }

    @Override
    public void initFlowData() {

    }

    @Override
    public void init(Context context) {
        if (context == null) return;
        // A second init is ignored, so the listener is added only once.
        if (hasInit) return;
        mContext = context;
        hasInit = true;
        mNetType = NetWorkStatusManager.getNetworkType(mContext);
        NetWorkStatusManager.getInstance().addNetStateChangeListener(netStateChangeListener);
    }

    @Override
    public void release() {
        // Only detaches the listener: counters and the URL list are kept, and a later init
        // registers again.
        if (hasInit) {
            NetWorkStatusManager.getInstance().removeNetStateChangeListener(netStateChangeListener);
            hasInit = false;
        }
    }

    long getCacheSize() {
        return cacheSize;
    }

    @Override
    public synchronized FlowData generateFlowData() {

        FlowData flowData = new FlowData();
        flowData.totalCost = this.totalCost;
        flowData.totalReceiveCost = new FlowData.FlowCostWithNetType();
        flowData.totalReceiveCost.mobile = totalReceiveCostWithMobile;
        flowData.totalReceiveCost.wifi = totalReceiveCostWithWifi;
        flowData.totalSendCost = new FlowData.FlowCostWithNetType();
        flowData.totalSendCost.mobile = totalSendCostWithMobile;
        flowData.totalSendCost.wifi = totalSendCostWithWifi;
        flowData.data = new ArrayList<>(flowUrlFlowDataList);
        flowUrlFlowDataList.clear();
        totalCost = 0;
        totalReceiveCostWithMobile = 0;
        totalReceiveCostWithWifi = 0;
        totalSendCostWithMobile = 0;
        totalSendCostWithWifi = 0;
        cacheSize = 0;
        return flowData;
    }

    /**
     * 记录一次请求的url和消耗流量信息
     *
     * @param host        ip/host
     * @param url         请求url，带参数的
     * @param service     url不带参数
     * @param receiveCost 接收数据消耗流量
     * @param sendCost    发送数据消耗流量
     * @param isDownload  是否是下载
     */
    void addFlowData(String host, String url, String service, long receiveCost, long sendCost, boolean isDownload) {
        Logger.i("UseHttpEventListenerApi", host + "  " + url + "  " + service + " "
                + receiveCost + "  " + sendCost + "  " + hasInit);
        // Nothing is recorded before init, after release, for an empty URL, or for a request with
        // zero bytes in both directions.
        if (!hasInit) return;
        if (TextUtils.isEmpty(url)) return;

        // 这里不计算0KB数据
        if (receiveCost == 0 && sendCost == 0) return;

        // Requests with an empty host, or a host matched by HttpUtil.isTestOrUatHost, are skipped
        // entirely, including the totals.
        if (!TextUtils.isEmpty(host) && !HttpUtil.isTestOrUatHost(host)) {
            // When the last known state is no network, the type is queried again before the
            // request is judged.
            if ("notnet".equals(mNetType)) {
                mNetType = NetWorkStatusManager.getNetworkType(this.mContext);
            }

            if (!TextUtils.isEmpty(mNetType) && !"notnet".equals(mNetType)) {

                totalCost += receiveCost;
                totalCost += sendCost;
                if ("mobile".equals(mNetType)) {
                    totalReceiveCostWithMobile += receiveCost;
                    totalSendCostWithMobile += sendCost;
                } else if ("wifi".equals(mNetType)) {
                    totalReceiveCostWithWifi += receiveCost;
                    totalSendCostWithWifi += sendCost;
                }

                // 流量小于阈值的请求按 host/service 合并
                long cost = receiveCost + sendCost;
                boolean addToUrlList = true;

                // With the default threshold of 1, the limit is 1048576 bytes. A 300000-byte
                // request is recorded under "host/service", while a 2000000-byte download keeps
                // its full URL.
                if (cost < mUrlMergeNum * 1024 * 1024) {
                    addToUrlList = false;
                    url = host +"/" + service;
                }

                if (TextUtils.isEmpty(url)) {
                    Logger.i("UseHttpEventListenerApi", "flowUrl is null " + url);
                    return;
                }

                Logger.i("UseHttpEventListenerApi", "valid url " + url);
                FlowData.FlowUrlFlowData flowUrlFlowData = new FlowData.FlowUrlFlowData();
                if (!addToUrlList) {
                    boolean hasAdd = false;
                    // An existing aggregate with the same URL and network type absorbs the bytes.
                    // Its requestType stays as first recorded, and cacheSize does not grow.
                    for (FlowData.FlowUrlFlowData flowUrlFlowDataInner : flowUrlFlowDataList) {
                        if (url.equals(flowUrlFlowDataInner.url) && flowUrlFlowDataInner.netType.equals(mNetType)) {
                            flowUrlFlowDataInner.receiveCost += receiveCost;
                            flowUrlFlowDataInner.sendCost += sendCost;
                            hasAdd = true;
                            break;
                        }
                    }
                    if (!hasAdd) {
                        // Counts URL bytes in the platform default charset.
                        cacheSize += url.getBytes().length;
                        flowUrlFlowData.url = url;
                        if (isDownload) {
                            flowUrlFlowData.requestType = 1;
                        } else {
                            flowUrlFlowData.requestType = 0;
                        }
                        flowUrlFlowData.receiveCost = receiveCost;
                        flowUrlFlowData.sendCost = sendCost;
                        flowUrlFlowData.netType = mNetType;
                        flowUrlFlowDataList.add(flowUrlFlowData);
                    }
                } else {
                    cacheSize += url.getBytes().length;
                    flowUrlFlowData.url = url;
                    flowUrlFlowData.receiveCost = receiveCost;
                    flowUrlFlowData.sendCost = sendCost;
                    flowUrlFlowData.netType = mNetType;
                    if (isDownload) {
                        flowUrlFlowData.requestType = 1;
                    } else {
                        flowUrlFlowData.requestType = 0;
                    }
                    flowUrlFlowDataList.add(flowUrlFlowData);
                }
            } else {
                Logger.i("UseHttpEventListenerApi", "netType in valid " + url);
            }
        }
    }

    /**
     * Written by addFlowData and copied and cleared by generateFlowData.
     */
    private final List<FlowData.FlowUrlFlowData> flowUrlFlowDataList = new ArrayList<>();

    private NetWorkStatusManager.INetStateChangeListener netStateChangeListener = new NetWorkStatusManager.INetStateChangeListener() {
        @Override
        public void netStateHasChanged(String newNetType) {
            // Updated on each network change, so later requests are counted under the new type.
            mNetType = newNetType;
        }
    };

}
