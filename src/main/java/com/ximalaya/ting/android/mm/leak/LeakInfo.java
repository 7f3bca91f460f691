/*
 * Holds a leak record's process, component, heap size and lifecycle timestamps, and serializes
 * itself to JSON through a new Gson instance on each call.
 */
package com.ximalaya.ting.android.mm.leak;

import com.google.gson.Gson;
import com.ximalaya.ting.android.apmbase.statistic.AbsStatData;

public class LeakInfo extends AbsStatData {
    public String processName;
    public String leakComponent;
    public long heapSize;
    public long componentCreateTime;
    public long componentDestroyTime;
    public long leakConfirmTime;

    @Override
    public String serialize() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
