/*
 * Wraps one named SharedPreferences file. Every save goes through apply, so later reads see the
 * value at once while the disk write happens in the background. The int, long and boolean getters
 * catch ClassCastException and return the default when a key holds another type. Doubles are kept
 * as text, and maps and lists as JSON text read back into fresh collections, so these keys must be
 * written and read with the matching methods.
 */
package com.ximalaya.ting.android.opensdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A preferences file by name, with typed getters and savers; maps and lists are kept as JSON
 * strings.
 */
public class BaseSharedPreferencesUtil {
    public static final int SHARE_MODEL = Context.MODE_PRIVATE;

    private final SharedPreferences settings;

    public BaseSharedPreferencesUtil(Context context, String fileName) {
        this(context, fileName, SHARE_MODEL);
    }

    public BaseSharedPreferencesUtil(Context context, String fileName, int mode) {
        // Uses the application context when there is one, and the given context otherwise.
        settings = context.getApplicationContext() != null
                ? context.getApplicationContext().getSharedPreferences(fileName, mode)
                : context.getSharedPreferences(fileName, mode);
    }

    public SharedPreferences getSettings() {
        return settings;
    }

    public java.util.Map<String, ?> getAll() {
        return settings.getAll();
    }

    public void clear() {
        // Removes every key in this file, not only the keys this class wrote.
        settings.edit().clear().apply();
    }

    public boolean contains(String key) {
        return settings.contains(key);
    }

    public void removeByKey(String key) {
        settings.edit().remove(key).apply();
    }

    public String getString(String key) {
        return settings.getString(key, "");
    }

    public String getString(String key, String defValue) {
        return settings.getString(key, defValue);
    }

    public void saveString(String key, String value) {
        settings.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        try {
            // A key saved as another type, such as a string, gives defValue instead of throwing.
            return settings.getBoolean(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public void saveBoolean(String key, boolean value) {
        settings.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        try {
            return settings.getInt(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public void saveInt(String key, int value) {
        settings.edit().putInt(key, value).apply();
    }

    public long getLong(String key) {
        return getLong(key, 0L);
    }

    public long getLong(String key, long defValue) {
        try {
            return settings.getLong(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public void saveLong(String key, long value) {
        settings.edit().putLong(key, value).apply();
    }

    public float getFloat(String key) {
        try {
            // Returns 0 both when the key is absent and when it holds another type.
            return settings.getFloat(key, 0f);
        } catch (ClassCastException e) {
            return 0f;
        }
    }

    public void saveFloat(String key, float value) {
        settings.edit().putFloat(key, value).apply();
    }

    /** A double is saved as text; 0 when absent or not a number. */
    public double getDouble(String key) {
        try {
            // Catching RuntimeException covers both non-numeric text (NumberFormatException) and a
            // key stored as another type (ClassCastException); "2.5" reads back as 2.5.
            return Double.parseDouble(settings.getString(key, "0"));
        } catch (RuntimeException e) {
            return 0d;
        }
    }

    public void saveDouble(String key, double value) {
        // String.valueOf gives text that Double.parseDouble reads back to the same value.
        saveString(key, String.valueOf(value));
    }

    public void saveHashMap(String key, HashMap<String, String> map) {
        saveString(key, new JSONObject(map).toString());
    }

    public HashMap<String, String> getHashMapByKey(String key) {
        HashMap<String, String> map = new HashMap<>();
        try {
            // An absent key reads as "{}", an empty map; values go through optString, so a JSON
            // number 1 becomes the string "1".
            JSONObject jo = new JSONObject(settings.getString(key, "{}"));
            Iterator<String> keys = jo.keys();
            while (keys.hasNext()) {
                String k = keys.next();
                map.put(k, jo.optString(k));
            }
        } catch (Exception e) {
            // not a JSON object: an empty map
        }
        return map;
    }

    public ConcurrentHashMap<String, String> getConcurrentHashMapByKey(String key) {
        // A copy, so changes to the returned map are not saved.
        return new ConcurrentHashMap<>(getHashMapByKey(key));
    }

    public ArrayList<String> getArrayList(String key) {
        ArrayList<String> list = new ArrayList<>();
        try {
            // An absent key reads as "[]"; each element is turned into text with optString.
            JSONArray array = new JSONArray(settings.getString(key, "[]"));
            for (int i = 0; i < array.length(); i++) {
                list.add(array.optString(i));
            }
        } catch (Exception e) {
            // not a JSON array: an empty list
        }
        return list;
    }

    public CopyOnWriteArrayList<String> getCopyOnWriteList(String key) {
        // A copy, so changes to the returned list are not written back.
        return new CopyOnWriteArrayList<>(getArrayList(key));
    }
}
