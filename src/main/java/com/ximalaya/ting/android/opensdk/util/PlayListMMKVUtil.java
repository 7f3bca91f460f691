/*
 * Keeps one process-wide MMKV store with id "play_list_mmkv". Its int reader falls back to the
 * SharedPreferencesUtil singleton and copies any value it finds there into MMKV.
 */
package com.ximalaya.ting.android.opensdk.util;

import android.content.Context;

public class PlayListMMKVUtil extends MmkvCommonUtil {

    private SharedPreferencesUtil mTingDataSharedPreferencesUtil;
    private static Context sContext;

    protected PlayListMMKVUtil(Context context, String mmkvId) {
        super(context, mmkvId);
    }

    private static class Holder {
        static final PlayListMMKVUtil sInstance = new PlayListMMKVUtil(sContext, "play_list_mmkv");
    }

    /**
     * The context is stored only on the first call that passes a non-null one. The Holder instance
     * is built on the first getInstance, so that call must pass a context or the store is created
     * with a null one.
     */
    public static PlayListMMKVUtil getInstance(Context context) {
        if (sContext == null && context != null) {
            sContext = context.getApplicationContext();
        }
        return Holder.sInstance;
    }

    @Override
    protected SharedPreferencesUtil createSharedPreferenceUtil(Context context) {
        return new SharedPreferencesUtil(context, "ting_play_private_data", Context.MODE_PRIVATE);
    }

    /**
     * Example: if the key is absent in MMKV but holds 7 in preferences, 7 is returned and saved,
     * so later reads hit MMKV. Absent in both, the default is returned and nothing is written.
     */
    public int getIntCompatFromTingDataSp(String key, int defaultValue){
        //优先从mmkv读
        if (containsKey(key)){
            return getInt(key, defaultValue);
        }

        //mmkv中没有时，从SP读取并写入mmkv
        if (mTingDataSharedPreferencesUtil == null) {
            mTingDataSharedPreferencesUtil = SharedPreferencesUtil.getInstance(sContext);
        }
        if (mTingDataSharedPreferencesUtil != null && mTingDataSharedPreferencesUtil.contains(key)) {
            int result = mTingDataSharedPreferencesUtil.getInt(key,
                    defaultValue);
            saveInt(key,result);
            return result;
        }
        return defaultValue;
    }
}
