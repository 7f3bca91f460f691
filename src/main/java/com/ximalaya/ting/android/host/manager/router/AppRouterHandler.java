/*
 * Registers the handlers for router paths under /app, each keyed by its full path through the base
 * class's addPathRouterHandler. /app/open does nothing, and /app/minimize sends the top activity's
 * task to the back. /app/use_iting reads the url query parameter and dispatches it by its form: to
 * XmUriRouter when it has the ichitchat scheme and open host, to a NativeHybridFragment when it
 * starts with http, or to the main bundle's iting handler when it starts with iting. Both private
 * helpers act on whatever activity is currently on top.
 */
package com.ximalaya.ting.android.host.manager.router;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.fragment.BaseFragment;
import com.ximalaya.ting.android.framework.manager.XDCSCollectUtil;
import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.host.fragment.web.nativeweb.NativeHybridFragment;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.MainActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.route.handle.BundleRouterHandler;
import com.ximalaya.ting.android.route.handle.IPathRouterHandler;
import com.ximalaya.ting.android.route.handle.IXmRouterCallback;
import com.ximalaya.ting.android.xmutil.Logger;

public class AppRouterHandler extends BundleRouterHandler {

    /**
     * First path segment shared by every path registered in the constructor.
     */
    public static final String ROUTER_PATH_START = "app";

    public AppRouterHandler() {
        // Having a handler lets /app/open resolve as a known path even though the handler does
        // nothing.
        addPathRouterHandler("/app/open", new IPathRouterHandler() {
            @Override
            public void handleUri(Uri uri) {
                //该接口不需要进行跳转
            }
        });

        //将app 切到后台
        addPathRouterHandler("/app/minimize", new IPathRouterHandler() {
            @Override
            public void handleUri(Uri uri) {
                Activity topActivity = BaseApplication.getTopActivity();
                if (topActivity != null) {
                    // Passing true moves the whole task to the background even when this activity
                    // is not the task root. When no activity is on top, the call is skipped.
                    topActivity.moveTaskToBack(true);
                }
            }
        });


        //按 url 参数的类型分发：xmly 路由、http 网页或 iting
        addPathRouterHandler("/app/use_iting", new IPathRouterHandler() {
            @Override
            public void handleUri(Uri uri) {
                // An absent or empty url parameter ends handling silently, with no callback or
                // error report.
                final String schemeString = uri.getQueryParameter("url");

                if (TextUtils.isEmpty(schemeString)) {
                    return;
                }

                // The branches are prefix and scheme tests checked in this order. https URLs also
                // take the http branch, and a url matching none of the three is dropped.
                if (XmUriRouter.isXmRouteUrl(schemeString)) {
                    // routeByViewPath routes with fromViewPath true. Outside MainActivity, a
                    // non-/app path therefore lands in onFail instead of being re-sent as an
                    // intent.
                    XmUriRouter.routeByViewPath(schemeString, new IXmRouterCallback() {
                        @Override
                        public void onSuccess() {
                            Logger.d("ViewClickSchemeHandler", "replace scheme route success");
                        }

                        @Override
                        public void onFail(int code, String message) {
                            Logger.d("ViewClickSchemeHandler", "degrade scheme route fail");
                            // The failed url, the error code and the message are reported to XDCS
                            // under XmUriRouter's tag.
                            XDCSCollectUtil.statErrorToXDCS(XmUriRouter.TAG,
                                    schemeString + " route degrade fail code " + code + " errorMessage " + message);
                        }
                    });
                } else if (schemeString.startsWith("http")) {
                    startWebFragment(schemeString);
                } else if (schemeString.startsWith("iting")) {
                    handleByIting(schemeString);
                }
            }
        });
    }

    /**
     * Looks up the action router of the bundle named "main" and casts it. Any exception, including
     * a failed cast, is caught and printed, so a failure never reaches the caller.
     */
    private static void handleByIting(String url) {
        try {
            MainActionRouter actionRouter = (MainActionRouter) Router.getActionRouter("main");
            actionRouter.getFunctionAction().handleITing(BaseApplication.getTopActivity(), Uri.parse(url));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Opens the url as a hybrid fragment only when MainActivity is on top; otherwise the url is
     * ignored.
     */
    private static void startWebFragment(String url) {
        Activity topActivity = MainApplication.getTopActivity();
        if (topActivity instanceof MainActivity) {
            BaseFragment fragment = NativeHybridFragment.newInstance(url, true);
            ((MainActivity) topActivity).startFragment(fragment);
        }
    }
}
