/*
 * Turns a MemData snapshot into a report entry that Gson serializes field by field. The entry is
 * tagged with the process name, the module type and a start to end time window.
 */
package com.ximalaya.ting.android.mm.model;

import com.google.gson.Gson;
import com.ximalaya.ting.android.apmbase.statistic.AbsStatData;
import com.ximalaya.ting.android.mm.MonitorContext;
import com.ximalaya.ting.android.mm.internal.ProcessUtils;

public class MemInfo extends AbsStatData {
    public long duration;
    public long timeStart;
    public long timeEnd;
    public long maxHeap;
    public long usedHeap;
    public long offHeap;
    public long totalPss;
    public String processName;
    public String appModuleType;

    @Override
    public String serialize() {
        return new Gson().toJson(this);
    }

    public MemInfo() {
    }

    /**
     * timeEnd is taken at construction time, so build the object just after sampling ends. offHeap
     * takes the total native heap size, not the allocated part.
     */
    public MemInfo(MemData memData, long timeStart) {
        processName = ProcessUtils.getProcessName();
        duration = memData.getDuration();
        this.timeStart = timeStart;
        this.timeEnd = System.currentTimeMillis();
        maxHeap = memData.getDvmHeapMax();
        usedHeap = memData.getDvmHeapUsed();
        offHeap = memData.getNativeHeapSize();
        totalPss = memData.getTotalPss();
        appModuleType = MonitorContext.APP_MODULE_TYPE;
    }
}
