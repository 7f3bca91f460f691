package com.ximalaya.ting.android.opensdk.player.manager;

import android.content.Context;

import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;

/**
 * Preferences read and written only by the player process (a file of its own, so no other
 * process's copy of the same file overwrites them).
 */
public class OnlyUsePlayerProcessSharePreUtil extends SharedPreferencesUtil {
    private static final String FILE_NAME = "only_use_player_process_data";
    private static volatile OnlyUsePlayerProcessSharePreUtil sInstance;

    private OnlyUsePlayerProcessSharePreUtil(Context context) {
        super(context, FILE_NAME);
    }

    public static OnlyUsePlayerProcessSharePreUtil getInstance(Context context) {
        if (sInstance == null) {
            synchronized (OnlyUsePlayerProcessSharePreUtil.class) {
                if (sInstance == null) {
                    sInstance = new OnlyUsePlayerProcessSharePreUtil(context);
                }
            }
        }
        return sInstance;
    }
}
