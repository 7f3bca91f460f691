/*
 * Interceptor that runs before routing. When MainActivity is on top and the router URI carries
 * _ka=0, it asks MainActivity to close its web fragment. It then passes the same URI on through
 * onContinue, so it never stops a route.
 */
package com.ximalaya.ting.android.host.manager.router;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.route.handle.IXmInterceptor;
import com.ximalaya.ting.android.route.handle.IXmRouterInterceptorCallback;

public class XMRouterCommonPathIntercept implements IXmInterceptor {
    //值为 "0" 时关闭webviewfragment
    public static final String KEEP_WEB_URL_PARAMS = "_ka";
    public static final String DISPLAY_WELCOME = "is_display";

    @Override
    public void process(Uri routerUri, IXmRouterInterceptorCallback xmRouterCallback) {
        Activity topActivity = BaseApplication.getTopActivity();

        if (topActivity instanceof MainActivity
                && routerUri != null) {

            String keepAliveWeb = routerUri.getQueryParameter(KEEP_WEB_URL_PARAMS);

            // Any value other than the exact string "0", including absence, leaves the web
            // fragment open.
            if ("0".equals(keepAliveWeb)) {
                ((MainActivity) topActivity).closeWebFragment();
            }
        }

        // Reached on every path, even when routerUri is null or no MainActivity is on top.
        xmRouterCallback.onContinue(routerUri);
    }

    private static boolean parseBoolean(String boolString) {
        if (TextUtils.isEmpty(boolString)) {
            return false;
        } else {
            return Boolean.parseBoolean(boolString);
        }
    }
}
