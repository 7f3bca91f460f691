/*
 * Reads device and system facts for risk data collection: build fields, locale, screen, battery,
 * brightness, Android ID, MAC addresses and serial number. It also runs heuristic root and
 * emulator checks. Every method is static and stateless, and the ones that need a `Context` get
 * the application from `SystemUtils.getApplication()`. Most of them catch failures and fall back
 * to an empty string, "unkown", 0, 255 or false instead of throwing. Several values are read by
 * reflecting into hidden framework classes, so what they return depends on what the platform
 * allows at run time.
 */
package com.ximalaya.ting.android.xmriskdatacollector.device;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.hardware.SensorManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.IBinder;
import android.os.Parcel;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Log;

import com.ximalaya.ting.android.host.util.hook.SettingsSecureHookProxy;
import com.ximalaya.ting.android.xmriskdatacollector.util.ScreenUtils;
import com.ximalaya.ting.android.xmriskdatacollector.util.SystemUtils;
import com.ximalaya.ting.android.xmutil.BaseDeviceUtil;
import com.ximalaya.ting.android.xmutil.Logger;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class DeviceUtils {

    private static final String POWER_PROFILE_CLASS = "com.android.internal.os.PowerProfile";
    private static final String UNKOWN = "unkown";
    private static final String TAG = DeviceUtils.class.getSimpleName();

    /**
     * Each entry ends in "/" and is joined with "su" by the root checks, for example
     * "/system/xbin/su".
     */
    private static final String[] SU_PATH_NAMES = {
            "/data/local/",
            "/data/local/bin/",
            "/data/local/xbin/",
            "/system/xbin/",
            "/system/bin/",
            "/system/bin/.ext/",
            "/system/bin/failsafe/",
            "/system/sd/xbin/",
            "/system/usr/we-need-root/",
            "/sbin/",
            "/su/bin/"
    };

    private static final String[] PKG_NAME_LIST = {
            "com.noshufou.android.su",
            "com.thirdparty.superuser",
            "eu.chainfire.supersu",
            "com.koushikdutta.superuser",
            };

    public static String getBandVersion() {
        return Build.VERSION.INCREMENTAL;
    }

    /**
     * Returns DISPLAY when it already contains INCREMENTAL, otherwise just INCREMENTAL.
     */
    public static String getInnerVersion() {
        return Build.DISPLAY.contains(Build.VERSION.INCREMENTAL)
                ? Build.DISPLAY : Build.VERSION.INCREMENTAL;
    }

    /**
     * Stops at the first su binary found and only tests for existence, not for being executable.
     */
    public static boolean isDeviceRooted() {
        for (String filePath : SU_PATH_NAMES) {
            File file = new File(filePath + "su");
            if (file.exists()) {
                return true;
            }
        }
        return false;
    }

    private static boolean isFileExist(String filePath) {
        return new File(filePath).exists();
    }

    /**
     * A missing package raises NameNotFoundException, which is logged and yields false.
     */
    private static boolean isPackageInstalled(Context ctx, String pkgName) {
        if (ctx != null) {
            PackageManager pm = ctx.getPackageManager();
            if (pm != null) {
                try {
                    pm.getPackageInfo(pkgName, PackageManager.GET_META_DATA);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    Logger.e(TAG, e.getMessage());
                }
            }
        }
        return false;
    }

    /**
     * Checks three ways in order: a Superuser APK, known superuser packages, then su or daemonsu
     * in each PATH directory. The PATH scan runs even when a package already matched. It returns
     * true at once for a PATH file that exists, is not a directory and can be executed.
     */
    public static boolean checkRoot(Context ctx) {
        boolean rooted = isFileExist("/system/app/Superuser.apk");
        if (!rooted) {
            for (String pkgName : PKG_NAME_LIST) {
                if (isPackageInstalled(ctx, pkgName)) {
                    rooted = true;
                    break;
                }
            }

            // For example, PATH "/sbin:/system/bin" yields /sbin/su, /sbin/daemonsu,
            // /system/bin/su and /system/bin/daemonsu.
            String strPath = System.getenv("PATH");
            String [] paths = strPath.split(":");
            List<String> checks = new ArrayList<String>();
            if(paths!=null){
                for(int i = 0;i<paths.length;i++){
                    checks.add(paths[i]+"/su");
                    checks.add(paths[i]+"/daemonsu");
                }
            }
            for (String filePath : checks) {
                File file = new File(filePath);
                if(file.exists()&&!file.isDirectory()){
                    if(file.canExecute()){
                        return true;
                    }
                }
            }
        }
        return rooted;
    }

    /**
     * Produces one single-entry map per entry in `SU_PATH_NAMES`, in the same order. The key is
     * the directory with slashes replaced by underscores, and the value is "true" or "false".
     */
    public static List<Map<String, String>> deviceRootedInfo() {
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        for (String filePath : SU_PATH_NAMES) {
            File file = new File(filePath + "su");
            boolean b = file.exists();
            Map<String, String> maps = new HashMap<String, String>(1);
            String fPath = filePath.replaceAll("/", "_");
            maps.put(fPath, b + "");
            list.add(maps);
        }
        return list;
    }

    public static String getSdkVersionName() {
        return Build.VERSION.RELEASE;
    }

    public static int getSdkVersionCode() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * 获取AndroidId(安卓id)
     *
     * @return androidId
     */
    public static String getAndroidId() {
        try {
            // Routes the ANDROID_ID read through `SettingsSecureHookProxy`; an
            // IllegalStateException yields an empty string.
            return SettingsSecureHookProxy.getString(SystemUtils.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 获取Mac(地址)
     *
     * @return macAddress
     */
    public static String getMacAddress() {
        return BaseDeviceUtil.getLocalMacAddress(SystemUtils.getApplication());
    }

    /**
     * 获取硬件厂商：
     *
     * @return manufactrue
     */
    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * 获取机型（去除空白字符）
     */
    public static String getModel() {
        // Strips all whitespace, not just the ends, so "Pixel 4 XL" becomes "Pixel4XL"; a null
        // model becomes "".
        String model = Build.MODEL;
        if (model != null) {
            model = model.trim().replaceAll("\\s*", "");
        } else {
            model = "";
        }
        return model;
    }

    /**
     * 获取品牌
     */
    public static String getBrand() {
        return Build.BRAND;
    }

    /**
     * 获取构建信息，各字段以逗号连接
     */
    public static String getBuildInfo() {

        // Each of the twelve fields is followed by a comma, trailing one included. A null field is
        // appended as "null" by StringBuilder.
        StringBuilder info = new StringBuilder();
        String[] infos = {
                Build.ID,
                Build.DISPLAY,
                Build.PRODUCT,
                Build.DEVICE,
                Build.BOARD,
                Build.MANUFACTURER,
                Build.BRAND,
                Build.MODEL,
                Build.BOOTLOADER,
                Build.RADIO,
                Build.HARDWARE,
                Build.SERIAL,
        };
        for (String line : infos) {
            info.append(line).append(",");
        }
        return info.toString();
    }

    /**
     * 获取设备当前设置的当前语言
     */
    public static String getSystemLanguage() {
        Locale locale = Locale.getDefault();
        return locale.getLanguage();
    }

    /**
     * 获取所有语言
     */
    public static Locale[] getSystemLanguageList() {

        return Locale.getAvailableLocales();

    }

    /**
     * 获取设备品牌
     */
    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    /**
     * 获取蓝牙物理地址
     *
     * @return bt mac
     */
    public static String getBlueMacAddress() {
        // The first attempt reads the adapter's private `mService` field and calls `getAddress` on
        // it through the IBluetooth proxy class. Any failure or a non-string result is logged and
        // falls through to the second attempt.
        try {
            BluetoothAdapter blueadapter = BluetoothAdapter.getDefaultAdapter();

            Class<?> adapterClass = Class.forName("android.bluetooth.BluetoothAdapter");
            Field mServiceField = adapterClass.getDeclaredField("mService");
            mServiceField.setAccessible(true);
            Object iBTManager = mServiceField.get(blueadapter);
            if (iBTManager == null) {
                throw new Exception("bt manager service not found.");
            }

            Class<?> iBTManagerProxy = Class.forName("android.bluetooth.IBluetooth$Stub$Proxy");
            Method getAddressMethod = iBTManagerProxy.getMethod("getAddress");
            Object address = getAddressMethod.invoke(iBTManager);
            if (address == null || !(address instanceof String)) {
                throw new Exception("bt getAddress failed.");
            }

            return (String) address;
        } catch (Exception e) {
            Log.e(TAG, "get bt address failed By normal technique." + e);
        }

        // 回退方案：直接通过 bluetooth_manager 的 Binder 读取地址
        try {
            // The second attempt gets the "bluetooth_manager" binder from the hidden
            // ServiceManager and sends a raw transaction whose code depends on the SDK level. It
            // reads the reply's exception header before the string. Failures here are swallowed,
            // and the method ends with "unkown".
            Class<?> serverManagerClass = Class.forName("android.os.ServiceManager");
            Class.forName("android.bluetooth.IBluetoothManager");
            Class<?> iBTManagerClassStub = Class.forName("android.bluetooth.IBluetoothManager$Stub");

            Field firstCallTranscationField = iBTManagerClassStub.getField("FIRST_CALL_TRANSACTION");

            Method getServiceMethod = serverManagerClass.getMethod("getService", String.class);
            IBinder iBinder = (IBinder) getServiceMethod.invoke(null, "bluetooth_manager");

            if (iBinder == null) {
                throw new Exception("get bluetooth manager service failed.");
            }

            firstCallTranscationField.getInt(iBTManagerClassStub);
            Parcel samsungDataParcel = Parcel.obtain();
            Parcel samsungReplyParcel = Parcel.obtain();
            try {
                samsungDataParcel.writeInterfaceToken("android.bluetooth.IBluetoothManager");
                if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
                    iBinder.transact(5, samsungDataParcel, samsungReplyParcel, 0);
                }else {
                    iBinder.transact(10, samsungDataParcel, samsungReplyParcel, 0);
                }
                samsungReplyParcel.readException();
                String result = samsungReplyParcel.readString();
                if (result != null) {
                    return result;
                }
            } finally {
                // Both parcels come from the pool and are recycled in finally, even when
                // `transact` or `readException` throws.
                samsungReplyParcel.recycle();
                samsungDataParcel.recycle();
            }
        } catch (Exception e) {
        }

        return UNKOWN;
    }


    /**
     * 获取分辨率（例“720*1280”）
     *
     * @return 分辨率字符串
     */
    public static String getScreenInfo() {
        // Each dimension is read a second time if the first read gives zero or less. Output looks
        // like "720*1280".
        StringBuilder info = new StringBuilder();
        int width = ScreenUtils.getScreenWidth();
        if (width <= 0) {
            width = ScreenUtils.getScreenWidth();
        }
        info.append(width).append("*");
        int height = ScreenUtils.getScreenHeight();
        if (height <= 0) {
            height = ScreenUtils.getScreenHeight();
        }
        info.append(height);
        return info.toString();
    }

    /**
     * 获取当前开机时间，单位是毫秒
     *
     * @return 开机时间 ，单位毫秒
     */
    public static long getBootTime() {

        // Wall-clock time minus time since boot in milliseconds. For example, now at 10,000,000 ms
        // with 3,600,000 ms elapsed gives 6,400,000.
        long current = System.currentTimeMillis();
        long cost = SystemClock.elapsedRealtimeNanos() / 1000000;
        return current - cost;
    }

    /**
     * 电量容量
     */
    public static String getBatteryCapacity() {
        // Builds the hidden PowerProfile by reflection with the application context and asks it
        // for capacity. On any failure capacity stays 0, so the result is "0.0mAh"; 3000.0 gives
        // "3000.0mAh".
        Object powerProfile;
        double batteryCapacity = 0;
        try {
            Class<?> powerProfileClz = Class.forName(POWER_PROFILE_CLASS);
            powerProfile = powerProfileClz.getConstructor(Context.class).newInstance(SystemUtils.getApplication());
            batteryCapacity = (double) Class.forName(POWER_PROFILE_CLASS)
                    .getMethod("getBatteryCapacity")
                    .invoke(powerProfile);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return String.valueOf(batteryCapacity + "mAh");
    }

    /**
     * @return 仅返回 充电、未充电，无法获取快速充电
     */
    public static boolean isCharging() {
        try {
            // Passing a null receiver returns the last sticky ACTION_BATTERY_CHANGED intent
            // without registering anything.
            IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            Intent batteryStatus = SystemUtils.getApplication().registerReceiver(null, ifilter);
            if (batteryStatus == null) {
                return false;
            }
            int plugged = batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
            // Any non-zero plug value counts as charging here.
            return plugged != 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取当前的充电状态，以及充电方式（USB、AC、WIRELESS）
     *
     * @return true - 充电、false - 放电
     */
    public static boolean isChargingEx() {
        // Unlike `isCharging`, this has no try/catch, so exceptions reach the caller. Only USB, AC
        // and, from API 17, wireless plug values count as charging.
        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        Intent batteryStatus = SystemUtils.getApplication().registerReceiver(null, ifilter);
        if (batteryStatus == null) {
            return false;
        }

        // 获取当前充电的方式，USB 还是 AC 或者 无线充
        int plugged = batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        boolean usbCharge = plugged == BatteryManager.BATTERY_PLUGGED_USB;
        boolean acCharge = plugged == BatteryManager.BATTERY_PLUGGED_AC;
        boolean wirelessCharge = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            wirelessCharge = plugged == BatteryManager.BATTERY_PLUGGED_WIRELESS;
        }
        return usbCharge || acCharge || wirelessCharge;
    }

    /**
     * 获取屏幕亮度
     *
     * @return 屏幕亮度，最大 255，读取失败时返回 255
     */
    public static int getScreenBrightness() {
        // 255 is the fallback when the setting is missing. Values above 255 are clamped, so 300
        // becomes 255, but there is no lower bound.
        int systemBrightness = 255;
        try {
            systemBrightness = Settings.System.getInt(SystemUtils.getApplication().getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        systemBrightness = systemBrightness > 255 ? 255 : systemBrightness;
        return systemBrightness;
    }


    /**
     * Returns degrees in the order pitch, roll, azimuth, which differs from the azimuth, pitch,
     * roll order of `SensorManager.getOrientation`.
     */
    public static String getOritation() {
        float[] geomagnetic = new float[3];
        float[] gravity = new float[3];
        float[] R = new float[9];
        float[] values = new float[3];
        SensorManager.getRotationMatrix(R, null, gravity, geomagnetic);
        SensorManager.getOrientation(R, values);
        double azimut = Math.toDegrees(values[0]);
        double pitch = Math.toDegrees(values[1]);
        double roll = Math.toDegrees(values[2]);
        return pitch + "," + roll + "," + azimut;
    }

    /**
     * 是否是模拟器
     */
    public static boolean isSimulator() {
        // True if any single marker matches. The brand and device test needs both to start with
        // "generic".
        return (Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.toLowerCase().contains("vbox") // VirtualBox
                || Build.FINGERPRINT.toLowerCase().contains("test-keys") // Test key
                || Build.MODEL.contains("google_sdk") // 谷歌官方模拟器
                || Build.MODEL.contains("Emulator") // 模拟器
                || Build.MODEL.contains("Android SDK built for x86")
                || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || "google_sdk".equals(Build.PRODUCT));
    }

    /**
     * Android 10 及以上无法读到序列号值，直接返回空串
     */
    public static String getSerialNumber() {
        // The path depends on the SDK level. From Q the method returns "" at once. From P it calls
        // `Build.getSerial()`. Above N it reads `Build.SERIAL`. Otherwise it reads "ro.serialno"
        // through the hidden SystemProperties class. Any exception leaves the result as "".
        String serial = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return "";
        }

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                serial = Build.getSerial();
            } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                serial = Build.SERIAL;
            } else {
                Class<?> c = Class.forName("android.os.SystemProperties");
                Method get = c.getMethod("get", String.class);
                serial = (String) get.invoke(c, "ro.serialno");

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return serial;
    }
}
