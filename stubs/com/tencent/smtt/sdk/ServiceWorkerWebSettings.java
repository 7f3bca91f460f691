// Stand-in for the Tencent X5 (TBS) WebView SDK: the real SDK is not served by any registry and downloads a native
// browser core at run time. This stand-in maps X5 types onto the system android.webkit WebView.
package com.tencent.smtt.sdk;

public class ServiceWorkerWebSettings {
    private final android.webkit.ServiceWorkerWebSettings mSettings;

    ServiceWorkerWebSettings(android.webkit.ServiceWorkerWebSettings settings) {
        mSettings = settings;
    }

    public boolean getAllowFileAccess() {
        return mSettings.getAllowFileAccess();
    }

    public void setAllowFileAccess(boolean allow) {
        mSettings.setAllowFileAccess(allow);
    }
}
