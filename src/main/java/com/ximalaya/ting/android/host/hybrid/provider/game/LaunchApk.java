/*
 * Handles a JS-bridge request to open an installed app: it parses the APK description from the
 * "data" object, asks PackageUtil to launch its package name from the activity context, and echoes
 * "data" back as success.
 */
package com.ximalaya.ting.android.host.hybrid.provider.game;

import com.ximalaya.ting.android.host.model.user.ApkInfo;
import com.ximalaya.ting.android.host.util.common.PackageUtil;
import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;

import org.json.JSONObject;

public class LaunchApk extends BaseGameAction {

    @Override
    public void doAction(IHybridContainer container, JSONObject data, BaseJsSdkAction.AsyncCallback callback, Component component, String url) {
        super.doAction(container, data, callback, component, url);
        JSONObject obj = data.optJSONObject("data");
        // A missing "data" object fails the call at once.
        if (obj == null) {
            callback.callback(NativeResponse.fail());
            return;
        }
        ApkInfo apkInfo = ApkInfo.fromJsonObj(obj.toString());
        // When parsing yields null, no launch happens and no callback is sent.
        if (apkInfo != null) {
            PackageUtil.launchApk(container.getActivityContext(), apkInfo.getPackageName());
            callback.callback(NativeResponse.success(obj));
        }
    }


    @Override
    public boolean needStatRunloop() {
        return false;
    }


}
