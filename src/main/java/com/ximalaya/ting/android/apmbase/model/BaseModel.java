package com.ximalaya.ting.android.apmbase.model;

import com.ximalaya.ting.android.apmbase.statistic.AbsStatData;

/** Base of the APM models. */
public abstract class BaseModel extends AbsStatData {

    /** Whether the model is counted in the statistics. */
    public boolean needStatistic() {
        return true;
    }
}
