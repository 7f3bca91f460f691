/*
 * Wraps the MMKVUtil encrypted instance as a process-wide singleton, with SharedPreferences as a
 * read fallback. Each typed getter checks MMKV first. If the key exists only in SharedPreferences,
 * the getter reads it there, copies it into MMKV and returns it, so later reads come from MMKV.
 * The SharedPreferences copy is left in place, which is why removeByKey clears both stores.
 */
package com.calvotix.ting.android.host.util.storage;

import android.text.TextUtils;

import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil;

public class ConchMmkvEncryptUtil {

    /**
     * volatile lets the double-checked getInstance publish a fully built instance to other
     * threads.
     */
    private static volatile ConchMmkvEncryptUtil INSTANCE = null;
    protected MMKVUtil mMMKVEncryptUtil;
    private SharedPreferencesUtil mSharedPreferencesUtil;

    protected ConchMmkvEncryptUtil() {
        mSharedPreferencesUtil = createSharedPreferenceUtil();
        mMMKVEncryptUtil = MMKVUtil.getEncryptedInstance();
    }

    /**
     * This is called from the constructor, so an override runs before any subclass fields are
     * initialized.
     */
    protected SharedPreferencesUtil createSharedPreferenceUtil() {
        return SharedPreferencesUtil.getInstance(MainApplication.getMyApplicationContext());
    }

    public static ConchMmkvEncryptUtil getInstance() {
        if (INSTANCE == null) {
            synchronized (MmkvCommonUtil.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ConchMmkvEncryptUtil();
                }
            }
        }

        return INSTANCE;
    }

    /**
     * True when either store holds the key; unlike the getters, it copies nothing.
     */
    public boolean containsKeyCompat(String key) {
        boolean containKey = mMMKVEncryptUtil.containsKey(key);
        if (!containKey) {
            if (mSharedPreferencesUtil != null && mSharedPreferencesUtil.contains(key)) {
                containKey = true;
            }
        }
        return containKey;
    }

    public String getString(String key) {
        // A null from MMKV means the key is absent there. A key missing from both stores gives ""
        // rather than null. An empty SharedPreferences value is returned but not copied, so the
        // fallback is consulted again on the next call.
        String value = mMMKVEncryptUtil.getString(key, null);
        if (value == null) {
            if (mSharedPreferencesUtil != null && mSharedPreferencesUtil.contains(key)) {
                value = mSharedPreferencesUtil.getString(key);
                if (!TextUtils.isEmpty(value)) {
                    saveString(key, value);
                }
                return value;
            }
            return "";
        } else {
            return value;
        }
    }

    public void saveString(String key, String value) {
        mMMKVEncryptUtil.saveString(key, value);
    }

    public boolean getBooleanCompat(String key) {
        return getBooleanCompat(key, false);
    }

    /**
     * defaultValue is returned only when neither store has the key; a value found in
     * SharedPreferences replaces it and is saved to MMKV.
     */
    public boolean getBooleanCompat(String key, boolean defaultValue) {
        boolean containKey = mMMKVEncryptUtil.containsKey(key);
        if (containKey) {
            return mMMKVEncryptUtil.getBoolean(key);
        } else {
            if (mSharedPreferencesUtil != null && mSharedPreferencesUtil.contains(key)) {
                defaultValue = mSharedPreferencesUtil.getBoolean(key);
                mMMKVEncryptUtil.saveBoolean(key, defaultValue);
            }
            return defaultValue;
        }
    }

    /**
     * Like the int, double and long getters, this returns -1 when neither store has the key. A
     * stored -1 therefore can't be told apart from a missing key without containsKeyCompat.
     */
    public float getFloatCompat(String key) {
        boolean containKey = mMMKVEncryptUtil.containsKey(key);
        if (containKey) {
            return mMMKVEncryptUtil.getFloat(key);
        } else {
            if (mSharedPreferencesUtil != null && mSharedPreferencesUtil.contains(key)) {
                float value = mSharedPreferencesUtil.getFloat(key);
                mMMKVEncryptUtil.saveFloat(key, value);
                return value;
            }
        }
        return -1;
    }

    public int getIntCompat(String key) {
        boolean containKey = mMMKVEncryptUtil.containsKey(key);
        if (containKey) {
            return mMMKVEncryptUtil.getInt(key);
        } else {
            if (mSharedPreferencesUtil != null && mSharedPreferencesUtil.contains(key)) {
                int value = mSharedPreferencesUtil.getInt(key, -1);
                mMMKVEncryptUtil.saveInt(key, value);
                return value;
            }
        }
        return -1;
    }

    public double getDoubleCompat(String key) {
        boolean containKey = mMMKVEncryptUtil.containsKey(key);
        if (containKey) {
            return mMMKVEncryptUtil.getDouble(key);
        } else {
            if (mSharedPreferencesUtil != null && mSharedPreferencesUtil.contains(key)) {
                double value = mSharedPreferencesUtil.getDouble(key);
                mMMKVEncryptUtil.saveDouble(key, value);
                return value;
            }
        }
        return -1;
    }

    public long getLongCompat(String key) {
        boolean containKey = mMMKVEncryptUtil.containsKey(key);
        if (containKey) {
            return mMMKVEncryptUtil.getLong(key);
        } else {
            if (mSharedPreferencesUtil != null && mSharedPreferencesUtil.contains(key)) {
                long value = mSharedPreferencesUtil.getLong(key);
                mMMKVEncryptUtil.saveLong(key, value);
                return value;
            }
        }
        return -1;
    }

    public void removeByKey(String key) {
        // Both stores must be cleared; otherwise the next read would find the old
        // SharedPreferences value and copy it back into MMKV.
        mMMKVEncryptUtil.removeByKey(key);
        if (mSharedPreferencesUtil != null && mSharedPreferencesUtil.contains(key)) {
            mSharedPreferencesUtil.removeByKey(key);
        }
    }

}
