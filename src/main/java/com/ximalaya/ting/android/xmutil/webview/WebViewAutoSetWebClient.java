package com.ximalaya.ting.android.xmutil.webview;

import android.os.Build;

/** Decides where web views get the crash-safe client. */
public class WebViewAutoSetWebClient {

    /** True on vivo devices, whose web views are given the crash-safe client. */
    public static boolean isVivoDevice() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER) || "vivo".equalsIgnoreCase(Build.BRAND);
    }
}
