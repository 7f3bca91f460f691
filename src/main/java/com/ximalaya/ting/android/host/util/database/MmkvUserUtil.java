/*
 * Stores per-user strings in the MMKV store "user_data_mmkv", appending a user suffix to each key:
 * the logged-in uid, or "xm_preference" when nobody is logged in. One instance is created lazily
 * and shared. The suffix is static, and every getInstance call and changeUser overwrite it, so
 * reads and writes use whichever user was set last. getStringCompat falls back to
 * SharedPreferencesUserUtil and copies a found value into MMKV so the next read hits MMKV. Array
 * lists are stored under the bare key.
 */
package com.ximalaya.ting.android.host.util.database;

import android.content.Context;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage;
import com.ximalaya.ting.android.host.manager.login.model.LoginInfoModelNew;
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil;

import java.util.ArrayList;

public class MmkvUserUtil {
    private MMKVUtil mData;
    /**
     * Static, so it is not tied to the instance; it changes whenever getInstance or changeUser
     * runs.
     */
    private static String user;
    private Context mAppContext;
    private static volatile MmkvUserUtil sInstance;

    public static MmkvUserUtil getInstance(Context context) {
        return getInstance(context, getUser(UserInfoMannage.getInstance().getUser()));
    }

    public static MmkvUserUtil getInstance(Context context, String user) {
        // Set before the singleton check so that reusing the existing instance still switches the
        // key suffix.
        MmkvUserUtil.user = user;
        if (context == null) {
            context = BaseApplication.getMyApplicationContext();
        }
        if (sInstance == null) {
            synchronized (MmkvUserUtil.class) {
                if (sInstance == null) {
                    sInstance = new MmkvUserUtil(context);
                }
            }
        }
        return sInstance;
    }

    private MmkvUserUtil(Context context) {
        if (context == null) {
            // With no context at all, mData stays null.
            return;
        }
        mAppContext = context.getApplicationContext();
        MMKVUtil.initialize(mAppContext);
        mData = MMKVUtil.getInstance("user_data_mmkv");
    }

    public ArrayList<String> getArrayList(String key) {
        // No user suffix, so every user shares the same list under a given key.
        return mData.getArrayList(key);
    }

    public void saveArrayList(String key, ArrayList<String> list) {
        mData.saveArrayList(key, list);
    }

    public void saveString(String key, String value) {
        mData.saveString(key + user, value);
    }

    public String getString(String key, String def) {
        return mData.getString(key + user, def);
    }


    public String getString(String key) {
        return mData.getString(key + user, null);
    }

    /**
     * 兼容读取SP中的数据并保存到MMKV中
     */
    public String getStringCompat(String key) {
        // MMKV is checked first; a hit returns without touching SharedPreferences.
        String value = mData.getString(key + user, null);
        if (value != null) {
            return value;
        }
        value = SharedPreferencesUserUtil.getInstance(mAppContext).getString(key);
        // SharedPreferencesUserUtil.getString defaults to "", so an empty value is treated as
        // absent and is not copied.
        if (value == null || value.isEmpty()) {
            return null;
        }
        mData.saveString(key + user, value);
        return value;
    }

    public static void changeUser(LoginInfoModelNew loginInfo) {
        MmkvUserUtil.user = getUser(loginInfo);
    }

    private static String getUser(LoginInfoModelNew loginInfo) {
        // A uid of 123 makes key "name" become "name123".
        return loginInfo != null ? "" + loginInfo.getUid() : "xm_preference";
    }
}
