/*
 * Registers the three statistics calls a web page can make: addLog, track and ubtSource. Each name
 * passed to addAction is mapped to the action class that handles it.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.statistic;

import com.ximalaya.ting.android.host.hybrid.provider.statistic.TrackerStatisticAction;
import com.ximalaya.ting.android.host.hybrid.provider.statistic.UbtSourceFetchAction;
import com.ximalaya.ting.android.host.hybrid.provider.statistic.addLogAction;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkProvider;

/**
 * 统计
 */
public class JsSdkStatisticProvider extends BaseJsSdkProvider {

    public JsSdkStatisticProvider() {
        addAction("addLog", addLogAction.class);
        addAction("track", TrackerStatisticAction.class);
        addAction("ubtSource", UbtSourceFetchAction.class);
    }

}
