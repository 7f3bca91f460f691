package com.ximalaya.ting.android.xmtrace.utils;

import android.content.Context;

import com.ximalaya.ting.android.xmtrace.XMTraceApi;

/** App facts for the trace module. */
public class AppUtils {

    /** versionCode of the app, or 0 before the trace module knows the app. */
    public static int getAppVersionCode() {
        Context context = XMTraceApi.getInstance().getContext();
        if (context == null) {
            return 0;
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }
}
