/*
 * Thin wrappers that store a boolean or long under a key, and read a long back, through the
 * shared-preferences helper obtained for the given context. The value's type picks the overload,
 * and with it the typed setter that runs.
 */
package com.ximalaya.ting.android.live.common.lib.utils;

import android.content.Context;

import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;

/**
 * 直播sp管理类
 */
public class LiveSpUtil {

    public static void saveSp(Context context, String sp, boolean isFinished) {
        SharedPreferencesUtil.getInstance(context).saveBoolean(sp, isFinished);
    }

    public static void saveSp(Context context, String sp, long time) {
        SharedPreferencesUtil.getInstance(context).saveLong(sp, time);
    }

    public static long getSp(Context context, String key) {
        return SharedPreferencesUtil.getInstance(context)
                .getLong(key);
    }
}
