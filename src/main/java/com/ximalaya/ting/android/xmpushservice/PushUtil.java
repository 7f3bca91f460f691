/*
 * Static helpers for the push module: detecting Huawei, Honor and MIUI devices, reading the app's
 * version and manifest metadata, checking notification and ringer state, matching the current
 * process name, and reporting a click from a JSON payload. The version name, the version code and
 * the ApplicationInfo used for metadata are kept in static fields after the first successful
 * lookup and shared by all callers for the life of the process. reportClickPoint parses the
 * payload with XmPushManager's Gson and calls statClick on a PushStat built from it.
 */
package com.ximalaya.ting.android.xmpushservice;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import com.ximalaya.ting.android.xmpushservice.model.PushStat;
import com.ximalaya.ting.android.xmpushservice.model.XmPushModel;
import com.ximalaya.ting.android.xmutil.Logger;
import com.ximalaya.ting.android.xmutil.ProcessUtil;

import java.lang.reflect.Method;

public class PushUtil {
    /**
     * Cached version code; 0 means not yet known, so getVersionCode queries again.
     */
    private static int mVersionCode = 0;
    /**
     * Cached version name; empty means not yet known.
     */
    private static String mVersion = "";
    static final String HMS_SERVICE_PACKAGE_NAME = "com.huawei.hwid";
    private static final String TAG = "PushUtil";

    static final int SERVICE_VERSION_CODE_AVAILABLE = 30000100;
    /**
     * Shared by getMetaData and getMetaLong and filled once, with metadata included, from the
     * first caller's context.
     */
    private static ApplicationInfo mApplicationInfo;

    /**
     * 获取华为服务版本号
     *
     * @param context
     * @return
     */
    public static int isHmsCanUseInHighVer(Context context) {
        // Returns the versionCode of com.huawei.hwid when that package is installed and enabled;
        // otherwise a fixed code: 21 below ICE_CREAM_SANDWICH_MR1, 3 when the package is disabled,
        // 1 when it is not installed and -1 on any other exception.
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                return 21;
            } else {
                PackageManager packageManager = context.getPackageManager();
                try {
                    ApplicationInfo appInfo = packageManager.getApplicationInfo("com.huawei.hwid", 0);
                    if (!appInfo.enabled) {
                        return 3;
                    } else {
                        PackageInfo packageInfo = packageManager.getPackageInfo("com.huawei.hwid", 16);
                        return packageInfo.versionCode;
                    }
                } catch (PackageManager.NameNotFoundException notFoundException) {
                    notFoundException.printStackTrace();
                    return 1;
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            return -1;
        }
    }

    public static String getVersionName(Context context) {
        // Only a non-empty cached name short-circuits; if the package reports a null versionName,
        // null is stored and returned and the lookup repeats on the next call.
        if (!TextUtils.isEmpty(mVersion)) {
            return mVersion;
        }
        // A null context returns the current cache, which is "" before any successful lookup.
        if (context == null) {
            return mVersion;
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                PackageInfo info = packageManager.getPackageInfo(context.getPackageName(), 0);
                if (info != null) {
                    mVersion = info.versionName;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            mVersion = "";
        }
        return mVersion;
    }

    public static int getVersionCode(Context context) {
        // A versionCode of 0 cannot be cached, so such an app queries the package manager on every
        // call; a failure also leaves 0 and returns it.
        if (mVersionCode != 0) {
            return mVersionCode;
        }
        if (context == null) {
            return mVersionCode;
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            mVersionCode = packageInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            mVersionCode = 0;
        }
        return mVersionCode;
    }

    public static boolean isHuaWeiOrHonor() {
        String brand = Build.MANUFACTURER;
        if (!TextUtils.isEmpty(brand)) {
            // The Honor test is exact and case-sensitive, so "HONOR" matches but "Honor" does not;
            // any maker containing "huawei" in any case, such as "HUAWEI", matches.
            if ("huawei".equalsIgnoreCase(brand) || brand.toLowerCase().contains("huawei") || "HONOR".equals(brand)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isHuaWei() {
        String brand = Build.MANUFACTURER;
        if (!TextUtils.isEmpty(brand)) {
            // The same Huawei test as isHuaWeiOrHonor without the Honor branch.
            if ("huawei".equalsIgnoreCase(brand) || brand.toLowerCase().contains("huawei")) {
                return true;
            }
        }
        return false;
    }

    public static String getMetaData(Context context, String key) {
        String value;
        try {
            // The cache is filled from this call's context only on first use; later calls do not
            // look at their context's package.
            if (mApplicationInfo == null) {
                PackageManager pm = context.getPackageManager();
                mApplicationInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            }
            // An absent key gives null, as do NameNotFoundException and ClassCastException.
            value = mApplicationInfo.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (ClassCastException e) {
            e.printStackTrace();
            return null;
        }
        return value;
    }

    public static long getMetaLong(Context context, String key) {
        long value;
        try {
            if (mApplicationInfo == null) {
                PackageManager pm = context.getPackageManager();
                mApplicationInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            }
            // Bundle.getLong returns 0 for an absent key, so 0 means missing, while -1 means the
            // lookup failed.
            value = mApplicationInfo.metaData.getLong(key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return -1;
        } catch (ClassCastException e) {
            e.printStackTrace();
            return -1;
        }
        return value;
    }

    public static boolean isSystemNotificationEnable(Context context) {
        // Below KitKat nothing is checked and notifications are reported as enabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return NotificationManagerCompat.from(context).areNotificationsEnabled();
        } else {
            return true;
        }
    }

    public static String getStreamVolume(Context context) {
        try {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            int ringerMode = audioManager.getRingerMode();
            // Silent mode gives "-3", vibrate "-2", normal the music-stream volume as a
            // percentage, and any other mode or an error "-1".
            switch (ringerMode) {
                case AudioManager.RINGER_MODE_SILENT:
                    return "-3";
                case AudioManager.RINGER_MODE_VIBRATE:
                    return "-2";
                case AudioManager.RINGER_MODE_NORMAL:
                    int streamMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    int streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    // Truncates toward zero: volume 7 of a maximum of 15 gives 700 / 15 = 46.67,
                    // returned as "46".
                    int volume = (int) (streamVolume * 100.0f / streamMaxVolume);
                    return String.valueOf(volume);
                default:
                    return "-1";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "-1";
        }
    }

    public static XmPushModel reportClickPoint(Context context, String backStr, String pushProvider) {
        XmPushModel xmPushModel = null;
        if (backStr != null) {
            try {
                xmPushModel = XmPushManager.getGson().fromJson(backStr, XmPushModel.class);
                if (xmPushModel != null) {
                    // A provider in the payload takes precedence; the argument is used only when
                    // the payload's provider is empty.
                    String xmProvider = !TextUtils.isEmpty(xmPushModel.pushProvider) ? xmPushModel.pushProvider : pushProvider;
                    PushStat pushStat = new PushStat(context.getApplicationContext(), xmPushModel.msgId, xmProvider, xmPushModel.recSrc, xmPushModel.recTrack, xmPushModel.url, xmPushModel.sendTime);
                    pushStat.statClick();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Returns null for a null or unparsable payload; if parsing succeeds but reporting throws,
        // the parsed model is still returned.
        return xmPushModel;
    }

    public static boolean isPushProcess(Context context, String pushProcess) {
        if (TextUtils.isEmpty(pushProcess)) {
            return false;
        }
        String currentPrcoessName = getCurProcessName(context);
        // A substring match, so pushProcess ":push" matches "com.example:push"; an empty
        // pushProcess always gives false.
        if (!TextUtils.isEmpty(currentPrcoessName) && currentPrcoessName.contains(pushProcess)) {
            return true;
        }
        return false;
    }

    private static String getCurProcessName(Context context) {
        String currentPrcoessName;
        if (context == null) {
            return "";
        }
        currentPrcoessName = ProcessUtil.getProcessName(context);
        // When the process name is unavailable, the package name is compared instead.
        if (TextUtils.isEmpty(currentPrcoessName)) {
            currentPrcoessName = context.getPackageName();
        }
        return currentPrcoessName;
    }

    private static final String KEY_MIUI_VERSION_CODE = "ro.miui.ui.version.code";
    private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";
    private static final String KEY_MIUI_INTERNAL_STORAGE = "ro.miui.internal.storage";

    public static boolean isMIUI() {
        try {
            String versionCode = PushUtil.getSystemProperty(KEY_MIUI_VERSION_CODE, "");
            String versionName = PushUtil.getSystemProperty(KEY_MIUI_VERSION_NAME, "");
            String internalStorage = PushUtil.getSystemProperty(KEY_MIUI_INTERNAL_STORAGE, "");
            // MIUI is assumed when any one of the three properties is non-empty.
            return !(TextUtils.isEmpty(versionCode) && TextUtils.isEmpty(versionName) && TextUtils.isEmpty(internalStorage));
        } catch (final Exception e) {
            return false;
        }
    }

    private static String getSystemProperty(String key, String defaultValue) {
        try {
            // Reads android.os.SystemProperties.get by reflection; any failure is logged and the
            // default, "" here, is returned, which isMIUI treats as absent.
            Class clz = Class.forName("android.os.SystemProperties");
            Method get = clz.getMethod("get", String.class, String.class);
            return (String) get.invoke(null, key, defaultValue);
        } catch (Exception e) {
            Logger.e(e);
        }
        return defaultValue;
    }

}
