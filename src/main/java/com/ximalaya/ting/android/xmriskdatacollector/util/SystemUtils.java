/*
 * Gathers device and app facts as strings for risk data: system properties and settings, last
 * known location, locale, installed apps reported by a callback, package details, boot time,
 * fonts, accessibility services, input methods, memory, and the libraries mapped into this
 * process. Every method is static and reaches the platform through the Application returned by
 * getApplication. Installed-app data flows from the RiskDataConfig callback, or the copy cached in
 * RiskDataUtils, into parseAppsInfo, which writes the apps and appnum entries into the caller's
 * map. The /proc readers share parseFileForValue and extractValue, and many methods swallow
 * failures and return an empty string, null, -1 or UNKNOWN instead of throwing.
 */
package com.ximalaya.ting.android.xmriskdatacollector.util;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.ximalaya.ting.android.host.util.hook.SettingsSecureHookProxy;
import com.ximalaya.ting.android.xmriskdatacollector.RiskDataConfig;
import com.ximalaya.ting.android.xmutil.BuildProperties;
import com.ximalaya.ting.android.xmutil.Logger;
import com.ximalaya.ting.android.xmutil.ProcessUtil;
import com.ximalaya.ting.android.xmutil.SystemServiceManager;
import com.ximalaya.ting.android.xmutil.app.XmAppHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class SystemUtils {

    private static final String TAG = "SystemUtils";

    /**
     * Matches a /proc/<pid>/maps line: five whitespace-separated fields (address range,
     * permissions, a numeric offset, device, numeric inode), after which group 1 takes the rest of
     * the line, normally the mapped file path.
     */
    private static final Pattern PATTERN = Pattern.compile("\\S+\\s+\\S+\\s+\\d+\\s+\\S+\\s+\\d+\\s+(.*)");

    public static final String DEBUGGABLE = "ro.debuggable";
    //设备编号
    public static final String SERIALNO = "ro.serialno";
    public static final String BOOT_SERIALNO = "ro.boot.serialno";
    public static final String BOOT_HARDWARE = "ro.boot.hardware";
    //设备名称
    public static final String PRODUCT_DEVICE = "ro.product.device";
    public static final String BUILD_TAGS = "ro.build.tags";
    public static final String DATE_UTC = "ro.build.date.utc";
    public static final String GSM_TYPE = "gsm.network.type";
    public static final String SIM_STATE = "gsm.sim.state";
    public static final String SYS_COUNTRY = "persist.sys.country";
    public static final String SYS_LAN = "persist.sys.language";
    public static final String USB_STATE = "sys.usb.state";
    public static final String HTTP_PROXY = "http.proxy";
    public static final String HTTP_AGENT = "http.agent";
    public static final String NET_DNS = "net.dns1";
    public static final String NET_HOST = "net.hostname";
    public static final String NET_ETH0 = "net.eth0.gw";
    public static final String NET_IP = "net.gprs.local-ip";
    /**
     * Eighteen of the keys above in one array for iterating; each can be looked up with
     * getSystemProperty.
     */
    public static final String[] RO_DATA_NAMES = {
            DEBUGGABLE, SERIALNO, BOOT_SERIALNO, BOOT_HARDWARE,
            PRODUCT_DEVICE, BUILD_TAGS, DATE_UTC, GSM_TYPE,
            SIM_STATE, SYS_COUNTRY, SYS_LAN, USB_STATE,
            NET_DNS, NET_HOST, NET_ETH0, NET_IP, HTTP_PROXY,
            HTTP_AGENT,
    };


    public static final String KEY_APPS = "apps";
    public static final String KEY_APP_NUMS = "appnum";
    /**
     * Returned by getAppVersionCode when the package name is empty or the package is not found.
     */
    public static final int UNKNOWN = -1;


    public static Application getApplication() {
        return XmAppHelper.getApplication();
    }

    public static String getSystemProperty(String property, String defVal) {
        return BuildProperties.getSystemProperty(property, defVal);
    }

    /**
     * Reads from the Settings.System table, not from build properties, and returns whatever the
     * content resolver gives for key.
     */
    public static String getSystemPropertyByKey(String key) {
        return android.provider.Settings.System.getString(getApplication().getContentResolver(), key);
    }

    public static String getGpsInfo() {
        // Without coarse-location permission nothing is queried and the result is empty.
        if (!PermissionUtils.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION))
            return "";
        try {
            LocationManager locationManager = (LocationManager) SystemServiceManager.getSystemService(getApplication(), Context.LOCATION_SERVICE);
            if (locationManager == null) return "";
            // Only enabled providers are tried, in list order; the first one holding a cached fix
            // wins, and no new fix is requested.
            List<String> providers = locationManager.getProviders(true);
            for (String provider : providers) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null) {
                    //纬度，经度，水平精度，速度，定位时间（毫秒）
                    return String.format(Locale.CHINA, "%.5f,%.5f,%g,%g,%d", location.getLatitude(),
                            location.getLongitude(), location.getAccuracy(), location.getSpeed(),
                            location.getTime());
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getCountry() {
        // Uses the configuration locale of the app resources, which can differ from the default
        // Locale read by getLanguage.
        return getApplication().getResources().getConfiguration().locale.getCountry();
    }

    private static boolean isSystemApp(PackageInfo pi) {
        boolean isSysApp = false;
        if (pi != null) {
            // A package counts as system either when installed on the system image or when it is
            // an updated system app; a null PackageInfo gives false.
            boolean isSysApp1 = (pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1;
            boolean isSysApp2 = (pi.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0;
            isSysApp = isSysApp1 || isSysApp2;
        }
        return isSysApp;
    }

    /**
     * Returns true only when the app list contains a listed risk package. A cached list is reused
     * once RiskDataUtils reports a fetch has happened and the cached string is non-empty;
     * otherwise the config callback is asked, and a null config or callback gives false.
     */
    public static boolean getInstalledApps(Map<String, String> paramsMap, RiskDataConfig config) {
        String cachedApps = RiskDataUtils.getAppsParameter();
        if (RiskDataUtils.hasFetchedApps() && !TextUtils.isEmpty(cachedApps)) {
            return parseAppsInfo(paramsMap, cachedApps);
        }
        if (config == null || null == config.riskDataCallback) {
            return false;
        }
        String appsInfo = config.riskDataCallback.getInfoNative();
        Logger.d("zimo_test", "SystemUtils: getInstalledApps: " + appsInfo);
        if (TextUtils.isEmpty(appsInfo)) {
            // An empty answer also clears any stale cached list, so the next call asks the
            // callback again.
            RiskDataUtils.removeAppsParameter();
            return false;
        }
        //只有获取到了应用信息才会记录获取时间并缓存
        RiskDataUtils.setHasFetchAppsTime();
        // The raw string is cached before parsing, so a parse failure still leaves it for later
        // calls.
        RiskDataUtils.saveAppsParameter(appsInfo);
        return parseAppsInfo(paramsMap, appsInfo);
    }

    /**
     * 解析已安装应用信息，写入 paramsMap
     *
     * @return 是否包含风险应用包名
     */
    public static boolean parseAppsInfo(Map<String, String> paramsMap, String appsInfo) {
        try {
            boolean isMatchedPackage = false;
            // Package names whose presence makes the result true; the mapped value is never read.
            Map<String, Integer> riskPackages = new HashMap<>(2);
            riskPackages.put("de.robv.android.xposed.installer", 1);
            riskPackages.put("com.saurik.substrate", 1);

            StringBuilder apps = new StringBuilder("");
            JSONObject eventsJo = new JSONObject(appsInfo);
            JSONArray events = eventsJo.optJSONArray("events");
            // Missing or empty events return false without writing either key into paramsMap.
            if (events == null || events.length() == 0) return false;
            // Each event adds name, version and package in that order, each skipped when empty,
            // then a bar. Example: events (A, 1.0, a.b) and (B, no version, c.d) give
            // "A,1.0,a.b|B,c.d|".
            for (int i = 0; i < events.length(); i++) {
                JSONObject jo = events.optJSONObject(i);
                JSONObject props = jo.optJSONObject("props");
                String appName = props.optString("outter_app_name");
                if (!TextUtils.isEmpty(appName)) {
                    apps.append(appName);
                    apps.append(",");
                }
                String versionName = props.optString("outter_app_version");
                if (!TextUtils.isEmpty(versionName)) {
                    apps.append(versionName);
                    apps.append(",");
                }
                String packageName = props.optString("outter_package_name");
                if (!TextUtils.isEmpty(packageName)) {
                    apps.append(packageName);
                    if (riskPackages.containsKey(packageName)) {
                        isMatchedPackage = true;
                    }
                }
                apps.append("|");
            }
            paramsMap.put(KEY_APPS, apps.toString());
            // The count is the number of events, including events whose fields were all empty.
            paramsMap.put(KEY_APP_NUMS, (events.length()) + "");
            return isMatchedPackage;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static String getAppPath(String pkgName) {
        if (TextUtils.isEmpty(pkgName)) return null;
        try {
            PackageInfo info = getApplication().getPackageManager().getPackageInfo(pkgName, 0);
            // sourceDir is the path of the installed package's base file.
            return info != null ? info.applicationInfo.sourceDir : null;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getAppVersionName() {
        return getAppVersionName(getApplication().getPackageName());
    }

    public static String getAppVersionName(String pkgName) {
        if (TextUtils.isEmpty(pkgName)) return null;
        // Any Throwable, not just a missing package, yields null.
        try {
            PackageInfo info = getApplication().getPackageManager().getPackageInfo(pkgName, 0);
            return info != null ? info.versionName : null;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    public static int getAppVersionCode() {
        return getAppVersionCode(getApplication().getPackageName());
    }

    public static int getAppVersionCode(String pkgName) {
        // An empty name or an unknown package gives UNKNOWN (-1).
        if (TextUtils.isEmpty(pkgName)) return UNKNOWN;
        try {
            PackageInfo info = getApplication().getPackageManager().getPackageInfo(pkgName, 0);
            return info != null ? info.versionCode : UNKNOWN;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return UNKNOWN;
    }

    public static String getAppName() {
        return getAppName(getApplication().getPackageName());
    }

    public static String getAppName(String pkgName) {
        // An empty name gives null, but a lookup failure gives an empty string.
        if (TextUtils.isEmpty(pkgName)) return null;
        try {
            PackageManager packageManager = getApplication().getPackageManager();
            return packageManager.getApplicationLabel(packageManager.getApplicationInfo(
                    pkgName, PackageManager.GET_META_DATA)).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getProcessName() {
        return ProcessUtil.getProcessName(getApplication());
    }

    public static String getBootTime() {
        // Boot time is now minus time since boot, in milliseconds, with the last digit forced to
        // zero: dividing by 10 drops it and the appended 0 restores the length. Example: 12345
        // becomes 1234, then "12340".
        return (System.currentTimeMillis() - SystemClock.elapsedRealtime()) / 10 + "" + 0;
    }

    public static String getFontsHash() {
        StringBuilder sb = new StringBuilder();
        File fontPath = new File("/system/fonts/");
        String[] fontFiles = fontPath.list();
        // list() returns null when the directory is missing or unreadable; the result is then
        // empty.
        if (fontFiles == null) {
            return sb.toString();
        }
        // Collects the names of .ttf files without the extension, comma-separated in listing order
        // with no trailing comma; no hashing is done. Example: Roboto-Regular.ttf and NotoSans.otf
        // give "Roboto-Regular".
        for (String filename : fontFiles) {
            if (filename != null && filename.endsWith(".ttf")) {
                if (sb.length() > 0) sb.append(",");
                sb.append(filename.substring(0, filename.length() - 4));
            }
        }

        return sb.toString();
    }

    public static String getNewAccessibilityServices() {
        StringBuilder sb = new StringBuilder();
        // Stays 0 when the setting is missing, so the service list is then skipped.
        int enabled = 0;
        try {
            enabled = Settings.Secure.getInt(XmAppHelper.getApplication().getApplicationContext().getContentResolver(),
                    Settings.Secure.ACCESSIBILITY_ENABLED);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        TextUtils.SimpleStringSplitter mStringColonSplitter = new TextUtils.SimpleStringSplitter(':');
        if (enabled == 1) {
            String settingValue = SettingsSecureHookProxy.getString(
                    XmAppHelper.getApplication().getApplicationContext().getContentResolver(),
                    Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            if (settingValue != null) {
                mStringColonSplitter.setString(settingValue);
                // The setting is a colon-separated list of service names. Example: "a/.S:b/.T"
                // becomes "a/.S,b/.T,"; every kept entry, the last included, is followed by a
                // comma, and empty segments are dropped.
                while (mStringColonSplitter.hasNext()) {
                    String accessibilityService = mStringColonSplitter.next();
                    if (!TextUtils.isEmpty(accessibilityService)) {
                        sb.append(accessibilityService);
                        sb.append(",");
                    }
                }
            }
        }
        return sb.toString();
    }

    public static String getInputMethodList() {
        StringBuilder sb = new StringBuilder();
        InputMethodManager imm = SystemServiceManager.getInputMethodManager(XmAppHelper.getApplication());
        // Lists all installed input methods, not only enabled ones; each label is followed by a
        // bar, so a non-empty result ends with one.
        List<InputMethodInfo> inputMethodList = imm.getInputMethodList();
        for (InputMethodInfo imi : inputMethodList) {
            String appName = imi.loadLabel(XmAppHelper.getApplication().getPackageManager()).toString();
            sb.append(appName);
            sb.append("|");
        }
        return sb.toString();
    }

    public static String replaceDot(String str) {
        return str.replaceAll("\\.", "\\\\u002e");
    }

    public static String getMemoryInfo() {
        StringBuilder memInfo = new StringBuilder();
        // From API 16 the ActivityManager figures are used; older systems fall back to parsing
        // /proc/meminfo.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ActivityManager activityManager = SystemServiceManager.getActivityManager(XmAppHelper.getApplication());
            ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(outInfo);
            Logger.v("memInfo", "原始availMem: " + outInfo.availMem);
            // Byte counts divided by 1024^3 give gigabytes as floats. Example: totalMem 4294967296
            // gives 4.0.
            float availMem = (float) outInfo.availMem / (1024L * 1024L * 1024L);
            float totalMem = (float) outInfo.totalMem / (1024L * 1024L * 1024L);

            Logger.v("memInfo", "availMem: " + availMem + " gb");
            Logger.v("memInfo", "totalMem: " + totalMem + " gb");
            memInfo
                    .append("availMem=")
                    .append(availMem)
                    .append("GB,")
                    .append("totalMem=")
                    .append(totalMem)
                    .append("GB");
        } else {
            //通过解析系统配置文件 “/proc/meminfo” 获取数据
            float totalMem = -1f;
            // meminfo values are in kB, so dividing by 1024^2 gives GB; a -1 (not found) leaves
            // totalMem at -1. Example: MemTotal 3145728 kB gives 3.0.
            int ret = parseFileForValue("MemTotal", "/proc/meminfo");
            if (ret != -1) {
                totalMem = (float) ret / (1024L * 1024L);
            }
            Logger.v("memInfo", "totalMem: " + totalMem + " gb");
            int availMem = parseFileForValue("MemAvailable", "/proc/meminfo");
            float gbAvailMem = -1f;
            // Without a MemAvailable line, availability falls back to Cached plus MemFree; if
            // either is missing it stays -1.
            if (availMem == -1) {
                int cacheMem = parseFileForValue("Cached", "/proc/meminfo");
                Logger.v("memInfo", "cache: " + cacheMem + " gb");
                int freeMem = parseFileForValue("MemFree", "/proc/meminfo");
                Logger.v("memInfo", "free: " + freeMem + " gb");

                if (cacheMem != -1 && freeMem != -1) {
                    availMem = cacheMem + freeMem;
                    gbAvailMem = ((float) availMem / (1024L * 1024L));
                }
            } else {
                gbAvailMem = (float) availMem / (1024L * 1024L);
            }
            memInfo.append("availMem=")
                    .append(gbAvailMem)
                    .append("GB,")
                    .append("totalMem=")
                    .append(totalMem)
                    .append("GB");
            Logger.v("memInfo", "availMem: " + gbAvailMem + " gb");

        }
        return memInfo.toString();
    }

    /**
     * 在文件开头 1024 字节中查找以 type 开头的行，并解析该行中的数字值
     *
     * @param type 行首名称
     * @param path 文件路径
     * @return 解析到的数值，未找到时为 -1
     */
    public static int parseFileForValue(String type, String path) {
        FileInputStream fis = null;
        int ret = -1;
        byte[] buffer = new byte[1024];
        int len;
        try {
            fis = new FileInputStream(path);
            // Only one read is made, so only the bytes it returns, at most 1024, are searched; a
            // line beyond them reads as not found.
            len = fis.read(buffer);

            for (int i = 0; i < len; i++) {
                // A candidate line starts at index 0 or just after a newline; the inner loop then
                // compares bytes against type one character at a time.
                if (buffer[i] == '\n' || i == 0) {
                    if (buffer[i] == '\n') i++;
                    for (int j = i; j < len; j++) {
                        int l = j - i;
                        if (buffer[j] != type.charAt(l)) break;
                        // Every character of type matched at the line start, so this is a prefix
                        // match: "Mem" would accept a "MemTotal" line. The value is read from the
                        // last matched byte onward. Example: "MemTotal:  3880000 kB" gives
                        // 3880000.
                        if (l == type.length() - 1) {
                            ret = extractValue(buffer, j);
                            return ret;
                        }
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Same scan as the path overload, but it reads from the stream's current position and leaves
     * the stream open for the caller to close.
     */
    public static int parseFileForValue(String type, FileInputStream fis) {
        int ret = -1;
        byte[] buffer = new byte[1024];
        int len;
        try {
            len = fis.read(buffer);
            for (int i = 0; i < len; i++) {
                if (buffer[i] == '\n' || i == 0) {
                    if (buffer[i] == '\n') i++;
                    for (int j = i; j < len; j++) {
                        int l = j - i;
                        if (buffer[j] != type.charAt(l)) break;
                        if (l == type.length() - 1) {
                            ret = extractValue(buffer, j);
                            return ret;
                        }
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 从 index 开始在当前行内查找第一段数字并转换为数值
     *
     * @param buffer 读取到的字节
     * @param index  开始提取的字节下标
     * @return 解析到的数值，未找到时为 -1
     */
    public static int extractValue(byte[] buffer, int index) {
        // Stops at the newline or the buffer end; non-digit bytes such as the colon and spaces are
        // skipped.
        while (index < buffer.length && buffer[index] != '\n') {
            if (Character.isDigit(buffer[index])) {
                int start = index;
                index++;
                while (index < buffer.length && Character.isDigit(buffer[index])) index++;
                // The four-argument byte constructor uses each byte as a char's low bits with a
                // high byte of 0, enough for ASCII digits. A digit run too long for an int makes
                // parseInt throw.
                String str = new String(buffer, 0, start, index - start);
                return Integer.parseInt(str);
            }
            index++;
        }
        // No digit before the end of the line gives -1, the same value callers treat as not found.
        return -1;

    }

    /**
     * 拼接数据，null 转换为""，每项后追加逗号
     *
     * @param object 待拼接的数据
     */
    public static String spliceContent(Object[] object) {
        // Example: {1, null, "x"} gives "1,,x,"; an empty array gives "".
        int length = object.length;
        StringBuilder stringBuilder;
        if (length == 0)
            return "";
        else {
            stringBuilder = new StringBuilder();
            for (int i = 0; i < length; i++) {
                stringBuilder.append(object[i] == null ? "" : String.valueOf(object[i]));
                stringBuilder.append(",");
            }
        }
        return stringBuilder.toString();
    }

    public static String getSelfMaps() {
        StringBuilder maps = new StringBuilder();
        BufferedReader reader = null;
        try {
            // Reads this process's own memory map line by line.
            reader = new BufferedReader(new FileReader(
                    "/proc/" + android.os.Process.myPid() + "/maps"));
            String line;
            while ((line = reader.readLine()) != null) {
                Matcher m = PATTERN.matcher(line);
                if (m.find()) {
                    String content = m.group(1);
                    // Keeps only paths containing .so or .jar, each followed by a bar; a path
                    // mapped several times is appended each time.
                    if (content.contains(".so")) {
                        maps.append(content).append("|");
                    } else if (content.contains(".jar")) {
                        maps.append(content).append("|");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The reader is closed even when reading fails, and entries gathered before the error
            // are still returned.
            CloseUtils.close(reader);
        }
        return maps.toString();
    }

}
