/*
 * Wraps one named MMKV store for the collector behind a lazily created singleton and ignores calls
 * with an empty key. The holder class delays construction until getInstance is first called, and
 * construction initializes MMKV with the application from SystemUtils.
 */
package com.ximalaya.ting.android.xmriskdatacollector.util;

import android.text.TextUtils;

import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil;

public class RiskDataMmkv {

    private static final String TAG = RiskDataMmkv.class.getSimpleName();
    private static final String RISK_DATA_MMKV = "risk_data_collector_mmkv";
    private static final String EMPTY_DATA = "";

    private MMKVUtil mMmkvUtil;

    public static RiskDataMmkv getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final RiskDataMmkv INSTANCE = new RiskDataMmkv();
    }

    private RiskDataMmkv() {
        MMKVUtil.initialize(SystemUtils.getApplication());
        mMmkvUtil = MMKVUtil.getInstance(RISK_DATA_MMKV);
    }

    /**
     * An empty or null key returns the empty string without touching MMKV.
     */
    public String getString(String key) {
        if (!TextUtils.isEmpty(key)) {
            return mMmkvUtil.getString(key);
        }
        return EMPTY_DATA;
    }

    /**
     * Empty values are ignored rather than stored, so setting "" cannot clear an existing entry;
     * remove does that.
     */
    public void setString(String key,String value) {
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            mMmkvUtil.saveString(key,value);
        }
    }

    /**
     * The default is returned for an empty key as well as for a key with no stored value.
     */
    public int getInteger(String key,int def) {
        if (!TextUtils.isEmpty(key)) {
            return mMmkvUtil.getInt(key,def);
        }
        return def;
    }

    public void setInteger(String key,int value) {
        if (!TextUtils.isEmpty(key)) {
            mMmkvUtil.saveInt(key,value);
        }
    }

    public boolean getBoolean(String key,boolean def) {
        if (!TextUtils.isEmpty(key)) {
            return mMmkvUtil.getBoolean(key,def);
        }
        return def;
    }

    public void setBoolean(String key,boolean value) {
        if (!TextUtils.isEmpty(key)) {
            mMmkvUtil.saveBoolean(key,value);
        }
    }

    public void remove(String key) {
        if (!TextUtils.isEmpty(key)) {
            mMmkvUtil.removeByKey(key);
        }
    }

}
