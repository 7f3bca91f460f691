package com.ximalaya.ting.android.watchdog.upload;

/** Where the watchdog asks for its upload switch and token, by environment. */
public class UploadConfig {

    /** Server environment: 1 online, 4 test, 6 uat. */
    public static volatile int env = 1;

    private static String base() {
        switch (env) {
            case 4:
                return "http://apm.test.example/";
            case 6:
                return "http://apm.uat.example/";
            default:
                return "https://apm.example/";
        }
    }

    public static String getConfigUrl() {
        return base() + "watchdog/config";
    }

    public static String getTokenUrl() {
        return base() + "watchdog/token";
    }
}
