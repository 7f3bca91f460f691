/*
 * Process-wide singleton of MmkvCommonUtil bound to one fixed store name, with its
 * SharedPreferences side taken from the shared SharedPreferencesUtil instance. getInstance builds
 * it lazily under double-checked locking.
 */
package com.ximalaya.ting.android.opensdk.util;

import android.content.Context;

/**
 * 直接使用SharedPreferences
 */
public class TingReaderMMKVUtil extends MmkvCommonUtil {
    private static volatile TingReaderMMKVUtil INSTANCE;

    protected TingReaderMMKVUtil(Context context, String fileName) {
        super(context, fileName);
    }

    @Override
    protected SharedPreferencesUtil createSharedPreferenceUtil(Context context) {
        return SharedPreferencesUtil.getInstance(mAppContext);
    }

    public static TingReaderMMKVUtil getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (TingReaderMMKVUtil.class) {
                if (INSTANCE == null) {
                    // Only the first caller's context is used; later contexts are ignored.
                    INSTANCE = new TingReaderMMKVUtil(context, "mmkv_file_ting_reader_mmkv_file");
                }
            }
        }
        return INSTANCE;
    }
}
