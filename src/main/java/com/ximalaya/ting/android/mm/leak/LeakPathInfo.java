/*
 * Groups the LeakPath entries for one process with the start and end times of the analysis. It
 * serializes to JSON via Gson and overrides fullSampling to return true.
 */
package com.ximalaya.ting.android.mm.leak;

import com.google.gson.Gson;
import com.ximalaya.ting.android.apmbase.statistic.AbsStatData;

import java.util.List;

public class LeakPathInfo extends AbsStatData {
    public String processName;

    public long analysisStartTime;

    public long analysisEndTime;

    public List<LeakPath> pathList;

    @Override
    public String serialize() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    @Override
    public boolean fullSampling() {
        return true;
    }
}
