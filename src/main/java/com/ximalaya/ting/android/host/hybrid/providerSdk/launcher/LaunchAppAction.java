/*
 * Starts another installed Android app by package name at a page's request and reports the outcome
 * through the async callback. It fails with -1 and a message for an empty name, a package that is
 * not installed, or an exception from PackageUtil.launchApk, and reports success otherwise. It
 * extends BaseGameAction, whose doAction runs first.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.launcher;

import com.ximalaya.ting.android.framework.arouter.utils.TextUtils;
import com.ximalaya.ting.android.host.hybrid.provider.game.BaseGameAction;
import com.ximalaya.ting.android.host.util.common.PackageUtil;
import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;
import com.ximalaya.ting.android.opensdk.util.McLogger;

import org.json.JSONObject;

/**
 * 调起app
 */
public class LaunchAppAction extends BaseGameAction {


    @Override
    public boolean needStatRunloop() {
        return false;
    }

    @Override
    public void doAction(IHybridContainer container, JSONObject args,
                         BaseJsSdkAction.AsyncCallback callback, Component currentComp,
                         String webviewUrl) {
        super.doAction(container, args, callback, currentComp, webviewUrl);
        McLogger.debugLog("mcJssdk调用=", getClass().getName() + ":" + args);
        // optString yields an empty string when "app" is absent, so a missing key and "" both take
        // the empty-name failure.
        String app = args.optString("app");
        if (TextUtils.isEmpty(app)) {
            callback.callback(NativeResponse.fail(-1, "params app is empty"));
        } else {
            // Both the install check and the launch use the container's activity context, whereas
            // the installed-apps check uses the application context.
            if (PackageUtil.isAppInstalled(container.getActivityContext(), app)) {
                try {
                    PackageUtil.launchApk(container.getActivityContext(), app);
                    callback.callback(NativeResponse.success());
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.callback(NativeResponse.fail(-1, e.getMessage()));
                }
            } else {
                callback.callback(NativeResponse.fail(-1, "app is not install"));
            }

        }
    }
}
