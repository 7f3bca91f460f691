// Stand-in for the Tencent X5 (TBS) WebView SDK: the real SDK is not served by any registry and downloads a native
// browser core at run time. This stand-in maps X5 types onto the system android.webkit WebView.
package com.tencent.smtt.sdk;

import android.content.Context;

import com.tencent.smtt.export.external.interfaces.ServiceWorkerClient;

public class ServiceWorkerController {
    private static ServiceWorkerController sInstance;

    /** Null, as X5 answers without its core, when the system has no web view provider to run service workers. */
    public static synchronized ServiceWorkerController getInstance(Context context) {
        if (sInstance == null) {
            try {
                android.webkit.ServiceWorkerController.getInstance();
            } catch (RuntimeException noProvider) {
                return null;
            }
            sInstance = new ServiceWorkerController();
        }
        return sInstance;
    }

    public ServiceWorkerWebSettings getServiceWorkerWebSettings() {
        return new ServiceWorkerWebSettings(android.webkit.ServiceWorkerController.getInstance().getServiceWorkerWebSettings());
    }

    public void setServiceWorkerClient(final ServiceWorkerClient client) {
        android.webkit.ServiceWorkerController.getInstance().setServiceWorkerClient(client == null ? null
                : new android.webkit.ServiceWorkerClient() {
                    @Override
                    public android.webkit.WebResourceResponse shouldInterceptRequest(android.webkit.WebResourceRequest request) {
                        com.tencent.smtt.export.external.interfaces.WebResourceResponse r =
                                client.shouldInterceptRequest(Adapters.request(request));
                        return r == null ? null : r.toSystem();
                    }
                });
    }
}
