package com.ximalaya.ting.android.opensdk.httputil;

import android.content.Context;

/**
 * DNS-side checks of the SDK for callers outside this package.
 */
public class XmDns {

    /** Whether the device sends HTTP through a proxy (then HttpDNS is not used). */
    public static boolean detectIfProxyExist(Context context) {
        return DnsAspect.getInstance().detectIfProxyExist(context);
    }
}
