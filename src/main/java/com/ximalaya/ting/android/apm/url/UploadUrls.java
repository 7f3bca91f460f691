/*
 * Builds the upload-token addresses from a base host chosen by XmApm's current env. The env is
 * read on every call, so a value set at init applies to every later address.
 */
package com.ximalaya.ting.android.apm.url;

import com.ximalaya.ting.android.apm.XmApm;

/** Addresses of the APM upload server, by environment. */
public class UploadUrls {

    private static String base() {
        // Env 4 and 6 get their own HTTP hosts. Any other value, including the fallback 1 before
        // init, uses the HTTPS host.
        switch (XmApm.getInstance().getEnv()) {
            case 4:
                return "http://apm.test.example/";
            case 6:
                return "http://apm.uat.example/";
            default:
                return "https://apm.example/";
        }
    }

    public static String getNewUploadTokenUrl() {
        return base() + "apm/upload/token";
    }

    public static String getResumeUploadTokenUrl() {
        return base() + "apm/upload/token/resume";
    }
}
