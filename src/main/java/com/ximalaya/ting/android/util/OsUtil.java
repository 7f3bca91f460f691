/*
 * Detects the Harmony OS brand and its major version by reflection into system classes. Each
 * answer is cached in static fields so its lookup runs once. isHarmonyVersionOver3 parses the
 * string that getHarmonyVersion reads from a system property.
 */
package com.ximalaya.ting.android.util;

import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Method;

/**
 * 系统utils
 */

public class OsUtil {

    private static boolean isHarmonyOs;
    private static boolean sInit;
    /**
     * 判断是否为鸿蒙系统。
     *
     * @return 是鸿蒙系统返回true，否则返回false
     */
    public static boolean isHarmonyOs() {
        if (sInit) {
            return isHarmonyOs;
        }
        // The flag is set before the lookup, so a failure caches false and is never retried.
        sInit = true;
        try {
            Class buildExClass = Class.forName("com.huawei.system.BuildEx");
            Object osBrand = buildExClass.getMethod("getOsBrand").invoke(buildExClass);
            // A null brand throws inside the try and ends up as false.
            isHarmonyOs = "Harmony".equalsIgnoreCase(osBrand.toString());
            return isHarmonyOs;
        } catch (Throwable e) {
        }
        return false;
    }

    private static boolean harmonyVersionOver3Init = false;
    private static boolean isHarmonyOsOver3 = false;

    public static boolean isHarmonyVersionOver3() {
        if (harmonyVersionOver3Init) {
            return isHarmonyOsOver3;
        }
        // Example: "3.0.0" gives major 3 and true, "2.1" gives false. A string without a dot, or
        // one with a non-numeric prefix, leaves the result false.
        harmonyVersionOver3Init = true;
        try {
            String harmonyVersion = getHarmonyVersion();
            if (harmonyVersion != null && harmonyVersion.length() > 0) {
                int index = harmonyVersion.indexOf(".");
                if (index >= 0) {
                    String versionNum = harmonyVersion.substring(0, index);
                    int num = Integer.parseInt(versionNum);
                    isHarmonyOsOver3 = num >= 3;
                    return isHarmonyOsOver3;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isHarmonyOsOver3;
    }

    private static boolean harmonyVersionInit = false;
    private static String sHarmonyOsVersion;

    public static String getHarmonyVersion() {
        if (harmonyVersionInit) {
            return sHarmonyOsVersion;
        }
        harmonyVersionInit = true;
        // Falls back to "" when the property is empty or the reflection fails.
        sHarmonyOsVersion = getProp("hw_sc.build.platform.version", "");
        Log.i("xmly", "hmos version: " + sHarmonyOsVersion);
        return sHarmonyOsVersion;
    }

    private static String getProp(String var, String def) {
        try {
            Class<?> spClz = Class.forName("android.os.SystemProperties");
            Method method = spClz.getDeclaredMethod("get", String.class);
            // SystemProperties.get is static, so the receiver passed to invoke is ignored.
            String value = (String) method.invoke(spClz, var);
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return def;
        }
        return def;
    }
}
