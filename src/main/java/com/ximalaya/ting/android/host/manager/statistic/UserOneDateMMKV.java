/*
 * Wraps one MMKV file for the listening tallies, with typed get and save chosen by the runtime
 * type of the default or data value. Each access first initializes MMKV and runs a one-time
 * migration that re-stores every "listen_task_" plus number value, encrypted, under
 * "disposed_listen_task_" plus that number, and removes the old key. A static flag and a flag
 * persisted in the file keep the migration from repeating. getListenerTime reads a stored string
 * and decrypts it, falling back to the default.
 */
package com.ximalaya.ting.android.host.manager.statistic;

import android.content.Context;
import android.util.Log;

import com.ximalaya.ting.android.framework.arouter.utils.TextUtils;
import com.ximalaya.ting.android.host.util.EncryptProxy;
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil;

public class UserOneDateMMKV {
    private static final String TAG = "UserOneDateMMKV";
    private static final String FILENAME_USER_ONEDATE_DATA = "user_one_date_data";

    private static final String KEY_IS_MIGRATIONED = "key_is_migrationed";

    /**
     * Guards the migration within the process; it is set before the work, so a migration that
     * throws is not retried until the next process start.
     */
    private static boolean isMigrationed = false;

    /**
     * Does eagerly the same initialization and migration that every get and save performs anyway.
     */
    public UserOneDateMMKV(Context context) {
        if (context != null) {
            MMKVUtil.initialize(context);
            MMKVUtil.getInstance(FILENAME_USER_ONEDATE_DATA);
            migrationData(context);
        } else {
            Log.e(TAG, "Method: " + "UserOneDateMMKV" + ", Parameter is null");
        }
    }

    /**
     * 数据迁移：将原来 listen_task_xxxx 存储的值加密后改为 disposed_listen_task_xxxx 来存储，并移除旧的key
     */
    private static synchronized void migrationData(Context context) {
        if (isMigrationed) {
            return;
        }
        isMigrationed = true;
        try {
            if (MMKVUtil.getInstance(FILENAME_USER_ONEDATE_DATA).getBoolean(KEY_IS_MIGRATIONED)) {
                return;
            }

            String[] allKeys = MMKVUtil.getInstance(FILENAME_USER_ONEDATE_DATA).getAllKeys();
            // The persisted flag is written before the loop, so a run that stops partway is not
            // resumed later.
            MMKVUtil.getInstance(FILENAME_USER_ONEDATE_DATA).saveBoolean(KEY_IS_MIGRATIONED, true);
            if (allKeys != null && allKeys.length > 0) {
                for (String allKey : allKeys) {
                    if (!TextUtils.isEmpty(allKey)) {
                        String key = "listen_task_";
                        if (allKey.startsWith(key)) {
                            // The prefix is removed to leave the id; a non-numeric remainder is
                            // skipped, and that key stays in place.
                            String uid = allKey.replace(key, "");
                            long uidLong = 0;
                            try {
                                uidLong = Long.parseLong(uid);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                                continue;
                            }
                            // 存储
                            MMKVUtil.getInstance(FILENAME_USER_ONEDATE_DATA).saveString("disposed_listen_task_" + uidLong, EncryptProxy.encryptByPublicKeyNative(context, MMKVUtil.getInstance(FILENAME_USER_ONEDATE_DATA).getString(allKey)));
                            // 移除
                            MMKVUtil.getInstance(FILENAME_USER_ONEDATE_DATA).removeByKey(allKey);
                        }
                    }
                }
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * @param context      上下文
     * @param key          参数的key
     * @param defaultValue 默认值
     */
    public static <T> T getOneDateValue(Context context, String key, T defaultValue) {
        // A missing key returns defaultValue. For an existing key, the getter is chosen by
        // defaultValue's type (Boolean, String, Integer or Long), and a null or other default is
        // returned unchanged. The cast to T is unchecked.
        if (context != null) {
            MMKVUtil.initialize(context);
            // 迁移数据
            migrationData(context);
            if (MMKVUtil.getInstance(FILENAME_USER_ONEDATE_DATA).containsKey(key)) {
                if (defaultValue instanceof Boolean) {
                    return (T) (Boolean) (MMKVUtil.getInstance(FILENAME_USER_ONEDATE_DATA).getBoolean(key, (Boolean) defaultValue));
                } else if (defaultValue instanceof String) {
                    return (T) (MMKVUtil.getInstance(FILENAME_USER_ONEDATE_DATA).getString(key, (String) defaultValue));
                } else if (defaultValue instanceof Integer) {
                    return (T) (Integer) (MMKVUtil.getInstance(FILENAME_USER_ONEDATE_DATA).getInt(key, (Integer) defaultValue));
                } else if (defaultValue instanceof Long) {
                    return (T) (Long) (MMKVUtil.getInstance(FILENAME_USER_ONEDATE_DATA).getLong(key, (Long) defaultValue));
                }
            }
            return defaultValue;
        }
        return defaultValue;
    }


    /**
     * Both an empty stored value and a decryption failure yield defaultValue instead of the raw
     * content.
     */
    public static String getListenerTime(Context context, String key, String defaultValue) {
        String content = getOneDateValue(context, key, "");
        try {
            if (!TextUtils.isEmpty(content)) {
                content = EncryptProxy.decryptByPrivateKeyNative(context, content);
            } else {
                content = defaultValue;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            content = defaultValue;
        }
        return content;
    }

    /**
     * Writes by the runtime type of data; null or unsupported types, and a null context, are
     * ignored without error.
     */
    public static void saveOneDateValue(Context context, String key, Object data) {
        if (context != null) {
            MMKVUtil.initialize(context);
            // 迁移数据
            migrationData(context);
            if (data instanceof Boolean) {
                MMKVUtil.getInstance(FILENAME_USER_ONEDATE_DATA).saveBoolean(key, (Boolean) data);
            } else if (data instanceof String) {
                MMKVUtil.getInstance(FILENAME_USER_ONEDATE_DATA).saveString(key, String.valueOf(data));
            } else if (data instanceof Integer) {
                MMKVUtil.getInstance(FILENAME_USER_ONEDATE_DATA).saveInt(key, (Integer) data);
            } else if (data instanceof Long) {
                MMKVUtil.getInstance(FILENAME_USER_ONEDATE_DATA).saveLong(key, (Long) data);
            }
        }
    }
}
