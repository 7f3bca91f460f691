/*
 * Holds a list of network error records, but serialize returns null and needStatistic reports
 * false.
 */
package com.ximalaya.ting.android.xmnetmonitor.networkerror;

import com.ximalaya.ting.android.apmbase.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class NetworkErrorAntiModel extends BaseModel {

    public List<NetworkErrorModel> net_error_data = new ArrayList<>();

    @Override
    public String serialize() {
        return null;
    }

    public boolean needStatistic() {
        return false;
    }
}
