/*
 * Provides typed key-value storage over MMKV files, limited to a fixed set of registered file
 * names. Every public method goes through initeMMKV, which rejects a null or unregistered file
 * name and a null context, then initializes MMKV before returning that file's instance, so callers
 * need no separate setup. Values are stored according to their runtime type and must be read back
 * with a default value of the same type.
 */
package com.ximalaya.ting.android.host.util;

import android.content.Context;
import android.util.Log;

import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil;

import java.util.HashSet;
import java.util.Set;

/**
 * Host组件存储工具类
 */
public class HostBundleMmkvUtil {
    private static final String TAG = "HostBundleMmkvUtil";
    /**
     * This is the whitelist of allowed file names; initeMMKV refuses any name not added in the
     * static block, so a new file needs its constant registered there.
     */
    private static final Set<String> MMKV_FILE_REGISTER = new HashSet<>();

    public static final String HOST_MMKV_FILE_COMMON = "HOST_MMKV_FILE_COMMON";
    public static final String HOST_MMKV_FILE_FESTIVAL = "HOST_MMKV_FILE_FESTIVAL";
    public static final String HOST_MMKV_FILE_FREQUENCY = "HOST_MMKV_FILE_FREQUENCY";
    public static final String MAIN_MMKV_FILE_FOOTPRINT = "MAIN_MMKV_FILE_FOOTPRINT";

    static {
        // must be registered first before you are able to use.
        MMKV_FILE_REGISTER.add(HOST_MMKV_FILE_COMMON);
        MMKV_FILE_REGISTER.add(HOST_MMKV_FILE_FESTIVAL);
        MMKV_FILE_REGISTER.add(HOST_MMKV_FILE_FREQUENCY);
        MMKV_FILE_REGISTER.add(MAIN_MMKV_FILE_FOOTPRINT);
    }

    /* public methods */
    public static void save(Context context, String fileName, String key, Object value) {
        // A null key or value does nothing; any type other than Integer, Long, Boolean or String
        // is dropped without error.
        if (key == null || value == null) return;
        MMKVUtil mmkvUtil = initeMMKV(context, fileName);
        if (mmkvUtil != null) {
            if (value instanceof Integer) mmkvUtil.saveInt(key, (Integer) value);
            if (value instanceof Long) mmkvUtil.saveLong(key, (Long) value);
            if (value instanceof Boolean) mmkvUtil.saveBoolean(key, (Boolean) value);
            if (value instanceof String) mmkvUtil.saveString(key, (String) value);
        }
    }

    /**
     * 注意：同一个key存取时必须使用相同的数据类型，否则会取出异常。
     * 以Integer默认值读取时，若保存的值超出int范围，会返回默认值并打印错误日志。
     * @param context
     * @param fileName
     * @param key
     * @param defaultValue 注意保存数据时使用的类型和默认值类型保持一致
     * @param <T>
     * @return
     */
    public static <T> T get(Context context, String fileName, String key, T defaultValue) {
        // The runtime type of defaultValue picks the getter; a null default matches none of them
        // and is returned as is.
        if (key == null) return defaultValue;
        MMKVUtil mmkvUtil = initeMMKV(context, fileName);
        if (mmkvUtil != null) {
            if (defaultValue instanceof Boolean)
                return (T) Boolean.valueOf(mmkvUtil.getBoolean(key, ((Boolean) defaultValue).booleanValue()));
            if (defaultValue instanceof String)
                return (T) mmkvUtil.getString(key, (String) defaultValue);
            if (defaultValue instanceof Integer) {
                // The value is read as a long first, so a long that does not fit in an int is
                // caught; for example, 3000000000 is above Integer.MAX_VALUE, so the default is
                // returned and an error is logged, while 7 passes and is read again with getInt.
                long rightValue = mmkvUtil.getLong(key, (int) defaultValue);
                if (rightValue >= Integer.MIN_VALUE && rightValue <= Integer.MAX_VALUE) {
                    rightValue = mmkvUtil.getInt(key, (int) defaultValue);
                    return (T) Integer.valueOf((int) rightValue);
                } else {
                    Log.e(TAG, "The type of defaultValue in MainBundleMmkvUtil.get() should be long when key is \""
                            + key + "\".\n使用MainBundleMmkvUtil.get()方法时，"
                            + "当键值key为\"" + key + "\"时应该使用long类型的defaultValue才能获取正确的保存结果");
                    return defaultValue;
                }
            }
            if (defaultValue instanceof Long)
                return (T) Long.valueOf(mmkvUtil.getLong(key, (long) defaultValue));
        }
        return defaultValue;
    }

    public static void remove(Context context, String fileName, String key) {
        // A null key or an unregistered file does nothing.
        if (key == null) return;
        MMKVUtil mmkvUtil = initeMMKV(context, fileName);
        if (mmkvUtil != null) {
            mmkvUtil.removeByKey(key);
        }
    }

    public static boolean containsKey(Context context, String fileName, String key) {
        // false also covers a rejected file name or a null context, not only a missing key.
        if (key == null) return false;
        MMKVUtil mmkvUtil = initeMMKV(context, fileName);
        if (mmkvUtil != null) {
            return mmkvUtil.containsKey(key);
        }
        return false;
    }

    /**
     * Gives direct access for types this class does not handle; it returns null under the same
     * conditions as initeMMKV.
     */
    public static MMKVUtil getInstance(Context context, String fileName) {
        return initeMMKV(context, fileName);
    }

    /* private methods */
    /**
     *
     * @param context
     * @param fileName 指定mmkv文件
     * @return
     */
    private static MMKVUtil initeMMKV(Context context, String fileName) {
        // The registration check comes first, so an unknown name returns null without touching
        // MMKV.
        if (fileName == null || !MMKV_FILE_REGISTER.contains(fileName)) {
            return null;
        }
        if (context != null) {
            // Initialization runs on every access, so no separate startup call is needed before
            // getInstance.
            MMKVUtil.initialize(context);
            return MMKVUtil.getInstance(fileName);
        } else {

            Log.e(TAG, "Method: initeMMKV, Parameter is null");
        }
        return null;
    }
}
