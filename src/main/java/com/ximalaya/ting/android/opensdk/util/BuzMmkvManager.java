/*
 * Keeps one BaseMmkvUtil store per business key, creating it on first request and caching it in a
 * map held by a process-wide singleton. getInstance builds that singleton lazily with
 * double-checked locking. getMmkvForBz looks up or creates the store for a key, and getStartMmkv
 * is the shortcut for the shared startup store.
 */
package com.ximalaya.ting.android.opensdk.util;

import android.content.Context;
import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 根据业务分类的 mmkv
 */
public class BuzMmkvManager {

    private Map<String, BaseMmkvUtil> mBaseMmkvUtilMap = new ConcurrentHashMap<>();

    private Context mContext;
    private static volatile BuzMmkvManager mInstance;

    //启动相关的通用业务
    public static final String sStartCommonBuzKey = "start_common_buz";

    public static final String sPluginBuzKey = "plugin_buz";

    private BuzMmkvManager(Context context) {
        mContext = context;
    }

    /**
     * Only the context passed on the first call that creates the instance is kept; context
     * arguments on later calls are ignored.
     */
    public static BuzMmkvManager getInstance(Context context) {
        if (mInstance == null) {
            synchronized (BuzMmkvManager.class) {
                if (mInstance == null) {
                    mInstance = new BuzMmkvManager(context);
                }
            }
        }

        return mInstance;
    }

    /***
     * 返回启动相关的通用 mmkv
     * @return
     */
    public BaseMmkvUtil getStartMmkv() {

        //获取启动相关的通用业务
        return getMmkvForBz("");
    }

    /**
     * Synchronized so that two threads asking for the same new key cannot each create a store. A
     * null or empty key falls back to sStartCommonBuzKey, so getMmkvForBz("") and
     * getMmkvForBz("start_common_buz") return the same object.
     */
    public synchronized BaseMmkvUtil getMmkvForBz(String bzKey) {

        if (TextUtils.isEmpty(bzKey)) {

            //默认返回通用启动
            bzKey = sStartCommonBuzKey;
        }

        BaseMmkvUtil baseMmkvUtil = mBaseMmkvUtilMap.get(bzKey);
        if (baseMmkvUtil == null) {
            baseMmkvUtil = new BaseMmkvUtil(mContext, bzKey);
            mBaseMmkvUtilMap.put(bzKey, baseMmkvUtil);
        }

        return baseMmkvUtil;
    }
}
