/*
 * Carries one leak record built by ApmMemoryLeakModule: component, '#'-delimited path text and
 * four-part version. It serializes to JSON via Gson.
 */
package com.ximalaya.ting.android.mm.leak;

import com.google.gson.Gson;
import com.ximalaya.ting.android.apmbase.statistic.AbsStatData;

public class LeakModel extends AbsStatData {
    public String processName;
    public String leakComponent;
    public String leakPath;
    public String version;

    @Override
    public String serialize() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
