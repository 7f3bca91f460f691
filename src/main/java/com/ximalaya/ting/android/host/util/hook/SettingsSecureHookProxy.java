package com.ximalaya.ting.android.host.util.hook;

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
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.arouter.utils.TextUtils;
import com.ximalaya.ting.android.framework.manager.WelComePagePermissionManager;
import com.ximalaya.ting.android.host.util.common.PackageManagerHook;
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil;
import com.ximalaya.ting.android.xmutil.SystemServiceManager;

import java.util.ArrayList;
import java.util.List;

public class SettingsSecureHookProxy {
    /**
     * In-process copy of the last Android ID handed out; once it is non-empty it short-circuits
     * both MMKV and the system for the rest of the process.
     */
    private static String mAndroidId = "";
    /**
     * MMKV key for the encrypted Android ID copy, which survives restarts; it is paired with the
     * timestamp key below, which records when the copy was last written.
     */
    private static final String MMKV_KEY_ANDROID_ID_HOOK_CACHE_VALUE = "mmkv_key_android_id_hook_cache_value";
    private static final String MMKV_KEY_ANDROID_ID_HOOK_CACHE_TS = "mmkv_key_android_id_hook_cache_ts";
    private static final String TAG = "SettingsSecureHookProxy";
    
    /**
     * Only the ANDROID_ID name is intercepted, and any other key goes straight to Settings.Secure
     * with the caller's resolver. For ANDROID_ID the caller's resolver is not used: the
     * application context's resolver is queried instead, and before consent the result is an empty
     * string.
     */
    public static String getString(ContentResolver resolver, String name) {
        Context context = BaseApplication.getMyApplicationContext();
        if (Settings.Secure.ANDROID_ID.equals(name)) {
            Log.d(TAG, "AndroidId获取=1-1----");
            boolean agreedPrivacyPolicyAgreed = WelComePagePermissionManager.getInstance().isAgreedPrivacyPolicyAgreed();
            if (agreedPrivacyPolicyAgreed) {
                if (!TextUtils.isEmpty(mAndroidId)) {
                    Log.d(TAG, "AndroidId获取=1-3----使用内存缓存数据:" + mAndroidId);
                    return mAndroidId;
                } 
                Log.d(TAG, "AndroidId获取=1-4-没有缓存-获取AndroidId");
                MmkvCommonUtil mmkv = MmkvCommonUtil.getInstance(context);
                String androidId = mmkv.getStringFromEncryptStr(MMKV_KEY_ANDROID_ID_HOOK_CACHE_VALUE);
                Log.d(TAG, "AndroidId获取=1-5-从mmkv获取到的androidId=" + androidId);
                // A missing timestamp defaults to 0, so a cache that was never written always
                // counts as stale.
                long cacheTs = mmkv.getLong(MMKV_KEY_ANDROID_ID_HOOK_CACHE_TS, 0);
                // Refresh when the stored value is older than 60,000 ms (one minute) or is empty.
                // Example: if it was stored 30 s ago with a value, the system read is skipped and
                // the MMKV value is returned; if it was stored 90 s ago, the system is read again.
                if (System.currentTimeMillis() - cacheTs > 1000 * 60 || TextUtils.isEmpty(androidId)) {
                    try {
                        // If this read throws or yields empty, the value from MMKV is kept as the
                        // fallback.
                        String deviceAndroidId = Settings.Secure.getString(context.getContentResolver(), "android_id");
                        Log.d(TAG, "AndroidId获取=1-6-真实从系统获取AndroidId=" + deviceAndroidId);
                        if (!TextUtils.isEmpty(deviceAndroidId)) {
                            androidId = deviceAndroidId;
                        }
                    }catch (Throwable e) {
                        e.printStackTrace();
                        Log.d(TAG, "AndroidId获取=1-7-发生了异常=e=" + e);
                    }
                    // Only non-empty values are persisted, so an empty result never overwrites
                    // storage and leaves the timestamp unchanged, and a later process start will
                    // try the system again.
                    if (!TextUtils.isEmpty(androidId)) {
                        mmkv.saveStringUseEncrypt(MMKV_KEY_ANDROID_ID_HOOK_CACHE_VALUE, androidId);
                        mmkv.saveLong(MMKV_KEY_ANDROID_ID_HOOK_CACHE_TS, System.currentTimeMillis());
                    }
                }
                // Assigned even when empty; in that case the memory check above fails and the next
                // call repeats the whole lookup.
                mAndroidId = androidId;
                return mAndroidId;
            } else {
                Log.d(TAG, "AndroidId获取=1-2-隐私协议没有同意，禁止获取");
                return "";
            }
        } else {
            return Settings.Secure.getString(resolver, name);
        }
    }
    
    /**
     * IMEI cache, failure counter and last-attempt time; the counter grows only when a read throws
     * and caps retries at three.
     */
    private static String sImei = "";
    private static int sGetImeiCount = 0;
    private static long sLastGetImeiTs = 0;
    /**
     * Subscriber ID state; unlike the IMEI counter, this counter is bumped on every attempt.
     */
    private static String sImsi;
    private static int sGetImsiCount = 0;
    private static long sLastGetImsiTs = 0;

    /**
     * 代理getDeviceId方法
     */
    public static String getProxyIMEI(TelephonyManager telephonyManager) {
        // The telephonyManager argument is not read, and the manager comes from the application
        // context. Checks run in order: consent, cached value, context, SDK level,
        // READ_PHONE_STATE, failure cap, one-minute throttle.
        Log.d(TAG, "获取imei日志-1");
        boolean agreedPrivacyPolicyAgreed = WelComePagePermissionManager.getInstance().isAgreedPrivacyPolicyAgreed();
        if (agreedPrivacyPolicyAgreed) {
            if (!TextUtils.isEmpty(sImei)) {
                return sImei;
            }
            Context context = BaseApplication.getMyApplicationContext();
            if (context == null) {
                return "";
            }
            //Android 10及以上版本 直接返回空
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                return "";
            }
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                return "";
            }
            // After three thrown reads, the method returns empty for the rest of the process.
            if (sGetImeiCount >= 3) {
                return "";
            }
            // sLastGetImeiTs starts at 0, so the first call always attempts a read. Example: a
            // read at t=0 throws (count 1); a call at t=30 s returns empty without trying; a call
            // at t=61 s tries again. A non-empty result is served from the cache from then on.
            if (System.currentTimeMillis() - sLastGetImeiTs > 1000 * 60) {
                // Stamped before the read, so a read that throws still starts a new one-minute
                // wait.
                sLastGetImeiTs = System.currentTimeMillis();
                TelephonyManager manager = SystemServiceManager.getTelephonyManager(context);
                try {
                    Log.d(TAG, "获取imei日志-3==");
                    // getImei is available from API 26, and older levels fall back to getDeviceId.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        sImei = manager.getImei();
                    } else {
                        sImei = manager.getDeviceId();
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    // Cleared so the empty check above keeps letting later calls retry.
                    sImei = "";
                    sGetImeiCount = sGetImeiCount + 1;
                }
                return sImei;
            } else {
                return "";
            }
        } else {
            // Logs the calling stack so that callers asking before consent can be traced.
            Log.d(TAG, "获取imei日志-2" + Log.getStackTraceString(new Throwable()));
            return "";
        }
    }

    /**
     * 代理getSubscriberId方法
     */
    public static String getProxySubscriberId(TelephonyManager telephonyManager) {
        // Same gating as the IMEI path, but without the SDK and permission checks; the passed
        // manager is again ignored.
        Log.d(TAG, "获取SubscriberId-1");
        boolean agreedPrivacyPolicyAgreed = WelComePagePermissionManager.getInstance().isAgreedPrivacyPolicyAgreed();
        if (agreedPrivacyPolicyAgreed) {
            if (!TextUtils.isEmpty(sImsi)) {
                return sImsi;
            }
            Context context = BaseApplication.getMyApplicationContext();
            if (context == null) {
                return "";
            }
            if (sGetImsiCount >= 3) {
                return "";
            }
            if (System.currentTimeMillis() - sLastGetImsiTs > 1000 * 60) {
                sLastGetImsiTs = System.currentTimeMillis();
                TelephonyManager manager = SystemServiceManager.getTelephonyManager(context);
                try {
                    Log.d(TAG, "获取SubscriberId-3");
                    sImsi = manager.getSubscriberId();
                } catch (Throwable e) {
                    e.printStackTrace();
                    sImsi = "";
                }
                // Counted whether or not the read succeeded, so at most three system reads happen
                // per process; an empty result that did not throw also uses up an attempt.
                sGetImsiCount = sGetImsiCount + 1;
                return sImsi;
            } else {
                return "";
            }
        } else {
            Log.d(TAG, "获取SubscriberId-2" + Log.getStackTraceString(new Throwable()));
            return "";
        }
    }

    /**
     * Ignores realManager and queries the application context's PackageManager instead. Every
     * return path yields a non-null list: blocked access, a null result and any thrown error all
     * become a new empty ArrayList, so callers can iterate without null checks.
     */
    public static List<ResolveInfo> proxy_queryIntentActivities(PackageManager realManager, Intent intent, int flags) {
        Log.d(TAG, "1:进行hook===proxy_queryIntentActivities===" + intent + ",flag=" + flags);
        PackageManager packageManager = BaseApplication.getMyApplicationContext().getPackageManager();
        if (packageManager != null && !isForceCloseAppListGet()) {
            try {
                Log.d(TAG, "3:进行hook===proxy_queryIntentActivities-正常获取===" + intent + ",flag=" + flags);
                List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intent, flags);
                if (resolveInfos == null) {
                    Log.d(TAG, "4:进行hook===proxy_queryIntentActivities-获取到的是null===");
                    return new ArrayList<>();
                } else {
                    Log.d(TAG, "5:进行hook===proxy_queryIntentActivities-正常获取===size=" + resolveInfos.size());
                    return resolveInfos;
                }
            } catch (Throwable e) {
                Log.d(TAG, "6:进行hook===proxy_queryIntentActivities-发生了异常===" + e);

                return new ArrayList<>();
            }
        } else {
            Log.d(TAG, "2:进行hook===proxy_queryIntentActivities=禁用applist获取===" + intent + ",flag=" + flags);
            return new ArrayList<>();
        }
    }

    /**
     * Same shape as proxy_queryIntentActivities: it uses the application PackageManager, is
     * blocked by isForceCloseAppListGet, and maps a null result or an exception to an empty list.
     */
    public static List<ApplicationInfo> proxy_getInstalledApplications(PackageManager realManager, int flags) {
        Log.d(TAG, "1:进行hook===proxy_getInstalledApplications===flag=" + flags);
        PackageManager packageManager = BaseApplication.getMyApplicationContext().getPackageManager();
        if (packageManager != null && !isForceCloseAppListGet()) {
            try {
                Log.d(TAG, "3:进行hook===proxy_getInstalledApplications==正常发起获取===flag=" + flags);
                List<ApplicationInfo> installedApplications = packageManager.getInstalledApplications(flags);
                if (installedApplications == null) {
                    Log.d(TAG, "4:进行hook===proxy_getInstalledApplications==获取到的是null===flag=" + flags);
                    return new ArrayList<>();
                } else {
                    Log.d(TAG, "5:进行hook===proxy_getInstalledApplications-正常获取===size=" + installedApplications.size());
                    return installedApplications;
                }
            } catch (Throwable e) {
                Log.d(TAG, "6:进行hook===proxy_getInstalledApplications==发生了异常===e=" + e);
                return new ArrayList<>();
            }
        } else {
            Log.d(TAG, "2:进行hook===proxy_getInstalledApplications==禁止获取applist获取===flag=" + flags);
            return new ArrayList<>();
        }
    }

    /**
     * Same gating and empty-list fallbacks as the other app-list proxies, applied to installed
     * packages.
     */
    public static List<PackageInfo> proxy_getInstalledPackages(PackageManager realManager, int flags) {
        Log.d(TAG, "1:进行hook===proxy_getInstalledPackages===flag=" + flags);
        PackageManager packageManager = BaseApplication.getMyApplicationContext().getPackageManager();
        if (packageManager != null && !isForceCloseAppListGet()) {
            try {
                Log.d(TAG, "3:进行hook===proxy_getInstalledPackages==正常发起获取===flag=" + flags);
                List<PackageInfo> installedPackages = packageManager.getInstalledPackages(flags);
                if (installedPackages == null) {
                    Log.d(TAG, "4:进行hook===proxy_getInstalledPackages==获取到的是null===flag=" + flags);
                    return new ArrayList<>();
                } else {
                    Log.d(TAG, "5:进行hook===proxy_getInstalledPackages-正常获取===size=" + installedPackages.size());
                    return installedPackages;
                }
            } catch (Throwable e) {
                Log.d(TAG, "5:进行hook===proxy_getInstalledPackages==发生了异常===e=" + e);
                return new ArrayList<>();
            }
        } else {
            Log.d(TAG, "2:进行hook===proxy_getInstalledPackages==禁止获取applist获取===flag=" + flags);
            return new ArrayList<>();
        }
    }

    /**
     * Blocks app-list reads first when consent is missing, then when PackageManagerHook's own
     * switch is on; it returns false only with consent given and that switch off.
     */
    private static boolean isForceCloseAppListGet() {
        boolean agreedPrivacyPolicyAgreed = WelComePagePermissionManager.getInstance().isAgreedPrivacyPolicyAgreed();
        if (!agreedPrivacyPolicyAgreed) {
            Log.d(TAG, "1:进行hook===isForceCloseAppListGet===未同意隐私协议，禁止获取应用列表=");
            return true;
        }
        boolean forceCloseAppListGet = PackageManagerHook.isForceCloseAppListGet();
        if (forceCloseAppListGet) {
            Log.d(TAG, "2:进行hook===isForceCloseAppListGet===PackageManagerHook禁止获取应用列表=");
            return true;
        }
        return false;
    }
    
    /**
     * Cached process list, reused and mutated in place by proxyRunningAppProcesses.
     */
    private static List<ActivityManager.RunningAppProcessInfo> sRunningAppProcessesList = null;
    private static boolean sIsEnableProxyRunningAppProcesses = false;

    /**
     * Passes straight through to the system with no caching and no importance rewrite; a null
     * manager yields null rather than an empty list.
     */
    public static List<ActivityManager.RunningAppProcessInfo> getProxyRunningAppProcesses(ActivityManager activityManager) {
        if(activityManager == null){
            return null;
        }
            List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfos = activityManager.getRunningAppProcesses();
            return runningAppProcessInfos;
    }

    /**
     * Serves the cached list when it holds this app's own entry, matched by package name, pid and
     * uid, and rewrites that entry's importance from getAppCount(). Otherwise it refreshes the
     * cache from the system, so the first call always queries and later calls reuse the same list
     * objects.
     */
    private static List<ActivityManager.RunningAppProcessInfo> proxyRunningAppProcesses(ActivityManager activityManager) {
        if (activityManager == null) {
            return null;
        }
        if (sRunningAppProcessesList != null && BaseApplication.sInstance != null && BaseApplication.sInstance.realApplication != null) {
            for (ActivityManager.RunningAppProcessInfo process : sRunningAppProcessesList) {
                if (process != null && process.processName != null && process.processName.equals(BaseApplication.sInstance.realApplication.getPackageName())) {
                    if (android.os.Process.myPid() == process.pid) {
                        if (android.os.Process.myUid() == process.uid) {
                            // Example: a getAppCount() of 2 marks the process
                            // IMPORTANCE_FOREGROUND, and 0 marks it IMPORTANCE_SERVICE, whatever
                            // the system last reported.
                            if (BaseApplication.sInstance.getAppCount() > 0) {
                                process.importance = (ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
                            } else {
                                process.importance = (ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE);
                            }
                            Log.d(TAG,"进行hook===代理===");
                            return sRunningAppProcessesList;
                        }
                    }
                }
            }
        }
        // Reached when there is no cache, the application instance is missing, or no entry matches
        // this process; the fresh list replaces the cache even when it is null.
        sRunningAppProcessesList = activityManager.getRunningAppProcesses();
        return sRunningAppProcessesList;
    }
}
