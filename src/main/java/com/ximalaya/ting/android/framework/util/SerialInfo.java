package com.ximalaya.ting.android.framework.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.security.MessageDigest;
import java.util.UUID;

/**
 * Identity of the app and the device: versions, user agent, device ids, and the check that the
 * running app is the genuine one (package and signing certificate).
 */
public class SerialInfo {
    private static final String TAG = "SerialInfo";
    /** What getIMEI answers when the device gives no IMEI. */
    private static final String DEFAULT_IMEI = "000000000000000";
    private static final String PREF_FILE = "serial_info";
    private static final String KEY_SERIAL_DEVICE_ID = "serial_device_id";

    private static String sUserAgent;
    private static String sSerialDeviceId;

    private static PackageInfo packageInfo(Context context, int flags) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), flags);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getVersionName(Context context) {
        PackageInfo info = context != null ? packageInfo(context, 0) : null;
        return info != null && info.versionName != null ? info.versionName : "";
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = context != null ? packageInfo(context, 0) : null;
        return info != null ? info.versionCode : 0;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    /** User agent of the app's requests: app and version, device model, Android version. */
    public static String getUserAgent(Context context) {
        if (sUserAgent == null) {
            String packageName = context != null ? context.getPackageName() : "app";
            sUserAgent = "ting_" + getVersionName(context) + "(" + Build.MODEL + "," + "Android"
                    + Build.VERSION.SDK_INT + ")" + " " + packageName;
        }
        return sUserAgent;
    }

    public static String getAndroidId(Context context) {
        if (context == null) {
            return "";
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id != null ? id : "";
    }

    /** The device IMEI, or a default of zeros when the device gives none. */
    public static String getIMEI(Context context) {
        String imei = getIMEIAndNotDefual(context);
        return TextUtils.isEmpty(imei) ? DEFAULT_IMEI : imei;
    }

    /** The device IMEI, or "" when the device gives none (no permission, newer Android). */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEIAndNotDefual(Context context) {
        if (context == null) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm != null ? tm.getDeviceId() : null;
            return id != null ? id : "";
        } catch (Throwable e) {
            return "";
        }
    }

    /** A real IMEI: 14 to 17 digits, not all zeros. */
    public static boolean isValidImei(String imei) {
        if (TextUtils.isEmpty(imei) || imei.length() < 14 || imei.length() > 17) {
            return false;
        }
        boolean allZero = true;
        for (int i = 0; i < imei.length(); i++) {
            char c = imei.charAt(i);
            if (c < '0' || c > '9') {
                return false;
            }
            if (c != '0') {
                allZero = false;
            }
        }
        return !allZero;
    }

    /** An id of this installation on the device, made once and kept. */
    public static String getSerialDeviceId(Context context) {
        if (sSerialDeviceId != null) {
            return sSerialDeviceId;
        }
        if (context == null) {
            return "";
        }
        SharedPreferences sp = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
        String id = sp.getString(KEY_SERIAL_DEVICE_ID, null);
        if (TextUtils.isEmpty(id)) {
            id = UUID.nameUUIDFromBytes((getAndroidId(context) + Build.MODEL + Build.BRAND
                    + UUID.randomUUID()).getBytes()).toString();
            sp.edit().putString(KEY_SERIAL_DEVICE_ID, id).apply();
        }
        sSerialDeviceId = id;
        return id;
    }

    /**
     * Checks that the running app is the genuine one. params: the MD5 of the expected package
     * name, the MD5 of the expected signing certificate, and whether to end the process when the
     * check fails. A runtime that gives the package no signing certificate at all (not an
     * installed APK) cannot be checked by certificate. Returns whether the check passed.
     */
    public static boolean checkSignature(Context context, Object[] params) {
        if (context == null || params == null || params.length < 2) {
            return false;
        }
        String expectedPackageMd5 = String.valueOf(params[0]);
        String expectedSignatureMd5 = String.valueOf(params[1]);
        boolean killOnFail = params.length > 2 && Boolean.TRUE.equals(params[2]);
        boolean ok = expectedPackageMd5.equalsIgnoreCase(md5(context.getPackageName().getBytes()));
        if (ok) {
            PackageInfo info = packageInfo(context, PackageManager.GET_SIGNATURES);
            Signature[] signatures = info != null ? info.signatures : null;
            if (signatures != null && signatures.length > 0) {
                ok = false;
                for (Signature signature : signatures) {
                    if (expectedSignatureMd5.equalsIgnoreCase(md5(signature.toByteArray()))) {
                        ok = true;
                        break;
                    }
                }
            } else {
                Log.w(TAG, "no signing certificate to check");
            }
        }
        if (!ok) {
            Log.e(TAG, "signature check failed");
            if (killOnFail) {
                Process.killProcess(Process.myPid());
            }
        }
        return ok;
    }

    private static String md5(byte[] data) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
