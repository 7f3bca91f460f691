/*
 * Masks 13-digit ts values in a URL so requests differing only by timestamp compare equal.
 */
package com.ximalaya.prerequest;

import android.text.TextUtils;

class Utils {
    public static final String removeTs(String url) {
        if (TextUtils.isEmpty(url)) return url;
        url = url.replaceAll("ts-[0-9]{13}", "ts-*").replaceAll("ts=[0-9]{13}", "ts=*");
        return url;
    }
}
