package com.ximalaya.ting.android.xmutil;

/** Vendor ROM checks. */
public class ManufacturUtil {

    /** True on MIUI 10 (system property ro.miui.ui.version.name is "V10"). */
    public static boolean isMiui10() {
        return "V10".equalsIgnoreCase(BuildProperties.getSystemProperty("ro.miui.ui.version.name", ""));
    }
}
