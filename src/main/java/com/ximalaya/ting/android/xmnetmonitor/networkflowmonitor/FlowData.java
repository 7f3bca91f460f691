package com.ximalaya.ting.android.xmnetmonitor.networkflowmonitor;

import java.util.List;

/** Network traffic counted over a period: totals by network kind and the per-url entries. */
public class FlowData {

    /** Bytes on mobile data and on Wi-Fi. */
    public static class FlowCostWithNetType {
        public long mobile;
        public long wifi;
    }

    /** Traffic of one url. requestType 1 is a download, 0 any other request. */
    public static class FlowUrlFlowData {
        public String url;
        public int requestType;
        public long receiveCost;
        public long sendCost;
        public String netType;
    }

    public long totalCost;
    public FlowCostWithNetType totalReceiveCost;
    public FlowCostWithNetType totalSendCost;
    public List<FlowUrlFlowData> data;
}
