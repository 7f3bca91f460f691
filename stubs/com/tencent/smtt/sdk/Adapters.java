// Stand-in for the Tencent X5 (TBS) WebView SDK: the real SDK is not served by any registry and downloads a native
// browser core at run time. This stand-in maps X5 types onto the system android.webkit WebView.
package com.tencent.smtt.sdk;

import android.net.Uri;

import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.PermissionRequest;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;

import java.util.Map;

/** Wraps system android.webkit objects in the X5 types the client callbacks take. */
final class Adapters {
    private Adapters() {
    }

    static WebResourceRequest request(final android.webkit.WebResourceRequest r) {
        if (r == null) {
            return null;
        }
        return new WebResourceRequest() {
            @Override
            public Uri getUrl() {
                return r.getUrl();
            }

            @Override
            public boolean isForMainFrame() {
                return r.isForMainFrame();
            }

            @Override
            public boolean hasGesture() {
                return r.hasGesture();
            }

            @Override
            public String getMethod() {
                return r.getMethod();
            }

            @Override
            public Map<String, String> getRequestHeaders() {
                return r.getRequestHeaders();
            }
        };
    }

    static WebResourceError error(final android.webkit.WebResourceError e) {
        return new WebResourceError() {
            @Override
            public int getErrorCode() {
                return e.getErrorCode();
            }

            @Override
            public CharSequence getDescription() {
                return e.getDescription();
            }
        };
    }

    static SslError sslError(final android.net.http.SslError e) {
        // The system error e is not used: unlike the android.net.http.SslError it is built from,
        // the returned object gives no primary error, URL or certificate.
        return new SslError() {
        };
    }

    static SslErrorHandler sslHandler(final android.webkit.SslErrorHandler h) {
        return new SslErrorHandler() {
            @Override
            public void proceed() {
                h.proceed();
            }

            @Override
            public void cancel() {
                h.cancel();
            }
        };
    }

    static JsResult jsResult(final android.webkit.JsResult r) {
        return new JsResult() {
            @Override
            public void cancel() {
                r.cancel();
            }

            @Override
            public void confirm() {
                r.confirm();
            }
        };
    }

    static JsPromptResult jsPromptResult(final android.webkit.JsPromptResult r) {
        return new JsPromptResult() {
            @Override
            public void confirm(String result) {
                r.confirm(result);
            }

            @Override
            public void cancel() {
                r.cancel();
            }

            @Override
            public void confirm() {
                r.confirm();
            }
        };
    }

    static ConsoleMessage console(final android.webkit.ConsoleMessage m) {
        return new ConsoleMessage() {
            @Override
            public MessageLevel messageLevel() {
                return MessageLevel.valueOf(m.messageLevel().name());
            }

            @Override
            public String message() {
                return m.message();
            }

            @Override
            public String sourceId() {
                return m.sourceId();
            }

            @Override
            public int lineNumber() {
                return m.lineNumber();
            }
        };
    }

    static PermissionRequest permission(final android.webkit.PermissionRequest p) {
        return new PermissionRequest() {
            @Override
            public Uri getOrigin() {
                return p.getOrigin();
            }

            @Override
            public String[] getResources() {
                return p.getResources();
            }

            @Override
            public void grant(String[] resources) {
                p.grant(resources);
            }

            @Override
            public void deny() {
                p.deny();
            }
        };
    }

    static GeolocationPermissionsCallback geolocation(final android.webkit.GeolocationPermissions.Callback c) {
        return new GeolocationPermissionsCallback() {
            @Override
            public void invoke(String origin, boolean allow, boolean retain) {
                c.invoke(origin, allow, retain);
            }
        };
    }

    static IX5WebChromeClient.CustomViewCallback customView(final android.webkit.WebChromeClient.CustomViewCallback c) {
        return new IX5WebChromeClient.CustomViewCallback() {
            @Override
            public void onCustomViewHidden() {
                c.onCustomViewHidden();
            }
        };
    }

    static <T> ValueCallback<T> valueCallback(final android.webkit.ValueCallback<T> c) {
        if (c == null) {
            return null;
        }
        return new ValueCallback<T>() {
            @Override
            public void onReceiveValue(T value) {
                c.onReceiveValue(value);
            }
        };
    }
}
