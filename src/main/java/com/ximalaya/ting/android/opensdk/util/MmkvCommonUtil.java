/*
 * Reads typed values from an MMKV store and, when a key is missing there, falls back to the older
 * SharedPreferences store. A value found in SharedPreferences is copied into MMKV, so later reads
 * are served from MMKV. The getters check MMKV first, then mSharedPreferencesUtil, and otherwise
 * return a fixed default. getInstance lazily builds one process-wide instance that owns both
 * stores. Two deprecated helpers keep strings in MMKV encrypted through EncryptUtil.
 */
package com.ximalaya.ting.android.opensdk.util;

import android.content.Context;
import android.text.TextUtils;

import com.ximalaya.ting.android.encryptservice.EncryptUtil;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 兼容SharedPreferenceUtil的外面调用方式：
 * MMKV中没有的key从SharedPreferences读取并迁移到MMKV
 */
public class MmkvCommonUtil extends BaseMmkvUtil {
    /**
     * volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile MmkvCommonUtil INSTANCE;

    /**
     * Legacy store, consulted only when MMKV lacks a key; every use below is guarded by a null
     * check.
     */
    private SharedPreferencesUtil mSharedPreferencesUtil;

    protected MmkvCommonUtil(Context context, String MMKVID) {
        super(context, MMKVID);
        // Called from the constructor, so an override of createSharedPreferenceUtil in a subclass
        // runs before that subclass's own fields are initialized.
        mSharedPreferencesUtil = createSharedPreferenceUtil(mAppContext);
    }

    /**
     * Hook for subclasses to supply another legacy store; the default returns the shared
     * SharedPreferencesUtil instance.
     */
    protected SharedPreferencesUtil createSharedPreferenceUtil(Context context) {
        return SharedPreferencesUtil.getInstance(mAppContext);
    }

    /**
     * The context passed on the first call builds the instance; later calls ignore their argument,
     * and the MMKV ID is always the same fixed one.
     */
    public static MmkvCommonUtil getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (MmkvCommonUtil.class) {
                if (INSTANCE == null) {
                    INSTANCE = new MmkvCommonUtil(context, "ting_data_mmkv");
                }
            }
        }
        return INSTANCE;
    }

    /**
     * True if either store holds the key; unlike the getters, it never copies anything into MMKV.
     */
    public boolean containsKeyCompat(String key) {
        if(!containsKey(key)) {
            return (mSharedPreferencesUtil != null && mSharedPreferencesUtil.contains(key));
        }
        return true;
    }

    public String getStringCompat(String key) {
        // A null result here is treated as the key being absent from MMKV, so the legacy store is
        // tried next.
        String result = getString(key, null);
        if(result != null) {
            return result;
        }
        if(mSharedPreferencesUtil != null && mSharedPreferencesUtil.contains(key)) {
            result =  mSharedPreferencesUtil.getString(key);
            // Only non-empty strings are migrated; an empty legacy value is still returned, but
            // MMKV stays without the key, so each later call reads SharedPreferences again.
            if (!TextUtils.isEmpty(result)) {
                saveString(key, result);
            }
        }

        return result;
    }

    public boolean getBooleanCompat(String key) {
        return getBooleanCompat(key, false);
    }


    public boolean getBooleanCompat(String key, boolean defValue) {
        if(containsKey(key)) {
            return getBoolean(key);
        }
        // A legacy value replaces defValue and is written to MMKV; for example, a legacy true is
        // returned here, and the next call finds it in MMKV.
        if(mSharedPreferencesUtil != null && mSharedPreferencesUtil.contains(key)) {
            defValue = mSharedPreferencesUtil.getBoolean(key);
            saveBoolean(key, defValue);
        }
        return defValue;
    }


    public float getFloatCompat(String key) {
        if(containsKey(key)) {
            return getFloat(key);
        }
        if(mSharedPreferencesUtil != null && mSharedPreferencesUtil.contains(key)) {
            float result =  mSharedPreferencesUtil.getFloat(key);
            saveFloat(key, result);
            return result;
        }
        // -1 signals that the key is absent from both stores, so a stored -1 reads the same as a
        // missing key; the double and long variants below follow this rule too.
        return -1;
    }


    public int getIntCompat(String key) {
        if(containsKey(key)) {
            return getInt(key);
        }
        if(mSharedPreferencesUtil != null && mSharedPreferencesUtil.contains(key)) {
            // The legacy read also defaults to -1, matching what this method returns for a missing
            // key.
            int result = mSharedPreferencesUtil.getInt(key, -1);
            saveInt(key, result);
            return result;
        }
        return -1;
    }


    public int getIntCompat(String key, int defValue) {
        if(containsKey(key)) {
            return getInt(key, defValue);
        }
        if(mSharedPreferencesUtil != null && mSharedPreferencesUtil.contains(key)) {
            // Unlike getIntCompat(key), the caller's default serves both as the legacy fallback
            // and as the result when neither store has the key.
            defValue =  mSharedPreferencesUtil.getInt(key, defValue);
            saveInt(key, defValue);
        }
        return defValue;
    }


    public double getDoubleCompat(String key) {
        if(containsKey(key)) {
            return getDouble(key);
        }
        if(mSharedPreferencesUtil != null && mSharedPreferencesUtil.contains(key)) {
            double result =  mSharedPreferencesUtil.getDouble(key);
            saveDouble(key, result);
            return result;
        }
        return -1;
    }


    public long getLongCompat(String key) {
        if(containsKey(key)) {
            return getLong(key);
        }
        if(mSharedPreferencesUtil != null && mSharedPreferencesUtil.contains(key)) {
            long result =  mSharedPreferencesUtil.getLong(key);
            saveLong(key, result);
            return result;
        }

        return -1;
    }


    public long getLongCompat(String key, long defValue) {
        if(containsKey(key)) {
            return getLong(key, defValue);
        }
        if(mSharedPreferencesUtil != null && mSharedPreferencesUtil.contains(key)) {
            defValue = mSharedPreferencesUtil.getLong(key, defValue);
            saveLong(key, defValue);
        }
        return defValue;
    }


    public Map getMapCompat(String key) {
        if(containsKey(key)) {
            return getHashMap(key);
        }
        if(mSharedPreferencesUtil != null && mSharedPreferencesUtil.contains(key)) {
            Map result =  mSharedPreferencesUtil.getHashMapByKey(key);
            // A null or empty legacy map is returned as read but not copied into MMKV, so the next
            // call looks it up in SharedPreferences again; the list getters below do the same.
            if(result != null && result.size() > 0) {
                saveHashMap(key, result);
            }
            return result;
        }
        return null;
    }


    public ConcurrentHashMap getConcurrentHashMapCompat(String key) {
        if(containsKey(key)) {
            return getConcurrentHashMap(key);
        }
        if(mSharedPreferencesUtil != null && mSharedPreferencesUtil.contains(key)) {
            ConcurrentHashMap<String, String> result =  mSharedPreferencesUtil.getConcurrentHashMapByKey(key);
            if(result != null && result.size() > 0) {
                saveConcurrentHashMap(key, result);
            }
            return result;
        }

        return null;
    }


    public ArrayList<String> getArrayListCompat(String key) {
        if(containsKey(key)) {
            return getArrayList(key);
        }
        if(mSharedPreferencesUtil != null && mSharedPreferencesUtil.contains(key)) {
            ArrayList<String> result =  mSharedPreferencesUtil.getArrayList(key);
            if(result != null && result.size() > 0) {
                saveArrayList(key, result);
            }
            return result;
        }

        return null;
    }


    public CopyOnWriteArrayList<String> getCopyOnWriteArrayListCompat(String key) {
        if(containsKey(key)) {
            return getCopyOnWriteList(key);
        }
        if(mSharedPreferencesUtil != null && mSharedPreferencesUtil.contains(key)) {
            CopyOnWriteArrayList<String> result =  mSharedPreferencesUtil.getCopyOnWriteList(key);
            if(result != null && result.size() > 0) {
                saveCopyOnWriteList(key, result);
            }
            return result;
        }
        return null;
    }


    /**
     * Removes from one store only: MMKV if it has the key, otherwise SharedPreferences. A legacy
     * copy left behind when MMKV held the key would be migrated back by the next Compat read, so
     * removeCompatBoth is needed to clear both stores.
     */
    public void removeCompat(String key) {
        if(containsKey(key)) {
            removeKey(key);
        } else if(mSharedPreferencesUtil != null && mSharedPreferencesUtil.contains(key)) {
            mSharedPreferencesUtil.removeByKey(key);
        }
    }


    public void removeCompatBoth(String key) {
        if(containsKey(key)) {
            removeKey(key);
        }
        if(mSharedPreferencesUtil != null && mSharedPreferencesUtil.contains(key)) {
            mSharedPreferencesUtil.removeByKey(key);
        }
    }


    /**
     * Decrypts the stored value with the native private-key routine; an empty value, or a
     * decryption that throws, returns the stored text unchanged.
     */
    @Deprecated
    public String getStringFromEncryptStr(String key) {
        String encryptString = getString(key);
        String result = encryptString;
        if(!TextUtils.isEmpty(encryptString)) {
            try {
                result = EncryptUtil.getInstance(mAppContext).decryptByPrivateKeyNative(encryptString);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                result = encryptString;
            }
        }
        return result;
    }


    /**
     * Empty values are saved unencrypted; if encryption throws, nothing is written and any earlier
     * value under the key stays.
     */
    @Deprecated
    public void saveStringUseEncrypt(String key, String value) {
        if(TextUtils.isEmpty(value)) {
            saveString(key, value);
        } else {
            try {
                String temp = EncryptUtil.getInstance(mAppContext).encryptByPublicKeyNative(value);
                saveString(key, temp);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }
}
