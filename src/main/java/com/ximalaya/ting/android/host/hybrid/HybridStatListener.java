/*
 * Forwards each hybrid-view statistics event, with its id and parameter map, to the statistics
 * service obtained from HybridViewApplication.
 */
package com.ximalaya.ting.android.host.hybrid;

import com.ximalaya.ting.android.host.hybridviewmodule.HybridViewApplication;
import com.ximalaya.ting.android.hybridview.service.StatService;

import java.util.Map;

public class HybridStatListener implements StatService.StatListener{

    @Override
    public void toStat(String eventId, Map<String, Object> map) {
        HybridViewApplication.statistics().onEvent(eventId, map);
    }
}
