/*
 * Collects device, telephony, network, screen and CPU attributes as strings under fixed key names,
 * for a base provider that holds supportedKeys and elementFactories. registerKeys fills the key
 * collection, and registerCallables binds each key to a supplier that captures the given
 * Application and reads its value only when invoked. Each getter catches its own failures and
 * usually returns an empty string instead of null, and several try more than one source in order
 * when the first gives nothing. The CPU core count is computed once and kept in cachedCpuCount,
 * and the CPU model, core and frequency values all read it through getCpuCount.
 */
package device.info;

import app.http.DeviceUtil2;
import app.util.IoUtils;
import app.util.Logger2;
import app.util.ShellUtils;
import app.util.SystemUtils2;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.ximalaya.ting.android.host.util.hook.SettingsSecureHookProxy;
import com.ximalaya.xuid.IOptionProvider;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;

public class DeviceInfo extends BaseElementProvider {
    /**
     * Tag passed to every Logger2.logError call in this class.
     */
    public static final String TAG = "OooOOO0";


    /* keys */
    private static final String KEY_IMEI = "imei";
    private static final String KEY_IMEI2 = "imei2";
    private static final String KEY_MEID = "meid";
    private static final String KEY_IMSI = "imsi";
    private static final String KEY_ICCID = "iccid";
    private static final String KEY_ANDROID_ID = "android_id";
    private static final String KEY_MAC = "mac";

    /**
     * These key strings are shared by registerKeys and registerCallables and must match between
     * them; note that KEY_SCREEN_INCHES is sent as screen_scale.
     */
    private static final String KEY_BRAND = "brand";
    private static final String KEY_MODEL = "model";
    private static final String KEY_MANUFACTURER = "manufacturer";
    private static final String KEY_GOOGLE_ID = "google_id";
    private static final String KEY_SERIAL_NO = "serial_no";
    private static final String KEY_SCREEN_SIZE = "screen_size";
    private static final String KEY_RESOLUTION = "resolution";
    private static final String KEY_HARDWARE = "hardware";
    private static final String KEY_SCREEN_INCHES = "screen_scale";
    private static final String KEY_SENSOR_INFO = "sensors";
    private static final String KEY_SENSOR_COUNT = "sensor_count";

    private static final String KEY_CPU_ABI = "cpu_abi";
    private static final String KEY_CPU_INFO = "cpu_info";
    private static final String KEY_CPU_MODEL = "cpu_model";
    private static final String KEY_CPU_VENDOR = "cpu_vendor";
    private static final String KEY_CPU_CORE = "cpu_core";
    private static final String KEY_CPU_FREQ = "cpu_freq";
    /**
     * Minus two marks the count as not yet computed; it is distinct from minus one and zero, which
     * are results that getCpuCount can store and then return.
     */
    public int cachedCpuCount = -2;

    @Override
    public void registerKeys() {
        // Cleared first so a repeat call rebuilds the key collection from scratch.
        supportedKeys.clear();
        supportedKeys.add(KEY_ANDROID_ID);
        supportedKeys.add(KEY_SERIAL_NO);
        supportedKeys.add(KEY_GOOGLE_ID);

        supportedKeys.add(KEY_IMEI);
        supportedKeys.add(KEY_IMEI2);
        supportedKeys.add(KEY_IMSI);
        supportedKeys.add(KEY_MEID);
        supportedKeys.add(KEY_MAC);
        supportedKeys.add(KEY_ICCID);
        supportedKeys.add(KEY_BRAND);
        supportedKeys.add(KEY_MODEL);
        supportedKeys.add(KEY_MANUFACTURER);

        supportedKeys.add(KEY_SCREEN_SIZE);
        supportedKeys.add(KEY_SCREEN_INCHES);
        supportedKeys.add(KEY_RESOLUTION);
        supportedKeys.add(KEY_HARDWARE);
        supportedKeys.add(KEY_SENSOR_INFO);
        supportedKeys.add(KEY_SENSOR_COUNT);
        supportedKeys.add(KEY_CPU_MODEL);
        supportedKeys.add(KEY_CPU_ABI);
        supportedKeys.add(KEY_CPU_INFO);
        supportedKeys.add(KEY_CPU_VENDOR);
        supportedKeys.add(KEY_CPU_CORE);
        supportedKeys.add(KEY_CPU_FREQ);
    }

    @Override
    public void registerCallables(final Application application) {
        // Cleared first, like the key collection; each of the 24 keys added in registerKeys gets
        // one factory below, so a key added in one method needs a matching entry in the other.
        elementFactories.clear();
        elementFactories.put(KEY_ANDROID_ID, () -> getAndroidId(application));
        elementFactories.put(KEY_SERIAL_NO, () -> getSerialNumber(application));
        elementFactories.put(KEY_GOOGLE_ID, () -> getGoogleId(application));
        elementFactories.put(KEY_IMEI, () -> getImei(application));
        elementFactories.put(KEY_IMEI2, () -> getImei2(application));
        elementFactories.put(KEY_MEID, () -> getMeid(application));
        elementFactories.put(KEY_IMSI, () -> getImsi(application));
        elementFactories.put(KEY_MAC, () -> getMac(application));
        elementFactories.put(KEY_ICCID, () -> getIccid(application));
        elementFactories.put(KEY_BRAND, this::getBrand);
        elementFactories.put(KEY_MODEL, this::getModel);

        elementFactories.put(KEY_MANUFACTURER, this::getManufacturer);
        elementFactories.put(KEY_SCREEN_SIZE, () -> getScreenInfo(application));
        elementFactories.put(KEY_SCREEN_INCHES, () -> getScreenInches(application));
        elementFactories.put(KEY_RESOLUTION, () -> getResolution(application));
        elementFactories.put(KEY_HARDWARE, this::getHardware);
        elementFactories.put(KEY_SENSOR_INFO, this::getSensors);
        elementFactories.put(KEY_SENSOR_COUNT, () -> getSensorCount(application));

        elementFactories.put(KEY_CPU_MODEL, this::getCpuModel);
        elementFactories.put(KEY_CPU_ABI, this::getCpuAbi);
        elementFactories.put(KEY_CPU_INFO, this::getCpuInfoRaw);
        elementFactories.put(KEY_CPU_VENDOR, this::getCpuVendor);
        elementFactories.put(KEY_CPU_CORE, this::getCpuCore);
        elementFactories.put(KEY_CPU_FREQ, this::getCpuFreq);
    }

    /**
     * Returns the advertising id from DeviceUtil2, or an empty string when that id is null or the
     * call throws; only the exception message is logged.
     */
    private String getGoogleId(final Application application) {
        String googleId = "";
        try {
            String adid = DeviceUtil2.getAdvertisingId(application);
            if (adid != null) {
                googleId = adid;
            }
        } catch (Exception e) {
            Logger2.logError(TAG, e.getMessage());
        }

        return googleId;
    }

    /**
     * Outside isNotOpenMode this returns an empty string without reading anything. Otherwise a
     * non-empty value from the optionProvider wins, then the Settings.Secure value read through
     * SettingsSecureHookProxy, then an empty string.
     */
    private String getAndroidId(final Application application) {
        if (XuidManager2.getInstance().isNotOpenMode()) {
            String androidId = null;
            IOptionProvider provider = XuidManager2.getInstance().optionProvider;
            if (provider != null) {
                androidId = provider.getAndroidId();
            }
            if (!TextUtils.isEmpty(androidId)) {
                return androidId;
            }

            androidId = SettingsSecureHookProxy.getString(application.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (androidId != null) {
                return androidId;
            }
        }

        return "";
    }

    /**
     * Computes the physical diagonal from the real display size and the system display metrics,
     * rounded half-up to one decimal; returns an empty string if there is no WindowManager or
     * anything throws.
     */
    private String getScreenInches(Application application) {
        String screenInches = "";
        try {
            Point realSize2 = new Point();
            WindowManager wm = (WindowManager) application.getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                wm.getDefaultDisplay().getRealSize(realSize2);
                DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();

                float realWidth = realSize2.x;
                float realHeight = realSize2.y;

                // Width and height are turned into inches separately using xdpi and ydpi. Example:
                // 1080 by 2340 pixels at 400 dpi gives 2.7 and 5.85 inches, the square root of
                // 7.29 plus 34.2225 is about 6.443, and after rounding the result is "6.4".
                double sqrtInches = Math.sqrt(Math.pow(realWidth / dm.xdpi, 2) +
                        Math.pow(realHeight / dm.ydpi, 2));

                // 四舍五入
                sqrtInches = BigDecimal.valueOf(sqrtInches).setScale(1, BigDecimal.ROUND_HALF_UP).
                        doubleValue();
                screenInches = String.valueOf(sqrtInches);
            }
        } catch (Throwable e) {
            Logger2.logError(TAG, e.getMessage());
        }
        return screenInches;
    }

    /**
     * Brand, model and manufacturer below follow the same pattern: the Build field when non-empty,
     * otherwise an empty string, never null.
     */
    public final String getBrand() {
        try {
            final String brand = Build.BRAND;
            if (!TextUtils.isEmpty(brand)) {
                return brand;
            }
        } catch (Throwable ignore) {
        }
        return "";
    }

    public final String getModel() {
        try {
            final String model = Build.MODEL;
            if (!TextUtils.isEmpty(model)) {
                return model;
            }
        } catch (Throwable ignore) {
        }
        return "";
    }

    public final String getManufacturer() {
        try {
            final String manufacturer = Build.MANUFACTURER;
            if (!TextUtils.isEmpty(manufacturer)) {
                return manufacturer;
            }
        } catch (Throwable ignore) {
        }
        return "";
    }

    /**
     * Reads an Android system property by reflection on the hidden
     * android.os.SystemProperties.get(String). On any failure the error is logged and the empty
     * string it started with is returned.
     */
    public final String getSystemProperty(String key) {
        String ret = "";

        try {
            ClassLoader cl = Context.class.getClassLoader();
            Class<?> SystemProperties = cl.loadClass("android.os.SystemProperties");

            //Parameters Types
            @SuppressWarnings("rawtypes")
            Class[] paramTypes = {String.class};
            Method get = SystemProperties.getMethod("get", paramTypes);

            //Parameters
            Object[] params = {key};
            get.setAccessible(true);
            // get is static, so the receiver passed here is not used; the single parameter is the
            // property key.
            ret = (String) get.invoke(SystemProperties, params);
        } catch (Throwable e) {
            Logger2.logError(TAG, e.getMessage());
        }
        return ret;
    }

    /**
     * On API 26 and later Build.getSerial is used only when READ_PHONE_STATE is granted;
     * otherwise, and on older versions, the Build.SERIAL field is used. An empty result falls back
     * to the ro.serialno system property. A throw from any step is logged and yields an empty
     * string.
     */
    private String getSerialNumber(final Application application) {
        String sn = "";
        try {
            String serial;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (SystemUtils2.hasPermission(application, Manifest.permission.READ_PHONE_STATE)) {
                    serial = Build.getSerial();
                } else {
                    serial = Build.SERIAL;
                }
            } else {
                serial = Build.SERIAL;
            }
            if (TextUtils.isEmpty(serial)) {
                serial = getSystemProperty("ro.serialno");
            }
            if (!TextUtils.isEmpty(serial)) {
                sn = serial;
            }
        } catch (Throwable e) {
            Logger2.logError(TAG, e.getMessage());
        }
        return sn;
    }

    /**
     * Five comma-separated fields: real width, real height, density, xdpi and ydpi, for example
     * "1080,2340,2.750000,400.000000,400.000000". Locale.US keeps the decimal point a dot, so it
     * cannot be confused with the comma separators. Width and height are -1 when there is no
     * WindowManager.
     */
    private String getScreenInfo(final Application application) {
        String sizeInfo = String.format(Locale.US, "%d,%d,%f,%f,%f",
                getScreenWidth(application), getScreenHeight(application),
                Resources.getSystem().getDisplayMetrics().density,
                Resources.getSystem().getDisplayMetrics().xdpi,
                Resources.getSystem().getDisplayMetrics().ydpi);
        return sizeInfo;
    }

    /**
     * Real width and height joined by an x, for example "1080x2340"; each is -1 when there is no
     * WindowManager.
     */
    private String getResolution(final Application application) {
        return String.format(Locale.getDefault(), "%dx%d", getScreenWidth(application), getScreenHeight(application));
    }

    /**
     * Build.HARDWARE, with null mapped to an empty string.
     */
    public final String getHardware() {
        String hardware = Build.HARDWARE;
        return hardware == null ? "" : hardware;
    }

    public final String getSensors() {
        return "";
    }

    /**
     * Number of sensors of every type as a decimal string; an empty string when there is no
     * SensorManager, the list is null, or the lookup throws.
     */
    private String getSensorCount(final Application application) {
        try {
            SensorManager sensorManager = (SensorManager) application.getSystemService(Context.SENSOR_SERVICE);

            if (sensorManager != null) {
                final List<Sensor> sensorList = sensorManager.getSensorList(Sensor.TYPE_ALL);
                if (sensorList != null) {
                    return String.valueOf(sensorList.size());
                }
            }
        } catch (Throwable e) {
            Logger2.logError(TAG, e.getMessage());
        }

        return "";
    }

    /**
     * Below API 21 this is the single Build.CPU_ABI value. From API 21 it is Build.SUPPORTED_ABIS
     * joined with commas in array order, for example "arm64-v8a,armeabi-v7a,armeabi". A null
     * CPU_ABI or a failure gives an empty string.
     */
    public final String getCpuAbi() {

        //APK中的so库适合哪些平台。

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            if (Build.CPU_ABI != null) {
                return Build.CPU_ABI;
            }
        } else {
            try {
                StringBuilder cpuAbis = new StringBuilder();
                for (String abi : Build.SUPPORTED_ABIS) {
                    // The comma goes before every entry but the first, so there is no leading or
                    // trailing separator.
                    if (cpuAbis.length() > 0) {
                        cpuAbis.append(",");
                    }
                    cpuAbis.append(abi);
                }
                return cpuAbis.toString();
            } catch (Exception e) {
                Logger2.logError(TAG, e.getMessage());
            }
        }

        return "";
    }

    public final String getCpuVendor() {
        //占位
        return "";
    }

    /**
     * Runs cat on /proc/cpuinfo as a child process and keeps only the first block of lines, up to
     * the first blank line. Each kept line is followed by a newline and the whole result is
     * lower-cased. Example: "Processor : AArch64", "processor : 0", then a blank line gives
     * "processor : aarch64\nprocessor : 0\n".
     */
    public final String getCpuInfoRaw() {
        Process process = null;
        BufferedReader reader = null;
        try {
            String[] command = {"/system/bin/cat", "/proc/cpuinfo"};
            ProcessBuilder pb = new ProcessBuilder(command);
            process = pb.start();

            StringBuilder sb = new StringBuilder();
            String line;
            reader = new BufferedReader(new InputStreamReader(process.getInputStream(), "utf-8"));
            while ((line = reader.readLine()) != null) {
                sb.append(line);
                // The blank line itself appends nothing before the loop stops, so the result ends
                // with the last non-blank line's newline.
                if (!TextUtils.isEmpty(line)) {
                    sb.append("\n");
                } else {
                    // 读到空行即停止，只取第一段
                    break;
                }
            }

            String cpuInfoRaw = sb.toString().toLowerCase();
            return cpuInfoRaw;
        } catch (Throwable t) {
            Logger2.logError(TAG, t.getMessage());
        } finally {
            // Runs on both the success and failure paths, so the reader is closed and the child
            // process stopped even after an early return.
            IoUtils.closeQuietly(reader);
            IoUtils.stopProcess(process);
        }

        return "";
    }

    /**
     * Takes only the first line of /proc/cpuinfo, splits it on whitespace and keeps every token
     * from the third onward, each followed by a semicolon. The core count and maximum frequency
     * are then appended after commas. Any failure, including an empty file, is logged and gives an
     * empty string.
     */
    @SuppressWarnings("deprecation")
    public final String getCpuModel() {
        FileReader fr = null;
        BufferedReader br = null;

        StringBuilder cpu = new StringBuilder();
        try {
            fr = new FileReader("/proc/cpuinfo");
            br = new BufferedReader(fr, 8192);
            String line = br.readLine();
            String[] items = line.split("\\s+");
            // Starting at index 2 skips the field name and the colon. Example: "Processor\t:
            // AArch64 Processor rev 4" becomes "AArch64;Processor;rev;4;", and then for instance
            // ",8,2841600" is added.
            for (int i = 2, len = items.length; i < len; i++) {
                cpu.append(items[i]).append(";");
            }

            // Either appended number can be -1 when its source fails.
            line = cpu.toString() + "," + getCpuCount() + "," + getCpuMaxFreq();
            return line;
        } catch (Throwable e) {
            Logger2.logError(TAG, e.getMessage());
        } finally {
            IoUtils.closeQuietly(br);
            IoUtils.closeQuietly(fr);
        }
        return "";
    }

    /**
     * Maximum frequency from getCpuMaxFreq as text; -1 when it is unknown.
     */
    public final String getCpuFreq() {
        return String.valueOf(getCpuMaxFreq());
    }

    /**
     * Core count from getCpuCount as text, using the cached value after the first call.
     */
    public final String getCpuCore() {
        return String.valueOf(getCpuCount());
    }

    /**
     * 获取第二个 IMEI
     * @return IMEI
     */
    private String getImei2(final Application application) {
        String imei = null;
        int sdkVersion = Build.VERSION.SDK_INT;
        // Only on API 26 to 28 is the public TelephonyManager.getImei(1) tried directly, with any
        // exception ignored. On other versions, or when that call gives null, the value comes from
        // the reflective lookup for slot 1. Null ends up as an empty string.
        if (sdkVersion < Build.VERSION_CODES.Q && sdkVersion >= Build.VERSION_CODES.O) {
            try {
                TelephonyManager tm = (TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null) {
                    imei = tm.getImei(1);
                }
            } catch (Exception e) {
            }
        }

        if (imei == null) {
            imei = getImeiBySlot(application, 1);
        }

        return imei == null? "" : imei;
    }

    /**
     * 获取 IMEI
     * @return IMEI
     */
    private String getImei(final Application application) {
        String imei = null;

        // Below API 29 the first IMEI is read through SettingsSecureHookProxy.getProxyIMEI; on API
        // 29 and later, or when that gives null, the reflective lookup for slot 0 is used.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            try {
                TelephonyManager tm = (TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null) {
                    imei = SettingsSecureHookProxy.getProxyIMEI(tm);
                }
            } catch (Exception e) {
            }
        }

        if (imei == null) {
            imei = getImeiBySlot(application, 0);
        }

        return imei == null? "" : imei;
    }

    /**
     * Only slots 0 and 1 are accepted; any other index returns null at once. The value comes from
     * getImei(int) looked up by reflection. Any failure, including a null TelephonyManager or a
     * missing method, is printed and leaves null, so callers must handle null.
     */
    public final String getImeiBySlot(final Application application, final int iSimId) {
        if (iSimId != 0 && iSimId != 1) {
            return null;//仅支持2个sim卡
        }

        TelephonyManager tm = (TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE);
        String imei = null;
        try {
            Class<?> c = Class.forName("android.telephony.TelephonyManager");
            Method getImei = c.getMethod("getImei", int.class);
            imei = (String) getImei.invoke(tm, iSimId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imei;
    }

    /**
     * 获取 MEID
     * @return MEID
     */
    private String getMeid(final Application application) {
        String meid = null;

        int sdkVersion = Build.VERSION.SDK_INT;
        // MEID is read only on API 26 to 28; on every other version, or when the call throws or
        // returns null, the result is an empty string.
        if (sdkVersion < Build.VERSION_CODES.Q && sdkVersion >= Build.VERSION_CODES.O) {
            try {
                TelephonyManager tm = (TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null) {
                    meid = tm.getMeid();
                }
            } catch (Exception e) {
                Logger2.logError(TAG, "get imei failed");
            }
        }

        return meid == null? "" : meid;
    }

    /**
     * 获取IMSI
     * @return IMSI
     */
    private String getImsi(final Application application) {
        String imsi = null;
        //获取IMSI号
        try {
            TelephonyManager tm = (TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                imsi = SettingsSecureHookProxy.getProxySubscriberId(tm);
            }
        } catch (Exception e) {
        }

        if (null != imsi) {
            return imsi;
        }

        // Android version >= 5.x 通过订阅ID获取三网SIM卡的IMSI号
        int subId = -1;
        try {
            @SuppressWarnings("rawtypes")
            Class c = Class.forName("android.telephony.SubscriptionManager");
            Method getSubId;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The default data subscription method has a different name from API 24 on, so the
                // name is chosen by SDK level.
                getSubId = c.getDeclaredMethod("getDefaultDataSubscriptionId");
            } else {
                getSubId = c.getDeclaredMethod("getDefaultDataSubId");
            }
            getSubId.setAccessible(true);

            ((Integer) getSubId.invoke(c)).intValue();

            Method from = c.getDeclaredMethod("from", Context.class);
            from.setAccessible(true);
            Object obj = from.invoke(c, application);

            Method getInfoForSimSlotIndex = c.getDeclaredMethod("getActiveSubscriptionInfoForSimSlotIndex", int.class);
            getInfoForSimSlotIndex.setAccessible(true);
            // Slot index 0, the first SIM; a null info leaves subId at -1 and skips the lookup
            // below.
            Object info = getInfoForSimSlotIndex.invoke(obj, 0);

            Class<?> c1 = Class.forName("android.telephony.SubscriptionInfo");
            if (null != info) {
                Method getId = c1.getMethod("getSubscriptionId");
                getId.setAccessible(true);
                subId = (Integer) getId.invoke(info);
            }
        } catch (Exception e) {
        }

        // A value of -1 means no subscription was found, including every case where a reflective
        // step above threw.
        if (subId != -1) {
            TelephonyManager tm = (TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE);
            try {
                @SuppressWarnings("rawtypes")
                Class c = Class.forName("android.telephony.TelephonyManager");
                // getSubscriberId takes an int from API 22 and is tried with a long on API 21
                // exactly; below API 21 nothing is called and imsi stays null.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                    Method getImsi = c.getMethod("getSubscriberId", int.class);
                    imsi = (String) getImsi.invoke(tm, subId);
                } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
                    Method getImsi = c.getMethod("getSubscriberId", long.class);
                    imsi = (String) getImsi.invoke(tm, (long) subId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return imsi == null? "" : imsi;
    }

    /**
     * 获取ICCID
     * @return ICCID
     */
    private String getIccid(final Application application) {
        String iccid = null;
        try {
            TelephonyManager tm = (TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                iccid = tm.getSimSerialNumber();
            }
        } catch (Exception e) {
            Logger2.logError(TAG, "get imei failed");
        }

        if (iccid != null) {
            return iccid;
        }

        if (SystemUtils2.hasPermission(application, Manifest.permission.READ_PHONE_STATE)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                try {
                    List<SubscriptionInfo> sil = SubscriptionManager.from(application).getActiveSubscriptionInfoList();
                    for (SubscriptionInfo subscriptionInfo : sil) {
                        iccid = subscriptionInfo.getIccId();
                        if (!TextUtils.isEmpty(iccid)) {
                            break;
                        }
                    }
                } catch (Exception ignore) {
                }
            }
        }

        return iccid == null? "" : iccid;
    }

    /**
     * 获取MAC地址
     *
     * @return MAC地址
     */
    private String getMac(final Application application) {
        String mac = null;
        try {
            mac = getMacAddress(application);
        } catch (Exception ignore) {
        }

        return mac == null? "" : mac;
    }

    /**
     * Tries four sources in order and returns the first value that isValidMac accepts for the
     * caller's exclusion list in error, otherwise null. Starting from the placeholder means a
     * source that finds nothing leaves mac invalid, so the next source runs; a source only
     * overwrites mac when it finds a value.
     */
    public final String getMacAddress(Application application, String... error) {
        String mac = "02:00:00:00:00:00";
        /**
         * 通过 NetworkInterface#getHardwareAddress 方法获取 wlan0 的 mac
         */
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            NetworkInterface netWork;
            while (interfaces.hasMoreElements()) {
                netWork = interfaces.nextElement();
                // The first source looks only at the interface named wlan0.
                if (netWork != null && netWork.getName().equalsIgnoreCase("wlan0")) {
                    byte[] addr = netWork.getHardwareAddress();
                    if (addr != null && addr.length > 0) {
                        StringBuilder buf = new StringBuilder();
                        for (byte b : addr) {
                            // Each byte becomes two lowercase hex digits and a colon; the
                            // Formatter treats a byte as unsigned, so -1 prints as ff. The
                            // trailing colon is removed below, giving for example
                            // "3c:5a:b4:01:02:03".
                            buf.append(String.format("%02x:", b));
                        }
                        if (buf.length() > 0) {
                            buf.deleteCharAt(buf.length() - 1);
                        }
                        mac = buf.toString();
                        break;
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (isValidMac(mac, error)) {
            return mac;
        }

        /**
         * 通过 NetworkInterface#getInetAddresses 方法获取 ip 地址，
         * 再通过 NetworkInterface#getByInetAddress 获取 NetworkInterface，
         * 然后通过 NetworkInterface#getHardwareAddress 方法获取 mac
         */
        try {
            InetAddress inetAddress = null;
            try {
                Enumeration<NetworkInterface> enumeration = NetworkInterface.getNetworkInterfaces();
                // The second source finds the first interface that is up and has a non-loopback
                // address without a colon, and then reads the hardware address of the interface
                // that owns that address. The label lets the inner loop exit both loops at once.
                search:
                while (enumeration.hasMoreElements()) {
                    NetworkInterface networkInterface = enumeration.nextElement();
                    if (!networkInterface.isUp()) {
                        continue;
                    }

                    Enumeration<InetAddress> addresses = networkInterface.getInetAddresses();
                    while (addresses.hasMoreElements()) {
                        InetAddress address = addresses.nextElement();
                        if (address.isLoopbackAddress()) {
                            continue;
                        }

                        String name = address.getHostAddress();
                        // Addresses whose text contains a colon are IPv6 and are skipped, so only
                        // an IPv4 address is chosen.
                        if (name.indexOf(':') >= 0) {
                            continue;
                        }

                        inetAddress = address;
                        break search;
                    }

                }
            } catch (SocketException e) {
                e.printStackTrace();
            }

            if (null != inetAddress) {
                NetworkInterface netWork = NetworkInterface.getByInetAddress(inetAddress);
                if (null != netWork) {
                    byte[] addr = netWork.getHardwareAddress();
                    if (addr != null && addr.length > 0) {
                        StringBuilder buf = new StringBuilder();
                        for (byte b : addr) {
                            buf.append(String.format("%02x:", b));
                        }
                        if (buf.length() > 0) {
                            buf.deleteCharAt(buf.length() - 1);
                        }
                        mac = buf.toString();
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (isValidMac(mac, error)) {
            return mac;
        }

        //需要 ACCESS_WIFI_STATE 权限
        try {
            // The third source is WifiInfo, used only when ACCESS_WIFI_STATE is granted; an empty
            // answer is turned back into the placeholder so the check below rejects it.
            if (SystemUtils2.hasPermission(application, Manifest.permission.ACCESS_WIFI_STATE)) {
                WifiManager wifiMan = (WifiManager) application.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                if (null != wifiMan) {
                    WifiInfo wifiInfo = wifiMan.getConnectionInfo();
                    if (wifiInfo != null) {
                        mac = wifiInfo.getMacAddress();
                        if (TextUtils.isEmpty(mac)) {
                            mac = "02:00:00:00:00:00";
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (isValidMac(mac, error)) {
            return mac;
        }

        // The fourth source asks the shell for the wifi.interface property and reads
        // /sys/class/net/<name>/address; the output is taken as it is whenever the exit code is 0
        // and it is not empty.
        ShellUtils.ShellResult result = ShellUtils.execShell("getprop wifi.interface", false);
        if (result.exitCode == 0) {
            String interfaceName = result.output;
            if (interfaceName != null) {
                result = ShellUtils.execShell("cat /sys/class/net/" + interfaceName + "/address", false);
                if (result.exitCode == 0 && result.output != null && result.output.length() > 0) {
                    mac = result.output;
                }
            }
        }
        if (isValidMac(mac, error)) {
            return mac;
        }

        return null;
    }

    /**
     * Rejects an empty value, the placeholder, and any value equal to a non-null entry of error;
     * when error is null or empty only the first two checks apply. The comparison is exact and
     * case-sensitive. Example: "aa:bb:cc:dd:ee:ff" with the same string in error gives false.
     */
    public final boolean isValidMac(String mac, String... error) {
        if (TextUtils.isEmpty(mac)) {
            return false;
        }

        if ("02:00:00:00:00:00".equals(mac)) {
            return false;
        }

        if (error == null || error.length == 0) {
            return true;
        }

        boolean valide = true;
        for (String s : error) {
            if ( s != null && s.equals(mac)) {
                valide = false;
                break;
            }
        }
        return valide;
    }

    /**
     * Returns the cached count when one exists. Otherwise it reads
     * /sys/devices/system/cpu/possible, then present, and then counts the cpuN directories, taking
     * the first result that is not -1. The result is cached even when it is 0 or -1, so later
     * calls never read the files again.
     */
    public final int getCpuCount() {
        if (cachedCpuCount != -2) {
            return cachedCpuCount;
        }

        int index = -1;
        try {
            index = readIntFromFile("/sys/devices/system/cpu/possible");
            if (index == -1) {
                index = readIntFromFile("/sys/devices/system/cpu/present");
            }
            if (index == -1) {
                index = countCpuDirs();
            }
        } catch (SecurityException | NullPointerException e) {
            Logger2.logError(TAG, e.getMessage());
        }

        return cachedCpuCount = index;
    }

    /**
     * Parses the first line of the file with parseCpuRange. A missing or unreadable file logs the
     * error and gives -1, which tells getCpuCount to try its next source.
     */
    public final int readIntFromFile(String path) {
        FileInputStream is = null;
        BufferedReader br = null;
        try {
            is = new FileInputStream(path);
            br = new BufferedReader(new InputStreamReader(is));
            String str = br.readLine();
            return parseCpuRange(str);
        } catch (IOException e) {
            Logger2.logError(TAG, e.getMessage());
        } finally {
            IoUtils.closeQuietly(br);
            IoUtils.closeQuietly((Closeable) is);
        }
        return -1;
    }

    /**
     * Accepts only a whole line of the form 0-N and returns N+1; for example "0-7" gives 8. A
     * single "0", a list such as "0-3,5", or an empty line gives -1. A number too large for an int
     * throws inside the try and gives 0.
     */
    public final int parseCpuRange(String cpu) {
        try {
            if (!TextUtils.isEmpty(cpu) && cpu.matches("0-[\\d]+$")) {
                return Integer.valueOf(cpu.substring(2)) + 1;
            }
        } catch (Throwable e) {
            Logger2.logError(TAG, e.getMessage());
            return 0;
        }

        return -1;
    }

    /**
     * Counts the entries in /sys/devices/system/cpu that pass cpuDirFilter; for example cpu0 to
     * cpu7 give 8. A null listing throws, is logged, and gives 0.
     */
    public final int countCpuDirs() {
        try {
            File file = new File("/sys/devices/system/cpu/");
            return file.listFiles(cpuDirFilter).length;
        } catch (Throwable e) {
            Logger2.logError(TAG, e.getMessage());
        }

        return 0;
    }

    /**
     * Accepts names that start with cpu and have only digits after it, so cpu0 and cpu12 pass
     * while cpufreq and cpuidle fail; a bare cpu also passes because the digit loop runs zero
     * times.
     */
    public final FileFilter cpuDirFilter = new FileFilter() {
        @Override
        public boolean accept(File pathname) {
            try {
                String path = pathname.getName();
                if (path.startsWith("cpu")) {
                    for (int i = 3; i < path.length(); i++) {
                        if (!Character.isDigit(path.charAt(i))) {
                            return false;
                        }
                    }
                    return true;
                }
            } catch (Throwable e) {
                Logger2.logError(TAG, e.getMessage());
            }
            return false;
        }
    };

    /**
     * Takes the largest cpuinfo_max_freq, which is in kHz, over cores 0 to count-1, skipping cores
     * whose file is missing. The leading digits of the first 128 bytes are parsed, so "2841600\n"
     * gives 2841600. Only when no core gives a value does it scan /proc/cpuinfo for a cpu MHz
     * line. An IOException returns -1.
     */
    public final int getCpuMaxFreq() {
        int result = -1;

        FileInputStream is = null;
        try {
            // getCpuCount is read on every pass but is cached after the first call; a count of 0
            // or -1 skips the loop and goes straight to the fallback.
            for (int i = 0; i < getCpuCount(); i++) {

                String path = "/sys/devices/system/cpu/cpu" + i + "/cpufreq/cpuinfo_max_freq";
                File f = new File(path);
                if (!f.exists()) {
                    continue;
                }

                byte[] buffer = new byte[128];
                is = new FileInputStream(f);
                try {
                    is.read(buffer);
                    int off = 0;
                    while (Character.isDigit(buffer[off]) && off < buffer.length) {
                        off++;
                    }
                    String str = new String(buffer, 0, off);
                    Integer freq = Integer.parseInt(str);
                    if (freq > result) {
                        result = freq;
                    }
                } catch (NumberFormatException e) {
                    Logger2.logError(TAG, e.getMessage());
                } finally {
                    IoUtils.closeQuietly((Closeable) is);
                }
            }

            if (result == -1) {
                is = new FileInputStream("/proc/cpuinfo");
                try {
                    int freq = -1;
                    try {
                        byte[] buffer = new byte[1024];
                        int len = is.read(buffer);
                        final String cpuInfoMatcher = "cpu MHz";
                        search:
                        for (int i = 0; i < len; i++) {
                            // A match can only start at the beginning of the buffer or just after
                            // a newline, so cpu MHz must begin a line.
                            if (buffer[i] == '\n' || i == 0) {
                                if (buffer[i] == '\n') i++;
                                for (int j = i; j < len; j++) {
                                    int l = j - i;
                                    // Compares the buffer with the pattern one character at a time
                                    // from the line start and gives up on the first mismatch.
                                    if (l < cpuInfoMatcher.length() && cpuInfoMatcher.charAt(l) != buffer[j]) {
                                        break;
                                    }
                                    // Once all seven pattern characters have matched, the number
                                    // is parsed from that point to the end of the line.
                                    if (l == cpuInfoMatcher.length() - 1) {
                                        freq = parseDigitsAt(buffer, j);
                                        break search;
                                    }
                                }
                            }
                        }
                    } catch (IOException e) {
                        Logger2.logError(TAG, e.getMessage());
                    } catch (NumberFormatException e) {
                        Logger2.logError(TAG, e.getMessage());
                    }

                    // Megahertz times 1000 gives kHz, matching the sysfs values. Example: "cpu
                    // MHz\t: 1800.000" parses as 1800, which becomes 1800000. When no line
                    // matches, freq stays -1 and becomes -1000, which is not above -1, so the
                    // result stays -1.
                    freq *= 1000/*MHZ*/;
                    if (freq > result) {
                        result = freq;
                    }
                } finally {
                    IoUtils.closeQuietly((Closeable) is);
                }
            }
        } catch (IOException e) {
            Logger2.logError(TAG, e.getMessage());
            return -1;
        }

        return result;
    }

    /**
     * Scans from off to the end of the line for the first digit and parses the longest run of
     * digits that starts there; for example ": 1800.000\n" gives 1800, because parsing stops at
     * the dot. It returns -1 when a newline or the end of the buffer comes first, or when parsing
     * throws.
     */
    public final int parseDigitsAt(byte[] buffer, int off) {
        try {
            for (int i = off; i < buffer.length; i++) {
                if (buffer[i] == '\n') break;
                if (Character.isDigit(buffer[i])) {
                    int j = i + 1;
                    while (j < buffer.length && Character.isDigit(buffer[j])) {
                        j++;
                    }
                    // The deprecated constructor with a high byte of 0 maps each byte straight to
                    // the char of the same value, which is enough for ASCII digits.
                    return Integer.parseInt(new String(buffer, 0, i, j - i));
                }
            }
        } catch (Throwable e) {
            Logger2.logError(TAG, e.getMessage());
        }

        return -1;
    }

    /**
     * Height of the default display's real size in pixels, which includes areas such as system
     * bars; -1 when there is no WindowManager.
     */
    public final int getScreenHeight(final Application application) {
        WindowManager wm = (WindowManager) application.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return -1;
        }
        Point realSize = new Point();
        wm.getDefaultDisplay().getRealSize(realSize);

        return realSize.y;
    }

    /**
     * Width of the default display's real size in pixels, queried separately from the height; -1
     * when there is no WindowManager.
     */
    public final int getScreenWidth(final Application application) {
        WindowManager wm = (WindowManager) application.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return -1;
        }
        Point realSize = new Point();
        wm.getDefaultDisplay().getRealSize(realSize);
        return realSize.x;
    }
}
