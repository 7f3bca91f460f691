/*
 * Wraps one free-text leak detail string as a stat record that serializes itself to JSON with
 * Gson.
 */
package com.ximalaya.ting.android.mm.leak;

import com.google.gson.Gson;
import com.ximalaya.ting.android.apmbase.statistic.AbsStatData;

public class LeakDetail extends AbsStatData {
    public String detail;//leak detail information

    @Override
    public String serialize() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
