/*
 * The contract FlowMonitorManager uses to initialize, drain and release a traffic collector.
 */
package com.ximalaya.ting.android.xmnetmonitor.networkflowmonitor;

import android.content.Context;

public interface ICountFlowData {
    FlowData getFlowData();
    void initFlowData();
    void init(Context context);
    void release();
    FlowData generateFlowData();
}
