package com.ximalaya.ting.android.util;

public class SdkPcdnUtil {

    private static final String PCDN = "127.0.0.1";
    /**
     * Any URL that contains the loopback address anywhere counts. Null gives false.
     */
    public static boolean isFromSdkPcdn(String url) {
        if (url != null && url.contains(PCDN)) {
            return true;
        }
        return false;
    }
}
