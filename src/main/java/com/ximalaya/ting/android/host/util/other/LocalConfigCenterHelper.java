/*
 * Reads one value from ConfigureCenter for a module and key and returns it as a string, with an
 * int code choosing which kind of value to read.
 */
package com.ximalaya.ting.android.host.util.other;

import com.ximalaya.ting.android.configurecenter.ConfigureCenter;

import org.json.JSONObject;

public class LocalConfigCenterHelper {

    public static String getConfigCenterResult(int type, String moduleId, String keyStr) {
        String result = null;
        if (moduleId == null || keyStr == null) {
            return result;
        }
        // Code 100 reads JSON, 101 a string, 102 an int and 103 a boolean; any other code, like a
        // null module or key, returns null.
        switch (type) {
            case 100:
                result = queryConfigCenterJsonResult(moduleId, keyStr);
                break;
            case 101:
                result = queryConfigCenterStringResult(moduleId, keyStr);
                break;
            case 102:
                result = queryConfigCenterIntResult(moduleId, keyStr);
                break;
            case 103:
                result = queryConfigCenterBooleanResult(moduleId, keyStr);
                break;
        }
        return result;
    }

    private static String queryConfigCenterJsonResult(String moduleId, String keyStr) {
        String result = null;
        try {
            JSONObject jo = ConfigureCenter.getInstance().getJson(moduleId, keyStr);
            // A missing JSON object gives null; otherwise its text form is returned.
            result = jo != null ? jo.toString() : null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private static String queryConfigCenterStringResult(String moduleId, String keyStr) {
        String result = null;
        try {
            result = ConfigureCenter.getInstance().getString(moduleId, keyStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private static String queryConfigCenterIntResult(String moduleId, String keyStr) {
        String result = null;
        try {
            // Int and boolean values become text, e.g. 5 gives "5" and true gives "true". In each
            // query any exception from the config center is logged and null is returned instead.
            result = ConfigureCenter.getInstance().getInt(moduleId, keyStr) + "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private static String queryConfigCenterBooleanResult(String moduleId, String keyStr) {
        String result = null;
        try {
            result = ConfigureCenter.getInstance().getBool(moduleId, keyStr) + "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
