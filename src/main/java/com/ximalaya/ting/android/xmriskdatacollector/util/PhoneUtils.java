/*
 * Static helpers that read telephony details of the running device through a TelephonyManager:
 * phone type, SIM state and operator, subscriber and SIM serial identifiers, line number, and a
 * combined text dump. Each call fetches the manager again through SystemServiceManager, so no
 * state is shared between calls and they can run in any order. Most getters that need
 * READ_PHONE_STATE check it through PermissionUtils first and, if it is missing, return a sentinel
 * without touching the manager: the string "unkown", or -1 for the phone type. Some identifier
 * reads go through SettingsSecureHookProxy or BaseDeviceUtil rather than straight to the manager.
 */
package com.ximalaya.ting.android.xmriskdatacollector.util;

import android.Manifest;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.ximalaya.ting.android.host.util.hook.SettingsSecureHookProxy;
import com.ximalaya.ting.android.xmutil.BaseDeviceUtil;
import com.ximalaya.ting.android.xmutil.SystemServiceManager;

import java.lang.reflect.Method;

public final class PhoneUtils {
    /**
     * Sentinel returned when a value cannot be read; the same literal is also written inline in
     * getSimOperatorByMnc and getPhoneStatus, so a change here must be made there too.
     */
    private static final String UNKOWN = "unkown";
    private static final String IMEI_UNDEFINED = "undefined";

    private PhoneUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * True only when a manager exists and reports a type other than PHONE_TYPE_NONE; no permission
     * check is made here.
     */
    public static boolean isPhone() {
        TelephonyManager tm = SystemServiceManager.getTelephonyManager(SystemUtils.getApplication());
        return tm != null && tm.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
    }


    private static String getImei() {
        return BaseDeviceUtil.getIMEI(SystemUtils.getApplication());
    }

    /**
     * Returns the subscriber identifier through the proxy, or "unkown" when the permission is
     * missing, there is no manager, the value is null or empty, or any Throwable is raised.
     */
    public static String getImsi() {
        if (!PermissionUtils.isGranted(Manifest.permission.READ_PHONE_STATE)) {
            return UNKOWN;
        }

        try{
            TelephonyManager tm = SystemServiceManager.getTelephonyManager(SystemUtils.getApplication());
            if (tm == null || TextUtils.isEmpty(SettingsSecureHookProxy.getProxySubscriberId(tm))) {
                return UNKOWN;
            } else {
                return SettingsSecureHookProxy.getProxySubscriberId(tm);
            }
        }catch (Throwable throwable){
            throwable.printStackTrace();
            return UNKOWN;
        }

    }

    /**
     * Reads the subscriber identifier for index 0 by reflection. Above API 21 the method takes an
     * int and at API 21 a long; below 21 neither branch runs and null is returned. There is no
     * permission check, and any failed lookup or invoke is printed and yields null. A null manager
     * also ends up here, because Method.invoke throws NullPointerException for a null target.
     */
    public static String getSubscriberId() {
        String subId = null;
        TelephonyManager tm = SystemServiceManager.getTelephonyManager(SystemUtils.getApplication());
        try {
            Class<?> cls = Class.forName("android.telephony.TelephonyManager");
            if (Build.VERSION.SDK_INT > 21) {
                Method getDeviceId = cls.getMethod("getSubscriberId", int.class);
                subId = (String) getDeviceId.invoke(tm, 0);
            } else if (Build.VERSION.SDK_INT == 21) {
                Method getDeviceId = cls.getMethod("getSubscriberId", long.class);
                subId = (String) getDeviceId.invoke(tm, (long) 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return subId;
    }

    public static void getSimInfo() {
        // The selection "0=0" matches every row; a null cursor ends the call early, and otherwise
        // the cursor is closed after the walk.
        Uri SIM_INFO_URI = Uri.parse("content://telephony/siminfo");
        String[] projection = new String[]{"_id", "sim_id", "icc_id", "display_name"};
        Cursor cursor = SystemUtils.getApplication().getContentResolver().query(SIM_INFO_URI,
                projection, "0=0", new String[0], null);
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            cursor.getString(cursor
                    .getColumnIndex("icc_id"));
            cursor.getString(cursor
                    .getColumnIndex("display_name"));
            cursor.getInt(cursor.getColumnIndex("sim_id"));
            cursor.getInt(cursor.getColumnIndex("_id"));
        }
        cursor.close();
    }

    /**
     * Returns the manager's phone type, or -1 when the permission is missing, there is no manager,
     * or a SecurityException is thrown; -1 is outside the PHONE_TYPE_* constant values.
     */
    public static int getPhoneType() {
        if (!PermissionUtils.isGranted(Manifest.permission.READ_PHONE_STATE)) {
            return -1;
        }

        try{
            TelephonyManager tm = SystemServiceManager.getTelephonyManager(SystemUtils.getApplication());
            if (tm != null) {
                return tm.getPhoneType();
            } else {
                return -1;
            }
        }catch (SecurityException e){
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Only SIM_STATE_READY counts; absent, locked and unknown states all give false, as does a
     * missing manager.
     */
    public static boolean isSimCardReady() {
        TelephonyManager tm = SystemServiceManager.getTelephonyManager(SystemUtils.getApplication());
        return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    public static String getSimOperatorName() {
        TelephonyManager tm = SystemServiceManager.getTelephonyManager(SystemUtils.getApplication());
        return tm != null ? tm.getSimOperatorName() : null;
    }

    /**
     * Maps six fixed operator codes onto display names. Any other code, including an empty string,
     * is returned unchanged. Only a null code, from a missing manager or a null operator, becomes
     * "unkown".
     */
    public static String getSimOperatorByMnc() {
        TelephonyManager tm = SystemServiceManager.getTelephonyManager(SystemUtils.getApplication());
        String operator = tm != null ? tm.getSimOperator() : null;
        if (operator == null) {
            return "unkown";
        }
        switch (operator) {
            case "46000":
            case "46002":
            case "46007":
                return "中国移动";
            case "46001":
            case "46011":
                return "中国联通";
            case "46003":
                return "中国电信";
            default:
                return operator;
        }
    }

    public static String getSimOperator() {
        TelephonyManager tm = SystemServiceManager.getTelephonyManager(SystemUtils.getApplication());
        return tm != null ? tm.getSimOperator() : null;
    }

    /**
     * Builds a newline-separated "Name = value" dump of fifteen manager properties, and a null
     * value appears as the text "null". Only the permission and null-manager checks guard it, so a
     * SecurityException from any getter reaches the caller.
     */
    public static String getPhoneStatus() {
        if (!PermissionUtils.isGranted(Manifest.permission.READ_PHONE_STATE)) {
            return UNKOWN;
        }
        TelephonyManager tm = SystemServiceManager.getTelephonyManager(SystemUtils.getApplication());
        if (tm == null) {
            return "unkown";
        }
        String str = "";
        str += "DeviceId(IMEI) = " + SettingsSecureHookProxy.getProxyIMEI(tm) + "\n";
        str += "DeviceSoftwareVersion = " + tm.getDeviceSoftwareVersion() + "\n";
        str += "Line1Number = " + tm.getLine1Number() + "\n";
        str += "NetworkCountryIso = " + tm.getNetworkCountryIso() + "\n";
        str += "NetworkOperator = " + tm.getNetworkOperator() + "\n";
        str += "NetworkOperatorName = " + tm.getNetworkOperatorName() + "\n";
        str += "NetworkType = " + tm.getNetworkType() + "\n";
        str += "PhoneType = " + tm.getPhoneType() + "\n";
        str += "SimCountryIso = " + tm.getSimCountryIso() + "\n";
        str += "SimOperator = " + tm.getSimOperator() + "\n";
        str += "SimOperatorName = " + tm.getSimOperatorName() + "\n";
        str += "SimSerialNumber = " + tm.getSimSerialNumber() + "\n";
        str += "SimState = " + tm.getSimState() + "\n";
        str += "SubscriberId(IMSI) = " + SettingsSecureHookProxy.getProxySubscriberId(tm) + "\n";
        str += "VoiceMailNumber = " + tm.getVoiceMailNumber() + "\n";
        return str;
    }

    /**
     * Returns the SIM serial, or "unkown" for a missing permission, no manager, an empty value or
     * any Throwable; the serial is read once to test it and again to return it.
     */
    public static String getSimIccid() {
        if (!PermissionUtils.isGranted(Manifest.permission.READ_PHONE_STATE)) {
            return UNKOWN;
        } else {
            try{
                TelephonyManager tm = SystemServiceManager.getTelephonyManager(SystemUtils.getApplication());
                if (tm == null) {
                    return UNKOWN;
                } else if (TextUtils.isEmpty(tm.getSimSerialNumber())) {
                    return UNKOWN;
                } else {
                    return tm.getSimSerialNumber();
                }
            }catch (Throwable throwable){
                throwable.printStackTrace();
                return UNKOWN;
            }

        }
    }

    /**
     * Returns the line-1 number, or "unkown" when the permission is missing, there is no manager,
     * the number is null or empty, or a SecurityException occurs.
     */
    public static String getPhoneNumber() {
        try{
            if (!PermissionUtils.isGranted(Manifest.permission.READ_PHONE_STATE)) {
                return UNKOWN;
            } else {
                TelephonyManager tm = SystemServiceManager.getTelephonyManager(SystemUtils.getApplication());
                if (tm == null) {
                    return UNKOWN;
                } else {
                    String naive = tm.getLine1Number();
                    return TextUtils.isEmpty(naive) ? UNKOWN : naive;
                }
            }
        }catch (SecurityException e){
            e.printStackTrace();
            return UNKOWN;
        }
    }
}
