/*
 * Decides whether the app counts as foreground when the player service is started. Both MMKV
 * switch maps must hold true under the current pid, and at least one activity reported through
 * updateActivityForeground must be marked resumed. Each positive answer is also counted through
 * the ITrace route service.
 */
package com.ximalaya.ting.android.opensdk.manager;

import android.content.Context;
import android.text.TextUtils;

import com.ximalaya.ting.android.opensdk.util.BaseUtil;
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil;
import com.ximalaya.ting.android.routeservice.RouterServiceManager;
import com.ximalaya.ting.android.routeservice.service.trace.ITrace;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class StartServiceTimeoutFixUtil {

    public static final String TAG = "StartServiceTimeoutFixUtil";

    private static Map<String, Boolean> mActivities = new HashMap<>();

    public static void updateActivityForeground(String activityName, boolean resume) {
        if (TextUtils.isEmpty(activityName)) {
            return;
        }
        mActivities.put(activityName, resume);
    }

    public static boolean isAppForeground(Context context) {
        int pid = BaseUtil.getPid();
        // Both switches are maps keyed by the pid as a string. For example, pid 1234 needs "1234"
        // mapped to "true" in each map; otherwise the answer is false before any activity is
        // checked.
        if (!readCenterConfig(context, "key_if_use_start_service_instead_foreground", pid)) {
            return false;
        }

        if (!readCenterConfig(context, "if_use_start_service_instead_foreground", pid)) {
            return false;
        }

        if (mActivities == null || mActivities.size() <= 0) {
            return false;
        }
        Set<String> keySet = mActivities.keySet();
        if (keySet == null || keySet.size() <= 0) {
            return false;
        }
        // Stops at the first resumed activity, so the trace is counted at most once per call.
        for (String key : keySet) {
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            Boolean isResume = mActivities.get(key);
            if (isResume != null && isResume) {
                traceOnStartServiceLaunchCount();
                return true;
            }
        }
        return false;
    }

    private static boolean readCenterConfig(Context context, String key, int pid) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        // A pid of 0 turns the switch off.
        if (pid == 0) {
            return false;
        }
        MmkvCommonUtil util = MmkvCommonUtil.getInstance(context);
        Map<?, ?> hashMap = util.getHashMap(key);
        if (hashMap == null || hashMap.size() <= 0) {
            return false;
        }
        Object o = hashMap.get(String.valueOf(pid));
        // Values that are not strings count as false. Boolean.parseBoolean accepts true in any
        // letter case and returns false for any other text.
        if (o == null || !(o instanceof String)) {
            return false;
        }
        String string = (String) o;
        if (TextUtils.isEmpty(string)) {
            return false;
        }
        try {
            return Boolean.parseBoolean(string);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private static void traceOnStartServiceLaunchCount() {
        ITrace iTrace = RouterServiceManager.getInstance().getService(ITrace.class);
        if (iTrace != null) {
            iTrace.traceOnStartServiceLaunchCount();
        }
    }
}
