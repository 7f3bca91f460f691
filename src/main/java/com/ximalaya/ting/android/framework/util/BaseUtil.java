package com.ximalaya.ting.android.framework.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.opensdk.constants.BaseConstants;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Base helpers: unit conversion, screen and system bar sizes, process names, device checks.
 */
public class BaseUtil {

    /** Set when the elderly (large text) mode has been read at start; MainActivity clears it. */
    public static boolean hasReadStart;

    private static int sScreenWidth;
    private static int sScreenHeight;
    private static int sStatusBarHeight;
    private static String sCurProcessName;

    // ---------------------------------------------------------------- units

    /** dp2px with the application context. */
    public static int dp2px(float dpValue) {
        return dp2px(BaseApplication.getMyApplicationContext(), dpValue);
    }

    public static int dp2px(Context context, float dpValue) {
        return (int) (dp2pxReturnFloat(context, dpValue) + 0.5f);
    }

    public static int dp2px(Context context, int dpValue) {
        return dp2px(context, (float) dpValue);
    }

    public static float dp2pxReturnFloat(Context context, float dpValue) {
        return dpValue * metrics(context).density;
    }

    public static float dp2pxReturnFloat(Context context, int dpValue) {
        return dp2pxReturnFloat(context, (float) dpValue);
    }

    public static int sp2px(Context context, float spValue) {
        return (int) (spValue * metrics(context).scaledDensity + 0.5f);
    }

    public static int sp2px(Context context, int spValue) {
        return sp2px(context, (float) spValue);
    }

    public static float sp2pxReturnFloat(Context context, float spValue) {
        return spValue * metrics(context).scaledDensity;
    }

    public static float sp2pxReturnFloat(Context context, int spValue) {
        return sp2pxReturnFloat(context, (float) spValue);
    }

    public static int px2dip(Context context, float pxValue) {
        return (int) (pxValue / metrics(context).density + 0.5f);
    }

    public static int px2dip(Context context, int pxValue) {
        return px2dip(context, (float) pxValue);
    }

    private static DisplayMetrics metrics(Context context) {
        if (context != null) {
            return context.getResources().getDisplayMetrics();
        }
        return Resources.getSystem().getDisplayMetrics();
    }

    // ---------------------------------------------------------------- screen

    public static int getScreenWidth(Context context) {
        if (sScreenWidth <= 0) {
            sScreenWidth = metrics(context).widthPixels;
        }
        return sScreenWidth;
    }

    public static int getScreenWidth() {
        return getScreenWidth(BaseApplication.getMyApplicationContext());
    }

    public static int getScreenHeight() {
        return getScreenHeight(BaseApplication.getMyApplicationContext());
    }

    public static int getScreenHeight(Context context) {
        if (sScreenHeight <= 0) {
            sScreenHeight = metrics(context).heightPixels;
        }
        return sScreenHeight;
    }

    /** Screen sizes are cached; call after the configuration or window size changed. */
    public static void clearScreenSizeCache() {
        sScreenWidth = 0;
        sScreenHeight = 0;
    }

    public static int getScreenWidthForDp(Context context) {
        return px2dip(context, getScreenWidth(context));
    }

    /** Small screens: shorter than 640 dp. */
    public static boolean isVerySmallScreenDevices() {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        return dm.heightPixels / dm.density < 640;
    }

    /** Height of the display area apps get, without the virtual navigation bar. */
    public static int getNoVirtualNavBarScreenHeight(Context context) {
        Display display = display(context);
        if (display == null) {
            return getScreenHeight(context);
        }
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        return dm.heightPixels;
    }

    /** Full height of the display, the virtual navigation bar included. */
    public static int getHasVirtualNavBarScreenHeight(Context context) {
        Display display = display(context);
        if (display == null) {
            return getScreenHeight(context);
        }
        DisplayMetrics dm = new DisplayMetrics();
        display.getRealMetrics(dm);
        return dm.heightPixels;
    }

    private static Display display(Context context) {
        if (context == null) {
            return null;
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return wm != null ? wm.getDefaultDisplay() : null;
    }

    /** A foldable device: one with a hinge angle sensor. */
    public static boolean isFoldScreen(Context context) {
        if (context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return false;
        }
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_HINGE_ANGLE);
    }

    /** A foldable Honor device. */
    public static boolean isHonorFoldScreen(Context context) {
        return "honor".equalsIgnoreCase(Build.BRAND) && isFoldScreen(context);
    }

    // ---------------------------------------------------------------- system bars

    public static int getStatusBarHeight(Context context) {
        int height = dimenOfAndroid(context, "status_bar_height");
        if (height <= 0) {
            height = dp2px(context, 25);
        }
        sStatusBarHeight = height;
        return height;
    }

    public static int getStatusBarHeightUseCache(Context context) {
        if (sStatusBarHeight <= 0) {
            return getStatusBarHeight(context);
        }
        return sStatusBarHeight;
    }

    public static int getNavigationBarHeight(Context context) {
        if (!hasNavBar(context)) {
            return 0;
        }
        return dimenOfAndroid(context, "navigation_bar_height");
    }

    /** Whether the device has a virtual navigation bar (no hardware menu key). */
    public static boolean hasNavBar(Context context) {
        if (context == null) {
            return false;
        }
        Resources res = context.getResources();
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id != 0) {
            return res.getBoolean(id);
        }
        return !ViewConfiguration.get(context).hasPermanentMenuKey();
    }

    /** Whether the navigation bar takes screen height now (real height exceeds the app's height). */
    public static boolean isNavigationBarShow(Context context) {
        return hasNavBar(context)
                && getHasVirtualNavBarScreenHeight(context) - getNoVirtualNavBarScreenHeight(context) > 0;
    }

    /** OPPO's setting for hiding the navigation bar (0 when absent; 2 = hidden by gesture mode). */
    public static int oppoHideNavigationBarEnabled(Context context) {
        if (context == null) {
            return 0;
        }
        try {
            return Settings.Secure.getInt(context.getContentResolver(), "hide_navigationbar_enable", 0);
        } catch (Exception e) {
            return 0;
        }
    }

    private static int dimenOfAndroid(Context context, String name) {
        Resources res = context != null ? context.getResources() : Resources.getSystem();
        int id = res.getIdentifier(name, "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /** Height of the soft keyboard last recorded in portrait (EmotionUtil records it), 0 while none was. */
    public static int getKeyboardHeight(Context context) {
        if (context == null) {
            return 0;
        }
        return SharedPreferencesUtil.getInstance(context).getInt("tingmain_keyboard_height_protrait", 0);
    }

    /**
     * Fills titleBars with the title bar views of the page (views whose id name is or ends with
     * "title_bar"), in layout order: the first, and the second when the array has room for it.
     */
    public static void getTileBarView(ViewGroup container, Context context, View[] titleBars) {
        if (container == null || titleBars == null || titleBars.length == 0) {
            return;
        }
        Resources res = context != null ? context.getResources() : container.getResources();
        findTitleBars(container, res, titleBars);
    }

    private static boolean findTitleBars(View view, Resources res, View[] out) {
        int id = view.getId();
        if (id != View.NO_ID && isTitleBarId(res, id)) {
            for (int i = 0; i < out.length; i++) {
                if (out[i] == null) {
                    out[i] = view;
                    break;
                }
            }
            if (out[out.length - 1] != null) {
                return true;
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (findTitleBars(group.getChildAt(i), res, out)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean isTitleBarId(Resources res, int id) {
        try {
            String name = res.getResourceEntryName(id);
            return "title_bar".equals(name) || name.endsWith("_title_bar");
        } catch (Resources.NotFoundException e) {
            return false;
        }
    }

    // ---------------------------------------------------------------- processes

    public static String getCurProcessName(Context context) {
        if (sCurProcessName != null) {
            return sCurProcessName;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            sCurProcessName = android.app.Application.getProcessName();
        }
        if (TextUtils.isEmpty(sCurProcessName) && context != null) {
            int pid = Process.myPid();
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> infos = am != null ? am.getRunningAppProcesses() : null;
            if (infos != null) {
                for (ActivityManager.RunningAppProcessInfo info : infos) {
                    if (info.pid == pid) {
                        sCurProcessName = info.processName;
                        break;
                    }
                }
            }
        }
        if (TextUtils.isEmpty(sCurProcessName)) {
            sCurProcessName = readCmdline();
        }
        if (TextUtils.isEmpty(sCurProcessName) && context != null) {
            // no process list (e.g. a test runtime): the app's only process is the main one
            return context.getPackageName();
        }
        return sCurProcessName;
    }

    private static String readCmdline() {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                new FileInputStream("/proc/" + Process.myPid() + "/cmdline")))) {
            String line = reader.readLine();
            return line != null ? line.trim().replace("\u0000", "") : null;
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isMainProcess(Context context) {
        if (context == null) {
            return false;
        }
        return context.getPackageName().equals(getCurProcessName(context));
    }

    /** The player service runs in the process "package:player". */
    public static boolean isPlayerProcess(Context context) {
        if (context == null) {
            return false;
        }
        String name = getCurProcessName(context);
        return name != null && name.equals(context.getPackageName() + ":player");
    }

    /** Whether a process of this app is in the foreground. */
    public static boolean isForegroundIsMyApplication(Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            context = context.getApplicationContext();
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> infos = am != null ? am.getRunningAppProcesses() : null;
        if (infos == null) {
            return false;
        }
        String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo info : infos) {
            if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && info.processName != null && info.processName.startsWith(packageName)) {
                return true;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- device and app

    public static boolean isHuaWei() {
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER) || "huawei".equalsIgnoreCase(Build.BRAND)
                || "honor".equalsIgnoreCase(Build.BRAND);
    }

    public static boolean isMeizu() {
        return "meizu".equalsIgnoreCase(Build.MANUFACTURER) || "meizu".equalsIgnoreCase(Build.BRAND);
    }

    /** True while the installed app has never been updated (first install time == last update time). */
    public static boolean isFirstInstallApp(Context context) {
        if (context == null) {
            return false;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.firstInstallTime == info.lastUpdateTime;
        } catch (Exception e) {
            return false;
        }
    }

    /** Device and app description written at the head of crash logs. */
    public static String geDeviceInfo(Context context) {
        StringBuilder sb = new StringBuilder();
        sb.append("Brand: ").append(Build.BRAND)
                .append("\nModel: ").append(Build.MODEL)
                .append("\nManufacturer: ").append(Build.MANUFACTURER)
                .append("\nAndroid: ").append(Build.VERSION.RELEASE).append(" (SDK ").append(Build.VERSION.SDK_INT).append(")");
        if (context != null) {
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                sb.append("\nApp: ").append(context.getPackageName())
                        .append(' ').append(info.versionName).append(" (").append(info.versionCode).append(")");
            } catch (Exception e) {
                sb.append("\nApp: ").append(context.getPackageName());
            }
            DisplayMetrics dm = metrics(context);
            sb.append("\nScreen: ").append(dm.widthPixels).append('x').append(dm.heightPixels)
                    .append(" density ").append(dm.density);
            sb.append("\nProcess: ").append(getCurProcessName(context));
        }
        return sb.toString();
    }

    /** The current thread's stack, one frame a line. */
    public static String printTrack() {
        StringBuilder sb = new StringBuilder();
        for (StackTraceElement element : Thread.currentThread().getStackTrace()) {
            sb.append("\n\tat ").append(element);
        }
        return sb.toString();
    }

    /** An int system property (android.os.SystemProperties), -1 when unset or unreadable. */
    public static int getIntSystemProperties(String key) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method getInt = clazz.getMethod("getInt", String.class, int.class);
            return (Integer) getInt.invoke(null, key, -1);
        } catch (Throwable e) {
            return -1;
        }
    }

    /** A string system property (android.os.SystemProperties), "" when unset or unreadable. */
    public static String getStrSystemProperties(String key) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class, String.class);
            return (String) get.invoke(null, key, "");
        } catch (Throwable e) {
            return "";
        }
    }

    /** Whether the activity's theme is translucent or floating (a window over another activity). */
    public static boolean isTranslucentOrFloating(Activity activity) {
        if (activity == null) {
            return false;
        }
        android.content.res.TypedArray ta = activity.obtainStyledAttributes(new int[]{
                android.R.attr.windowIsTranslucent, android.R.attr.windowIsFloating});
        try {
            return ta.getBoolean(0, false) || ta.getBoolean(1, false);
        } finally {
            ta.recycle();
        }
    }

    /**
     * Android 8.0 refuses a translucent activity with a fixed orientation (it throws at create);
     * this clears the activity's requested orientation. Returns whether it was cleared.
     */
    public static boolean fixOrientation(Activity activity) {
        try {
            java.lang.reflect.Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            android.content.pm.ActivityInfo info = (android.content.pm.ActivityInfo) field.get(activity);
            info.screenOrientation = android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    /** Memory cache for images: an eighth of the app's memory class. */
    public static int calculateMemoryCacheSize(Context context) {
        ActivityManager am = context != null ? (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE) : null;
        int memoryClass = am != null ? am.getMemoryClass() : 64;
        return (int) (1024L * 1024L * memoryClass / 8);
    }

    public static void addIntentFlagClearTop(Intent intent) {
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
    }

    // ---------------------------------------------------------------- formatting

    /** Bytes as megabytes with two decimals, e.g. 1572864 gives "1.50MB". */
    public static String byteToMb(double bytes) {
        return String.format(Locale.US, "%.2fMB", bytes / 1024d / 1024d);
    }

    /** A number without trailing zeros: 2.0 gives "2", 2.50 gives "2.5". */
    public static String formatDoubleValue(double value) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return String.valueOf(value);
        }
        return new BigDecimal(String.valueOf(value)).stripTrailingZeros().toPlainString();
    }

    /** The colour with its alpha set to alpha (0..1). */
    public static int getAlphaColor(int color, float alpha) {
        int a = Math.round(Math.max(0f, Math.min(1f, alpha)) * 255);
        return Color.argb(a, Color.red(color), Color.green(color), Color.blue(color));
    }

    // ---------------------------------------------------------------- environment

    /** BaseConstants.environmentId: 1 online, 4 test, 6 uat. */
    private static String environmentName() {
        switch (BaseConstants.environmentId) {
            case 4:
                return "test";
            case 6:
                return "uat";
            default:
                return null;
        }
    }

    /**
     * The URL for the current environment: online as given, otherwise with the environment name
     * inserted before the main domain (a.com becomes test.a.com, x.a.com becomes x.test.a.com).
     */
    public static String chooseEnvironmentUrl(String onlineUrl) {
        String env = environmentName();
        if (env == null || TextUtils.isEmpty(onlineUrl)) {
            return onlineUrl;
        }
        String host = Uri.parse(onlineUrl).getHost();
        if (TextUtils.isEmpty(host)) {
            return onlineUrl;
        }
        String[] labels = host.split("\\.");
        if (labels.length == 2) {
            return onlineUrl.replaceFirst(Pattern.quote(host), Matcher.quoteReplacement(env + "." + host));
        } else if (labels.length >= 3) {
            String main = labels[labels.length - 2] + "." + labels[labels.length - 1];
            String newHost = host.substring(0, host.length() - main.length()) + env + "." + main;
            return onlineUrl.replaceFirst(Pattern.quote(host), Matcher.quoteReplacement(newHost));
        }
        return onlineUrl;
    }

    /** One whole URL per environment: online, test (4) or uat (6). */
    public static String chooseEnvironmentUrl(String onlineUrl, String testUrl, String uatUrl) {
        switch (BaseConstants.environmentId) {
            case 4:
                return testUrl;
            case 6:
                return uatUrl;
            default:
                return onlineUrl;
        }
    }
}
