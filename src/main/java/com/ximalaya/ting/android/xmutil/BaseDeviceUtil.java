/*
 * Gathers device and app facts, most of them kept in static volatile fields after the first read
 * so that later calls skip the system. Each getter copies its field into a local, returns it when
 * set, else asks the system and stores the answer. A null context gives "" or 0 without storing
 * anything. The Android id is kept only when non-empty, version code and screen height are read
 * afresh on each call, and the serial id lives in the app's preferences. Reads that throw turn
 * into "" or 0.
 */
package com.ximalaya.ting.android.xmutil;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/** Device and package facts, each read once and kept. */
public class BaseDeviceUtil {

    private static final String TAG = "BaseDeviceUtil";
    /**
     * Preferences file and key that hold the serial id; renaming either makes every install get a
     * new id.
     */
    private static final String SP_NAME = "xmutil_device";
    private static final String KEY_SERIAL_ID = "serial_device_id";

    /** How many more times getAndroidId may ask the system (0 = use only the kept value). */
    public static int sTotalGetAndroidIdTimes = 3;

    private static volatile IChannelProvider sChannelProvider;
    private static volatile String sChannel;
    private static volatile String sAndroidId;
    private static volatile String sVersionName;
    private static volatile String sImei;
    private static volatile String sMac;
    private static volatile String sSerialId;

    /**
     * Clearing sChannel makes the next getChannelInApk ask the new provider instead of returning
     * the old provider's answer.
     */
    public static void setChannelProvider(IChannelProvider provider) {
        sChannelProvider = provider;
        sChannel = null;
    }

    /**
     * True as soon as a provider is set, even one that answers empty, so it does not promise that
     * getChannelInApk avoids the "google" fallback.
     */
    public static boolean hasChannel() {
        return sChannelProvider != null || !TextUtils.isEmpty(sChannel);
    }

    /** The channel from the provider, or "google" when none is known. */
    public static String getChannelInApk(Context context) {
        String channel = sChannel;
        if (!TextUtils.isEmpty(channel)) {
            return channel;
        }
        IChannelProvider provider = sChannelProvider;
        if (provider != null) {
            channel = provider.getChannelInApk();
        }
        // The fallback is not stored, so later calls ask the provider again until it gives a
        // non-empty channel.
        if (TextUtils.isEmpty(channel)) {
            return "google";
        }
        sChannel = channel;
        return channel;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
    }

    /** versionName of the app, e.g. "9.1.3". */
    public static String getVersionName(Context context) {
        String name = sVersionName;
        if (name != null) {
            return name;
        }
        // A null context returns "" without storing it, so a later call with a context still reads
        // the name; a failed read, by contrast, stores "" for the rest of the process.
        if (context == null) {
            return "";
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            name = info.versionName == null ? "" : info.versionName;
        } catch (Throwable t) {
            name = "";
        }
        sVersionName = name;
        return name;
    }

    /** versionCode of the app, or 0 when it can't be read. */
    public static int getVersionCode(Context context) {
        if (context == null) {
            return 0;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (Throwable t) {
            return 0;
        }
    }

    /** The first three parts of the version name ("9.1.3.1" gives "9.1.3"). */
    public static String getVersion(Context context) {
        String name = getVersionName(context);
        // split takes a regex, hence the escaped dot; "" gives one empty part and "9.1" gives two,
        // and both are returned as they are.
        String[] parts = name.split("\\.");
        if (parts.length <= 3) {
            return name;
        }
        return parts[0] + "." + parts[1] + "." + parts[2];
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        String id = sAndroidId;
        if (id != null || context == null || sTotalGetAndroidIdTimes <= 0) {
            return id == null ? "" : id;
        }
        // Each system read uses up one try, whether or not it gives an id, so after three empty or
        // failed reads this returns "" for the rest of the process.
        sTotalGetAndroidIdTimes--;
        try {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Throwable t) {
            id = null;
        }
        // Empty answers are not kept, which leaves room for another try while
        // sTotalGetAndroidIdTimes is above zero.
        if (!TextUtils.isEmpty(id)) {
            sAndroidId = id;
        }
        return id == null ? "" : id;
    }

    /** The IMEI where the app may read it; empty otherwise (newer systems never give it). */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI(Context context) {
        String imei = sImei;
        if (imei != null) {
            return imei;
        }
        imei = "";
        // From Android 10 (Q) on, the system is not asked; the result, even "", is stored below,
        // so it is never asked again in this process.
        if (context != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            try {
                android.telephony.TelephonyManager tm = SystemServiceManager.getTelephonyManager(context);
                if (tm != null && tm.getDeviceId() != null) {
                    imei = tm.getDeviceId();
                }
            } catch (Throwable t) {
                imei = "";
            }
        }
        sImei = imei;
        return imei;
    }

    /** The Wi-Fi MAC address, or "" when it can't be read. */
    public static String getLocalMacAddress(Context context) {
        return getLocalMacAddress(context, false);
    }

    /** As {@link #getLocalMacAddress(Context)}; update true reads it again instead of the kept value. */
    @SuppressLint("HardwareIds")
    public static String getLocalMacAddress(Context context, boolean update) {
        String mac = sMac;
        // With update false, any kept value is returned, including ""; update true always reads
        // again and replaces it.
        if (mac != null && !update) {
            return mac;
        }
        mac = "";
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (!"wlan0".equalsIgnoreCase(nif.getName())) {
                    continue;
                }
                byte[] bytes = nif.getHardwareAddress();
                if (bytes == null) {
                    // A wlan0 without a hardware address ends the search and leaves mac "" for the
                    // WifiManager fallback.
                    break;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : bytes) {
                    // Each byte becomes two uppercase hex digits and a colon (a negative byte
                    // prints as its unsigned value), and the last colon is cut, so bytes 0x02 0xAB
                    // give "02:AB".
                    sb.append(String.format("%02X:", b));
                }
                if (sb.length() > 0) {
                    sb.deleteCharAt(sb.length() - 1);
                }
                mac = sb.toString();
            }
        } catch (Throwable ignored) {
        }
        if (TextUtils.isEmpty(mac) && context != null) {
            try {
                WifiManager wm = SystemServiceManager.getWifiManager(context);
                WifiInfo info = wm == null ? null : wm.getConnectionInfo();
                if (info != null && info.getMacAddress() != null) {
                    mac = info.getMacAddress();
                }
            } catch (Throwable ignored) {
            }
        }
        sMac = mac;
        return mac;
    }

    /**
     * An id made once for this install (a random UUID kept in the app's preferences), or null before
     * the application is known.
     */
    public static String getSerialDeviceIdCache() {
        String id = sSerialId;
        if (id != null) {
            return id;
        }
        // The context comes from the application helper, not from a parameter; while it is null,
        // null is returned and not stored, so a later call tries again.
        Context context = com.ximalaya.ting.android.xmutil.app.XmAppHelper.getApplication();
        if (context == null) {
            return null;
        }
        android.content.SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        id = sp.getString(KEY_SERIAL_ID, null);
        // A missing or empty stored id makes a new random UUID; apply writes it in the background
        // while it is returned and kept at once.
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            sp.edit().putString(KEY_SERIAL_ID, id).apply();
        }
        sSerialId = id;
        return id;
    }

    /**
     * Height in pixels of the default display; with no context it comes from UiUtil, and with no
     * WindowManager from the resources' display metrics.
     */
    public static int getScreenHeight(Context context) {
        if (context == null) {
            return UiUtil.getScreenHeight();
        }
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = SystemServiceManager.getWindowManager(context);
        if (wm == null) {
            return context.getResources().getDisplayMetrics().heightPixels;
        }
        wm.getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }
}
