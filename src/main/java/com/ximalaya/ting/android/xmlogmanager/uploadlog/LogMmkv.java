/*
 * Wraps one MMKVUtil store, named by XM_LOG_MMKV, for small int and string values; it is created
 * once per process from the application context. The int accessors and getString guard against
 * empty keys, while setString passes any key through.
 */
package com.ximalaya.ting.android.xmlogmanager.uploadlog;

import android.content.Context;
import android.text.TextUtils;

import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil;

public class LogMmkv {
    private static final String XM_LOG_MMKV = "xm_log_mmkv";
    private static volatile LogMmkv instance;
    private MMKVUtil mMmkvUtil;

    private LogMmkv(Context context){
        MMKVUtil.initialize(context);
        mMmkvUtil = MMKVUtil.getInstance(XM_LOG_MMKV);
    }

    /**
     * Double-checked locking over the volatile field creates the instance once; the context passed
     * on later calls is ignored.
     */
    public static LogMmkv getInstance(Context context){
        if (instance == null){
            synchronized (LogMmkv.class){
                if (instance == null){
                    instance = new LogMmkv(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public int getInt(String key, int def) {
        if (!TextUtils.isEmpty(key))
            return mMmkvUtil.getInt(key, def);
        else
            return def;
    }

    public void setInt(String key, int num) {
        if (!TextUtils.isEmpty(key))
            mMmkvUtil.saveInt(key, num);
    }

    public void setString(String key, String value){
        mMmkvUtil.saveString(key,value);
    }

    public String getString(String key){
        if (TextUtils.isEmpty(key))
            return null;
        else
            return mMmkvUtil.getString(key);
    }
}
