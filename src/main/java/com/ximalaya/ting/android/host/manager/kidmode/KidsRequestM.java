/*
 * Singleton request helper on top of CommonRequestM whose static method posts an album id and a
 * track id to the grow-up plan endpoint and returns the response text.
 */
package com.ximalaya.ting.android.host.manager.kidmode;

import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;

import java.util.HashMap;
import java.util.Map;

public class KidsRequestM extends CommonRequestM {

    public static KidsRequestM getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Both ids are sent as decimal strings, and chooseEnvironmentUrl picks the base for the
     * current environment before the path is appended. ReadingPlanService calls this on its own
     * handler thread.
     */
    public static String reportReadingPlanRecord(long albumId, long trackId) {
        Map<String, String> params = new HashMap<>();
        params.put("albumId", String.valueOf(albumId));
        params.put("trackId", String.valueOf(trackId));

        String url = BaseUtil.chooseEnvironmentUrl("https://kids-api.example/") + "kids/content/growUp/uploadUserGrowUpPlan";
        return basePostRequestSyncWithMockConfig(url, params, null, null, null, true);
    }

    private static class Holder {
        private static final KidsRequestM INSTANCE = new KidsRequestM();
    }
}
