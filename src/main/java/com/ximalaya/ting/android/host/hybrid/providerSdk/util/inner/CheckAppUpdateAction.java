/*
 * Starts the app's update check at a page's request. It reads the optional flags isAuto (default
 * false) and noAlert (default true) and passes them to the main activity's update manager. Nothing
 * is sent back through the callback. The call is skipped when the main activity is not a
 * MainActivity or has no update manager.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.util.inner;

import android.app.Activity;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.calvotix.ting.android.host.manager.update.McUpdateManager;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseAction;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;
import com.ximalaya.ting.android.opensdk.util.McLogger;
import com.ximalaya.ting.android.xmutil.Logger;

import org.json.JSONObject;

public class CheckAppUpdateAction extends BaseAction {

    @Override
    public void doAction(IHybridContainer hybridContainer, JSONObject args, BaseJsSdkAction.AsyncCallback callback, Component component, String moduleName) {
        super.doAction(hybridContainer, args, callback, component, moduleName);
        McLogger.debugLog("mcJssdk调用=", this.getClass().getName() + ":" + args);
        boolean isAuto = false;
        boolean noAlert = true;
        // getBoolean throws when a key holds a non-boolean; the catch keeps the values read so
        // far, so a bad isAuto also leaves noAlert at true because its read is skipped.
        try {
            Logger.d("z_sdk", "CheckAppUpdateAction >>> " + args);
            if (args.has("isAuto")) {
                isAuto = args.getBoolean("isAuto");
            }
            if (args.has("noAlert")) {
                noAlert = args.getBoolean("noAlert");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        Activity mainActivity = BaseApplication.getMainActivity();
        if (mainActivity instanceof MainActivity) {
            McUpdateManager updateManager = ((MainActivity) mainActivity).getUpdateManager();
            Logger.d("z_sdk", "CheckAppUpdateAction >>> updateManager: " + updateManager);
            if(updateManager!=null) {
                updateManager.checkUpdata(null, isAuto, noAlert);
            }
        }
    }

    @Override
    protected boolean needStatRunloop() {
        return false;
    }
}
