/*
 * Persists trigger-key sets in two BaseMMKV files, one global and one local. Each set is stored as
 * a JSON array string under a caller-chosen key and read back into a HashSet. The global file also
 * keeps the last refresh time. One instance is shared through getInstance, and both files are
 * opened with the first Context passed in.
 */
package com.ximalaya.ting.android.xmlymmkv.broadcast.trigger;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.ximalaya.ting.android.xmlymmkv.BaseMMKV;
import com.ximalaya.ting.android.xmlymmkv.action.MMKVActionEvent;

import java.util.HashSet;

import org.json.JSONArray;

/**
 * 描述 : kvstore 存储 触发广播的 key 列表
 */
public class TriggerMMKV {
    private static final String TAG = "XmMMKV_TriggerMMKV";

    /**
     * Volatile so the unsynchronized read in getInstance sees a fully built instance once another
     * thread has published it.
     */
    private static volatile TriggerMMKV instance = null;

    private static final String TRIGGER_FILE_GLOBAL = "xmly_trigger_file_global";
    private static final String TRIGGER_FILE_LOCAL = "xmly_trigger_file_local";

    private static final String LAST_TIME = "last_refresh_time"; //上一次刷新 时间

    private BaseMMKV mmkv;
    private BaseMMKV mmkv_local;

    public static TriggerMMKV getInstance(Context context) {
        if( instance != null ) {
            return instance;
        }

        // Double-checked: the lock is taken only while no instance exists, and the second null
        // test stops two racing threads from both constructing one.
        synchronized (TriggerMMKV.class) {
            if (instance == null) {
                instance = new TriggerMMKV(context);
            }
            return instance;
        }
    }

    private TriggerMMKV(Context context) {
        // The event callbacks for both files do nothing.
        mmkv = new BaseMMKV(context, TRIGGER_FILE_GLOBAL, new MMKVActionEvent() {
            @Override
            public void onSave(String key, Object value) {

            }

            @Override
            public void onUpdate(String key, Object value) {

            }

            @Override
            public void onDelete(String key, Object value) {

            }
        });
        mmkv_local = new BaseMMKV(context, TRIGGER_FILE_LOCAL, new MMKVActionEvent() {
            @Override
            public void onSave(String key, Object value) {

            }

            @Override
            public void onUpdate(String key, Object value) {

            }

            @Override
            public void onDelete(String key, Object value) {

            }
        });
    }

    /**
     * 存储触发广播的key列表
     * @param key
     * @param triggerKeys
     */
    public void saveTriggerKeys(String key, HashSet<String> triggerKeys) {
        // Gson writes the set as a JSON array, for example ["a","b"], which getTriggerKeys parses
        // back into a set; element order carries no meaning.
        mmkv.insert(key, new Gson().toJson(triggerKeys));
    }

    public void saveTriggerLocalKeys(String key, HashSet<String> triggerKeys) {
        mmkv_local.insert(key, new Gson().toJson(triggerKeys));
    }

    /**
     * 获取存储在文件中的key列表
     * @param key
     * @return
     */
    public HashSet<String> getTriggerKeys(String key) {
        HashSet<String> triggerKeys = new HashSet<>();
        // A key never saved yields "[]" and so an empty set. If parsing fails part way, the error
        // is logged and the keys read before the failure are returned.
        String keyString = mmkv.query(key, "[]");

        try {
            JSONArray jsonArray = new JSONArray(keyString);
            for (int i = 0; i < jsonArray.length(); i++) {
                triggerKeys.add(jsonArray.getString(i));
            }
        } catch (Exception e) {
            Log.e(TAG, "Method: getTriggerKeys. Exception Message: " + e.getMessage());
        }

        return triggerKeys;
    }

    public HashSet<String> getTriggerLocalKeys(String key) {
        HashSet<String> triggerKeys = new HashSet<>();
        String keyString = mmkv_local.query(key, "[]");

        Log.i(TAG, "key: " + key + " keyString: " + keyString);

        try {
            JSONArray jsonArray = new JSONArray(keyString);
            for (int i = 0; i < jsonArray.length(); i++) {
                triggerKeys.add(jsonArray.getString(i));
            }
        } catch (Exception e) {
            Log.e(TAG, "Method: getTriggerLocalKeys. Exception Message: " + e.getMessage());
        }

        return triggerKeys;
    }

    /**
     * 获取上一次刷新 的时间点
     * @return
     */
    public long getLastRefreshTime() {
        // Returns 0 when no refresh time has been saved.
        return mmkv.query(LAST_TIME, 0L);
    }

    /**
     * 存储刷新 时间
     * @param lastRefreshTime
     */
    public void saveRefreshTime(long lastRefreshTime) {
        mmkv.insert(LAST_TIME, lastRefreshTime);
    }

    /**
     * 清除 数据
     */
    public void clear() {
        // Only the three trigger lists are removed, so the saved refresh time stays; clearLocal,
        // by contrast, empties the whole local file.
        mmkv.delete("key_save");
        mmkv.delete("key_delete");
        mmkv.delete("key_update");
    }

    public void clearLocal() {
        mmkv_local.clear();
    }

    public String[] getAllKeysLocal() {
        return mmkv_local.getAllKeys();
    }
}
