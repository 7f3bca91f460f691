/*
 * Crash record for statistics that serializes itself to JSON with Gson and reports that it should
 * not be uploaded.
 */
package com.ximalaya.ting.android.framework;

import com.google.gson.Gson;
import com.ximalaya.ting.android.apmbase.statistic.AbsStatData;

public class CrashInfo extends AbsStatData {
    /**
     * 异常捕获所在类型
     */
    public int crashType;
    public String errorType;
    /**
     * Neither constructor sets this, so it stays null unless assigned, and by default Gson omits
     * null fields.
     */
    public String processInfo;
    public String errorMessage;
    public String errorStack;

    public CrashInfo(){

    }

    public CrashInfo(int crashType, String errorType, String errorMessage, String errorStack) {
        this.crashType = crashType;
        this.errorType = errorType;
        this.errorMessage = errorMessage;
        this.errorStack = errorStack;
    }

    @Override
    public String serialize() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    @Override
    public boolean shouldUpload() {
        return false;
    }
}
