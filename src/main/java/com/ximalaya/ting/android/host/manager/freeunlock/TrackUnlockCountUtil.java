/*
 * Keeps, per user in MMKV, a count of how many times in a row the same unlock type was chosen.
 * Each uid has one count key per type, plus a last-select key that stores the full count key used
 * last. Choosing the same type again increments its count; choosing another type resets the
 * previous count to 0 and starts the new one at 1. getUnlockBehaveJSON reads that pair back as a
 * one-entry JSON object.
 */
package com.ximalaya.ting.android.host.manager.freeunlock;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.ximalaya.ting.android.host.manager.account.UserInfoMannage;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil;

import java.util.Locale;

public class TrackUnlockCountUtil {

    // 按解锁类型计数的key
    public static final String KEY_SELECT_UNLOCK_COUNT = "host_free_unlock_count_%d_#%s";

    // 最近一次解锁类型的key
    public static final String KEY_LAST_SELECT_UNLOCK_KEY = "host_free_unlock_count_last_select_%d_#%s";

    /**
     * For example, with uid 7, two "FREE_POINT" selections leave
     * host_free_unlock_count_7_#FREE_POINT at 2. A following "X" selection sets that key to 0 and
     * host_free_unlock_count_7_#X to 1.
     */
    public static void selectUnlockOrPurchase(String unlockType) {

        String currentFullKey = getUserDivideFullKey(KEY_SELECT_UNLOCK_COUNT, unlockType);
        String lastSelectKey = getUserDivideFullKey(KEY_LAST_SELECT_UNLOCK_KEY, null);
        String lastSelectFullKey = MMKVUtil.getInstance().getString(lastSelectKey);
        if (ConstantsOpenSdk.isDebug) {
            Log.d("TrackUnlockCountUtil", "selectUnlockOrPurchase, currentFullKey: " + currentFullKey + ", lastSelectKey: " + lastSelectFullKey);
        }

        // A null last key means the first selection for this user, so counting starts from the
        // stored value, which defaults to 0.
        if (lastSelectFullKey == null || currentFullKey.equals(lastSelectFullKey)) {
            int newCount = MMKVUtil.getInstance().getInt(currentFullKey, 0);
            newCount++;
            saveCountToLocal(currentFullKey, newCount);
        } else {
            // 重置上次次数
            MMKVUtil.getInstance().saveInt(lastSelectFullKey, 0);
            // 当前点击的次数置1
            saveCountToLocal(currentFullKey, 1);
        }
    }

    /**
     * 最近一次解锁类型及次数的JSON数据
     */
    public static String getUnlockBehaveJSON() {
        String lastSelectKey = getUserDivideFullKey(KEY_LAST_SELECT_UNLOCK_KEY, null);
        String lastSelectFullKey = MMKVUtil.getInstance().getString(lastSelectKey);
        if (lastSelectFullKey == null) {
            return null;
        }
        int count = MMKVUtil.getInstance().getInt(lastSelectFullKey, 0);
        // 分割字符串
        int startIndex = lastSelectFullKey.indexOf("#");
        if (startIndex > 0) {
            lastSelectFullKey = lastSelectFullKey.substring(startIndex + 1);
        }
        return String.format(Locale.getDefault(), "{\"%s\": \"%d\"}", lastSelectFullKey, count);
    }

    public static String getEncodedUnlockBehaveJSON() {
        String unlockBehaveJSON = getUnlockBehaveJSON();
        if (unlockBehaveJSON == null) {
            return null;
        }
        // Percent-encodes the JSON so it can be put into a URI; returns null when no selection was
        // recorded.
        return Uri.encode(unlockBehaveJSON);
    }

    /**
     * Every write also moves the last-select pointer to this key, which is how the next selection
     * detects a change of type.
     */
    private static void saveCountToLocal(String key, int count) {
        MMKVUtil.getInstance().saveInt(key, count);
        String lastSelectKey = getUserDivideFullKey(KEY_LAST_SELECT_UNLOCK_KEY, null);
        MMKVUtil.getInstance().saveString(lastSelectKey, key);
    }

    private static String getUserDivideFullKey(String keyFormat, String ext) {
        // 按用户及类型区分key
        if (TextUtils.isEmpty(ext)) {
            ext = "other";
        }
        return String.format(Locale.getDefault(), keyFormat, UserInfoMannage.getUid(), ext);
    }
}
