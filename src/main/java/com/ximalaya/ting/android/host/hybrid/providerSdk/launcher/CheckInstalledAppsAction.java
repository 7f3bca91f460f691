/*
 * Answers a page's question about which Android packages are installed. It reads an array of
 * package names from args, keeps each name that PackageUtil reports as installed under the
 * application context, and replies through the async callback. An absent or empty array fails with
 * code -1.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.launcher;

import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.host.util.common.PackageUtil;
import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseAction;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;
import com.ximalaya.ting.android.opensdk.util.McLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 检查app 是否安装
 */
public class CheckInstalledAppsAction extends BaseAction {
    @Override
    public boolean needStatRunloop() {
        return false;
    }

    @Override
    public void doAction(IHybridContainer container, JSONObject args,
                         BaseJsSdkAction.AsyncCallback callback, Component currentComp,
                         String webviewUrl) {
        // The base doAction runs before any argument is read.
        super.doAction(container, args, callback, currentComp, webviewUrl);
        McLogger.debugLog("mcJssdk调用=", getClass().getName() + ":" + args);
        // optJSONArray returns null when "apps" is missing or is not an array, and the next check
        // treats that the same as an empty list.
        JSONArray apps = args.optJSONArray("apps");
        if (apps == null || apps.length() == 0) {
            callback.callback(NativeResponse.fail(-1, "params error apps is empty"));
        } else {
            JSONArray installedApps = new JSONArray();
            // Input order is kept: for apps ["a.x","b.y"] with only "b.y" installed, the reply is
            // {"installedApps":["b.y"]}.
            for (int i = 0; i < apps.length(); i++) {
                try {
                    String pkgName = apps.getString(i);
                    if (PackageUtil.isAppInstalled(MainApplication.getMyApplicationContext(), pkgName)) {
                        installedApps.put(pkgName);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.callback(NativeResponse.fail(-1, e.getMessage()));
                }
            }
            try {
                JSONObject res = new JSONObject();
                res.put("installedApps", installedApps);
                callback.callback(NativeResponse.success(res));
            } catch (JSONException e) {
                e.printStackTrace();
                callback.callback(NativeResponse.fail(-1, e.getMessage()));
            }
        }
    }
}
