// Stand-in for the Tencent X5 (TBS) WebView SDK: the real SDK is not served by any registry and downloads a native
// browser core at run time. This stand-in maps X5 types onto the system android.webkit WebView.
package com.tencent.smtt.sdk;

import android.content.Context;

import java.util.Map;

/**
 * The X5 core is never present here: initialisation reports failure, and every WebView runs on the system WebView.
 */
public class QbSdk {
    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean isX5Core);
    }

    private static boolean sForcedSysWebView;

    public static void initX5Environment(Context context, PreInitCallback callback) {
        if (callback != null) {
            callback.onCoreInitFinished();
            callback.onViewInitFinished(false);
        }
    }

    public static void initTbsSettings(Map<String, Object> settings) {
    }

    public static void canGetDeviceId(boolean can) {
    }

    public static void canGetAndroidId(boolean can) {
    }

    public static void canGetSubscriberId(boolean can) {
    }

    public static void forceSysWebView() {
        sForcedSysWebView = true;
    }

    public static void unForceSysWebView() {
        sForcedSysWebView = false;
    }

    public static boolean getIsSysWebViewForcedByOuter() {
        return sForcedSysWebView;
    }
}
