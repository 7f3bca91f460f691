package com.ximalaya.ting.android.opensdk.model.advertis;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads values out of the JSON extra info that comes with ads and track info.
 */
public class AdGetDownloadInfoByExtraInfoUtil {
    private static final Gson GSON = new Gson();

    /** The int under key (0 when absent or not a number). */
    public static int getDownloadIntDataInfoByKey(JSONObject json, String key) {
        if (json == null || key == null) {
            return 0;
        }
        return json.optInt(key, 0);
    }

    /** The text under key (null when absent). */
    public static String getDownloadStrDataInfoByKey(JSONObject json, String key) {
        if (json == null || key == null || !json.has(key) || json.isNull(key)) {
            return null;
        }
        return json.optString(key, null);
    }

    /** The items of a JSON array text as objects of the given class. */
    public static <T> List<T> jsonArrayToList(String jsonArray, Class<T> clazz) throws JSONException {
        List<T> list = new ArrayList<>();
        if (jsonArray == null) {
            return list;
        }
        JSONArray array = new JSONArray(jsonArray);
        for (int i = 0; i < array.length(); i++) {
            Object item = array.get(i);
            if (clazz == String.class) {
                list.add(clazz.cast(String.valueOf(item)));
            } else {
                list.add(GSON.fromJson(item.toString(), clazz));
            }
        }
        return list;
    }
}
