package com.ximalaya.ting.android.xmlymmkv.util;

/**
 * App-wide key/value settings (teenager mode, debug switches, audio settings). The values live in
 * their own MMKV file, so they are kept apart from the default MMKV store.
 */
public class SharedPrefsManager {
    private static final String FILE_NAME = "shared_prefs_manager";

    private SharedPrefsManager() {
    }

    public static MMKVUtil getInstance() {
        return MMKVUtil.getInstance(FILE_NAME);
    }
}
