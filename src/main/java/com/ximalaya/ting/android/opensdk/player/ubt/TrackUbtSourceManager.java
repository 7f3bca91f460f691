/*
 * Keeps process-wide static source state behind the class lock: a map from trace id to source
 * string, a cache of parsed source JSON, and the latest source set. put keeps only the current
 * trace id's entry and getUbtSourceString reads it back. setUbtSource records the latest string
 * and caches its parsed form for parseUbtSource to reuse. For some strings that carry no trace id,
 * it also logs the caller's stack as an application data event.
 */
package com.ximalaya.ting.android.opensdk.player.ubt;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.ximalaya.ting.android.xmlog.XmLogger;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class TrackUbtSourceManager {

    /**
     * Never holds more than one entry, because put clears the map before adding any trace id that
     * is not already present.
     */
    private static Map<String, String> sourceMap = new HashMap<>();
    /**
     * Cache keyed by the raw source string. setUbtSource adds entries and nothing removes them, so
     * the cache grows with each distinct string set.
     */
    private static Map<String, Map<String, String>> ubtSourceMap = new HashMap<>();
    private static String ubtSource;
    private static Gson gson = new Gson();
    private static final String TAG = "TrackUbtSourceManager";

    public static synchronized void put(Long traceId, String ubtSource) {
        if (traceId == null) {
            return;
        }
        Logger.d(TAG, "TrackUbtSourceManager put traceId=" + traceId + ", ubtSource=" + ubtSource);
        // Example: put(1,"a") then put(2,"b") leaves only key "2". A following put(2,"c")
        // overwrites that entry without clearing the map.
        if (!sourceMap.containsKey(String.valueOf(traceId))) {
            Logger.d(TAG, "TrackUbtSourceManager clear traceId=" + traceId + ", ubtSource=" + ubtSource);
            sourceMap.clear();
        }
        sourceMap.put(String.valueOf(traceId), ubtSource);
    }

    public static synchronized Map<String, String> parseUbtSource(String ubtSource) {
        Map<String, String> ubtSourceValusMap = new HashMap<>();
        // For a cached string, the result is a copy of the cached map, so callers can change it
        // without touching the cache.
        if (ubtSourceMap.containsKey(ubtSource)) {
            Map<String, String> temp = ubtSourceMap.get(ubtSource);
            if (temp != null) {
                ubtSourceValusMap.putAll(temp);
            }
            if (!ubtSourceValusMap.containsKey("ubtSource") || TextUtils.isEmpty(ubtSourceValusMap.get("ubtSource"))) {
                ubtSourceValusMap.put("ubtSource", "[]");
            }
            return ubtSourceValusMap;
        }

        if (!TextUtils.isEmpty(ubtSource)) {
            try {
                // Each top-level key becomes an entry whose value is its toString form, so nested
                // objects and arrays stay as JSON text. If the input is malformed, the constructor
                // throws and the map stays empty.
                JSONObject jsonObject = new JSONObject(ubtSource);
                Iterator<String> keysIterator = jsonObject.keys();
                while (keysIterator.hasNext()) {
                    String key = keysIterator.next();
                    Object object = jsonObject.get(key);
                    if (object == null) {
                        continue;
                    }
                    String value = object.toString();
                    ubtSourceValusMap.put(key, value);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Guarantees a non-empty ubtSource entry: a missing or empty value becomes the text [].
        if (!ubtSourceValusMap.containsKey("ubtSource") || TextUtils.isEmpty(ubtSourceValusMap.get("ubtSource"))) {
            ubtSourceValusMap.put("ubtSource", "[]");
        }
        return ubtSourceValusMap;
    }

    public static synchronized String getUbtSourceString(String traceId) {
        if (traceId != null && sourceMap.containsKey(traceId)) {
            return sourceMap.get(traceId);
        }
        return null;
    }

    public static synchronized void setUbtSource(String ubtSource) {
        TrackUbtSourceManager.ubtSource = ubtSource;
        // The string is parsed and cached before the check below, so later parseUbtSource calls
        // for the same string hit the cache.
        Map<String, String> sourceMap = parseUbtSource(ubtSource);
        TrackUbtSourceManager.ubtSourceMap.put(ubtSource, sourceMap);
        if (!TextUtils.isEmpty(ubtSource)
                && ubtSource.contains("38745")
                && !ubtSource.contains("3047")
                && TextUtils.isEmpty(sourceMap.get("ubtTraceId")) // 已设置traceId的不检测
        ) {
            // Builds a JSON object whose content array lists frames from index 2 up to at most
            // index 24, stopping at the first android or androidx class.
            StackTraceElement[] elements = Thread.currentThread().getStackTrace();
            StringBuilder builder = null;
            if (elements != null) {
                builder = new StringBuilder("{\"content\":[");
                int length = elements.length;
                if (length > 25) {
                    length = 25;
                }
                for (int i =2; i<length; i++) {
                    StackTraceElement element = elements[i];
                    if (element.getClassName() != null) {
                        String name = element.getClassName();
                        if ( name.startsWith("android.")
                                || name.startsWith("androidx.")) {
                            break;
                        }
                    }
                    builder.append("\"").append(element.toString()).append("\",");
                }
                // Drops the trailing comma. If no frame was appended, the last character is the
                // opening bracket and stays.
                if (builder.charAt(builder.length() - 1) == ',') {
                    builder.deleteCharAt(builder.length() - 1);
                }
                builder.append("]}");
            }
            // The same timestamp is used in both the outer event and the nested error map.
            String time = String.valueOf(System.currentTimeMillis());
            Map<String, String> playerErrorMap = new HashMap<>();
            playerErrorMap.put("time", time);
            playerErrorMap.put("errorType", "99999");
            // builder is null only when getStackTrace returned null.
            playerErrorMap.put("log", builder == null ? "empty" : builder.toString());

            Map<String, Object> data = new HashMap<>();
            data.put("time", time);
            data.put("type", "1");
            data.put("playError", playerErrorMap);
            XmLogger.log(
                    "apm",
                    "appData",
                    gson.toJson(data));
        }
    }

    /**
     * Reads the field without taking the class lock that the setter holds.
     */
    public static String getUbtSource() {
        return ubtSource;
    }
}
