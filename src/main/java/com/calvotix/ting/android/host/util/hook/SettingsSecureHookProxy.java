/*
 * Stands in for platform calls that read device identifiers, installed-app lists and running
 * processes. Android ID, IMEI and subscriber ID return an empty string until PrivacyUtil reports
 * the privacy policy agreed. After that, each value is cached in a static field, and the Android
 * ID is also stored encrypted in MMKV together with the time it was written. System reads for each
 * identifier are limited to one per 60 seconds. The three app-list methods consult
 * isForceCloseAppListGet, which returns true, so they hand back a new empty list.
 */
package com.calvotix.ting.android.host.util.hook;

import android.Manifest;
import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.arouter.utils.TextUtils;
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil;
import com.ximalaya.ting.android.opensdk.util.PrivacyUtil;
import com.ximalaya.ting.android.xmutil.SystemServiceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * hook Settings.Secure
 */
public class SettingsSecureHookProxy {

    private static final String MMKV_KEY_ANDROID_ID_HOOK_CACHE_VALUE = "mmkv_key_android_id_hook_cache_value";
    private static final String MMKV_KEY_ANDROID_ID_HOOK_CACHE_TS = "mmkv_key_android_id_hook_cache_ts";
    private static final String TAG = "SettingsSecureHookProxy";

    /**
     * Only ANDROID_ID is intercepted, and it is read through the application context's resolver;
     * any other name goes straight to Settings.Secure.getString with the caller's resolver.
     */
    public static String getString(final ContentResolver contentResolver, final String name) {
        Context context = BaseApplication.getMyApplicationContext();
        if (Settings.Secure.ANDROID_ID.equals(name)) {
            Log.d(TAG,"AndroidId获取=9= 日志=");

            if (!PrivacyUtil.hasAgreePrivacyPolicy(context)) {
                Log.d(TAG,"AndroidId获取=9= 日志="+ Log.getStackTraceString(new Throwable()));
                return "";
            }
            // Once the in-memory value is non-empty it is returned directly, so MMKV and the
            // system are consulted only until a value is found.
            if (!TextUtils.isEmpty(mAndroidId)) {
                return mAndroidId;
            }
            String androidIdFromCache = null;
            MmkvCommonUtil instance = MmkvCommonUtil.getInstance(context);
            androidIdFromCache = instance.getStringFromEncryptStr(MMKV_KEY_ANDROID_ID_HOOK_CACHE_VALUE);
            final long lastTimestamp = instance.getLong(MMKV_KEY_ANDROID_ID_HOOK_CACHE_TS, 0);
            final long currentTimeMillis = System.currentTimeMillis();
            /*如果当前时间距离上次获取时间大于60秒，或者androidId为空，尝试更新一次AndroidId(减少系统调用)*/
            if ((currentTimeMillis - lastTimestamp > 60 * 1000) || TextUtils.isEmpty(androidIdFromCache)) {
                String androidIdFromSystem = null;
                try {
                    androidIdFromSystem = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A failed or empty system read keeps the older cached value instead of clearing
                // it.
                if (!TextUtils.isEmpty(androidIdFromSystem)) {
                    androidIdFromCache = androidIdFromSystem;
                }
                // Saving also refreshes the timestamp, which restarts the 60 s window.
                if (!TextUtils.isEmpty(androidIdFromCache)) {
                    instance.saveStringUseEncrypt(MMKV_KEY_ANDROID_ID_HOOK_CACHE_VALUE, androidIdFromCache);
                    instance.saveLong(MMKV_KEY_ANDROID_ID_HOOK_CACHE_TS, System.currentTimeMillis());
                }
            }

            mAndroidId = androidIdFromCache;

            return androidIdFromCache;
        }

        return Settings.Secure.getString(contentResolver, name);
    }


    /**
     * Starts empty, so the first call after agreement goes through the MMKV and system path.
     */
    private static String mAndroidId = "";
    private static String sImei;
    private static String sImsi;

    /**
     * The manager argument is not used; the TelephonyManager is taken from SystemServiceManager
     * with the application context.
     */
    public static String getProxyIMEI(TelephonyManager manager) {
        Log.d(TAG,"获取imei日志");
        if(!PrivacyUtil.hasAgreePrivacyPolicy(BaseApplication.getMyApplicationContext())){
            Log.d(TAG,"获取imei日志"+ Log.getStackTraceString(new Throwable()));
            return "";
        }
        if (!TextUtils.isEmpty(sImei)) {
            return sImei;
        }
        Context context = BaseApplication.getMyApplicationContext();
        if (context == null) {
            return "";
        }
        // On Android 10 (Q) and above it returns empty without asking the system.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return "";
        }
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        // sGetImeiCount grows only when a read throws, so after three throwing reads the method
        // stops asking the system.
        if (sGetImeiCount >= 3) {
            return "";
        }
        // At most one attempt per 60 s: a call 20 s after the last attempt returns empty, which
        // happens only when the earlier attempt produced no cached value.
        if (System.currentTimeMillis() - sLastGetImeiTs > 60 * 1000) {
            sLastGetImeiTs = System.currentTimeMillis();
        } else {
            return "";
        }
        TelephonyManager telephonyManager = SystemServiceManager.getTelephonyManager(context);
        try {
            // getImei exists from API 26 (O); older releases use getDeviceId.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                sImei = telephonyManager.getImei();
            } else {
                sImei = telephonyManager.getDeviceId();
            }
        } catch (Exception e) {
            e.printStackTrace();
            sImei = "";
            sGetImeiCount++;
            return "";
        }
        return sImei;
    }

    private static long sLastGetImeiTs;
    private static int sGetImeiCount;

    private static long sLastGetImsiTs;
    private static int sGetImsiCount;
    public static String getProxySubscriberId(TelephonyManager manager) {
        Log.d(TAG,"获取SubscriberId:");
        if(!PrivacyUtil.hasAgreePrivacyPolicy(BaseApplication.getMyApplicationContext())){
            Log.d(TAG,"获取SubscriberId:"+ Log.getStackTraceString(new Throwable()));
            return "";
        }
        if (!TextUtils.isEmpty(sImsi)) {
            return sImsi;
        }
        Context context = BaseApplication.getMyApplicationContext();
        if (context == null) {
            return "";
        }

        // Unlike the IMEI path, sGetImsiCount counts every attempt, so there are at most three
        // system reads per process; this path also has no SDK or permission check.
        if (sGetImsiCount >= 3) {
            return "";
        }
        if (System.currentTimeMillis() - sLastGetImsiTs > 60 * 1000) {
            sLastGetImsiTs = System.currentTimeMillis();
        } else {
            return "";
        }
        TelephonyManager telephonyManager = SystemServiceManager.getTelephonyManager(context);
        try {
            sImsi = telephonyManager.getSubscriberId();
        } catch (Exception e) {
            // A throwing read leaves an empty value, so a later call may retry once 60 s have
            // passed and the count allows it.
            sImsi = "";
            e.printStackTrace();
        }
        sGetImsiCount++;
        return sImsi;
    }

    /**
     * Logs the intent and flags, then returns a new empty list because isForceCloseAppListGet is
     * true; the query and the null or Throwable handling below only run if that check returns
     * false.
     */
    public static List<ResolveInfo> proxy_queryIntentActivities(PackageManager manager, Intent intent, int flags) {
        Log.e("SettingsSecureHookProxy","1:进行hook===proxy_queryIntentActivities==="+intent+",flag="+flags);

        PackageManager packageManager = BaseApplication.getMyApplicationContext().getPackageManager();
        if (packageManager == null || isForceCloseAppListGet()) {
            Log.e("hook-appList","1:进行hook===禁用applist获取==="+intent+",flag="+flags);
            return new ArrayList<>();
        }
        try {
            List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intent, flags);
            if (resolveInfos == null) {
                return new ArrayList<>();
            }
            return resolveInfos;
        } catch (Throwable e) {
            return new ArrayList<>();
        }
    }



    /**
     * Same gate as proxy_queryIntentActivities: the flags are logged and a new empty list is
     * returned.
     */
    public static List<ApplicationInfo> proxy_getInstalledApplications(PackageManager manager, int flags) {
        Log.e("SettingsSecureHookProxy","2:进行hook===proxy_getInstalledApplications===flag="+flags);

        PackageManager packageManager = BaseApplication.getMyApplicationContext().getPackageManager();
        if (packageManager == null || isForceCloseAppListGet()) {
            Log.e("hook-appList","2:进行hook===禁止获取applist获取===flag="+flags);
            return new ArrayList<>();
        }
        try {
            List<ApplicationInfo> installedApplications = packageManager.getInstalledApplications(flags);
            if (installedApplications == null) {
                return new ArrayList<>();
            }
            return installedApplications;
        } catch (Throwable e) {
            return new ArrayList<>();
        }
    }

    /**
     * Same gate again, returning a new empty list for the installed-package query.
     */
    public static List<PackageInfo> proxy_getInstalledPackages(PackageManager manager,int flags) {
        Log.e("SettingsSecureHookProxy","3:进行hook===proxy_getInstalledPackages===flag="+flags);

        PackageManager packageManager = BaseApplication.getMyApplicationContext().getPackageManager();
        if (packageManager == null || isForceCloseAppListGet()) {
            Log.e("hook-appList","3:进行hook===禁止获取applist获取===flag="+flags);
            return new ArrayList<>();
        }
        try {
            List<PackageInfo> installedPackages = packageManager.getInstalledPackages(flags);
            if (installedPackages == null) {
                return new ArrayList<>();
            }
            return installedPackages;
        } catch (Throwable e) {
            return new ArrayList<>();
        }
    }

    /**
     * Last process list fetched by proxyRunningAppProcesses; it is reused and modified in place on
     * later calls.
     */
    private static List<ActivityManager.RunningAppProcessInfo> sRunningAppProcessesList;
    private static boolean sIsEnableProxyRunningAppProcesses = false;
    /**
     * Passes straight through to the system call, and a null manager gives null.
     */
    public static List<ActivityManager.RunningAppProcessInfo> getProxyRunningAppProcesses(ActivityManager object) {
        if (object == null) {
            return null;
        }
        return object.getRunningAppProcesses();
    }

    /**
     * When a list is cached, it finds this app's own entry by package name, pid and uid. It sets
     * that entry's importance to foreground if getAppCount is positive, or to service otherwise,
     * and returns the cached list. If nothing is cached or no entry matches, it fetches the list
     * again and caches it.
     */
    private static List<ActivityManager.RunningAppProcessInfo> proxyRunningAppProcesses(ActivityManager object) {

        if (object == null) {
            return null;
        }
        if (sRunningAppProcessesList != null
                && BaseApplication.sInstance != null && BaseApplication.sInstance.realApplication != null) {
            int myPid = Process.myPid();
            int uid = Process.myUid();
            for (ActivityManager.RunningAppProcessInfo info : sRunningAppProcessesList) {
                if (info == null
                        || info.processName == null
                        || !info.processName.equals(BaseApplication.sInstance.realApplication.getPackageName())) {
                    continue;
                }
                if (myPid == info.pid && uid == info.uid) {
                    if(BaseApplication.sInstance.getAppCount()>0) {
                        info.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                    }else{
                        info.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE;
                    }
                    Log.e("hook-AppProcesses","进行hook===代理===");
                    return sRunningAppProcessesList;
                }
            }
        }
        sRunningAppProcessesList = object.getRunningAppProcesses();
        return sRunningAppProcessesList;
    }

    // 始终禁止获取应用列表
    private static boolean isForceCloseAppListGet() {
        return true;
    }

}
