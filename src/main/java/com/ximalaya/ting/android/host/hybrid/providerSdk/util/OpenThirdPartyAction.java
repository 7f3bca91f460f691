/*
 * Handles a hybrid-page JS bridge call that asks the native side to open another installed app,
 * and reports the outcome through the async callback. doAction reads the "name" parameter and
 * dispatches on it. Only one name is recognised, and it is routed to openTaobao. That method
 * checks that the target package is installed, builds an ACTION_VIEW intent from the "url"
 * parameter and starts it from an Activity. Failures come back as fail responses with code -1 and
 * a message naming the step that failed.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.host.util.common.PackageUtil;
import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseAction;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;
import com.ximalaya.ting.android.opensdk.util.McLogger;

import org.json.JSONObject;

public class OpenThirdPartyAction extends BaseAction {
    /**
     * Used only for the install check. The intent built below does not target this package, so the
     * URL's scheme decides which app handles it.
     */
    private static final String TAOBAO_PACKAGE_NAME = "com.taobao.taobao";
    private static final String TAOBAO_DETAIL_ACTIVITY_NAME = "com.taobao.tao.detail.activity.DetailActivity";

    @Override
    public void doAction(IHybridContainer container, JSONObject param, BaseJsSdkAction.AsyncCallback callback, Component component, String jsBridgeUrl) {
        super.doAction(container, param, callback, component, jsBridgeUrl);
        String type = param.optString("name");
        McLogger.debugLog("mcJssdk调用=", this.getClass().getName() + ":" + param);
        // optString returns an empty string for a missing key, so a missing "name" and an empty
        // "name" both end here as a params error.
        if (TextUtils.isEmpty(type)) {
            callback.callback(NativeResponse.fail(-1, "params error"));
            return;
        }
        // TextUtils.equals is case-sensitive, so only the exact lowercase name is routed. Any
        // other value, for example "Taobao", gets the unsupport fail, with the name appended
        // directly after "open".
        if (TextUtils.equals("taobao", type)) {
            openTaobao(container, param, callback);
        } else {
            callback.callback(NativeResponse.fail(-1, "unsupport open" + type));
        }
    }

    private void openTaobao(IHybridContainer container, JSONObject param, BaseJsSdkAction.AsyncCallback callback) {
        // The install check comes first, so a device without the package fails before the url
        // parameter is even read.
        boolean isInstalled = PackageUtil.isAppInstalled(BaseApplication.getMyApplicationContext(), TAOBAO_PACKAGE_NAME);
        if (isInstalled) {
            String url = param.optString("url");
            if (TextUtils.isEmpty(url)) {
                callback.callback(NativeResponse.fail(-1, "open failed , no param url"));
                return;
            }
            Activity context;
            // The Activity hosting the container's fragment is preferred, with the application's
            // top Activity as the fallback. Either source can still yield null, and the context
            // check below covers that.
            if (container != null && container.getAttachFragment() != null) {
                context = container.getAttachFragment().getActivity();
            } else {
                context = MainApplication.getTopActivity();
            }

            Intent intent = new Intent();
            intent.setAction(android.content.Intent.ACTION_VIEW);
            // NEW_TASK starts the target app in its own task instead of on top of this app's back
            // stack.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri data = Uri.parse(url);
            if (data == null) {
                if (callback != null) {
                    callback.callback(NativeResponse.fail(-1, "open failed ,parse url failed!"));
                }
                return;
            }
            intent.setData(data);

            if (context != null) {
                try {
                    // startActivity throws when no app can handle the URI. That exception, like
                    // any other, becomes a fail carrying the exception message.
                    context.startActivity(intent);
                    callback.callback(NativeResponse.success());
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.callback(NativeResponse.fail(-1, "open failed ," + e.getMessage()));
                    }
                }
            } else {
                if (callback != null) {
                    callback.callback(NativeResponse.fail(-1, "open failed , activity context is null "));
                }
            }
        } else {
            if (callback != null) {
                callback.callback(NativeResponse.fail(-1, "open failed , please install taobao app first "));
            }
        }

    }

    @Override
    protected boolean needStatRunloop() {
        return false;
    }
}
