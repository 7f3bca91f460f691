/*
 * Persists sound-effect state in two MMKV stores, opened under the registered ids
 * SOUND_EFFECT_MMKV_N and SOUND_EFFECT_MMKV_E, plus one flag in MmkvCommonUtil. Most methods build
 * a key by appending an effect id or type to a fixed prefix, fetch a store through getInstance or
 * getEncryptInstance, and read or write one value. When the context or store is null, writers do
 * nothing and readers return a fallback. The second store holds the per-type resource directory
 * index and the daily audition counter, whose day stamp comes from Util. Writers that read other
 * entries, such as saveNormaValidEffectId reading the VIP flag, depend on those entries having
 * been saved first.
 */
package com.ximalaya.ting.android.opensdk.util;

import android.content.Context;
import android.util.Log;

import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil;
import com.ximalaya.ting.android.xmutil.app.FileUtil;

import java.io.File;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

public class SoundEffectMmkvUtil {

    private static final String TAG = "SoundEffectMmkvUtil";
    /**
     * Prefix for the current effect id of each type; the type number is appended directly, so type
     * 2 gives KEY_SOUND_EFFECT_NORMAL_VALID_ID_2.
     */
    private static final String KEY_SOUND_EFFECT_NORMAL_VALID_ID_ = "KEY_SOUND_EFFECT_NORMAL_VALID_ID_";
    private static final String KEY_SOUND_EFFECT_LAST_NORMAL_VALID_ID_ = "KEY_SOUND_EFFECT_LAST_NORMAL_VALID_ID_";
    private static final String KEY_APP_UPDATE_EFFECT = "KEY_APP_UPDATE_EFFECT";
    private static final String KEY_SOUND_EFFECT_LAST_NORMAL_VALID_ID_WITH_APP_UPDATE = "KEY_SOUND_EFFECT_LAST_NORMAL_VALID_ID_WITH_APP_UPDATE";
    private static final String KEY_SOUND_EFFECT_DATA_ = "KEY_SOUND_EFFECT_DATA_";
    private static final String KEY_SOUND_EFFECT_VERSION_ = "KEY_SOUND_EFFECT_VERSION_";
    private static final String KEY_SOUND_EFFECT_IS_NEW_PRODUCT_FREE_ = "KEY_SOUND_EFFECT_IS_NEW_PRODUCT_FREE_";
    private static final String KEY_SOUND_EFFECT_SINGLE_VERSION_ = "KEY_SOUND_EFFECT_SINGLE_VERSION_";
    private static final String KEY_SOUND_EFFECT_IS_VIP_ = "KEY_SOUND_EFFECT_IS_VIP_";
    private static final String KEY_SOUND_EFFECT_NAME_ = "KEY_SOUND_EFFECT_NAME_";
    private static final String KEY_SOUND_EFFECT_IS_FUNCTIONAL = "KEY_SOUND_EFFECT_IS_FUNCTIONAL";
    private static final String KEY_SOUND_EFFECT_SOURCE_DIR_ = "KEY_SOUND_EFFECT_SOURCE_DIR_";
    private static final String KEY_SOUND_EFFECT_AUDITION_TS_ = "KEY_SOUND_EFFECT_AUDITION_TS_";
    private static final String KEY_SOUND_EFFECT_AUDITION_USED_TIMES_ = "KEY_SOUND_EFFECT_AUDITION_USED_TIMES_";
    private static final String KEY_SOUND_EFFECT_AUDITION_USED_TIMES_KEY_ = "KEY_SOUND_EFFECT_AUDITION_USED_TIMES_KEY_";
    private static final String KEY_SOUND_EFFECT_AUDITION_MAX_TIMES_ = "KEY_SOUND_EFFECT_AUDITION_MAX_TIMES_";

    /**
     * Separator between type and version in resource-directory keys, so type 3 with version 2
     * becomes KEY_SOUND_EFFECT_SOURCE_DIR_3__2.
     */
    private static final String KEY_MIDDLE_PART = "__";

    private static final String SOUND_EFFECT_MMKV_N = "SOUND_EFFECT_MMKV_N";
    private static final String SOUND_EFFECT_MMKV_E = "SOUND_EFFECT_MMKV_E";
    /**
     * Whitelist of store ids that initeMMKV will open; any other id yields null.
     */
    private static final Set<String> MMKV_FILE_REGISTER;

    static {
        MMKV_FILE_REGISTER = new HashSet<>();
        MMKV_FILE_REGISTER.add(SOUND_EFFECT_MMKV_N);
        MMKV_FILE_REGISTER.add(SOUND_EFFECT_MMKV_E);
    }

    /**
     * 按类型保存当前有效的音效id，非会员音效同时记为最后一次普通有效音效
     * @param context
     * @param type
     * @param id
     */
    public static void saveNormaValidEffectId(Context context, long type, long id) {
        if (context == null) {
            return;
        }
        MMKVUtil mmkvUtil = getInstance(context);
        String key = KEY_SOUND_EFFECT_NORMAL_VALID_ID_ + type;
        if (mmkvUtil != null) {
            mmkvUtil.saveLong(key, id);
            // The VIP flag is looked up by id, not type, and reads false when never saved, so an
            // id with no saveEachSoundEffectItemVipInfo entry is also recorded as the last normal
            // effect.
            if (!getSoundEffectVipInfoByEffectId(context, id)) {
                saveLastNormaValidEffectId(context, id);
            }
        }
    }

    public static long getNormalValidEffectId(Context context, long type) {
        if (context == null) {
            return 0;
        }
        MMKVUtil mmkvUtil = getInstance(context);
        String key = KEY_SOUND_EFFECT_NORMAL_VALID_ID_ + type;
        if (mmkvUtil != null) {
            // A missing entry reads as -1, which differs from the 0 returned for a null context.
            return mmkvUtil.getLong(key, -1);
        }
        return -1;
    }

    public static void saveLastValidEffectId(Context context, long type, long id) {
        if (context == null) {
            return;
        }
        MMKVUtil mmkvUtil = getInstance(context);
        // Uses its own prefix, so this value is kept apart from the one saveNormaValidEffectId
        // writes for the same type.
        String key = KEY_SOUND_EFFECT_LAST_NORMAL_VALID_ID_WITH_APP_UPDATE + type;
        if (mmkvUtil != null) {
            mmkvUtil.saveLong(key, id);
        }
    }

    public static long getLastValidEffectId(Context context, long type) {
        if (context == null) {
            return 0;
        }
        MMKVUtil mmkvUtil = getInstance(context);
        String key = KEY_SOUND_EFFECT_LAST_NORMAL_VALID_ID_WITH_APP_UPDATE + type;
        if (mmkvUtil != null) {
            return mmkvUtil.getLong(key, -1);
        }
        return -1;
    }

    public static void saveIsAppUpdate(Context context, boolean isAppUpdate) {
        if (context == null) {
            return;
        }
        // This flag lives in the shared MmkvCommonUtil store under a literal key, not in either
        // sound-effect store.
        MmkvCommonUtil mmkvUtil = MmkvCommonUtil.getInstance(context);
        if (mmkvUtil != null) {
            mmkvUtil.saveBoolean("KEY_NEED_RESET_SOUND_EFFECT", isAppUpdate);
        }
    }

    public static boolean getIsAppUpdate(Context context) {
        if (context == null) {
            return false;
        }
        MmkvCommonUtil mmkvUtil = MmkvCommonUtil.getInstance(context);
        if (mmkvUtil != null) {
            return mmkvUtil.getBoolean("KEY_NEED_RESET_SOUND_EFFECT", false);
        }
        return false;
    }

    /**
     * The argument is stored as the value, not used in the key: saveNormaValidEffectId passes an
     * effect id here, and every call overwrites the one key built from the fixed suffix.
     */
    public static void saveLastNormaValidEffectId(Context context, long type) {
        if (context == null) {
            return;
        }
        MMKVUtil mmkvUtil = getInstance(context);
        String key = KEY_SOUND_EFFECT_LAST_NORMAL_VALID_ID_ + "6450";
        if (mmkvUtil != null) {
            mmkvUtil.saveLong(key, type);
        }
    }

    public static long getLastNormalValidEffectId(Context context) {
        if (context == null) {
            return 0;
        }
        MMKVUtil mmkvUtil = getInstance(context);
        String key = KEY_SOUND_EFFECT_LAST_NORMAL_VALID_ID_ + "6450";
        if (mmkvUtil != null) {
            return mmkvUtil.getLong(key, -1);
        }
        return -1;
    }

    public static void updateSoundEffectData(Context context, int version, String data, int localEffectAuditionTimes) {
        if (context == null) {
            return;
        }

        // A null payload or a negative version discards the whole update, including the audition
        // limit; version 0 is accepted.
        if (data == null || version < 0) {
            return;
        }
        MMKVUtil mmkvUtil = getInstance(context);
        if (mmkvUtil != null) {
            //存储查询的音效数据
            mmkvUtil.saveString(KEY_SOUND_EFFECT_DATA_, data);
            //存储所有的数据version
            mmkvUtil.saveInt(KEY_SOUND_EFFECT_VERSION_, version);
            //存储音效可试听次数
            MMKVUtil encryptedSPUtil = getEncryptInstance(context);
            // The audition limit goes to the second store, beside the counters
            // getAuditionLeftTimes reads, so if that store cannot be opened, data and version stay
            // saved without the limit.
            if (encryptedSPUtil != null) {
                encryptedSPUtil.saveInt(KEY_SOUND_EFFECT_AUDITION_MAX_TIMES_, localEffectAuditionTimes);
            }
        }
    }

    /**
     * @param context Context
     * @param type    音效变量
     * @param isFree  true 新品免费
     */
    public static void saveEachSoundEffectItemNewProductFreeInfo(Context context, long type, boolean isFree) {
        if (context == null) {
            return;
        }
        MMKVUtil mmkvUtil = getInstance(context);
        if (mmkvUtil == null) {
            return;
        }
        // Keyed by the effect id that getSoundEffectNewProductFreeInfoByEffectId must pass to find
        // it; ids never saved read as false.
        mmkvUtil.saveBoolean(KEY_SOUND_EFFECT_IS_NEW_PRODUCT_FREE_ + type, isFree);
    }

    public static boolean getSoundEffectNewProductFreeInfoByEffectId(Context context, long effectId) {
        if (context == null) {
            return false;
        }
        MMKVUtil mmkvUtil = getInstance(context);
        if (mmkvUtil == null) {
            return false;
        }
        return mmkvUtil.getBoolean(KEY_SOUND_EFFECT_IS_NEW_PRODUCT_FREE_ + effectId, false);
    }

    /**
     * @param context Context
     * @param type    音效变量
     * @param isVip   true 是会员音效
     */
    public static void saveEachSoundEffectItemVipInfo(Context context, long type, boolean isVip) {
        if (context == null) {
            return;
        }
        MMKVUtil mmkvUtil = getInstance(context);
        if (mmkvUtil == null) {
            return;
        }
        // Read back by getSoundEffectVipInfoByEffectId and saveNormaValidEffectId, both of which
        // treat a missing entry as not VIP.
        mmkvUtil.saveBoolean(KEY_SOUND_EFFECT_IS_VIP_ + type, isVip);
    }

    public static boolean getSoundEffectVipInfoByEffectId(Context context, long effectId) {
        if (context == null) {
            return false;
        }
        MMKVUtil mmkvUtil = getInstance(context);
        if (mmkvUtil == null) {
            return false;
        }
        return mmkvUtil.getBoolean(KEY_SOUND_EFFECT_IS_VIP_ + effectId, false);
    }

    /**
     * 保存某个音效item的名字
     *
     * @param context context
     * @param type    音效变量
     * @param name    标题
     */
    public static void saveEachSoundEffectItemNameInfo(Context context, long type, String name) {
        // A null name is ignored, so any name already stored for the type is left untouched.
        if (context == null || name == null) {
            return;
        }
        MMKVUtil mmkvUtil = getInstance(context);
        if (mmkvUtil == null) {
            return;
        }
        mmkvUtil.saveString(KEY_SOUND_EFFECT_NAME_ + type, name);
    }

    public static String getSoundEffectNameInfoByEffectId(Context context, long effectId) {
        if (context == null) {
            return "";
        }
        MMKVUtil mmkvUtil = getInstance(context);
        if (mmkvUtil == null) {
            return "";
        }
        // Ids never saved read as an empty string, the same value a null context gives.
        return mmkvUtil.getString(KEY_SOUND_EFFECT_NAME_ + effectId, "");
    }

    /**
     * 获取上次查询的的所有音效数据的version
     *
     * @param context Context
     * @return version， -1表示无法读取
     */
    public static int getCurrentSoundEffectVersion(Context context) {
        if (context == null) {
            return -1;
        }

        MMKVUtil mmkvUtil = getInstance(context);
        if (mmkvUtil == null) {
            return -1;
        }
        // -1 means the store could not be reached, while 0 means no version was ever saved.
        return mmkvUtil.getInt(KEY_SOUND_EFFECT_VERSION_, 0);
    }

    /**
     * 获取某一类音效的数据version
     *
     * @param context  Context
     * @param effectId long
     * @return version
     */
    public static int getCurSingleSoundEffectVersionByEffectId(Context context, long effectId) {
        if (context == null) {
            return -1;
        }
        MMKVUtil mmkvUtil = getInstance(context);
        if (mmkvUtil == null) {
            return -1;
        }
        // Effects with no saved version read as 1, whereas a null context or store gives -1.
        return mmkvUtil.getInt(KEY_SOUND_EFFECT_SINGLE_VERSION_ + effectId, 1);
    }

    public static void saveEachSoundEffectVersion(Context context, long effectId, int version) {
        if (context == null) {
            return;
        }
        MMKVUtil mmkvUtil = getInstance(context);
        if (mmkvUtil == null) {
            return;
        }
        mmkvUtil.saveInt(KEY_SOUND_EFFECT_SINGLE_VERSION_ + effectId, version);
    }

    /**
     *
     * @param context
     * @param isSoundEffectFunctional true 可用 false 不可用
     */
    public static void saveIsSoundEffectFunctionalInfo(Context context, boolean isSoundEffectFunctional) {
        if (context == null) {
            return;
        }

        MMKVUtil mmkvUtil = getInstance(context);
        if (mmkvUtil == null) {
            return;
        }
        mmkvUtil.saveBoolean(KEY_SOUND_EFFECT_IS_FUNCTIONAL, isSoundEffectFunctional);
    }

    public static boolean getIsSoundEffectFunctionalInfo(Context context) {
        if (context == null) {
            return false;
        }

        MMKVUtil mmkvUtil = getInstance(context);
        if (mmkvUtil == null) {
            return false;
        }
        // Defaults to false, so sound effects count as unavailable until true is saved.
        return mmkvUtil.getBoolean(KEY_SOUND_EFFECT_IS_FUNCTIONAL, false);
    }

    /**
     * Records the resource directory for one type and version and moves the type's pointer to it.
     * For type 3, version 2 the entry key is KEY_SOUND_EFFECT_SOURCE_DIR_3__2, and the pointer key
     * KEY_SOUND_EFFECT_SOURCE_DIR_3 then holds that entry key as its value.
     */
    public static void saveSourceDirAndEffectId(Context context, long type, int version, String localDir) {
        if (localDir == null) {
            return;
        }
        String key = KEY_SOUND_EFFECT_SOURCE_DIR_ + type + KEY_MIDDLE_PART + version;
        //清理过期的音效定位文件
        removeExpiredSourceDir(context, type, key);

        MMKVUtil mmkvUtil = getEncryptInstance(context);
        if (mmkvUtil != null) {
            mmkvUtil.saveString(key, localDir);
            // Reuses key for the pointer; its value is rebuilt as pointer key plus separator plus
            // version, which equals the entry key just written.
            key = KEY_SOUND_EFFECT_SOURCE_DIR_ + type;
            mmkvUtil.saveString(key, key + KEY_MIDDLE_PART + version);
        }
    }

    /**
     * Removes only the version entry; the type's pointer may still name this key, in which case a
     * later removeExpiredSourceDir finds no directory through it and returns.
     */
    public static void removeSourceDirAndEffectId(Context context, long type, int version) {
        String key = KEY_SOUND_EFFECT_SOURCE_DIR_ + type + KEY_MIDDLE_PART + version;
        MMKVUtil mmkvUtil = getEncryptInstance(context);
        if (mmkvUtil != null) {
            mmkvUtil.removeByKey(key);
        }
    }

    /**
     * Follows the type's pointer to the previously recorded entry key; if that key names a
     * different version and its path is an existing directory, the directory's contents are
     * deleted. The old entry itself stays in the store. Saving the same type and version again
     * matches currentKey and deletes nothing.
     */
    private static void removeExpiredSourceDir(Context context, long type, String currentKey) {
        String key = KEY_SOUND_EFFECT_SOURCE_DIR_ + type;
        MMKVUtil mmkvUtil = getEncryptInstance(context);
        if (mmkvUtil == null) {
            return;
        }
        String oldKey = mmkvUtil.getString(key, null);
        if (oldKey != null && !oldKey.equals(currentKey)) {
            String oldDir = mmkvUtil.getString(oldKey, null);
            if (oldDir == null) {
                return;
            }
            File file = new File(oldDir);
            // Missing paths and plain files are skipped rather than deleted.
            if (file == null || !file.exists() || !file.isDirectory()) {
                return;
            }
            FileUtil.deleteAllInDir(oldDir);
        }
    }

    /**
     * Returns null when no directory was recorded for this exact type and version, or when the
     * store is unavailable.
     */
    public static String getSourceDirByEffectId(Context context, long type, int version) {
        String key = KEY_SOUND_EFFECT_SOURCE_DIR_ + type + KEY_MIDDLE_PART + version;
        MMKVUtil mmkvUtil = getEncryptInstance(context);
        if (mmkvUtil == null) {
            return null;
        }
        return mmkvUtil.getString(key, null);
    }


    /**
     * 获取可试听次数
     *
     * @param context 在不设置可试听次数的情况下，默认10次
     * @return int
     */
    public static int getAuditionLeftTimes(Context context) {
        // A null context or store reports one remaining audition rather than zero.
        if (context == null) {
            return 1;
        }
        MMKVUtil encryptedSPUtil = getEncryptInstance(context);
        if (encryptedSPUtil == null) {
            return 1;
        }
        // Reads 0 when no audition day has been recorded, so the first call falls into the new-day
        // branch below.
        int lastSavedTS = encryptedSPUtil.getInt(KEY_SOUND_EFFECT_AUDITION_TS_, 0);
        int nowSavedTS = Util.getDateFormatLong();
        //非法时间，直接跳过
        if (nowSavedTS < lastSavedTS) {
            // While the clock reads earlier than the saved day, no auditions are reported.
            return 0;
        } else if (nowSavedTS == lastSavedTS) {
            //同一天的情况下，对比已试听次数和总共次数
            int usedTimes = encryptedSPUtil.getInt(KEY_SOUND_EFFECT_AUDITION_USED_TIMES_, 0);
            int maxTimes = encryptedSPUtil.getInt(KEY_SOUND_EFFECT_AUDITION_MAX_TIMES_, 10);
            // The difference is returned unclamped; for example max 10 and used 3 gives 7, and
            // used 12 gives -2.
            return maxTimes - usedTimes;
        } else {
            // Reading on a new day stores today's stamp and zeroes the used count, so a following
            // increase counts from 0 on the same day.
            encryptedSPUtil.saveInt(KEY_SOUND_EFFECT_AUDITION_TS_, nowSavedTS);
            encryptedSPUtil.saveInt(KEY_SOUND_EFFECT_AUDITION_USED_TIMES_, 0);
            // The limit of 10 applies when updateSoundEffectData never stored one.
            return encryptedSPUtil.getInt(KEY_SOUND_EFFECT_AUDITION_MAX_TIMES_, 10);
        }
    }

    /**
     * 增加操作次数
     *
     * @param context
     */
    public static void increaseHasListenedAuditionTime(Context context) {
        if (context == null) {
            return;
        }
        MMKVUtil encryptedSPUtil = getEncryptInstance(context);
        if (encryptedSPUtil == null) {
            return;
        }
        int lastSavedTS = encryptedSPUtil.getInt(KEY_SOUND_EFFECT_AUDITION_TS_, 0);
        int nowSavedTS = Util.getDateFormatLong();
        // The same day, and also a clock behind the saved day, both add one to the existing count
        // without moving the stamp.
        if (nowSavedTS <= lastSavedTS) {
            int usedTimes = encryptedSPUtil.getInt(KEY_SOUND_EFFECT_AUDITION_USED_TIMES_, 0);
            encryptedSPUtil.saveInt(KEY_SOUND_EFFECT_AUDITION_USED_TIMES_, usedTimes + 1);
        } else {
            // A new day, or no saved stamp, starts the count at 1 for this audition, the same
            // state getAuditionLeftTimes would reach by resetting and then counting once.
            encryptedSPUtil.saveInt(KEY_SOUND_EFFECT_AUDITION_TS_, nowSavedTS);
            encryptedSPUtil.saveInt(KEY_SOUND_EFFECT_AUDITION_USED_TIMES_, 1);
        }
    }

    private static class Util {

        /**
         * Builds an integer day stamp as year*10000 + month*100 + day, where Calendar.MONTH counts
         * from 0; for month index 2 and day 5 the last digits are 205. Later local days always
         * give larger values, which is all the audition comparisons rely on.
         */
        private static int getDateFormatLong() {
            long time = System.currentTimeMillis();
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(time);
            return calendar.get(Calendar.YEAR) * 10000 + calendar.get(Calendar.MONTH) * 100 + calendar.get(Calendar.DAY_OF_MONTH);
        }
    }


    /**
     * Writes value with the setter matching its runtime type; a null key or value, or a value of
     * any other type, writes nothing.
     */
    private static void save(Context context, String fileName, String key, Object value) {
        if (key == null) return;
        if (value == null) return;
        MMKVUtil util = initeMMKV(context, fileName, false);
        if (util == null) return;
        if (value instanceof Integer) {
            util.saveInt(key, (Integer) value);
        }
        if (value instanceof Long) {
            util.saveLong(key, (Long) value);
        }
        if (value instanceof Boolean) {
            util.saveBoolean(key, (Boolean) value);
        }
        if (value instanceof String) {
            util.saveString(key, (String) value);
        }
    }


    /**
     * Picks the getter from the runtime type of defValue, so the default decides how the stored
     * value is read; a null default or an unrecognized type returns defValue without reading.
     */
    private static <T> T get(Context context, String fileName, String key, T defValue) {
        if (key == null) return defValue;
        MMKVUtil util = initeMMKV(context, fileName, false);
        if (util == null) return defValue;
        if (defValue instanceof Boolean) {
            return (T) (Object) util.getBoolean(key, (Boolean) defValue);
        }
        if (defValue instanceof String) {
            return (T) (Object) util.getString(key, (String) defValue);
        }
        if (defValue instanceof Integer) {
            // Integer defaults first read the entry as long to check that it fits in an int; an
            // out-of-range stored value is logged and the default returned.
            long value = util.getLong(key, (Integer) defValue);
            if (value >= Integer.MIN_VALUE && value <= Integer.MAX_VALUE) {
                return (T) (Object) util.getInt(key, (Integer) defValue);
            } else {
                Log.e(TAG, "The type of defaultValue in MainBundleMmkvUtil.get() should be long when key is \""
                        + key + "\".\n使用MainBundleMmkvUtil.get()方法时，当键值key为\"" + key + "\"时" +
                        "应该使用long类型的defaultValue才能获取正确的保存结果");
                return defValue;
            }
        }
        if (defValue instanceof Long) {
            return (T) (Object) util.getLong(key, (Long) defValue);
        }
        return defValue;
    }

    private static void remove(Context context, String fileName, String key) {
        if (key == null) return;
        MMKVUtil util = initeMMKV(context, fileName, false);
        if (util == null) return;
        // Silently does nothing when the key is null or the store cannot be opened.
        util.removeByKey(key);
    }

    private static boolean containsKey(Context context, String fileName, String key) {
        if (key == null) return false;
        MMKVUtil util = initeMMKV(context, fileName, false);
        if (util == null) return false;
        // Reports false both for an absent key and for an unopenable store.
        return util.containsKey(key);
    }

    /**
     * Plain store used for ids, flags, names, versions and the effect data.
     */
    private static MMKVUtil getInstance(Context context) {
        return initeMMKV(context, SOUND_EFFECT_MMKV_N, false);
    }

    /**
     * Opens the SOUND_EFFECT_MMKV_E store; like getInstance it passes false for encrypted.
     */
    private static MMKVUtil getEncryptInstance(Context context) {
        return initeMMKV(context, SOUND_EFFECT_MMKV_E, false);
    }

    /**
     * Rejects ids outside MMKV_FILE_REGISTER before checking the context, then initializes
     * MMKVUtil with the context on every call before fetching the instance by id.
     */
    private static MMKVUtil initeMMKV(Context context, String mmkvId, boolean encrypted) {
        if (mmkvId == null || !MMKV_FILE_REGISTER.contains(mmkvId)) {
            return null;
        }
        if (context == null) {
            Log.e(TAG, "Method: initeMMKV, Parameter is null");
            return null;
        }
        MMKVUtil.initialize(context);
        return encrypted ? MMKVUtil.getEncryptedInstance(mmkvId) : MMKVUtil.getInstance(mmkvId);
    }
}
