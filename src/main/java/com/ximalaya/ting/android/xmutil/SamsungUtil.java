package com.ximalaya.ting.android.xmutil;

import android.os.Build;

/** Samsung device checks. */
public class SamsungUtil {

    /** True on Samsung devices (manufacturer or brand "samsung"). */
    public static boolean checkSamsung() {
        return "samsung".equalsIgnoreCase(Build.MANUFACTURER) || "samsung".equalsIgnoreCase(Build.BRAND);
    }
}
