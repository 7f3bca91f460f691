/*
 * Gathers device, system, network and app facts and opens device-related system screens for the
 * host app. Most answers are cached in static fields, so repeated calls skip system lookups,
 * reflection, shell commands and WebView creation. Identity helpers (channel, version, device
 * token, OAID, MAC, user agent) feed request parameters such as genSignature, which folds channel,
 * login, device and version values into a sorted, lowercased MD5 string. The Bluetooth path starts
 * at initAfterGetDevice: getDeviceType classifies the address prefix, initRecordModel stores some
 * types, and for some types a worker thread polls judgeA2dpConn before toMainAppPlay opens the
 * main app. The caches are plain static fields with no locking, so concurrent first calls may each
 * compute the value.
 */
package com.ximalaya.ting.android.host.util.common;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.igexin.sdk.PushManager;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.export.external.interfaces.RenderProcessGoneDetail;
import com.tencent.smtt.sdk.WebViewClient;
import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.encryptservice.DeviceTokenUtil;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.commoninterface.IHandleOk;
import com.ximalaya.ting.android.framework.manager.XDCSCollectUtil;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.framework.util.FileProviderUtil;
import com.ximalaya.ting.android.framework.util.PadAdaptUtil;
import com.ximalaya.ting.android.framework.util.SerialInfo;
import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.main.IMainFunctionAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.MainActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.SmartDeviceActionRouter;
import com.ximalaya.ting.android.host.manager.handler.HandlerManager;
import com.ximalaya.ting.android.host.util.OAIDUtil;
import com.ximalaya.ting.android.host.util.constant.AppConstants;
import com.ximalaya.ting.android.host.util.server.PlayTools;
import com.ximalaya.ting.android.opensdk.httputil.util.BASE64Encoder;
import com.ximalaya.ting.android.opensdk.model.statistic.RecordModel;
import com.ximalaya.ting.android.opensdk.player.manager.CrossProcessTransferValueManager;
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil;
import com.ximalaya.ting.android.opensdk.util.MyAsyncTask;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.player.MD5;
import com.ximalaya.ting.android.routeservice.RouterServiceManager;
import com.ximalaya.ting.android.routeservice.service.xdcs.IXdcsPost;
import com.ximalaya.ting.android.xmutil.BaseDeviceUtil;
import com.ximalaya.ting.android.xmutil.Logger;
import com.ximalaya.ting.android.xmutil.NetworkType;
import com.ximalaya.ting.android.xmutil.SystemServiceManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 设备工具类
 */
public class DeviceUtil extends BaseDeviceUtil {
    /**
     * Log tag; only is64Byte logs with it.
     */
    private static final String TAG = DeviceUtil.class.getSimpleName();
    /**
     * Exact Build.MODEL values accepted by isHwFilletDevice. Matching is whole-string and
     * case-sensitive, so a new model must be added here verbatim.
     */
    private static final String[] HW_DEVICES = new String[]{"PCT-AL10", "PCT-TL10", "PCT-L29", "VCE-AL00", "VCE-TL00", "VCE-L22"};

    /**
     * System property keys. isMIUI returns true if any of the three exists; isMiui12 reads only
     * the code and name keys.
     */
    private static final String KEY_MIUI_VERSION_CODE = "ro.miui.ui.version.code";
    private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";
    private static final String KEY_MIUI_INTERNAL_STORAGE = "ro.miui.internal.storage";

    /**
     * Operator names. The getCarrierOperator* methods below write the same literals inline rather
     * than referencing these constants, so changing a value here does not change what those
     * methods return.
     */
    public static final String OPERATOR_TYPE_MOBILE = "Mobile";
    public static final String OPERATOR_TYPE_TELECOM = "Telecom";
    public static final String OPERATOR_TYPE_UNICOM = "Unicom";

    /**
     * Cached URL-encoded "width,height" from getDeviceRes. Stays null until an encode succeeds,
     * and getDeviceRes recomputes while it is empty.
     */
    public static String mDeviceRes;
    /**
     * Cached URL-encoded Build.MANUFACTURER from getManufacturer. It stays null when the
     * manufacturer is empty, so the lookup repeats on each call in that case.
     */
    public static String mManufacturer;
    /**
     * getOriginalChannel stores "" when no source gives a channel and tests this field for null,
     * so that lookup runs only while the field is null. getActiveChannel tests mActiveChannel for
     * emptiness instead, so an empty result is looked up again.
     */
    private static String mOriginalChannel;
    private static String mActiveChannel;

    public static final String PACKAGE_360_WEISHI = "com.qihoo360.mobilesafe";
    public static final String PACKAGE_TENCENT_GUANJIA = "com.tencent.qqpimsecure";
    public static final String PACKAGE_BAIDU_WEISHI = "cn.opda.a.phonoalbumshoushou";
    public static final String PACKAGE_LBE_ANQUAN = "com.lbe.security";
    public static final String PACKAGE_LIEBAO_DASHI = "com.cleanmaster.mguard_cn";

    /**
     * Cache for getSystemUserAgent. Null means the property has not been read yet, or it was read
     * and came back null.
     */
    private static String systemUserAgent;

    /**
     * In-memory user agent shared by getUserAgentByWebView, saveUAToSP and the main-thread
     * fallback. saveUAToSP also writes it, so any successful lookup path fills it for later calls.
     */
    private static String userAgentByWebView;

    /**
     * Tri-state cache for isMiui12: 0 not yet checked, 1 no, 2 yes.
     */
    private static int isMiui12 = 0;

    /**
     * Cache for is64Byte. Null means not yet checked; after the first call it holds the answer,
     * including false on any reflection failure.
     */
    public static Boolean is64ByteVM;

    private static final String NAVIGATION_BAR_IS_MIN = "navigationbar_is_min";
    private static final int NAVIGATION_BAR_IS_MIN_DEFAULT = 0;//0是显示导航栏，1是隐藏导航栏，不设置默认是0即显示

    /**
     * Set on the first getUAByWebSettingsAsync call and never cleared, so later calls in the same
     * process return at once.
     */
    private static boolean isAyncUpdateAgent;

    private static boolean isCollected = false;

    /**
     * Empty until is64CpuAbi runs. After that it holds one of "x86", "armeabi-v7a", "arm64-v8a" or
     * "armeabi", and getprop is not run again.
     */
    public static String CPU_ABI = "";

    /**
     * Null until isHarmonyOS runs. The name and version fields below use "" for "not read or
     * lookup failed", so their getters retry while they stay empty.
     */
    private static Boolean isHarmonyOs;
    private static String harmonyOsName = "";
    private static String harmonyOsVersion = "";

    /**
     * Null until readHarmonyPureModeState reads the setting with a non-null context on that OS.
     * Once set, it is never re-read.
     */
    private static Integer harmonyOsPureModeState;

    /**
     * Callback for is64CpuAbi. It is invoked synchronously on the caller's thread once CPU_ABI is
     * known, with true only for arm64-v8a.
     */
    public interface I64CpuAbiCallback {
        public void is64CpuAbi(boolean is64CpuAbi);
    }

    /**
     * Removes the preference entry TINGMAIN_KEY_MAC_ADDRESS and then returns
     * getLocalMacAddress(context). mFormatMacAddress is not cleared here, so getFormatMacAddress
     * keeps returning its earlier cached value.
     */
    public static String updateMacAddress(Context context) {
        SharedPreferencesUtil.getInstance(context).removeByKey("TINGMAIN_KEY_MAC_ADDRESS");
        return getLocalMacAddress(context);
    }

    /**
     * 获取base64的MAC:如02:00:00:00:00:00 → AgAAAAAA
     */
    public static String mFormatMacAddress;

    /**
     * On a cache miss, strips the colons from getLocalMacAddress, converts the 12 hex digits to 6
     * bytes and Base64-encodes them into 8 characters. An empty or null address is returned
     * unchanged and not cached, so the next call tries again.
     */
    public static String getFormatMacAddress(Context context) {
        if (!TextUtils.isEmpty(mFormatMacAddress)) {
            return mFormatMacAddress;
        }

        String macAddress = getLocalMacAddress(context);
        if (TextUtils.isEmpty(macAddress)) {
            return macAddress;
        }
        return mFormatMacAddress = BASE64Encoder.encode(StringUtil.hexStr2ByteArray(macAddress.replace(":", "")));
    }

    /**
     * Shares mFormatMacAddress with the one-argument form. isUpdateMacAddress therefore only
     * reaches getLocalMacAddress while nothing has been cached; once a value exists, the flag has
     * no effect.
     */
    public static String getFormatMacAddress(Context context, boolean isUpdateMacAddress) {
        if (!TextUtils.isEmpty(mFormatMacAddress)) {
            return mFormatMacAddress;
        }

        String macAddress = getLocalMacAddress(context, isUpdateMacAddress);
        if (TextUtils.isEmpty(macAddress)) {
            return macAddress;
        }
        return mFormatMacAddress = BASE64Encoder.encode(StringUtil.hexStr2ByteArray(macAddress.replace(":", "")));
    }

    /**
     * Asks PackageManager for the package with no flags; NameNotFoundException means false. On
     * recent Android versions the result also depends on which packages the app is allowed to see.
     */
    public static boolean isAppInstalled(Context context, String packageName) {

        PackageInfo packageInfo;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            packageInfo = null;
        }
        return packageInfo != null;
    }

    /** Whether the main audio app (package com.ximalaya.ting.android) is installed. */
    public static boolean isXiMaAppInstalled(Context context) {
        return isAppInstalled(context, "com.ximalaya.ting.android");
    }

    /**
     * Width of the display in pixels for the context's current configuration (0 for a null
     * context). getScreenHeight, getAndroidId and getChannelInApk come from BaseDeviceUtil.
     */
    public static int getScreenWidth(Context context) {
        if (context == null) {
            return 0;
        }
        return context.getResources().getDisplayMetrics().widthPixels;
    }


    /**
     * 判断是否MIUI
     *
     * @return boolean
     */
    public static boolean isMIUI() {
        // Any of the three property keys being present means true. Only when BuildProperties
        // cannot be read (IOException) does the manufacturer string decide, so a readable property
        // set without those keys gives false whatever the manufacturer.
        try {
            final BuildProperties prop = BuildProperties.newInstance();
            return (prop.getProperty(KEY_MIUI_VERSION_CODE, null) != null
                    || prop.getProperty(KEY_MIUI_VERSION_NAME, null) != null
                    || prop.getProperty(KEY_MIUI_INTERNAL_STORAGE, null) != null);
        } catch (IOException e) {
            if ("Xiaomi".equals(android.os.Build.MANUFACTURER)) {
                return true;
            }

        }
        return false;
    }

    /**
     * Runs getprop once per process on the calling thread and waits for its first output line, so
     * the first call blocks on a child process. Later calls use the cached CPU_ABI and go straight
     * to the callback.
     */
    public static void is64CpuAbi(I64CpuAbiCallback callback) {

        if (TextUtils.isEmpty(CPU_ABI)) {
            Process process = null;
            BufferedReader bufferedReader = null;
            try {
                Runtime runtime = Runtime.getRuntime();
                process = runtime.exec("getprop ro.product.cpu.abi");
                InputStream inputStream = process.getInputStream();
                bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                String result = bufferedReader.readLine();
                // x86 is tested first, so an x86_64 value is stored as "x86". A null first line
                // throws NullPointerException in contains, which the catch below maps to
                // "armeabi", as it does any unrecognized value.
                if (result.contains("x86")) {
                    CPU_ABI = "x86";
                } else if (result.contains("armeabi-v7a")) {
                    CPU_ABI = "armeabi-v7a";
                } else if (result.contains("arm64-v8a")) {
                    CPU_ABI = "arm64-v8a";
                } else {
                    CPU_ABI = "armeabi";
                }
            } catch (Exception e) {
                CPU_ABI = "armeabi";
            } finally {
                // Closing the reader and destroying the process in finally runs on success and on
                // failure, so no child process is left behind.
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (IOException ignored) {
                    }
                }
                if (process != null) {
                    process.destroy();
                }
            }
        }

        // With a null callback, the call only fills CPU_ABI.
        if (callback != null) {
            callback.is64CpuAbi(CPU_ABI.contains("arm64-v8a"));
        }
    }

    /**
     * 判断是否Meizu
     */
    public static boolean isMeizu() {
        // Checks Build.BRAND, not MANUFACTURER, ignoring case.
        return "Meizu".equalsIgnoreCase(android.os.Build.BRAND);
    }

    /**
     * True for any manufacturer string that contains the name in any letter case. The
     * equalsIgnoreCase test is covered by the contains test; lowercasing with a fixed locale
     * avoids locale-specific letter mappings.
     */
    public static boolean isHuaWei() {
        String manufacturer = Build.MANUFACTURER;

        if (!TextUtils.isEmpty(manufacturer)) {
            //更严谨的判断
            if ("huawei".equalsIgnoreCase(manufacturer) || manufacturer.toLowerCase(Locale.CHINA).contains("huawei")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Exact manufacturer match ignoring case. Compare isSamsung, which does a substring match on
     * the URL-encoded manufacturer.
     */
    public static boolean isSamsungDevice() {
        return (Build.MANUFACTURER.equalsIgnoreCase("samsung"));
    }

    /**
     * On that manufacturer's devices, takes the Android user id from the app's files directory
     * path and returns true for ids 150 to 160 inclusive. Example: /data/user/150/pkg/files gives
     * 150 and true; /data/user/0/pkg/files gives 0 and false; a path without /data/user/N/ gives
     * -1 and false.
     */
    public static boolean isSamsungSafeFolder() {
        if (isSamsungDevice()) {
            File filesDir = BaseApplication.getMyApplicationContext().getFilesDir();
            if (filesDir != null) {
                String filesPath = filesDir.getAbsolutePath();
                if (filesPath != null && !filesPath.isEmpty()) {
                    int userId = extractUserIdFromPath(filesPath);
                    return 150 <= userId && userId <= 160;
                }
            }
        }
        return false;
    }

    /**
     * Returns the digits of the first /data/user/N/ segment, or -1 when there is no match. A digit
     * run too long for an int makes parseInt throw; the catch turns that into -1.
     */
    private static int extractUserIdFromPath(String path) {
        try {
            Pattern pattern = Pattern.compile("/data/user/(\\d+)/");
            Matcher matcher = pattern.matcher(path);
            if (matcher != null && matcher.find()) {
                String userId = matcher.group(1);
                if (!userId.isEmpty()) {
                    return Integer.parseInt(userId);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Same rule as isHuaWei: a non-empty manufacturer that contains the name in any letter case.
     */
    public static boolean isMotorolaDevice() {
        String manufacturer = android.os.Build.MANUFACTURER;
        //更严谨的判断
        return !TextUtils.isEmpty(manufacturer) && ("motorola".equalsIgnoreCase(manufacturer) || manufacturer.toLowerCase(
                Locale.CHINA).contains("motorola"));

    }

    /**
     * Tries channel sources in a fixed order and stops at the first non-empty one: two preinstall
     * lookups, two preinstall checks on the main package that map to fixed channel names, three
     * system-file lookups, and finally the channel packed in the APK.
     */
    public static String getActiveChannel(Context context) {
        if (TextUtils.isEmpty(mActiveChannel)) {
            String channel = ToolUtil.getChannelForHuaweiPreinstall();
            if (TextUtils.isEmpty(channel)) {
                channel = ToolUtil.getChannelForRongyaoPreinstall();
                if (TextUtils.isEmpty(channel)) {
                    // The 2018 check runs first, so a device that passes both preinstall checks
                    // gets "yz-xm2018".
                    if (ToolUtil.checkPreinstallApp2018("com.ximalaya.ting.android")) {
                        channel = "yz-xm2018";
                    } else if (ToolUtil.checkPreinstallAppOld("com.ximalaya.ting.android")) {
                        channel = "yz-xiaomi";
                    } else {
                        channel = ToolUtil.getChannelFromEtc();
                        if (TextUtils.isEmpty(channel)) {
                            channel = ToolUtil.getChannelFromEtcForOppo();
                            if(TextUtils.isEmpty(channel)){
                                channel = ToolUtil.getChannelForVivoPreInstall();
                                if(TextUtils.isEmpty(channel)){
                                    channel = DeviceUtil.getChannelInApk(context);
                                }
                            }
                        }
                    }
                }
            }

            // Stored even when empty. Because the guard above tests emptiness, an empty result
            // makes the whole chain run again on the next call.
            mActiveChannel = channel;
        }
        return mActiveChannel;
    }



    /**
     * Reads Settings.Global AIRPLANE_MODE_ON. A missing value defaults to 0, which means false;
     * only exactly 1 means true.
     */
    public static boolean IsAirModeOn(Context context) {
        return Settings.Global.getInt(context.getContentResolver(),
                Settings.Global.AIRPLANE_MODE_ON, 0) == 1;
    }

    /**
     * Same source order as getActiveChannel but without the APK fallback, so it reports only
     * channels from preinstall or system sources. Because the guard is a null check and an empty
     * result is stored as "", the chain runs at most once while the field is set.
     */
    public static String getOriginalChannel(Context context) {
        if (mOriginalChannel == null) {
            String channel = ToolUtil.getChannelForHuaweiPreinstall();
            if (TextUtils.isEmpty(channel)) {
                channel = ToolUtil.getChannelForRongyaoPreinstall();
                if (TextUtils.isEmpty(channel)) {
                    if (ToolUtil.checkPreinstallApp2018("com.ximalaya.ting.android")) {
                        channel = "yz-xm2018";
                    } else if (ToolUtil.checkPreinstallAppOld("com.ximalaya.ting.android")) {
                        channel = "yz-xiaomi";
                    } else {
                        channel = ToolUtil.getChannelFromEtc();
                        if (TextUtils.isEmpty(channel)) {
                            channel = ToolUtil.getChannelFromEtcForOppo();
                            if(TextUtils.isEmpty(channel)){
                                channel = ToolUtil.getChannelForVivoPreInstall();
                            }
                        }
                    }
                }
            }

            if (TextUtils.isEmpty(channel)) {
                mOriginalChannel = "";
            } else {
                mOriginalChannel = channel;
            }
        }
        return mOriginalChannel;
    }

    /**
     * 获取四位版本号
     */
    public static String mVersionFour;

    public static String getVersionFour(Context context) {
        if (!TextUtils.isEmpty(mVersionFour))
            return mVersionFour;
        mVersionFour = SerialInfo.getVersionName(context);
        if (!TextUtils.isEmpty(mVersionFour)) {
            String[] versionStrings = mVersionFour.split("\\.");
            // Truncation happens only for more than three parts. A four-part name is rebuilt
            // identically, and "9.1" stays "9.1".
            if (versionStrings != null && versionStrings.length > 3) {
                StringBuilder builder = null;
                for (int i = 0; i < 4; i++) {
                    if (builder == null) {
                        builder = new StringBuilder();
                        builder.append(versionStrings[i]);
                    } else {
                        builder.append(".").append(versionStrings[i]);
                    }
                }
                if (builder != null) {
                    mVersionFour = builder.toString();
                }
            }
        }
        return mVersionFour;
    }

    /**
     * Cache for getVersion, separate from mVersionFour. Both are filled from the same
     * SerialInfo.getVersionName value.
     */
    public static String mVersion;

    /**
     * 获取三位版本号
     */
    public static String getVersion(Context context) {
        if (!TextUtils.isEmpty(mVersion))
            return mVersion;
        mVersion = SerialInfo.getVersionName(context);
        if (!TextUtils.isEmpty(mVersion)) {
            String[] versionStrings = mVersion.split("\\.");
            if (versionStrings != null && versionStrings.length > 3) {
                StringBuilder builder = null;
                for (int i = 0; i < 3; i++) {
                    if (builder == null) {
                        builder = new StringBuilder();
                        builder.append(versionStrings[i]);
                    } else {
                        builder.append(".").append(versionStrings[i]);
                    }
                }
                if (builder != null) {
                    mVersion = builder.toString();
                }
            }
        }
        return mVersion;
    }

    /**
     * True when local >= server, comparing major, then minor, then patch as integers. Example:
     * "6.5.10" vs "6.5.9" compares 10 >= 9 and gives true; "6.5.3" vs "6.5.10" gives false; equal
     * versions give true. An empty or unparsable side gives false.
     */
    public static boolean isHighVersionThree(String localVersion, String serverVersion) {
        boolean ret = false;
        if (TextUtils.isEmpty(localVersion) || TextUtils.isEmpty(serverVersion)) {
            return false;
        }
        int[] localVersionArray = getVersionArray(localVersion);
        int[] serverVersionArray = getVersionArray(serverVersion);
        if(localVersionArray != null && localVersionArray.length == 3 && serverVersionArray != null && serverVersionArray.length == 3){
            if (localVersionArray[0] > serverVersionArray[0]) {
                ret = true;
            } else if (localVersionArray[0] == serverVersionArray[0]) {
                if (localVersionArray[1] > serverVersionArray[1]) {
                    ret = true;
                } else if (localVersionArray[1] == serverVersionArray[1]) {
                    if (localVersionArray[2] >= serverVersionArray[2]) {
                        ret = true;
                    }
                }
            }
        }
        return ret;
    }

    private static int[] getVersionArray(String version){
        int[] versionArray = new int[]{0,0,0};
        if(TextUtils.isEmpty(version)){
            return null;
        }
        version = version.trim();
        if(version.contains(".")){
            String[] sp = version.replace(".", "A").split("A");
            if(sp != null && sp.length >= 3){
                try{
                    versionArray[0] = Integer.parseInt(sp[0]);
                    versionArray[1] = Integer.parseInt(sp[1]);
                    versionArray[2] = Integer.parseInt(sp[2]);
                }catch(Exception e){
                    return null;
                }
            } else {
                return null;
            }
        } else {
            return null;
        }
        return versionArray;
    }

    /**
     * Delegates to the inherited getVersionCode.
     */
    public static int getAppVersionCode(Context context) {
        return getVersionCode(context);
    }

    /**
     * 获取apk的包名
     */
    public static String getPackageName(Context context) {

        // The context argument is used only while MainApplication has no application context.
        // Otherwise the host application's package name is returned, whatever the caller passes.
        Context mContext = MainApplication.getMyApplicationContext();
        if (null == mContext) {
            mContext = context.getApplicationContext();
        }
        return mContext.getPackageName();
    }

    /*
     * 生成签名
     */
    public static String genSignature(Context context, Map<String, String> kvs) {

        // The case-insensitive TreeMap sorts keys alphabetically, ignoring case. A caller key that
        // differs from a default key only in case replaces that default's value instead of adding
        // a second entry.
        TreeMap<String, String> map = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
        String channel = getChannelInApk(context);
        if (!TextUtils.isEmpty(channel))
            map.put("channel", channel);

        // uid and token are included only for a logged-in user, so the same request signs
        // differently before and after login.
        if (UserInfoMannage.hasLogined()) {
            long uid = UserInfoMannage.getInstance().getUser().getUid();
            String token = UserInfoMannage.getInstance().getUser().getToken();
            map.put("uid", String.valueOf(uid));
            map.put("token", token);
        }

        // "androidpad" on tablets, "android" otherwise.
        map.put("device", AppConstants.isPad ? "androidpad" : "android");
        map.put("deviceId", getAndroidId(context));
        map.put("version", getVersion(context));
        map.put("impl", context.getPackageName());

        // Caller entries are applied after the defaults, so they override channel, device, version
        // and the other defaults. A null kvs map throws NullPointerException here.
        for (Map.Entry<String, String> kv : kvs.entrySet()) {
            map.put(kv.getKey(), kv.getValue());
        }
        // Iteration follows the sorted keys. With default keys only, the order is channel, device,
        // deviceId, impl, token, uid, version; each non-empty value contributes "key=value",
        // joined by "&".
        StringBuffer content = new StringBuffer();
        for (Map.Entry<String, String> kv : map.entrySet()) {
            if (!TextUtils.isEmpty(content))
                content.append("&");
            String value = kv.getValue();
            if (TextUtils.isEmpty(value))
                continue;
            content.append(kv.getKey()).append("=").append(kv.getValue());
        }

        // A fixed suffix is appended after a final "&" before hashing. The server side must use
        // the same suffix for signatures to match.
        content.append("&").append("YOUR_SIGNATURE_SALT");

        // The whole string is lowercased, values included, so values differing only in case
        // produce the same MD5.
        return MD5.md5(content.toString().toLowerCase());
    }


    /**
     * 根据蓝牙地址前缀判断设备类型
     */
    public static int getDeviceType(BluetoothDevice btd) {

        // Maps the Bluetooth address prefix to a device type code; 8 is the fallback for any other
        // address. Both 00:58:50 and 01:58:50 give 3. A null device or address throws
        // NullPointerException.
        if (btd.getAddress().startsWith("C9:32:")) {
            return 1;
        } else if (btd.getAddress().startsWith("00:58:50")) {
            return 3;
        } else if (btd.getAddress().startsWith("01:58:50")) {
            return 3;
        } else if (btd.getAddress().startsWith("00:58:51")) {
            return 2;
        } else if (btd.getAddress().startsWith("00:88:66")) {
            return 10;
        } else if (btd.getAddress().startsWith("00:58:52")) {
            return 9;
        } else {
            return 8;
        }
    }

    /**
     * Runs when a Bluetooth device becomes known. It records the device type in
     * SmartDeviceUtil.currentPlayingType, runs record and continue-play handling for any type
     * other than 8, and for some types optionally starts auto-play once A2DP connects. Each router
     * call is wrapped, so a missing smartdevice router only disables that step.
     */
    public static void initAfterGetDevice(final Context context, final BluetoothDevice btd, boolean isAutoResume) {
        Logger.d("Bluetooth", "DeviceUtil.initAfterGetDevice");

        int type = getDeviceType(btd);
        Logger.d("Bluetooth", "deviceType: " + type);
        SmartDeviceUtil.currentPlayingType = type;

        boolean needContinuePlay = false;
        // Type 8 is getDeviceType's fallback for unlisted prefixes. Only the listed prefixes get a
        // record model and the continue-play check.
        if (type != 8) {
            Logger.d("Bluetooth", "该蓝牙设备是喜马拉雅的设备");
            initRecordModel(context, btd);
            try {
                needContinuePlay = ((SmartDeviceActionRouter) Router.getActionRouter("smartdevice")).getFunctionAction()
                        .needContinuePlay();
            } catch (Exception e) {
                e.printStackTrace();
            }
            Logger.d("Bluetooth", "needContinuePlay: " + needContinuePlay);
            if (needContinuePlay) {
                // Logs an event through statErrorToXDCS before the continue-play request, tagged
                // with the numeric type.
                XDCSCollectUtil.statErrorToXDCS("SmartDevice_AutoPlay", "deviceType:_____" + type);
                PlayTools.needContinuePlay(context, true);
            }
        } else {
            Logger.d("Bluetooth", "该蓝牙设备不是喜马拉雅的设备");
        }

        // Only types 1, 9, 2 and 10 reach the auto-play branch. Type 3 gets the record and
        // continue-play steps above but never auto-play.
        if (type == 1 ||
                type == 9 ||
                type == 2 ||
                type == 10) {

            Logger.d("Bluetooth", "该设备是随车听");

            boolean isAutoPlay = false;
            try {
                isAutoPlay = ((SmartDeviceActionRouter) Router.getActionRouter("smartdevice")).getFunctionAction()
                        .isSuichetingAutoPlaying();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (isAutoPlay) {
                Logger.d("Bluetooth", "连接自动播放");
                if (isAutoResume) {
                    // The worker waits 100 ms, then polls up to 400 times 150 ms apart, about 60
                    // seconds in all. It stops at the first report of A2DP connected. If no
                    // connection arrives in that time, nothing is played.
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                Thread.sleep(100);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                            for (int i = 0; i < 400; i++) {
                                try {
                                    Thread.sleep(150);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                if (judgeA2dpConn(btd)) {
                                    Logger.d("Bluetooth", "A2DP Connected");
                                    // Music stream volume is set to its maximum, with no UI flags,
                                    // before the main app is asked to play.
                                    AudioManager audiomanager = SystemServiceManager.getAudioManager(context);
                                    int maxVolume = audiomanager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                                    audiomanager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, 0);
                                    toMainAppPlay(context, true);
                                    break;
                                }
                            }
                        }

                    }, "conn-device").start();

                }
            } else {
                Logger.d("Bluetooth", "连接不自动播放");
            }

            // Checked again for these types regardless of the auto-play result. The worker thread
            // may still be polling at this point, so the continue-play request can come before the
            // play launch.
            needContinuePlay = false;
            try {
                needContinuePlay = ((SmartDeviceActionRouter) Router.getActionRouter("smartdevice")).getFunctionAction()
                        .needContinuePlay();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (needContinuePlay) {
                XDCSCollectUtil.statErrorToXDCS("SmartDevice_AutoPlay", "deviceType:_____" + type);
                PlayTools.needContinuePlay(context, true);
            }

        }
    }

    /**
     * Stores a RecordModel of type 1 for four device types. The type-to-code mapping is 1→1, 2→6,
     * 3→3 and 9→7; types 10 and 8 are not recorded.
     */
    private static void initRecordModel(Context context, BluetoothDevice device) {
        Logger.d("Bluetooth", "initRecordModel");

        int smartDeviceType = DeviceUtil.getDeviceType(device);
        boolean needRecord = false;
        RecordModel record = new RecordModel();
        record.setType(1);
        switch (smartDeviceType) {
            case 1:
                record.setDevice(1);
                needRecord = true;
                break;
            case 2:
                record.setDevice(6);
                needRecord = true;
                break;
            case 3:
                record.setDevice(3);
                needRecord = true;
                break;
            case 9:
                record.setDevice(7);
                needRecord = true;
                break;
            default:
                break;
        }

        // The Bluetooth address is stored as the device name, so the record identifies the
        // specific device.
        if (needRecord) {
            Logger.d("Bluetooth", "是需要记录的设备：随车听／喜猫");
            record.setDeviceName(device.getAddress());
            PlayTools.setRecordModel(context, record);
        }
    }

    private static void toMainAppPlay(final Context context, boolean isCheckStatus) {

        Logger.d("Bluetooth", "toMainAppPlay");

        boolean needContinuePlay = false;
        try {
            needContinuePlay = ((SmartDeviceActionRouter) Router.getActionRouter("smartdevice")).getFunctionAction()
                    .needContinuePlay();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (needContinuePlay) {
            PlayTools.needContinuePlay(context, true);
        }
        Intent in = new Intent(Intent.ACTION_VIEW);
        if (isCheckStatus) {
            in.putExtra("PLAYINGNOW", "PLAYINGNOW");
        }

        in.setData(Uri.parse("iting://open"));
        // NEW_TASK is needed because this runs from a worker thread with a context that may not be
        // an Activity; startActivity from a non-Activity context requires it.
        in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(in);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns the first user agent found in this order: the in-memory value, the system UA on
     * first install, the MmkvCommonUtil copy saved under the current SDK level, a WebSettings
     * lookup bounded to 3 s, and a WebView created on the main thread. Off the main thread, the
     * WebView step is posted and this call returns the system UA.
     */
    public static String getUserAgentByWebView(final Context context) {
        if (!TextUtils.isEmpty(userAgentByWebView)) {
            return userAgentByWebView;
        }

        // On first install the system UA is returned without touching userAgentByWebView, so later
        // calls still try the other sources.
        if (ToolUtil.isFirstInstallApp(context)) {
            //首次安装直接使用系统UA
            return getSystemUserAgent();
        } else {
            String useragentString = MmkvCommonUtil.getInstance(context).getStringCompat("TINGMAIN_KEY_WEBVIEW_USEAGENT");

            //缓存的UA只在系统版本未变时使用
            int osVersionCode = MmkvCommonUtil.getInstance(context).getIntCompat("TINGMAIN_KEY_WEBVIEW_USEAGENT_SAVE_OS_VERSION");
            // The saved copy is used only when the SDK level saved with it equals the current one,
            // so an OS upgrade forces a fresh lookup.
            if (!TextUtils.isEmpty(useragentString) && Build.VERSION.SDK_INT == osVersionCode) {
                userAgentByWebView = useragentString;
                return useragentString;
            } else {
                //在子线程通过WebSettings获取UA
                try {
                    // May block the caller for up to 3 seconds while the worker thread queries
                    // WebSettings.
                    String ua = getUAByWebSettings(context);
                    if (!TextUtils.isEmpty(ua)) {
                        userAgentByWebView = ua;
                        return ua;
                    } else {
                        //非主线程时抛到主线程创建WebView获取，本次先返回系统UA
                        if (Looper.getMainLooper() == Looper.myLooper()) {
                            userAgentByWebView = getUAFromWebView(context);
                            return userAgentByWebView;
                        } else {
                            // The posted runnable checks the field again because another path may
                            // have filled it before the main thread gets to it.
                            HandlerManager.obtainMainHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (!TextUtils.isEmpty(userAgentByWebView)) {
                                        return;
                                    }
                                    userAgentByWebView = getUAFromWebView(context);
                                }
                            });
                            return getSystemUserAgent();
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
        return getSystemUserAgent();
    }


    /**
     * Queries the default UA on a max-priority worker thread that saves it through saveUAToSP, and
     * waits up to 3000 ms. It then returns whatever the store holds, which is the new value only
     * if the worker finished in time. Below API 17, or on any Throwable, returns null.
     */
    public static String getUAByWebSettings(final Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                Thread t = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
                        String useragentStr = WebSettings.getDefaultUserAgent(context);
                        saveUAToSP(context, useragentStr);
                    }
                });
                t.setName("DeviceUtil_getDefaultUserAgent_Thread");
                t.start();
                // join(3000) bounds the wait. A slow query keeps running in the background and can
                // still save its result later.
                t.join(3000);

                return MmkvCommonUtil.getInstance(context).getStringCompat("TINGMAIN_KEY_WEBVIEW_USEAGENT");
            } catch (Throwable e) {
                e.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Empty values are ignored. The UA and the current SDK level are saved together, which lets
     * getUserAgentByWebView reject the copy after an OS upgrade; the in-memory field is updated as
     * well.
     */
    private static void saveUAToSP(Context context, String userAgent) {
        if (!TextUtils.isEmpty(userAgent)) {
            MmkvCommonUtil.getInstance(context).saveString("TINGMAIN_KEY_WEBVIEW_USEAGENT", userAgent);
            MmkvCommonUtil.getInstance(context).saveInt("TINGMAIN_KEY_WEBVIEW_USEAGENT_SAVE_OS_VERSION", Build.VERSION.SDK_INT);
            userAgentByWebView = userAgent;
        }
    }

    /**
     * Fire-and-forget refresh of the UA store on MyAsyncTask, done at most once per process
     * because the guard is never reset. saveUAToSP is applied to the returned value again, which
     * writes only if it is non-empty.
     */
    public static void getUAByWebSettingsAsync(final Context context) {
        if (isAyncUpdateAgent) {
            return;
        }
        isAyncUpdateAgent = true;
        MyAsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                String ua = getUAByWebSettings(context);
                saveUAToSP(context, ua);
            }
        });
    }

    /**
     * Creates a throwaway WebView on the application context, so no Activity is retained, reads
     * its UA, saves it and destroys the view at once. Creating a WebView must happen on the main
     * thread; getUserAgentByWebView only calls this there. Any Throwable gives null.
     */
    private static String getUAFromWebView(final Context context) {
        String ua = null;
        try {
            WebView webView = new WebView(context.getApplicationContext());
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
                    super.onRenderProcessGone(view, detail);
                    //返回true表示已处理渲染进程崩溃
                    return true;
                }
            });
            ua = webView.getSettings().getUserAgentString();
            saveUAToSP(context, ua);
            webView.destroy();
            webView = null;

        } catch (Throwable t) {
            t.printStackTrace();
        }
        return ua;
    }

    /**
     * Reads the http.agent system property once and caches it. If the property is absent, null is
     * returned and the lookup repeats on the next call.
     */
    public static String getSystemUserAgent() {
        if (systemUserAgent != null) {
            return systemUserAgent;
        } else {
            try {
                systemUserAgent = System.getProperty("http.agent");
            } catch (Exception e) {
                systemUserAgent = "";
            }
            return systemUserAgent;
        }
    }

    /**
     * 获取手机号
     */
    public static String getDevicePhone(Context context) {

        // A null context returns "". String concatenation turns a null line number into the text
        // "null". A failure such as a missing phone permission is caught and leaves "".
        if (context == null) {
            return "";
        }

        String imsi = "";
        try {
            TelephonyManager telephonyManager = SystemServiceManager.getTelephonyManager(context);
            if (telephonyManager != null) {
                imsi = imsi + telephonyManager.getLine1Number();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return imsi;
    }


    /**
     * 通知栏权限
     */
    public static boolean isNotificationEnabled(Context context) {
        // With a null context the application context is used, so this never needs an Activity.
        NotificationManagerCompat notification = NotificationManagerCompat.from(context == null ? BaseApplication.getMyApplicationContext() : context);
        boolean isOpened = notification.areNotificationsEnabled();
        return isOpened;
    }


    /**
     * Tries a chain of permission screens: each step starts an explicit component, and only an
     * exception from startActivity moves on to the next. The last step is the app's system details
     * page.
     */
    public static void goToNotifyCationSettingsUi(Activity activity) {
        gotoMiUiNotifySettings(activity);
    }


    /**
     * 跳到miui的权限管理页面
     */
    private static void gotoMiUiNotifySettings(Activity activity) {
        // First attempt: a specific security-center editor activity, addressed by component with
        // this app's package name as an extra.
        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        intent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity"));
        intent.putExtra("extra_pkgname", DeviceUtil.getPackageName(activity));
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            // 尝试魅族的权限管理页面
            gotoFlyMeNotifySettings(activity);
        }
    }

    /**
     * 跳到魅族的权限管理系统
     */
    private static void gotoFlyMeNotifySettings(Activity activity) {
        // Second attempt: an action-based intent with the default category and a fixed package
        // name extra.
        Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra("packageName", "com.ximalaya.ting.android.host");
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            // 尝试华为的权限管理页面
            gotoHuaWeiNotifySettings(activity);
        }
    }


    /**
     * 跳到华为的权限管理系统
     */

    private static void gotoHuaWeiNotifySettings(Activity activity) {
        // Third attempt by explicit component. If this also fails, the app's system details page
        // is opened, and a failure there is only printed.
        try {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(new ComponentName("com.huawei.systemmanager",
                    "com.huawei.permissionmanager.ui.MainActivity"));
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            // 打开应用详情页
            try {
                activity.startActivity(getAppDetailSettingIntent(activity));
            } catch (Exception eee) {
                eee.printStackTrace();
            }
        }
    }

    /***
     * 获取应用详情页面intent
     */
    private static Intent getAppDetailSettingIntent(Activity activity) {
        // On API 9 and above this is the standard app-details settings action with a package: URI.
        // Older levels use the legacy InstalledAppDetails class with the package as an extra.
        // NEW_TASK lets the intent start from any context.
        Intent localIntent = new Intent();
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= 9) {
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= 8) {
            localIntent.setAction(Intent.ACTION_VIEW);
            localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            localIntent.putExtra("com.android.settings.ApplicationPkgName", activity.getPackageName());
        }
        return localIntent;
    }


    /**
     * 跳转系统的配置页面
     */
    public static void showInstalledAppDetails(Context context) {
        // Opens the app's system details page with NEW_TASK, so any context works. startActivity
        // is not wrapped here, so an ActivityNotFoundException reaches the caller.
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= 9) {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            Uri uri = Uri.fromParts("package", context.getPackageName(), null);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(uri);
        }
        context.startActivity(intent);
    }

    public static void openSystemNotificationPage(Context context){
        // Delegates to the push SDK's PushManager.openNotification.
        PushManager.getInstance().openNotification(context);
    }

    public static void checkCameraPermissonAndGoCamera(final Fragment fragment, final Uri uriForFile, final int reqCode) {
        // Shows a toast and stops when external storage is not mounted, before any permission
        // request.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            CustomToast.showFailToast("手机没有SD卡");
            return;
        }
        final FragmentActivity activity = fragment.getActivity();
        // Nothing happens at all, with no toast, unless the host activity implements
        // ISetRequestPermissionCallBack. A detached fragment has a null activity and also takes
        // this silent path.
        if (activity instanceof IMainFunctionAction.ISetRequestPermissionCallBack) {
            // The permission request goes through the main action router. An exception, for
            // example when that router is unavailable, is printed and the camera is not opened.
            try {
                ((MainActionRouter) Router.getActionRouter("main")).getFunctionAction().checkPermission(activity,
                        (IMainFunctionAction.ISetRequestPermissionCallBack) activity,
                        new HashMap<String, Integer>() {
                            {
                                // Maps each requested permission to the string shown when it is
                                // denied.
                                put(Manifest.permission.CAMERA, R.string.host_deny_perm_camera);
                            }
                        },
                        new IMainFunctionAction.IPermissionListener() {
                            @Override
                            public void havedPermissionOrUseAgree() {
                                try {
                                    Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                                    // replaceUriIfNeed may substitute the URI before it reaches
                                    // the camera app. The result returns to the fragment's
                                    // onActivityResult with reqCode.
                                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProviderUtil.replaceUriIfNeed(uriForFile));
                                    fragment.startActivityForResult(cameraIntent, reqCode);
                                } catch (Exception e) {
                                    CustomToast.showFailToast("此设备没有照相功能");
                                    e.printStackTrace();
                                }
                            }

                            // Rejection is a no-op here; the denial message is handled inside
                            // checkPermission by way of the string mapped above.
                            @Override
                            public void userReject(Map<String, Integer> permissions) {

                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public static void goCamera(final Fragment fragment, final Uri uriForFile, final int reqCode) {
        // Starts photo capture directly, with no storage or permission check. It has no try block,
        // so a missing camera app throws to the caller.
        Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProviderUtil.replaceUriIfNeed(uriForFile));
        fragment.startActivityForResult(cameraIntent, reqCode);
    }

    /**
     * Same flow as the Fragment overload, but the result goes to the activity's onActivityResult.
     */
    public static void checkCameraPermissonAndGoCamera(final Activity activity, final Uri uriForFile, final int reqCode) {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            CustomToast.showFailToast("手机没有SD卡");
            return;
        }

        if (activity instanceof IMainFunctionAction.ISetRequestPermissionCallBack) {
            try {
                ((MainActionRouter) Router.getActionRouter("main")).getFunctionAction().checkPermission(activity,
                        (IMainFunctionAction.ISetRequestPermissionCallBack) activity,
                        new HashMap<String, Integer>() {
                            {
                                put(Manifest.permission.CAMERA, R.string.host_deny_perm_camera);
                            }
                        },
                        new IMainFunctionAction.IPermissionListener() {
                            @Override
                            public void havedPermissionOrUseAgree() {
                                try {
                                    Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProviderUtil.replaceUriIfNeed(uriForFile));
                                    activity.startActivityForResult(cameraIntent, reqCode);
                                } catch (Exception e) {
                                    CustomToast.showFailToast("此设备没有照相功能");
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void userReject(Map<String, Integer> permissions) {

                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Same permission flow as the photo version, launching ACTION_VIDEO_CAPTURE instead.
     */
    public static void checkCameraPermissonAndGoCameraVideo(final Activity activity, final Uri uriForFile, final int reqCode) {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            CustomToast.showFailToast("手机没有SD卡");
            return;
        }

        if (activity instanceof IMainFunctionAction.ISetRequestPermissionCallBack) {
            try {
                ((MainActionRouter) Router.getActionRouter("main")).getFunctionAction().checkPermission(activity,
                        (IMainFunctionAction.ISetRequestPermissionCallBack) activity,
                        new HashMap<String, Integer>() {
                            {
                                put(Manifest.permission.CAMERA, R.string.host_deny_perm_camera);
                            }
                        },
                        new IMainFunctionAction.IPermissionListener() {
                            @Override
                            public void havedPermissionOrUseAgree() {
                                try {
                                    Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_VIDEO_CAPTURE);
                                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProviderUtil.replaceUriIfNeed(uriForFile));
                                    activity.startActivityForResult(cameraIntent, reqCode);
                                } catch (Exception e) {
                                    CustomToast.showFailToast("此设备没有照相功能");
                                    e.printStackTrace();
                                }

                            }

                            @Override
                            public void userReject(Map<String, Integer> permissions) {

                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public static void goVideo(final Fragment fragment, final Uri uriForFile, final int reqCode) {
        // Starts video capture directly. As with goCamera, checks and exceptions are left to the
        // caller.
        Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_VIDEO_CAPTURE);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProviderUtil.replaceUriIfNeed(uriForFile));
        fragment.startActivityForResult(cameraIntent, reqCode);
    }

    public static void checkCameraPermissonAndGoCameraVideo(final Fragment fragment, final Uri uriForFile, final int reqCode) {
        // Unlike the other capture helpers, no storage-mounted check comes before the permission
        // request.
        final FragmentActivity activity = fragment.getActivity();
        if (activity instanceof IMainFunctionAction.ISetRequestPermissionCallBack) {
            try {
                ((MainActionRouter) Router.getActionRouter("main")).getFunctionAction().checkPermission(activity,
                        (IMainFunctionAction.ISetRequestPermissionCallBack) activity,
                        new HashMap<String, Integer>() {
                            {
                                put(Manifest.permission.CAMERA, R.string.host_deny_perm_camera);
                            }
                        },
                        new IMainFunctionAction.IPermissionListener() {
                            @Override
                            public void havedPermissionOrUseAgree() {
                                try {
                                    Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_VIDEO_CAPTURE);
                                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProviderUtil.replaceUriIfNeed(uriForFile));
                                    fragment.startActivityForResult(cameraIntent, reqCode);
                                } catch (Exception e) {
                                    CustomToast.showFailToast("此设备没有照相功能");
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void userReject(Map<String, Integer> permissions) {

                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Photo-capture permission flow that can hand control to the caller. On grant, a live handleOk
     * gets onReady instead of the camera being launched here.
     */
    public static void checkCameraPermissonAndCallBackOnHavPermisson(final Activity activity, final Uri uriForFile, final int reqCode, IHandleOk handleOk) {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            CustomToast.showFailToast("手机没有SD卡");
            return;
        }
        // Remote config flag, false by default. When true, storage read permission is requested
        // together with the camera permission, and the rejection toast mentions both.
        boolean userSdCard = ConfigureCenter.getInstance().getBool("android","key_camera_use_read_permission",false);
        // A weak reference means that a handler collected before the user answers leads to the
        // default camera launch below, rather than a call into a dead object.
        WeakReference<IHandleOk> reference = new WeakReference<>(handleOk);
        if (activity instanceof IMainFunctionAction.ISetRequestPermissionCallBack) {
            try {
                ((MainActionRouter) Router.getActionRouter("main")).getFunctionAction().checkPermission(activity,
                        (IMainFunctionAction.ISetRequestPermissionCallBack) activity,
                        new HashMap<String, Integer>() {
                            {
                                put(Manifest.permission.CAMERA, R.string.host_deny_perm_camera);
                                if(userSdCard){
                                    put(Manifest.permission.READ_EXTERNAL_STORAGE,R.string.host_deny_perm_read_sdcard);
                                }
                            }
                        },
                        new IMainFunctionAction.IPermissionListener() {
                            @Override
                            public void havedPermissionOrUseAgree() {
                                // A null or collected handler falls through to launching capture
                                // with uriForFile and reqCode.
                                if (reference != null && reference.get() != null) {
                                    reference.get().onReady();
                                    return;
                                }
                                try {
                                    Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProviderUtil.replaceUriIfNeed(uriForFile));
                                    activity.startActivityForResult(cameraIntent, reqCode);
                                } catch (Exception e) {
                                    CustomToast.showFailToast("此设备没有照相功能");
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void userReject(Map<String, Integer> permissions) {
                                if(userSdCard){
                                    CustomToast.showFailToast("无法获取相机权限和存储权限！");
                                }else{
                                    CustomToast.showFailToast("无法获取相机权限！");
                                }
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Requests only storage read permission. handleOk is held strongly and gets onReady on grant;
     * rejection shows a toast.
     */
    public static void checkStoragePermissonAndCallBackOnHavPermisson(final Activity activity, IHandleOk handleOk) {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            CustomToast.showFailToast("手机没有SD卡");
            return;
        }
        if (activity instanceof IMainFunctionAction.ISetRequestPermissionCallBack) {
            try {
                ((MainActionRouter) Router.getActionRouter("main")).getFunctionAction().checkPermission(activity,
                        (IMainFunctionAction.ISetRequestPermissionCallBack) activity,
                        new HashMap<String, Integer>() {
                            {
                                put(Manifest.permission.READ_EXTERNAL_STORAGE, R.string.host_deny_perm_read_sdcard);
                            }
                        },
                        new IMainFunctionAction.IPermissionListener() {
                            @Override
                            public void havedPermissionOrUseAgree() {
                                if (handleOk != null) {
                                    handleOk.onReady();
                                }
                            }

                            @Override
                            public void userReject(Map<String, Integer> permissions) {
                                CustomToast.showFailToast("无法获取存储权限！");
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public static boolean judgeA2dpConn(BluetoothDevice btDevice) {
        // Reports the adapter's A2DP profile state as a whole. No adapter or any exception gives
        // false.
        try {

            BluetoothAdapter mAdapter = BluetoothAdapter.getDefaultAdapter();
            if (mAdapter == null) {
                return false;
            }
            // Below HONEYCOMB the profile state API does not exist, so the connection is assumed.
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
                return true;
            }
            int flag = mAdapter.getProfileConnectionState(BluetoothProfile.A2DP);

            if (flag == BluetoothProfile.STATE_CONNECTED) {
                return true;
            } else {
                return false;
            }
        } catch (Exception ex) {
            return false;
        }

    }

    /**
     * 分辨率
     */
    public static String getDeviceRes(Context context) {

        // Cached once non-empty. The comma is URL-encoded, so a 1080 by 2340 screen gives
        // "1080%2C2340". The cached value does not follow later rotation or resizing.
        if (!TextUtils.isEmpty(mDeviceRes)) {
            return mDeviceRes;
        }
        try {
            mDeviceRes = URLEncoder.encode(BaseUtil.getScreenWidth(context) + "," + BaseUtil.getScreenHeight(context), "utf-8");
        } catch (UnsupportedEncodingException e) {
        }
        return mDeviceRes;
    }

    /**
     * 手机生产厂家
     */
    public static String getManufacturer() {

        // URL-encodes Build.MANUFACTURER once and caches it, so a space becomes "+". An empty
        // manufacturer or an encoding failure leaves null and is retried.
        if (!TextUtils.isEmpty(mManufacturer)) {
            return mManufacturer;
        }
        try {
            String m = Build.MANUFACTURER;
            if (!TextUtils.isEmpty(m)) {
                mManufacturer = URLEncoder.encode(m, "utf-8");
            }
        } catch (Exception e) {
        }
        return mManufacturer;
    }

    /**
     * 是否支持webp格式
     */
    public static boolean isDeviceSupportWebP() {
        // Decided by SDK level alone (API 18 and above).
        return Build.VERSION.SDK_INT >= 18;
    }

    /**
     * 开关webview debug
     */
    public static void switchDebugWebView(boolean enable) {
        // WebView debugging is switched only on API 19 and above; on older levels the call does
        // nothing.
        if (Build.VERSION.SDK_INT >= 19) {
            WebView.setWebContentsDebuggingEnabled(enable);
        }
    }

    /**
     * 获取W 网  IP
     */
    public static String getWIFILocalIpAdress(Context mContext) {
        // Formats WifiInfo's int address as dotted text. Any failure, such as a null WifiManager,
        // gives "".
        String strRet = "";
        try {
            WifiManager mWifiManager = SystemServiceManager.getWifiManager(mContext.getApplicationContext());
            WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
            //Get 32 IP Address
            int wifiIp = wifiInfo.getIpAddress();
            strRet = formatIpAddress(wifiIp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strRet;
    }

    private static String formatIpAddress(int ipInt) {
        StringBuilder sb = new StringBuilder();
        sb.append(ipInt & 0xFF).append(".");
        sb.append((ipInt >> 8) & 0xFF).append(".");
        sb.append((ipInt >> 16) & 0xFF).append(".");
        sb.append((ipInt >> 24) & 0xFF);
        return sb.toString();
    }

    /**
     * 获取3g网络IP地址
     */
    public static String getGPRSLocalIpAddress() {
        // Returns the first non-loopback address across all interfaces in enumeration order. That
        // can be an IPv6 or a Wi-Fi address, not only mobile data. null when none exists or on
        // SocketException.
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException ex) {
        }
        return null;
    }

    /**
     * 判断当前是否横屏
     *
     * @return 结果
     */
    public static boolean isLandscape(Activity activity) {
        // True only for the two landscape values. getScreenOrientation is evaluated twice here.
        return DeviceUtil.getScreenOrientation(activity) == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                || DeviceUtil.getScreenOrientation(activity) == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
    }

    /**
     * 获取横竖屏状态
     *
     * @return 横屏返回ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE或ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE，竖屏返回ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
     */
    public static int getScreenOrientation(final Activity activity) {
        // Portrait when the activity or its WindowManager is missing. Otherwise it combines
        // rotation with display size to find the device's natural orientation, then maps rotation
        // to an ActivityInfo constant. On pads, PadAdaptUtil dimensions replace the display
        // metrics.
        int orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        if (activity != null && activity.getWindowManager() != null) {
            Display display = activity.getWindowManager().getDefaultDisplay();
            int rotation = display.getRotation();
            DisplayMetrics dm = new DisplayMetrics();
            display.getMetrics(dm);
            int width = dm.widthPixels;
            int height = dm.heightPixels;
            if (PadAdaptUtil.isPad(activity)){
                width = PadAdaptUtil.getWidth(activity);
                height = PadAdaptUtil.getHeight(activity);
            }
            int orientation2;
            // Height > width at rotation 0/180, or width > height at 90/270, means the device is
            // naturally portrait, so rotation maps directly. Example: a phone at ROTATION_90 with
            // width 2340 and height 1080 gives LANDSCAPE.
            if (((rotation == Surface.ROTATION_0
                    || rotation == Surface.ROTATION_180) && height > width
                    || (rotation == Surface.ROTATION_90
                    || rotation == Surface.ROTATION_270) && width > height)) {
                switch (rotation) {
                    case Surface.ROTATION_0:
                        orientation2 = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                        break;
                    case Surface.ROTATION_90:
                        orientation2 = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                        break;
                    case Surface.ROTATION_180:
                        orientation2 = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                        break;
                    case Surface.ROTATION_270:
                        orientation2 = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                        break;
                    default:
                        orientation2 = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                        break;
                }
            } else {
                // Naturally landscape devices, such as tablets, shift the mapping by a quarter
                // turn. Example: ROTATION_0 with width 1920 and height 1200 gives LANDSCAPE, and
                // ROTATION_90 gives PORTRAIT.
                switch (rotation) {
                    case Surface.ROTATION_0:
                        orientation2 = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                        break;
                    case Surface.ROTATION_90:
                        orientation2 = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                        break;
                    case Surface.ROTATION_180:
                        orientation2 = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                        break;
                    case Surface.ROTATION_270:
                        orientation2 = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                        break;
                    default:
                        orientation2 = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                        break;
                }
            }
            orientation = orientation2;
        }
        return orientation;
    }

    public static int getVersionSdkInt() {
        // Release strings "P" and "Q" map to 28 and 29 regardless of SDK_INT; any other release
        // returns SDK_INT.
        final String release = Build.VERSION.RELEASE;
        if (release.equalsIgnoreCase("P")) {
            return 28;
        } else if (release.equalsIgnoreCase("Q")) {
            return 29;
        } else {
            return Build.VERSION.SDK_INT;
        }
    }


    /**
     * 用户标识，设备唯一标识
     */
    public static String getDeviceToken(Context context) {
        // When key_is_new_device_set is true and uuid_for_test is non-empty, that value overrides
        // the real token.
        if (SharedPreferencesUtil.getInstance(context).getBoolean("key_is_new_device_set", false)) {
            String testId = SharedPreferencesUtil.getInstance(context).getString("uuid_for_test");
            if (!TextUtils.isEmpty(testId)) {
                return testId;
            }
        }
        String token = DeviceTokenUtil.getDeviceToken(context);
        // An empty token falls back to the old token and reports both values through xdcsPost when
        // that service is available. The xuid shown is read again from DeviceTokenUtil, and "null"
        // is written for missing values.
        if (TextUtils.isEmpty(token)) {
            token = DeviceTokenUtil.getOldDeviceToken(context);
            //上报
            IXdcsPost xdcsPost = RouterServiceManager.getInstance().getService(IXdcsPost.class);
            if (xdcsPost != null) {
                String xuid = DeviceTokenUtil.getDeviceToken(context);
                xdcsPost.statErrorToXDCS("DeviceIdEmpty", "xuid: " + (xuid == null ? "null" : xuid) + "; device Id: " + (token != null ? token : "null"));
            }
        }
        return token;
    }

    /**
     * 运营商 Mobile    Unicom  Telecom
     * 注意：这种方法获取的数据可能会有误差，请使用getCarrierOperatorNew获取
     */
    @Deprecated
    public static String getCarrierOperator(Context context) {
        // Reads the SIM operator code. Only the four listed codes map to names; any other
        // non-empty code gives "", and a missing manager or empty code gives "None".
        String result = "None";
        TelephonyManager telManager = SystemServiceManager.getTelephonyManager(context);
        if (telManager != null) {
            try {
                String imsi = telManager.getSimOperator();
                if (TextUtils.isEmpty(imsi)) {
                    return "None";
                }
                if ((imsi.equals("46000")) || (imsi.equals("46002"))) {

                    result = "Mobile";
                } else if (imsi.equals("46001")) {

                    result = "Unicom";
                } else if (imsi.equals("46003")) {

                    result = "Telecom";
                } else {
                    result = "";
                }
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
        }

        return result;

    }


    /**
     * 运营商 Mobile    Unicom  Telecom
     * 注意：这种方法获取的数据会有误差，请使用getCarrierOperatorNew替代
     */
    @Deprecated
    public static String getCarrierOperatorUseCache(Context context) {

        // Maps NetworkType.getOperator indexes 0, 1 and 2 to names; any other index or exception
        // keeps "None".
        String result = "None";
        try {
            int resultIndex = NetworkType.getOperator(context);
            switch (resultIndex) {
                case 0:
                    result = "Mobile";
                    break;
                case 1:
                    result = "Unicom";
                    break;
                case 2:
                    result = "Telecom";
                    break;
                default:
                    break;
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        return result;
    }

    /**
     * 运营商 Mobile    Unicom  Telecom
     */
    public static String getCarrierOperatorNew(Context context) {
        // Uses the current Wi-Fi state to decide whether the Wi-Fi operator value may be used.
        boolean isWifi = NetworkType.isConnectToWifi(context);
        return getCarrierOperatorNew(context, isWifi);
    }

    /**
     * 依赖于wifi账号检查，如果wifi账号检查失败，则依赖于卡检测
     * 如果不是wifi，则找卡检测
     *
     * @param context
     * @param isWifi  [仅供发送公参用]是否连接上wifi，即外面使用了账号检测，然后刷新了内存中wifi运营商之后。
     */
    public static String getCarrierOperatorNew(Context context, boolean isWifi) {
        String result;
        // With Wi-Fi connected and WifiOperatorManager.wifiOperator already filled, that value
        // wins. Otherwise the SIM index decides, with "None" for unknown indexes.
        if (isWifi && !TextUtils.isEmpty(WifiOperatorManager.wifiOperator)) {
            return WifiOperatorManager.wifiOperator;
        }
        int resultIndex = NetworkType.getOperator(context);
        switch (resultIndex) {
            case 0:
                result = "Mobile";
                break;
            case 1:
                result = "Unicom";
                break;
            case 2:
                result = "Telecom";
                break;
            default:
                result = "None";
                break;
        }
        return result;
    }

    public static String getIMEI(Context context) {
        return SerialInfo.getIMEI(context);
    }


    /**
     * 网络连接类型
     *
     * @param context
     */
    public static String getNetworkModeUseCache(Context context) {
        // The connectivity check comes first, so a stale Wi-Fi or 4G type still reports
        // UNCONNECTED when NetworkType says there is no network.
        String result = "NETWORK_TYPE_UNKNOWN";
        NetworkType.NetWorkType type = NetworkType.getNetWorkType(context);
        if (!NetworkType.isConnectTONetWork(context)) {

            result = "NETWORK_TYPE_UNCONNECTED";
        } else if (type == NetworkType.NetWorkType.NETWORKTYPE_WIFI) {

            result = "NETWORK_TYPE_WIFI";
        } else if (type == NetworkType.NetWorkType.NETWORKTYPE_4G) {

            result = "NETWORK_TYPE_4G";
        } else if (type == NetworkType.NetWorkType.NETWORKTYPE_3G) {

            result = "NETWORK_TYPE_3G";
        } else if (type == NetworkType.NetWorkType.NETWORKTYPE_2G) {

            result = "NETWORK_TYPE_2G";
        } else {

            result = "NETWORK_TYPE_UNKNOWN";
        }
        return result;
    }

    /**
     * 网络类型和我们自定义的常量没有一一对应，
     */
    public static String getNetworkMode(Context context) {
        // Uses the application context's ConnectivityManager; getNetworkMode(cm) does the
        // classification.
        ConnectivityManager cm = SystemServiceManager.getConnectivityManager(context.getApplicationContext());
        return getNetworkMode(cm);
    }


    /**
     * 根据当前活动网络判断网络类型，异常时视为未连接
     *
     * @param cm
     */
    public static String getNetworkMode(ConnectivityManager cm) {
        // A null manager gives UNKNOWN. No active network, a network that is not both available
        // and connected, or any exception gives UNCONNECTED. Wi-Fi is reported directly; other
        // non-mobile types give UNKNOWN.
        String result = "NETWORK_TYPE_UNKNOWN";
        if (cm == null)
            return result;
        try {
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info == null) {

                result = "NETWORK_TYPE_UNCONNECTED";
            } else if (info.isAvailable() && info.isConnected()) {
                if (info.getType() == ConnectivityManager.TYPE_WIFI) {

                    result = "NETWORK_TYPE_WIFI";
                } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {

                    // Mobile subtypes are grouped into 2G, 3G and 4G; the raw values 11, 15 and 13
                    // are matched alongside the named constants. Any subtype not listed gives
                    // UNKNOWN.
                    switch (info.getSubtype()) {
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case 11:
                            result = "NETWORK_TYPE_2G";
                            break;
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case 15:
                            result = "NETWORK_TYPE_3G";
                            break;
                        case 13:
                            result = "NETWORK_TYPE_4G";
                            break;
                        default:
                            result = "NETWORK_TYPE_UNKNOWN";
                            break;
                    }
                } else {
                    result = "NETWORK_TYPE_UNKNOWN";
                }
            } else {
                result = "NETWORK_TYPE_UNCONNECTED";
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
            result = "NETWORK_TYPE_UNCONNECTED";
        }
        return result;
    }

    /**
     * 是否为华为刘海手机
     */
    public static boolean isHwFilletDevice() {
        // Linear scan of HW_DEVICES for an exact Build.MODEL match.
        for (String str : HW_DEVICES) {
            if (str.equals(Build.MODEL)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否为其它厂商刘海手机
     */
    public static boolean isOtherFilletDevice() {
        // Exact match on either of two model strings.
        return "V1816A".equals(Build.MODEL) || "PAFM00".equals(Build.MODEL);
    }

    public static boolean checkNavigationBarShowForHuawei(@Nullable Context context) {
        // A null context gives false. Otherwise the bar counts as shown for a value of 0,
        // including when the setting is absent; any other value means hidden.
        if (context == null) {
            return false;
        }
        int hasNavigationBar = Settings.Global.getInt(context.getContentResolver(), NAVIGATION_BAR_IS_MIN, NAVIGATION_BAR_IS_MIN_DEFAULT);
        if (hasNavigationBar == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Prefers OAIDUtil.OAID, then the value from CrossProcessTransferValueManager, then "", so the
     * result is never null.
     */
    @Deprecated
    public static String getOAID() {
        return OAIDUtil.OAID == null ? CrossProcessTransferValueManager.getOAID() == null ? "" : CrossProcessTransferValueManager.getOAID()
                : OAIDUtil.OAID;
    }

    /**
     * Same fallback order as getOAID. Each getter may be called twice, because the ternaries
     * re-invoke them after the null test.
     */
    public static String getEncryptOAID() {
        return OAIDUtil.getEncryptOAID() == null ? CrossProcessTransferValueManager.getEncryptOAID() == null ? ""
                : CrossProcessTransferValueManager.getEncryptOAID() : OAIDUtil.getEncryptOAID();
    }

    /**
     * 是否是miui12
     */
    public static boolean isMiui12() {
        // Cached after the first call. A version code of "10" or a version name of "V12" means
        // yes. A missing code defaults to "7", which falls through to the name check; any
        // exception caches "no".
        if (isMiui12 != 0) {
            return isMiui12 == 2;
        }

        try {
            String ver = com.ximalaya.ting.android.xmutil.BuildProperties.getSystemProperty(KEY_MIUI_VERSION_CODE, "7");
            if ("10".equals(ver)) {
                isMiui12 = 2;
            } else {
                String verName = com.ximalaya.ting.android.xmutil.BuildProperties.getSystemProperty(KEY_MIUI_VERSION_NAME, "");
                if ("V12".equals(verName)) {
                    isMiui12 = 2;
                } else {
                    isMiui12 = 1;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            isMiui12 = 1;
        }

        return isMiui12 == 2;
    }

    /**
     * 三星厂商判断
     */
    public static boolean isSamsung() {
        // Uses the URL-encoded manufacturer from getManufacturer and does a lowercase substring
        // match. A null manufacturer gives false.
        String manufacturer = getManufacturer();
        if (!TextUtils.isEmpty(manufacturer)) {
            return manufacturer.toLowerCase().contains("samsung");
        }
        return false;
    }

    /**
     * 是否是64位虚拟机
     */
    public static boolean is64Byte() {

        // Calls dalvik.system.VMRuntime.getRuntime().is64Bit() by reflection and caches the
        // answer. Below API 21, a non-Boolean result or any Throwable gives false, and that false
        // is also cached.
        try {
            if (is64ByteVM != null) {
                return is64ByteVM;
            }
            if (Build.VERSION.SDK_INT < 21) {
                is64ByteVM = false;
                return false;
            }
            Class<?> vmRuntimeMethod = Class.forName("dalvik.system.VMRuntime");
            Method getRuntime = vmRuntimeMethod.getDeclaredMethod("getRuntime");
            Object instance = getRuntime.invoke(null);
            Method is64Bit = vmRuntimeMethod.getDeclaredMethod("is64Bit");
            Object invokeResult = is64Bit.invoke(instance);
            if (invokeResult instanceof Boolean) {
                is64ByteVM = (Boolean) invokeResult;
                return is64ByteVM;
            }
        } catch (Throwable throwable) {
            Logger.i(TAG, "is64Bit throw exception " + throwable);
        }
        is64ByteVM = false;
        return false;
    }

    /**
     * True when the class ohos.aafwk.ability.Ability loads, or else when the reflected OS brand
     * equals "harmony". The answer is cached for the process.
     */
    public static boolean isHarmonyOS() {
        if (isHarmonyOs != null) {
            return isHarmonyOs;
        }
        try {
            Class.forName("ohos.aafwk.ability.Ability");
            isHarmonyOs = true;
        } catch (Exception ex) {
            String harmonyName = getHarmonyOsBandName();
            if ("harmony".equals(harmonyName)) {
                isHarmonyOs = true;
            } else {
                isHarmonyOs = false;
            }
        }
        return isHarmonyOs;
    }

    public static String getHarmonyOsBandName(){
        // Calls a static getOsBrand by reflection. While the stored name stays empty, because of a
        // failure or an empty result, the lookup is retried on every call.
        try{
            if(TextUtils.isEmpty(harmonyOsName)){
                Class<?> build = Class.forName("com.huawei.system.BuildEx");
                Method method = build.getMethod("getOsBrand");
                harmonyOsName = (String) method.invoke(build);
            }
        }catch(Throwable ex){
            ex.printStackTrace();
        }
        return harmonyOsName;
    }

    public static String getHarmonyOsVersion(){
        // Reads the platform version property through getProp. An empty result is not kept, so the
        // lookup repeats.
        if(TextUtils.isEmpty(harmonyOsVersion)){
            harmonyOsVersion = getProp("hw_sc.build.platform.version", "");
        }
        return harmonyOsVersion;
    }

    /**
     * 通过反射读取系统属性的方式
     *
     * @param variableName 系统属性的名称
     * @param defaultValue 系统属性不存在时的默认值
     */
    private static String getProp(String variableName, String defaultValue) {
        // Calls the hidden SystemProperties.get(String) by reflection. An empty value or any
        // Throwable returns defaultValue.
        String propertyValue = defaultValue;
        try {
            Class<?> propertiesClass = Class.forName("android.os.SystemProperties");
            Method getMethod = propertiesClass.getDeclaredMethod("get", String.class);
            String value = (String) getMethod.invoke(propertiesClass, variableName);
            if (!TextUtils.isEmpty(value)) {
                propertyValue = value;
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        return propertyValue;
    }

    public static int readHarmonyPureModeState(Context context) {
        try {
            // Off that OS, returns 1 without reading anything.
            if (!isHarmonyOS()) {
                return 1;
            }

            // The secure setting pure_mode_state is read once, defaulting to 1. With a null
            // context nothing is cached and the method returns 1 for this call.
            if (harmonyOsPureModeState == null && context != null) {
                harmonyOsPureModeState = Settings.Secure.getInt(context.getContentResolver(), "pure_mode_state", 1);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // 1 is returned whenever no value has been read.
        return harmonyOsPureModeState == null ? 1 : harmonyOsPureModeState;
    }

    public static boolean isOppoDevice(){
        // Matches any of three manufacturer names exactly, ignoring case.
        String manufacturer = android.os.Build.MANUFACTURER.toLowerCase();
        return "oppo".equalsIgnoreCase(manufacturer) || "oneplus".equalsIgnoreCase(manufacturer) || "realme".equalsIgnoreCase(manufacturer);
    }

    public static boolean isSonyDevice(){
        // Exact manufacturer match, ignoring case.
        String manufacturer = android.os.Build.MANUFACTURER.toLowerCase();
        return "sony".equalsIgnoreCase(manufacturer);
    }

    /**
     * Build.MODEL cached on first use. The value is fixed for the device, so the cache only saves
     * a field read.
     */
    private static String sDeviceModel = null;
    public static String getDeviceModel() {
        if(sDeviceModel == null) {
            sDeviceModel = android.os.Build.MODEL;
        }
        return sDeviceModel;
    }

    public static String getLanguageTag() {
        // Builds language, then script, then country, joined by "-" and skipping empty parts.
        // Example: zh, Hans, CN gives "zh-Hans-CN"; en with no script and US gives "en-US"; a bare
        // language gives just "en".
        Locale locale = Locale.getDefault();
        // 获取语言部分
        String language = locale.getLanguage();
        String script = locale.getScript();
        String country = locale.getCountry();

        StringBuilder builder = new StringBuilder(language);
        if (!script.isEmpty()) {
            builder.append("-").append(script);
        }
        if (!country.isEmpty()) {
            builder.append("-").append(country);
        }

        return builder.toString();
    }
}
