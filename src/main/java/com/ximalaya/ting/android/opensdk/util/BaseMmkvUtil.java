/*
 * Wraps one named MMKVUtil store so callers can save, read and remove typed values by string key.
 * The constructor resolves a context, picks the store name, initializes MMKVUtil and keeps the
 * named instance in mmkvUtil. Every accessor then passes its arguments straight to that instance,
 * so all reads and writes of one object go to the same store.
 */
package com.ximalaya.ting.android.opensdk.util;

import android.content.Context;

import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * mmkv 基类
 */
public class BaseMmkvUtil {
    /**
     * Holds the application context when one is available, otherwise the context that was passed
     * in.
     */
    protected Context mAppContext;
    private MMKVUtil mmkvUtil;

    /**
     * A null context throws IllegalArgumentException. A null or empty name falls back to the
     * default store name, so all such callers share one store.
     */
    public BaseMmkvUtil(Context context, String name) {
        if (context == null) {
            throw new IllegalArgumentException("context can not be null!!");
        }
        if (name == null || name.length() == 0) {
            name = "ting_data_mmkv";
        }
        // getApplicationContext can return null, so the given context is kept in that case rather
        // than passing null to MMKVUtil.
        mAppContext = context.getApplicationContext();
        if (this.mAppContext == null) {
            mAppContext = context;
        }
        // MMKVUtil is initialized on every construction, before the named instance is fetched from
        // it.
        MMKVUtil.initialize(mAppContext);
        mmkvUtil = MMKVUtil.getInstance(name);
    }

    public void saveInt(String key, int value) {
        mmkvUtil.saveInt(key, value);
    }
    /**
     * The overloads without a default parameter leave the missing-key value to MMKVUtil.
     */
    public int getInt(String key, int defultValue) {
        return mmkvUtil.getInt(key, defultValue);
    }
    public int getInt(String key) {
        return mmkvUtil.getInt(key);
    }

    public void saveBoolean(String key, boolean value) {
        mmkvUtil.saveBoolean(key, value);
    }
    public boolean getBoolean(String key, boolean defultValue) {
        return mmkvUtil.getBoolean(key, defultValue);
    }

    public boolean getBoolean(String key) {
        return mmkvUtil.getBoolean(key);
    }

    public void saveString(String key, String value) {
        mmkvUtil.saveString(key, value);
    }
    public String getString(String key, String defultValue) {
        return mmkvUtil.getString(key, defultValue);
    }
    public String getString(String key) {
        return mmkvUtil.getString(key);
    }

    public void saveFloat(String key, float value) {
        mmkvUtil.saveFloat(key, value);
    }
    public float getFloat(String key, float defultValue) {
        return mmkvUtil.getFloat(key, defultValue);
    }
    public float getFloat(String key) {
        return mmkvUtil.getFloat(key);
    }

    public void saveDouble(String key, double value) {
        mmkvUtil.saveDouble(key, value);
    }
    public double getDouble(String key, double defultValue) {
        return mmkvUtil.getDouble(key, defultValue);
    }
    public double getDouble(String key) {
        return mmkvUtil.getDouble(key);
    }

    public void saveLong(String key, long value) {
        mmkvUtil.saveLong(key, value);
    }
    public long getLong(String key, long defultValue) {
        return mmkvUtil.getLong(key, defultValue);
    }
    public long getLong(String key) {
        return mmkvUtil.getLong(key);
    }

    public void saveArrayList(String key, ArrayList<String> datas) {
        mmkvUtil.saveArrayList(key, datas);
    }

    public ArrayList<String> getArrayList(String key) {
        return mmkvUtil.getArrayList(key);
    }

    public void saveCopyOnWriteList(String key, CopyOnWriteArrayList<String> datas) {
        mmkvUtil.saveCopyOnWriteList(key, datas);
    }

    public CopyOnWriteArrayList<String> getCopyOnWriteList(String key) {
        return mmkvUtil.getCopyOnWriteList(key);
    }

    public void saveHashMap(String key, Map<String, String> map) {
        mmkvUtil.saveHashMap(key, map);
    }
    /**
     * Returns a raw Map, so callers must cast the entries themselves.
     */
    public Map getHashMap(String key) {
        return mmkvUtil.getHashMap(key);
    }

    public void saveConcurrentHashMap(String key, ConcurrentHashMap map) {
        mmkvUtil.saveConcurrentHashMap(key, map);
    }
    public ConcurrentHashMap getConcurrentHashMap(String key) {
        return mmkvUtil.getConcurrentHashMap(key);
    }

    public boolean containsKey(String key) {
        return mmkvUtil.containsKey(key);
    }
    public void removeKey(String key) {
        mmkvUtil.removeByKey(key);
    }
    /**
     * A null or empty varargs array does nothing. Otherwise keys are removed one at a time through
     * removeKey, so a repeated key is simply removed twice.
     */
    public void removeKeys(String... keys) {
        if (keys == null || keys.length == 0) {
            return;
        }
        for (String str : keys) {
            removeKey(str);
        }
    }
    /**
     * Clears the whole named store, not only the keys this class has written.
     */
    public void clear() {
        mmkvUtil.clear();
    }
}
