package com.ximalaya.ting.android.host.manager.router;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.route.handle.IXmRouterCallback;
import com.ximalaya.ting.android.route.handle.XmUriRouterManager;
import com.ximalaya.ting.android.schema.SchemaHandler;
import com.ximalaya.ting.android.xmutil.Logger;

/**
 * 处理 ichitchat://open/[bundle]/[path] 形式的路由
 */
@Deprecated
public class XmUriRouter {

    /**
     * 走xmly路由的schemaName
     */
    public static final String SCHEMA = "ichitchat";
    public static final String HOST = "open";

    public static final String TAG = "XmUriRouter";

    /**
     * 配置中心中的路由开关
     *
     * @return If {@code true} user this router handle  scheme
     */
    private static boolean isXmRouteEnable() {
        // Routing stays enabled when the config key is absent.
        return ConfigureCenter.getInstance().getBool("android", "router_scheme_open", true);
    }

    private static void sendToMainActivityToHandle(Activity activity, Uri schemeUri) {
        if (schemeUri != null) {
            // The intent names no component and carries only ACTION_VIEW and the URI, so which
            // activity receives it depends on the app's intent filters.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(schemeUri);
            ToolUtil.checkIntentAndStartActivity(activity, intent);
        }
    }

    public static boolean isXmRouteUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        Uri uri = Uri.parse(url);

        return isXmRouteUri(uri);
    }

    public static boolean isXmRouteUri(Uri uri) {
        return uri != null
                && uri.getScheme() != null
                && SCHEMA.equals(uri.getScheme())
                && uri.getHost() != null
                && HOST.equals(uri.getHost());
    }

    /**
     * Also true for a null uri or path. "/app/minimize" gives false and "/main/x" gives true;
     * since this is a prefix test, "/application" also gives false.
     */
    private static boolean needRunInMainActivity(Uri uri) {
        return uri == null
                || uri.getPath() == null
                || !uri.getPath().startsWith("/app");
    }

    public static void routeByViewPath(final String url, IXmRouterCallback callback) {
        // Uses the application's top activity and fromViewPath true, so leaving MainActivity
        // yields a callback failure rather than a resent intent.
        route(MainApplication.getTopActivity(), url, true, callback);
    }

    public static void route(Activity activity, final String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // URLs with this prefix never reach the four-argument route from here; SchemaHandler takes
        // them instead.
        if (url.startsWith("ichitchat://")) {
            SchemaHandler.getInstance().handSchema(url);
            return;
        }
        try {
            // The callback here only logs the outcome, and any exception thrown from routing is
            // caught and printed.
            route(activity, url, false, new IXmRouterCallback() {
                @Override
                public void onSuccess() {
                    Log.d(TAG, "start route url success " + url);
                }

                @Override
                public void onFail(int code, String message) {
                    Log.d(TAG, "start route url fail " + url + "code " + code + " message " + message);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void route(Activity activity, String url, boolean fromViewPath, IXmRouterCallback callback) {
        if (TextUtils.isEmpty(url) || activity == null) {
            if (callback != null) {
                callback.onFail(-1, "schemeName or activity is null ");
            }
            return;
        }

        if (!isXmRouteEnable()) {
            if (callback != null) {
                callback.onFail(-1, "xmly router is disable");
            }
            return;
        }

        Uri uri = Uri.parse(url);

        // Opaque URIs such as "ichitchat:open" have no hierarchical host or path to route on.
        if (uri == null || uri.isOpaque()) {
            if (callback != null) {
                callback.onFail(-1, "uri format error");
            }
            return;
        }

        if (!isXmRouteUri(uri)) {
            if (callback != null) {
                callback.onFail(-1, "not xmly schema");
            }
            return;
        }

        // This check runs only after the scheme and host checks pass. /app paths skip it, so they
        // may run from any activity.
        if (!MainActivity.class.isInstance(activity) && needRunInMainActivity(uri)) {
            if (fromViewPath) {
                if (callback != null) {
                    callback.onFail(-1, "not in MainActivity");
                }
            } else {
                sendToMainActivityToHandle(activity, uri);
            }
            return;
        }

        Logger.d(TAG, "start route url " + url);
        try {
            // Exceptions from the manager are turned into an onFail with code -1 and the exception
            // message.
            XmUriRouterManager.getInstance().routeXmUri(uri, callback);
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onFail(-1, "route exception " + e.getMessage());
            }
        }
    }
}
