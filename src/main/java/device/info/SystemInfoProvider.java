/*
 * Gathers device and system readings as strings and looks each one up by a string key.
 * registerKeys lists the 29 keys and registerCallables maps the same 29 keys, in the same order,
 * to suppliers in elementFactories. Suppliers that need a Context capture the Application passed
 * to registerCallables. Memory sizes come out in kB and disk sizes in MB, and the "used" values
 * are total minus free from two separate reads. Most getters log failures via Logger2 under tag
 * and fall back to "", "0" or "0.0" instead of throwing.
 */
package device.info;

import app.util.IoUtils;
import app.util.Logger2;
import app.util.SystemUtils2;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.ximalaya.ting.android.host.util.hook.SettingsSecureHookProxy;

import java.io.BufferedReader;
import java.io.FileReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;
import java.util.TimeZone;

public class SystemInfoProvider extends BaseElementProvider {

    @Override
    public void registerKeys() {
        // Clearing first means a repeat call rebuilds the set rather than adding to it; each
        // string must match a key in registerCallables exactly, "batter_" spelling included.
        supportedKeys.clear();
        supportedKeys.add("bootid");
        supportedKeys.add("elapsed_time");
        supportedKeys.add("boot_time");
        supportedKeys.add("memory_size");  //memory_size
        supportedKeys.add("memory_total_size");  //内存总量
        supportedKeys.add("memory_used_size"); //内存已用
        supportedKeys.add("memory_free_size"); //内存可用
        supportedKeys.add("disk_size");    //disk_size
        supportedKeys.add("disk_total_size"); //存储总量
        supportedKeys.add("disk_used_size");  //存储已用
        supportedKeys.add("disk_free_size");  //存储可用
        supportedKeys.add("charge_state");  //充电状态
        supportedKeys.add("batter_info");  //battery_info
        supportedKeys.add("batter_power");
        supportedKeys.add("batter_volume"); //电池容量
        supportedKeys.add("batter_temp"); //电池温度
        supportedKeys.add("batter_state"); //电池状态
        supportedKeys.add("volumes"); //音量
        supportedKeys.add("sim_state"); //sim卡状态
        supportedKeys.add("hostname");//host_name
        supportedKeys.add("phone_name");//手机名字
        supportedKeys.add("linux_version");
        supportedKeys.add("screen_brightness");
        supportedKeys.add("build_info");
        supportedKeys.add("uname");
        supportedKeys.add("light");
        supportedKeys.add("language");
        supportedKeys.add("country");
        supportedKeys.add("timezone");
    }

    public final String getBootTime() {
        long bootTime = 0;
        try {
            // Wall clock minus time since boot gives the boot instant in epoch ms, e.g. 5,000,000
            // − 1,200,000 = 3,800,000; because currentTimeMillis follows the wall clock, changing
            // the device clock shifts this result.
            bootTime =  System.currentTimeMillis() - SystemClock.elapsedRealtime();
        } catch (Throwable e) {
            Logger2.logError(tag,e.getMessage());
        }
        return String.valueOf(bootTime);
    }

    public final String getElapsedTime(){
        long elapsedTime = 0;
        try {
            // elapsedRealtime counts ms since boot, deep sleep included.
            elapsedTime =  SystemClock.elapsedRealtime();
        } catch (Throwable e) {
            Logger2.logError(tag,e.getMessage());
        }
        return String.valueOf(elapsedTime);
    }

    public final String getBootId() {
        return "";
    }

    public final String getMemorySize() {
        return "";
    }

    /**
     * 可用物理内存
     */
    public final long getAvailableMemoryKb(Context context) {
        try {
            // "activity" is the string value of Context.ACTIVITY_SERVICE.
            ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            // With no ActivityManager the MemoryInfo keeps its default availMem of 0, so 0 kB is
            // returned.
            if (activityManager != null)
                activityManager.getMemoryInfo(memoryInfo);
            // availMem is in bytes, so dividing by 1024 gives kB, e.g. 2,147,483,648 bytes becomes
            // 2,097,152 kB.
            return memoryInfo.availMem / 1024L;
        } catch (Throwable tr) {
            Logger2.logError(tag,tr.getMessage());
            return 0;
        }
    }

    /**
     * 物理内存总大小
     */
    public final int getMemoryTotalKb() {
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        try {
            fileReader = new FileReader("/proc/meminfo");
            bufferedReader = new BufferedReader(fileReader, 8192);
            // first line is "MemTotal: <kB> kB"
            String[] parts = bufferedReader.readLine().split("\\s+");
            // For "MemTotal:  3876540 kB" the split gives ["MemTotal:", "3876540", "kB"] and
            // parts[1] is parsed; the 0.0 branch promotes the expression to double, and rounding
            // to scale 0 then intValue returns 3876540 unchanged. An empty file makes readLine
            // return null, and that NullPointerException, like a parse failure, ends in the catch
            // and a result of 0.
            return BigDecimal.valueOf(parts.length > 1 ? Integer.parseInt(parts[1]) : 0.0)
                    .setScale(0, RoundingMode.HALF_UP).intValue();
        } catch (Throwable tr1) {
            Logger2.logError(tag,tr1.getMessage());
        } finally {
            // The buffered reader is closed before the FileReader it wraps.
            IoUtils.closeQuietly(bufferedReader);
            IoUtils.closeQuietly(fileReader);
        }
        return 0;
    }

    public final String getMemoryTotal() {
        return String.valueOf(getMemoryTotalKb());
    }

    private String getMemoryUsedSize(Application context) {
        // Total and available are read at different moments, e.g. 3,876,540 − 1,500,000 =
        // 2,376,540 kB; if the /proc/meminfo read fails, total is 0 and the result goes negative.
        return String.valueOf(getMemoryTotalKb() - getAvailableMemoryKb(context));
    }

    private String getMemoryFreeSize(Application context) {
        return String.valueOf(getAvailableMemoryKb(context));
    }

    public final String getDiskSize() {
        return "";
    }

    public final long getDiskTotalSizeMb() {
        try {
            // StatFs reads the data partition where app data lives.
            StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
            // Holding blockSize as long makes the product below a long multiplication, so large
            // partitions don't overflow int.
            long blockSize = statFs.getBlockSize();
            // Bytes to MB with integer division, e.g. 15,000,000 blocks × 4096 bytes =
            // 61,440,000,000 bytes, which is 58,593 MB.
            return (statFs.getBlockCount() * blockSize) / 1024L / 1024L;
        } catch (Throwable tr) {
            Logger2.logError(tag,tr.getMessage());
        }
        return 0L;
    }

    public final String getDiskTotalSize() {
        return String.valueOf(getDiskTotalSizeMb());
    }

    public final long getDiskFreeSizeMb() {
        try {
            StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
            long blockSize = statFs.getBlockSize();
            // getAvailableBlocks counts only blocks usable by ordinary apps, so reserved blocks
            // fall into getDiskUsedSize rather than free.
            return (statFs.getAvailableBlocks() * blockSize) / 1024L / 1024L;
        } catch (Throwable tr) {
            Logger2.logError(tag,tr.getMessage());
        }
        return 0L;
    }

    public final String getDiskUsedSize() {
        // Two separate StatFs reads; a failure in either yields 0 for that side.
        return String.valueOf(getDiskTotalSizeMb() - getDiskFreeSizeMb());
    }

    public final String getDiskFreeSize() {
        return String.valueOf(getDiskFreeSizeMb());
    }

    private String getChargeState(Application context){
        try {
            boolean isCharging = false;
            boolean usbCharge = false;
            boolean acCharge = false;
            IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            // With a null receiver, registerReceiver only returns the current sticky
            // ACTION_BATTERY_CHANGED intent and registers nothing.
            Intent batteryStatus = context.registerReceiver(null, ifilter);
            int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            // A full battery still plugged in counts as charging.
            isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING ||
                    status == BatteryManager.BATTERY_STATUS_FULL;
            int chargePlug = batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
            usbCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_USB;
            acCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_AC;
            // Codes: "1" not charging, "2" charging over USB, "3" charging over AC. Any other plug
            // type (for example wireless) falls through to "", the same as an error.
            if (!isCharging)
                return "1";
            if (usbCharge)
                return "2";
            if (acCharge)
                return "3";
        } catch (Throwable e) {
            Logger2.logError(tag,e.getMessage());
        }
        return "";
    }

    public final String getBatteryInfo() {
        return "";
    }

    public final String getBatteryPower() {
        // Returns NetworkReceiverHolder.retryCount as text; no battery data is read here.
        return String.valueOf(NetworkReceiverHolder.retryCount);
    }

    private String getVolumes(Application context){
        StringBuilder volumes = new StringBuilder();
        try {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (audioManager == null)
                return "";
            //AudioManager.STREAM_VOICE_CALL 电话流
            volumes.append(audioManager.getStreamVolume(0)).append(",");
            //AudioManager.STREAM_SYSTEM 系统流
            volumes.append(audioManager.getStreamVolume(1)).append(",");
            //AudioManager.STREAM_RING 铃声流
            volumes.append(audioManager.getStreamVolume(2)).append(",");
            //AudioManager.STREAM_MUSIC 音乐流
            volumes.append(audioManager.getStreamVolume(3)).append(",");
            //AudioManager.STREAM_ALARM 警报流
            volumes.append(audioManager.getStreamVolume(4));
        } catch (Throwable e) {
            Logger2.logError(tag,e.getMessage());
        }
        // Gives five stream volumes comma-separated in stream order 0–4, e.g. "3,5,7,10,6". If a
        // call throws midway, the partial text built so far, such as "3,5,", is returned.
        return volumes.toString();
    }

    private String getBatteryCapacity(Application context){
        double batteryCapacity = 0.0;
        try {
            // Builds an instance of the hidden PowerProfile class by reflection, passing the
            // Application to its Context constructor.
            Object localPowerProfile = Class.forName("com.android.internal.os.PowerProfile").getConstructor(new Class[]{Context.class}).newInstance(new Object[]{context});
            // The result is unboxed as a double. If the class or method can't be reached, or the
            // cast fails, the exception is logged and "0.0" is returned.
            batteryCapacity =  (double) Class.forName("com.android.internal.os.PowerProfile").getMethod("getBatteryCapacity", new Class[0]).invoke(localPowerProfile, new Object[0]);
        } catch (Exception e) {
            Logger2.logError(tag,e.getMessage());
        }
        return String.valueOf(batteryCapacity);
    }

    public final String getBatteryTemp() {
        // Returns NetworkReceiverHolder.lastLongitude as text; no battery data is read here.
        return String.valueOf(NetworkReceiverHolder.lastLongitude);
    }

    public final String getBatteryState() {
        // Returns NetworkReceiverHolder.lastLatitude as text; no battery data is read here.
        return String.valueOf(NetworkReceiverHolder.lastLatitude);
    }

    public final String getUname() {
        return "";
    }

    public final String getBuildInfo() {
        return "";
    }

    public final String getHostname() {
        // Build.HOST is both the starting value and the default passed to the property lookup.
        String hostname = Build.HOST;
        // isEmpty on a non-empty literal is always false, so the lookup below always runs.
        if (!TextUtils.isEmpty("net.hostname")) {
            try {
                // lazily resolve android.os.SystemProperties#get(String, String)
                if (SystemUtils2.systemPropertiesGet == null) {
                    // Double-checked locking on SystemUtils2.class means concurrent callers
                    // resolve the Method once and share it through the static field.
                    synchronized (SystemUtils2.class) {
                        if (SystemUtils2.systemPropertiesGet == null) {
                            SystemUtils2.systemPropertiesGet = Class.forName("android.os.SystemProperties")
                                    .getMethod("get", String.class, String.class);
                            SystemUtils2.systemPropertiesGet.setAccessible(true);
                        }
                    }
                }
                // The static get is invoked with a null target and returns the default Build.HOST
                // when net.hostname is unset; on any exception hostname keeps Build.HOST.
                hostname = (String) SystemUtils2.systemPropertiesGet.invoke(null, "net.hostname", hostname);
            } catch (Exception e) {
                Logger2.logError(SystemUtils2.tag,e.getMessage());
            }
        }
        return hostname == null ? "" : hostname;
    }

    public final String getLinuxVersion() {
        // On Android os.version holds the Linux kernel release; it falls back to "" if absent.
        String str = System.getProperty("os.version");
        if (str == null)
            str = "";
        return str;
    }

    private String getScreenBrightness(Application context){
        int brightness = 0;
        try {
            // A missing setting throws and leaves 0, so "0" can mean either real zero brightness
            // or a failed read.
            brightness = android.provider.Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Throwable e) {
            Logger2.logError(tag,e.getMessage());
        }
        return String.valueOf(brightness);
    }

    public final String getLight() {
        // Reads the static LightSensorValues.value as-is.
        return String.valueOf(LightSensorValues.value);
    }

    public final String getLanguage2() {
        String language = "";
        try {
            Locale locale = null;
            // Resources.getSystem reflects the device-wide configuration, not any locale override
            // in this app's resources.
            Configuration configuration = Resources.getSystem().getConfiguration();
            // From API 24 the primary entry of the locale list is used; earlier versions expose
            // only the single configuration.locale.
            if (Build.VERSION.SDK_INT >= 24) {
                locale = configuration.getLocales().get(0);
            } else {
                locale = configuration.locale;
            }
            // Gives a language code such as "zh", or "" for a locale with no language.
            language = locale.getLanguage();
        }catch(Exception e){
            Logger2.logError(tag,e.getMessage());
        }
        return language;
    }

    public final String getCountry2() {
        String country = "";
        try {
            Locale locale = null;
            Configuration configuration = Resources.getSystem().getConfiguration();
            if (Build.VERSION.SDK_INT >= 24) {
                locale = configuration.getLocales().get(0);
            } else {
                locale = configuration.locale;
            }
            // Gives a region code such as "CN", or "" when the locale has no country.
            country = locale.getCountry();
        }catch (Exception e){
            Logger2.logError(tag,e.getMessage());
        }
        return country;
    }

    public final String getTimeZone() {
        String timeZone = "";
        try {
            // Gives an ID such as "Asia/Shanghai".
            String id = TimeZone.getDefault().getID();
            timeZone = id != null ? id : "";
        } catch (Exception e) {
            Logger2.logError(tag,e.getMessage());
        }
        return timeZone;
    }

    private String getBluetoothName(Application context) {
        String btName = "";
        try {
            // Reads the secure setting "bluetooth_name" through SettingsSecureHookProxy; null or
            // any exception leaves "", and the exception is not logged.
            btName = SettingsSecureHookProxy.getString(context.getContentResolver(), "bluetooth_name");
            if ( btName == null) {
                btName = "";
            }
        }catch (Exception e) {

        }
        return btName;
    }

    private String getSimState(Application context){
        String simState = "";
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Gives the integer SIM state from TelephonyManager as text; a null manager or an
            // exception gives "".
            if (manager != null)
                return String.valueOf(manager.getSimState());
        } catch (Exception e) {}
        return simState;
    }


    @Override
    public void registerCallables(Application context) {
        // Clearing first means a repeat call replaces every supplier; lambdas keep the Application
        // passed in this call.
        elementFactories.clear();
        elementFactories.put("bootid", this::getBootId);
        elementFactories.put("elapsed_time", this::getElapsedTime);
        elementFactories.put("boot_time", this::getBootTime);
        elementFactories.put("memory_size", this::getMemorySize);
        elementFactories.put("memory_total_size", this::getMemoryTotal);
        elementFactories.put("memory_used_size", () -> getMemoryUsedSize(context));
        elementFactories.put("memory_free_size", () -> getMemoryFreeSize(context));
        elementFactories.put("disk_size", this::getDiskSize);
        elementFactories.put("disk_total_size", this::getDiskTotalSize);
        elementFactories.put("disk_used_size", this::getDiskUsedSize);
        elementFactories.put("disk_free_size", this::getDiskFreeSize);
        elementFactories.put("charge_state", () -> getChargeState(context));
        elementFactories.put("batter_info", this::getBatteryInfo);
        elementFactories.put("batter_power", this::getBatteryPower);
        // The "batter_volume" key maps to the PowerProfile battery capacity, not to any audio
        // volume.
        elementFactories.put("batter_volume", () -> getBatteryCapacity(context));
        elementFactories.put("batter_temp", this::getBatteryTemp);
        elementFactories.put("batter_state", this::getBatteryState);
        elementFactories.put("volumes", () -> getVolumes(context));
        elementFactories.put("sim_state", () -> getSimState(context));
        elementFactories.put("hostname", this::getHostname);
        // The "phone_name" key maps to the Bluetooth device name.
        elementFactories.put("phone_name", () -> getBluetoothName(context));
        elementFactories.put("linux_version", this::getLinuxVersion);
        elementFactories.put("screen_brightness", () -> getScreenBrightness(context));
        elementFactories.put("build_info", this::getBuildInfo);
        elementFactories.put("uname", this::getUname);
        elementFactories.put("light", this::getLight);
        elementFactories.put("language", this::getLanguage2);
        elementFactories.put("country", this::getCountry2);
        elementFactories.put("timezone", this::getTimeZone);
    }
}
