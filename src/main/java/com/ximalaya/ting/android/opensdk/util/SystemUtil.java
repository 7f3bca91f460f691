/*
 * Gathers device and system facts that matter for background work: battery-optimization and Wi-Fi
 * sleep settings, power-save mode, AppOps background modes, process priority and vendor identity
 * (OPPO, vivo, Huawei, Honor, MIUI, EMUI version). Several checks read Build.MANUFACTURER or
 * system properties once and keep the answer in a nullable static field, where null means not yet
 * computed. System properties are read by reflection on android.os.SystemProperties, either
 * directly or through BuildProperties. isNeedCheckSystemSetting combines the battery, Wi-Fi and
 * power-save checks, and isNeedUseMediaStyleForHuawei combines the Huawei, EMUI and API-level
 * checks.
 */
package com.ximalaya.ting.android.opensdk.util;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;

import com.ximalaya.ting.android.xmutil.BuildProperties;
import com.ximalaya.ting.android.xmutil.Logger;
import com.ximalaya.ting.android.xmutil.ProcessUtil;
import com.ximalaya.ting.android.xmutil.SystemServiceManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 用于检测获取系统授权情况
 */
public class SystemUtil {

    private static final String TAG = "SystemUtil";

    /**
     * Lazy caches for the checks below: null means the check has not run in this process yet, and
     * once a value is assigned it is never reset.
     */
    private static Boolean isOppoDevice;
    private static Boolean isVivoDevice;
    private static Boolean isHuaweiDevice;
    private static Boolean isHonorDevice;
    private static Boolean isEmui111OrOver;
    private static Boolean isHuaweiNewSystem;
    private static Boolean isSystemOat;

    // MIUI的标识key
    private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";
    private static final String KEY_MIUI_VERSION_CODE = "ro.miui.ui.version.code";
    private static final String KEY_MIUI_INTERNAL_STORAGE = "ro.miui.internal.storage";

    /**
     * EMUI API level 达到该值视为华为新系统
     */
    private static final int NEW_VERSION_API_LEVEL = 27;
    /**
     * Evaluated once at class load from the java.vm.version property, using the private
     * isVmArt(String) rules.
     */
    private static  final boolean VM_IS_ART = isVmArt(System.getProperty("java.vm.version"));


    public static boolean isScreenOn(Context context) {
        return SystemServiceManager.isScreenOn(context);
    }


    /**
     * 判断当前应用是否已忽略电池优化
     */
    public static boolean isIgnoringBatteryOptimizations(Context context) {
        // A null context or a missing PowerManager gives false; pre-M devices get true without a
        // query because the per-app exemption API exists only from M on.
        boolean isIgnoring = false;
        if (context == null) {
            return false;
        }
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (powerManager != null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                // 6.0以下默认返回true
                isIgnoring = true;
            } else {
                isIgnoring = powerManager.isIgnoringBatteryOptimizations(context.getPackageName());
            }
        }
        return isIgnoring;
    }

    /************************** 获取网络连接授权信息API **************************/

    /********************* start **********************/
    public static final int WIFI_SLEEP_POLICY_DEFAULT = 0;
    public static final int WIFI_SLEEP_POLICY_NEVER_WHILE_PLUGGED = 1;
    public static final int WIFI_SLEEP_POLICY_NEVER = 2;
    /**
     * 获取网络连接授权情况
     */
    public static boolean isKeepNetConnectInSleepMode(Context context) {
        if (context == null) {
            return false;
        }
        // Starts at NEVER, so a device with no stored sleep policy counts as keeping Wi-Fi on and
        // the method returns true.
        int wifiSleepPolicy = Settings.System.WIFI_SLEEP_POLICY_NEVER;
        ContentResolver cr = context.getContentResolver();
        try {
            wifiSleepPolicy = Settings.System.getInt(cr, Settings.System.WIFI_SLEEP_POLICY);
        } catch (Settings.SettingNotFoundException e) {
        }
        Logger.d(TAG, "wifiSleepPolicy...." + wifiSleepPolicy + "\n");
        // Only NEVER counts; DEFAULT and NEVER_WHILE_PLUGGED both return false.
        return (wifiSleepPolicy == Settings.System.WIFI_SLEEP_POLICY_NEVER);
    }
    /********************* end **********************/

    /**
     * 系统指纹是否与上次保存的不同（系统升级过）
     */
    public static boolean isSystemOat(Context context) {
        if (isSystemOat == null) {
            String savedFp = MmkvCommonUtil.getInstance(context).getString("finger_print", "");
            // Example: on first launch nothing is stored, so the result is false and the block
            // below saves the current fingerprint. After an update changes Build.FINGERPRINT, the
            // stored value differs, so the result is true and the new fingerprint overwrites it.
            // The answer is then cached for the rest of the process.
            if (TextUtils.isEmpty(savedFp) || savedFp.equals(Build.FINGERPRINT)) {
                isSystemOat = false;
            } else {
                isSystemOat = true;
                //刷写信息
                MmkvCommonUtil.getInstance(context).saveString("finger_print", Build.FINGERPRINT);
            }
            if (TextUtils.isEmpty(savedFp)) {
                //保存信息
                MmkvCommonUtil.getInstance(context).saveString("finger_print", Build.FINGERPRINT);
            }
        }
        return isSystemOat;
    }

    private static boolean isVmArt(String versionString) {
        if (null != versionString) {
            // matches() needs the whole string to be "major.minor" or "major.minor.patch". For
            // example, "2.1.0" gives 2 and 1, so true, while "1.6.0" gives false. A suffixed value
            // such as "2.1.0-rc" does not match and gives false, and digit runs too large for an
            // int are caught and also give false.
            Matcher matcher = Pattern.compile("(\\d+)\\.(\\d+)(\\.\\d+)?").matcher(
                    versionString);
            if (matcher.matches()) {
                try {
                    int major = Integer.parseInt(matcher.group(1));
                    int minor = Integer.parseInt(matcher.group(2));
                    return major > 2 || major == 2 && minor >= 1;
                } catch (NumberFormatException ignored) {
                    // ignored
                }
            }
        }
        return false;
    }


    /**
     * 虚拟机是否为ART
     */
    public static boolean isVmArt() {
        // Also true on API 21 and later, so a version string that fails the pattern still reports
        // ART there.
        return VM_IS_ART || Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isNeedCheckSystemSetting(Context context) {
        // True when background work may be restricted: the app is not exempt from battery
        // optimization, Wi-Fi is not kept on in sleep, or power-save mode is on. Evaluation stops
        // at the first condition that holds.
        return !isIgnoringBatteryOptimizations(context) || !isKeepNetConnectInSleepMode(context) || isPowerSaveMode(context);
    }

    /**
     * 读取进程的oom_score_adj
     */
    public static String getProOomAdjByFile() {
        try {
            // Returns the trimmed first line of this process's oom_score_adj file. Any failure,
            // including an empty file where readLine gives null, is caught and yields "".
            File file = new File("/proc/" + android.os.Process.myPid() + "/oom_score_adj");
            BufferedReader br = new BufferedReader(new FileReader(file));
            String s = br.readLine();
            String t = s.trim();
            br.close();
            return t;
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return "";
    }

    /**
     * 检测进程优先级
     */
    public static int getProImportance(Context ctx) {
        if (ctx == null) {
            return 0;
        }
        // Matching is by prefix of the current process name, so the first listed process whose
        // name starts with it wins, for example "pkg:player" when the current name is "pkg". Null
        // context, no service, an empty or failed list and no match all return 0.
        String pkgName = ProcessUtil.getProcessName(ctx);
        ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return 0;
        }
        List<ActivityManager.RunningAppProcessInfo> appList = null;
        try {
            appList = am.getRunningAppProcesses();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if ((appList == null) || (appList.size() == 0)) {
            return 0;
        }
        for (ActivityManager.RunningAppProcessInfo appInfo : appList) {
            if (appInfo.processName.startsWith(pkgName)) {
                return appInfo.importance;
            }
        }
        return 0;
    }

    @Deprecated
    public static String getProOomAdj() {
        int pid = android.os.Process.myPid();
        try {
            String cmd = "cat proc/" + pid + "/oom_adj";
            return runCmd(cmd);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    public static String runCmd(String cmd) {
        Runtime runtime = Runtime.getRuntime();
        Process process = null;
        StringBuilder out = null;
        BufferedReader in = null;
        try {
            // The command must exit before its stdout is read. Output lines are joined with no
            // separator, then lower-cased and trimmed. If exec or waitFor throws before the
            // builder exists, the result is "".
            process = runtime.exec(cmd.trim());
            process.waitFor();
            InputStream is = process.getInputStream();
            in = new BufferedReader(new InputStreamReader(is));
            out = new StringBuilder();

            String line = null;
            while ((line = in.readLine()) != null) {
                out.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return out != null ? out.toString().toLowerCase().trim() : "";
    }

    /********************* 获取系统设置 **********************/

    /**
     * AppOps中的op分为了很多类型,等价于系统权限
     */
    public static String getSystemSettings(Context context) {
        // Produces, for example, "runAny:0 startFg:0 runBg:0", with -1 for each value below
        // Android Q. The string is assigned only after all three calls return, so any thrown
        // lookup leaves the result as "".
        String settings = "";
        try {
            settings = "runAny:" + getRunAnyInBackground(context) +
                    " startFg:" + getStartForeground(context) +
                    " runBg:" + getRunInBackground(context);
        } catch (Exception e) {
        }
        return settings;
    }
    /**
     * 获取app 是否一直在后台运行
     */
    public static int getRunAnyInBackground(Context context) {
        // unsafeCheckOpNoThrow exists from Q on, hence the -1 guard. Otherwise this returns the
        // AppOps mode for this op, uid and package, where 0 is AppOpsManager.MODE_ALLOWED.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return -1;
        }
        AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        return appOpsManager.unsafeCheckOpNoThrow("android:run_any_in_background",
                context.getApplicationInfo().uid, context.getApplicationInfo().packageName);
    }
    /**
     * 获取app 是否可以startforground service
     */
    public static int getStartForeground(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return -1;
        }
        AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        return appOpsManager.unsafeCheckOpNoThrow("android:start_foreground",
                context.getApplicationInfo().uid, context.getApplicationInfo().packageName);
    }
    /**
     * 是否是运行在后台
     */
    public static int getRunInBackground(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return -1;
        }
        AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        return appOpsManager.unsafeCheckOpNoThrow("android:run_in_background",
                context.getApplicationInfo().uid, context.getApplicationInfo().packageName);
    }
    /********************* 获取系统设置 **********************/

    /**
     * 判断是否是OPPO手机
     */
    public static boolean isOppoDevice() {
        // Any manufacturer containing "oppo" in any case matches, and an empty manufacturer gives
        // false. Lowercasing uses a fixed locale, so the device's default locale cannot change the
        // result. The vivo, Huawei and Honor checks below follow the same rule and caching.
        if (isOppoDevice != null) return isOppoDevice;

        String manufacturer = Build.MANUFACTURER;
        if (!TextUtils.isEmpty(manufacturer)) {
            isOppoDevice = "oppo".equalsIgnoreCase(manufacturer) || manufacturer.toLowerCase(Locale.CHINA).contains("oppo");
        } else {
            isOppoDevice = false;
        }
        return isOppoDevice;
    }

    /**
     * 判断是否是vivo手机
     */
    public static boolean isVivoDevice() {
        if (isVivoDevice != null) return isVivoDevice;

        String manufacturer = Build.MANUFACTURER;
        if (!TextUtils.isEmpty(manufacturer)) {
            isVivoDevice = "vivo".equalsIgnoreCase(manufacturer) || manufacturer.toLowerCase(Locale.CHINA).contains("vivo");
        } else {
            isVivoDevice = false;
        }
        return isVivoDevice;
    }

    /**
     * 判断是否是华为手机
     */
    public static boolean isHuaweiDevice() {
        if (isHuaweiDevice != null) return isHuaweiDevice;

        String manufacturer = Build.MANUFACTURER;
        if (!TextUtils.isEmpty(manufacturer)) {
            isHuaweiDevice = "huawei".equalsIgnoreCase(manufacturer) || manufacturer.toLowerCase(Locale.CHINA).contains("huawei");
        } else {
            isHuaweiDevice = false;
        }
        return isHuaweiDevice;
    }

    /**
     * 判断是否是荣耀（honor）手机
     */
    public static boolean isHonorDevice() {
        if (isHonorDevice != null) return isHonorDevice;

        String manufacturer = Build.MANUFACTURER;
        if (!TextUtils.isEmpty(manufacturer)) {
            isHonorDevice = "honor".equalsIgnoreCase(manufacturer) || manufacturer.toLowerCase(Locale.CHINA).contains("honor");
        } else {
            isHonorDevice = false;
        }
        return isHonorDevice;
    }

    /**
     * 华为版本适配
     * @return true: 使用MediaStyle; false: 不使用MediaStyle
     */
    public static boolean isNeedUseMediaStyleForHuawei() {
        // True only on a Huawei-manufacturer device that has EMUI 11.1 or later, an EMUI API level
        // of at least 27, or Android P or later. On other brands none of the EMUI lookups run.
        if (isHuaweiDevice()) {
            //华为手机通过EMUI版本及系统版本确定是否是新系统
            if (isEmui111OrOver() || isHuaweiNewSystem() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    private static String emuiVersion;

    /**
     * 获取emui 版本号
     */
    public static String getEmuiVersion() {
        // If the property lookup yields null, the cache stays empty and the lookup repeats on the
        // next call.
        if (emuiVersion != null) {
            return emuiVersion;
        } else {
            emuiVersion = BuildProperties.getSystemProperty("ro.build.version.emui");
            return emuiVersion;
        }
    }



    /************************** power saver mode for xiaomi and huawei **************/
    public static boolean isPowerSaveMode(Context context) {
        int  powerSaverMode = getPowerSaveMode(context);
        Logger.e("powerSaverMode", "_____"+powerSaverMode);
        return powerSaverMode == 1;
    }


    /**
     * 获取省电模式：1 表示开启，-1 表示未开启或查询失败
     */
    public static int getPowerSaveMode(Context context) {
        // Here the manufacturer must equal the name ignoring case, unlike the substring checks
        // above. On Xiaomi only a setting value of 1 gives 1, and on Huawei only SmartModeStatus 4
        // gives 1. A missing setting on either brand falls through to -1. Other brands ask
        // PowerManager on Lollipop and later.
        if(Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")){
            try {
                int mode = Settings.System.getInt(context.getContentResolver(), "POWER_SAVE_MODE_OPEN");
                return mode == 1 ? mode : -1;
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }
        }else if(Build.MANUFACTURER.equalsIgnoreCase("Huawei")){
            int mode = 0;
            try {
                mode = Settings.System.getInt(context.getContentResolver(), "SmartModeStatus");
                return mode == 4 ? 1 : -1;
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }
        }else{

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                PowerManager mPM = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                if (null != mPM) {
                    return mPM.isPowerSaveMode() ? 1 : -1;
                }
            }
            return -1;
        }
        return -1;
    }

    /**
     * 判断emui版本是否是11.1及以上
     */
    public static Boolean isEmui111OrOver() {
        if (isEmui111OrOver != null) {
            return isEmui111OrOver;
        }
        // Uses the segment after the first underscore. Example: "X_11.1.0" gives "11","1","0", and
        // since 11 equals 11 and 1 > 0 the result is true. "X_12.0" is true because 12 > 11, while
        // "X_11.0.1", "X_11" and "X_10.1" are false. An empty value, no underscore or a
        // non-numeric part all cache false.
        String emuiVersion = getEmuiVersion();
        if(emuiVersion == null || "".equals(emuiVersion)){
            return isEmui111OrOver = false;
        }
        String[] strArrays = emuiVersion.split("_");
        if (strArrays ==  null || strArrays.length < 2) {
            Logger.i(TAG, "strArrays.length : " + strArrays.length);
            return isEmui111OrOver = false;
        }
        String[] versions = strArrays[1].split("\\.");
        if (versions == null || versions.length < 1) {
            Logger.i(TAG, "versions.length : " + versions.length);
            return isEmui111OrOver = false;
        } else {
            try {
                if (Integer.parseInt(versions[0]) > 11) {
                    return isEmui111OrOver = true;
                } else if (Integer.parseInt(versions[0]) == 11 && versions.length > 1 && Integer.parseInt(versions[1]) > 0) {
                    return isEmui111OrOver = true;
                } else {
                    return isEmui111OrOver = false;
                }
            } catch (NumberFormatException e) {
                Logger.i(TAG, "NumberFormatException");
                return isEmui111OrOver = false;
            }
        }
    }
    public static Boolean isHuaweiNewSystem() {
        if(isHuaweiNewSystem != null){
            return isHuaweiNewSystem;
        }
        try {
            //通过反射调用系统api,获取EMUI版本号
            Class<?> clz = Class.forName("android.os.SystemProperties");
            Method method = clz.getDeclaredMethod("get", String.class);
            int currentApiLevel = Integer.parseInt((String) method.invoke(clz, "ro.build.hw_emui_api_level"));
            isHuaweiNewSystem = (currentApiLevel >= NEW_VERSION_API_LEVEL);
            Logger.i(TAG, "currentApiLevel = " + currentApiLevel);
            return isHuaweiNewSystem;
        } catch (ClassNotFoundException e) {
            Logger.i(TAG, "ClassNotFoundException");
            return isHuaweiNewSystem = false;
        } catch (NoSuchMethodException e) {
            Logger.e(TAG, "NoSuchMethodException");
            return isHuaweiNewSystem = false;
        } catch (IllegalAccessException e) {
            Logger.i(TAG, "NoSuchFieldException");
            return isHuaweiNewSystem = false;
        } catch (InvocationTargetException e) {
            Logger.e(TAG, "InvocationTargetException");
            return isHuaweiNewSystem = false;
        }catch (Exception e){

            Logger.e(TAG, "Exception");
            return isHuaweiNewSystem = false;
        }
    }
    private static boolean isXiaoMi;
    private static boolean hasCheckXiaoMi;

    /**
     * 是否是MIUI，通过MIUI相关的系统属性判断
     * @return true/false
     */
    public static boolean isMIUI() {
        if (hasCheckXiaoMi) {
            return isXiaoMi;
        } else {
            try {
                // True when any of the three MIUI properties is non-empty. Because "" is the
                // default, a failed reflective read also counts as not MIUI.
                isXiaoMi = !TextUtils.isEmpty(getSystemProperty(KEY_MIUI_VERSION_CODE, ""))
                        || !TextUtils.isEmpty(getSystemProperty(KEY_MIUI_VERSION_NAME, ""))
                        || !TextUtils.isEmpty(getSystemProperty(KEY_MIUI_INTERNAL_STORAGE, ""));
            } catch (Exception e) {
                isXiaoMi = false;
            }
            return isXiaoMi;
        }
    }


    public static String getSystemProperty(String propName, String defaultVal) {
        String value = defaultVal;
        Method get;
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            // The two-argument get makes the platform return defaultVal for an unset property, and
            // the null receiver works because get is static. Any reflection failure is logged, and
            // defaultVal is returned.
            get = cls.getMethod("get", new Class[]{String.class, String.class});
            value= (String) get.invoke(null, new Object[]{propName, defaultVal});
        }catch (Exception e){
            Logger.e(e);
        }
        return value;
    }

    /**
     * 是否打开了小米音量键的剩余时间徽标功能
     * 1 - 打开，0 - 关闭，-1表示非MIUI或查询异常
     */
    public static int isXiaomiSoundAssistKey(Context context) {
        try {
            if (isMIUI()) {
                // Returns the stored value, or -1 when the setting is absent, the device is not
                // MIUI or anything throws. The ignore-focus check below works the same way.
                return Settings.Global.getInt(context.getContentResolver(), "sound_assist_key", -1);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return -1;
    }

    /**
     * 是否打开了小米忽略音乐焦点请求的设置
     * 1 - 打开，0 - 关闭，-1表示非MIUI或查询异常
     */
    public static int isXiaomiIgnoreMusicFocusReq(Context context) {
        try {
            if (isMIUI()) {
                return Settings.Global.getInt(context.getContentResolver(), "key_ignore_music_focus_req", -1);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return -1;
    }
}
