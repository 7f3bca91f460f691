/*
 * A JSON record for one reporting window. It holds HTTP request traffic, device-level system
 * traffic and start/end times in milliseconds, is serialized with Gson and is always fully
 * sampled.
 */
package com.ximalaya.ting.android.xmnetmonitor.networkflowmonitor;

import com.google.gson.Gson;
import com.ximalaya.ting.android.apmbase.statistic.AbsStatData;

public class FlowUploadData extends AbsStatData {

    public FlowData statistics;//接口流量
    public FlowData system;//系统流量
    public long timeStart;
    public long timeEnd;

    @Override
    public String serialize() {
        return new Gson().toJson(this);
    }

    @Override
    public boolean fullSampling() {
        return true;
    }
}
