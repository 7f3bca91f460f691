package com.ximalaya.ting.android.opensdk.util;

import android.content.Context;

/**
 * The app's preferences file ("ting_data"), and the player process's own one
 * ("ting_play_private_data").
 */
public class SharedPreferencesUtil extends BaseSharedPreferencesUtil {
    private static final String FILE_NAME = "ting_data";
    private static final String PLAYER_FILE_NAME = "ting_play_private_data";

    private static volatile SharedPreferencesUtil sInstance;
    private static volatile SharedPreferencesUtil sPlayerInstance;

    public SharedPreferencesUtil(Context context, String fileName) {
        super(context, fileName);
    }

    public SharedPreferencesUtil(Context context, String fileName, int mode) {
        super(context, fileName, mode);
    }

    public static SharedPreferencesUtil getInstance(Context context) {
        if (sInstance == null) {
            synchronized (SharedPreferencesUtil.class) {
                if (sInstance == null) {
                    sInstance = new SharedPreferencesUtil(context, FILE_NAME);
                }
            }
        }
        return sInstance;
    }

    public static SharedPreferencesUtil getInstanceForPlayer(Context context) {
        if (sPlayerInstance == null) {
            synchronized (SharedPreferencesUtil.class) {
                if (sPlayerInstance == null) {
                    sPlayerInstance = new SharedPreferencesUtil(context, PLAYER_FILE_NAME);
                }
            }
        }
        return sPlayerInstance;
    }
}
