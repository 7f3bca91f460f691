package com.ximalaya.ting.android.apmbase;

import com.ximalaya.ting.android.apmbase.statistic.AbsStatData;

/** Where the APM modules write their records. */
public interface IModuleLogger {

    void log(String moduleName, String type, String subType, AbsStatData data);
}
