/*
 * Decides when the mobile-data free-flow dialog may appear, and keeps the operator-specific dialog
 * data it needs. Show timing lives in MMKV: a last-shown day, a last-shown timestamp, a stored
 * always-allow flag, and a state index into a list of hour intervals from the
 * "toc"/"freeFlowDialog" config. Callers check canShowFreeDialog and call onDialogShow when the
 * dialog appears. A button handler then moves the state. Dialog data is fetched from the server,
 * held in a static field and persisted as JSON. initCacheDialogData restores it in the background,
 * and preloadFreeFlowDialogData refreshes it.
 */
package com.ximalaya.ting.android.host.view.other;

import android.text.TextUtils;

import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.host.util.constant.UrlConstants;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.util.MyAsyncTask;
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil;
import com.ximalaya.ting.android.xmutil.Logger;
import com.ximalaya.ting.android.xmutil.NetworkType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FreeFlowDialogHelper {
       public static final String KEY_TOP_BG = "topBg";
       public static final String KEY_BLACK_TOP_BG = "blackTopBg";
       public static final String KEY_TITLE = "title";
       public static final String KEY_CONTENT = "content";
       public static final String KEY_BUTTON = "button";
       public static final String KEY_LINK = "link";

    /**
     * Config keys. The first holds one hour count used in the unknown state. The second holds an
     * array of hour counts for the successive always-allow steps.
     */
    public static final String UN_KNOWN_INTERVAL_SHOW_TIME = "unknownIntervalShowTime";
    public static final String ALWAYS_INTERVAL_SHOW_TIMES = "alwaysIntervalShowTimes";
    private static final String OPERATOR_CMCC = "cmcc"; // 中国移动
    private static final String OPERATOR_UNICOM= "unicom"; // 中国联通
    private static final String OPERATOR_TELECOM = "telecom"; // 中国电信

    /**
     * Config sub-object used when the SIM operator code is not 0, 1 or 2.
     */
    private static final String OPERATOR_DEFAULT = "default";


    /**
     * Returns the config entry for the current SIM operator. Codes 0, 1 and 2 map to the three
     * named keys, and anything else maps to default. The result is null when the freeFlowDialog
     * config or that key is missing.
     */
    public static JSONObject getFreeFlowOperator() {
        JSONObject freeFlowDialogJson = ConfigureCenter.getInstance().getJson("toc", "freeFlowDialog");
        JSONObject opeartorJson = null;
        if (freeFlowDialogJson != null) {
            int operatorId = NetworkType.getOperatorInner(ToolUtil.getCtx());
            switch (operatorId) {
                case 0:
                    opeartorJson = freeFlowDialogJson.optJSONObject(OPERATOR_CMCC);
                    break;
                case 1:
                    opeartorJson = freeFlowDialogJson.optJSONObject(OPERATOR_UNICOM);
                    break;
                case 2:
                    opeartorJson = freeFlowDialogJson.optJSONObject(OPERATOR_TELECOM);
                    break;
                default:
                    opeartorJson = freeFlowDialogJson.optJSONObject(OPERATOR_DEFAULT);
                    break;
            }
        }
        return opeartorJson;
    }

    public static boolean canShowFreeDialog() {
        // A stored always-allow flag suppresses the dialog before any other check runs.
        if (MMKVUtil.getInstance().getBoolean("key_free_flow_dialog_alway_allow", false)) {
            return false;
        }
        final int STATE_INIT = -1;
        int state = MMKVUtil.getInstance().getInt("key_free_flow_dialog_last_show_curr_state_new", STATE_INIT);
        Logger.log("FreeFlowDialogHelper : canShowFreeDialog"+"    state="+state);
        //一天只展示一次，多次点击领取也只展示一次
        String lastShowDay = MMKVUtil.getInstance().getString("key_free_flow_dialog_last_show_day");
        // Once-per-day gate: if the dialog was already shown today, it stays blocked until the
        // local date string changes, whatever the state.
        if (TextUtils.equals(getDayTime(), lastShowDay)) {
            return false;
        }
        // State -1 (never set, or reset by onFreeFlowBtnClick or the wrap in
        // onFreeAllowAlwaysBtnClick) has no waiting interval.
        if (state == STATE_INIT) {
            return true;
        }
        long lastShowTime = MMKVUtil.getInstance().getLong("key_free_flow_dialog_last_show_time_new");
        if (ConstantsOpenSdk.isDebug) {
            Logger.log("FreeFlowDialogHelper : canShowFreeDialog"+"  lastShowTime="+ ((System.currentTimeMillis()-lastShowTime)/1000/60/60)+"   intervalShowTime="+(getCurIntervalShowTime(state)/60/60/1000));
        }
        // Otherwise the elapsed time must exceed the interval for the state; abs also counts a
        // clock set backwards as elapsed time. E.g. state 1 with the default list [72, 24, 72,
        // 168] needs more than 24 h, which is 86,400,000 ms.
        return Math.abs(System.currentTimeMillis()-lastShowTime) > getCurIntervalShowTime(state);
    }

    /**
     * Day key in the local time zone. Two calls on the same calendar day return equal strings, and
     * equality is all canShowFreeDialog checks.
     */
    private static String getDayTime() {
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy:MM:dd", Locale.getDefault());
        return sdf.format(System.currentTimeMillis());
    }

    /**
     * Must run when the dialog actually appears. It writes both the day used by the once-per-day
     * check and the timestamp the interval check measures from.
     */
    public static void onDialogShow() {
        MMKVUtil.getInstance().saveString("key_free_flow_dialog_last_show_day", getDayTime());
        MMKVUtil.getInstance().saveLong("key_free_flow_dialog_last_show_time_new", System.currentTimeMillis());
    }

    /**
     * Cancelling moves to state 0, so the next showing waits the unknown interval (72 h unless
     * configured).
     */
    public static void onUserCancel() {
        MMKVUtil.getInstance().saveInt("key_free_flow_dialog_last_show_curr_state_new", STATE_UN_KNOW_SHOW);
    }

    /**
     * Built on first use and then reused for the life of the process, so config changes after that
     * first call are not picked up.
     */
    private static List<Integer> intervalShowTimes;
    private static List<Integer> getIntervalShowTimes() {
        if (intervalShowTimes != null) {
            return intervalShowTimes;
        }
        // A missing config object or array throws inside this block. The exception is printed and
        // the defaults below are used.
        try {
            JSONObject freeFlowDialogJson = ConfigureCenter.getInstance().getJson("toc", "freeFlowDialog");
            JSONArray alwaysIntervalShowTimes = freeFlowDialogJson.optJSONArray(ALWAYS_INTERVAL_SHOW_TIMES);
            if (alwaysIntervalShowTimes.length() > 0) {
                intervalShowTimes = new ArrayList<>();
                for (int i = 0; i < alwaysIntervalShowTimes.length(); i++) {
                    intervalShowTimes.add(alwaysIntervalShowTimes.optInt(i));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Default always-allow steps in hours: one, three and seven days.
        if (intervalShowTimes == null || intervalShowTimes.isEmpty()) {
            intervalShowTimes = new ArrayList<>();
            intervalShowTimes.add(24);
            intervalShowTimes.add(24 * 3);
            intervalShowTimes.add(24 * 7);
        }

        int unknownIntervalShowTimes = 24 * 3;  //未知状态下的间隔展示时间（小时）
        JSONObject freeFlowDialogJson = ConfigureCenter.getInstance().getJson("toc", "freeFlowDialog");
        if (freeFlowDialogJson != null) {
            unknownIntervalShowTimes = freeFlowDialogJson.optInt(UN_KNOWN_INTERVAL_SHOW_TIME, 24 * 3);
        }

        // Prepending makes index 0 the unknown state and indexes 1..n the always-allow steps; with
        // defaults the list is [72, 24, 72, 168].
        intervalShowTimes.add(0, unknownIntervalShowTimes);

        return intervalShowTimes;
    }

    /**
     * State saved by onUserCancel; it is also index 0 of getIntervalShowTimes.
     */
    private static final int STATE_UN_KNOW_SHOW = 0;
    private static long getCurIntervalShowTime(int state) {
        List<Integer> showTimes = getIntervalShowTimes();
        // Converts hours to milliseconds. A state past the end of the list yields 0, so any
        // elapsed time is enough.
        if (showTimes.size() > state) {
            return showTimes.get(state) * 60 * 60 * 1000L;
        }
        return 0;
    }

    public static void onFreeFlowBtnClick() {
        // Back to the initial state, so the dialog may show again once the day changes.
        MMKVUtil.getInstance().saveInt("key_free_flow_dialog_last_show_curr_state_new", -1);
    }

    public static void onFreeAllowAlwaysBtnClick() {
        int state = MMKVUtil.getInstance().getInt("key_free_flow_dialog_last_show_curr_state_new", -1);
        // The initial state -1 counts as 0, so the first always-allow click lands on state 1.
        if (state < 0) {
            state = 0;
        }
        // Steps forward through the list and wraps to -1 after the last index; with four entries
        // the saved states run 1, 2, 3, then -1.
        if (state < getIntervalShowTimes().size() - 1) {
            MMKVUtil.getInstance().saveInt("key_free_flow_dialog_last_show_curr_state_new", state + 1);
        } else {
            MMKVUtil.getInstance().saveInt("key_free_flow_dialog_last_show_curr_state_new", -1);
        }
    }

    /**
     * *注意!!!*这里针对运营商的标识和h5的标识不太一致。所以分开
     */
    public static String getLocalOperatorId() {
        // Local operator code as a string. Codes other than 0, 1 and 2 collapse to "3", which
        // getOperatorId treats as unknown.
        String operatorStr;
        switch (NetworkType.getOperatorInner(ToolUtil.getCtx())) {
            case 0:
                operatorStr = "0";
                break;
            case 1:
                operatorStr = "1";
                break;
            case 2:
                operatorStr = "2";
                break;
            default:
                operatorStr = "3";
        }
        return operatorStr;
    }

    public static JSONObject getValidCachedDialogData() {
        // Returns only the in-memory copy, which stays null until initCacheDialogData's task or a
        // successful load sets it.
        if (sCachedDialogData != null) {
            return sCachedDialogData;
        }
        return null;
    }

    public static String getOperatorProvince() {
        JSONObject cachedDialogData = getValidCachedDialogData();
        if (cachedDialogData == null) {
            return "";
        }
        return cachedDialogData.optString("province", "");
    }

    public static String getOperatorId() {
        JSONObject cachedDialogData = getValidCachedDialogData();
        if (cachedDialogData == null) {
            return getLocalOperatorId();
        }

        // The server-reported operatorId wins unless it is absent (-1) or 3; in those cases the
        // SIM-based code is used.
        int operatorId =  cachedDialogData.optInt("operatorId", -1);
        if (operatorId != -1 && operatorId != 3) {
            return "" + operatorId;
        }
        return getLocalOperatorId();
    }

    private static final String KEY_CACHED_DIALOG_DATA = "key_cached_free_flow_dialog_data";
    private static JSONObject sCachedDialogData;
    public static void initCacheDialogData() {
        // Reads the persisted JSON on a background task, so readers see null until it finishes.
        // Unparsable JSON leaves the cache null.
        MyAsyncTask.execute(() -> {
            String dataStr = MMKVUtil.getInstance().getString(KEY_CACHED_DIALOG_DATA, null);
            if (!TextUtils.isEmpty(dataStr)) {
                try {
                    sCachedDialogData = new JSONObject(dataStr);
                } catch (JSONException e) {
                    sCachedDialogData = null;
                }

            }
        }, true);
    }

    private static long sLastPreloadTimestamps;

    public static void preloadFreeFlowDialogData() {
        // Throttle: no new request within five minutes (300,000 ms) of the last one sent.
        if (System.currentTimeMillis() - sLastPreloadTimestamps <= 5 * 60 * 1000) {
            return;
        }

        // Preloads only over a mobile connection.
        if (!NetworkType.isConnectMOBILE(ToolUtil.getCtx())) {
            return;
        }

        //本地没有缓存弹窗数据，或者缓存数据的运营商和本地运营商不同
        boolean shouldRequest = sCachedDialogData == null;
        // A cached entry is stale when its operatorId differs from the local code. A missing
        // operatorId becomes "-1" and so always triggers a request.
        if (sCachedDialogData != null) {
            String operatorId = String.valueOf(sCachedDialogData.optInt("operatorId", -1));
            if (!TextUtils.equals(operatorId, FreeFlowDialogHelper.getLocalOperatorId())) {
                shouldRequest = true;
            }
        }

        if (shouldRequest) {
            // The throttle time is recorded only when a request is actually sent, so skipped calls
            // do not push the next attempt back.
            sLastPreloadTimestamps = System.currentTimeMillis();
            loadFreeFlowDialogData(null);
        }
    }

    private static void updateCachedDialogData(JSONObject data) {
        // The memory copy follows every result, including null. Only non-null data is written to
        // MMKV, so a null result leaves the last stored copy for the next initCacheDialogData.
        sCachedDialogData = data;
        if (sCachedDialogData != null) {
            MyAsyncTask.execute(() -> MMKVUtil.getInstance().saveString(KEY_CACHED_DIALOG_DATA, data.toString()), true);
        }
    }


    public static void loadFreeFlowDialogData(IDataCallBack<JSONObject> callBack) {
        Map<String, String> map = new HashMap<>();
        // The query carries the SIM-based operator code, not the server-reported one from
        // getOperatorId.
        map.put("operatorId", FreeFlowDialogHelper.getLocalOperatorId());
        CommonRequestM.baseGetRequest(UrlConstants.getInstanse().getFreeFlowDialogDataUrl(), map, new IDataCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                updateCachedDialogData(data);
                if (callBack != null) {
                    callBack.onSuccess(data);
                }
            }

            @Override
            public void onError(int code, String message) {
                if (callBack != null) {
                    callBack.onError(code, message);
                }
            }
        }, new CommonRequestM.IRequestCallBack<JSONObject>() {
            @Override
            public JSONObject success(String s) throws Exception {
                // Only a non-empty body with ret == 0 yields its data object; every other response
                // parses to null.
                if (!TextUtils.isEmpty(s)) {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.optInt("ret",-1) == 0){
                        return jsonObject.optJSONObject("data");
                    }

                }
                return null;
            }
        });
    }
}
