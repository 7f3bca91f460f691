/*
 * Closes the hybrid container after handing the page's "data" string to the attached fragment, so
 * the page underneath can read it when this one finishes. The callback reports success only when
 * the attached fragment is a BaseFragment2 and otherwise fails with -1, but the container is
 * closed in both cases.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.nav;

import androidx.fragment.app.Fragment;

import com.ximalaya.ting.android.host.fragment.BaseFragment2;
import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseAction;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;
import com.ximalaya.ting.android.opensdk.util.McLogger;

import org.json.JSONObject;

/**
 * 面对jssdk的关闭行为
 */
public class JssdkCloseWithDataAction extends BaseAction {

    @Override
    public void doAction(IHybridContainer hybridContainer, JSONObject args, BaseJsSdkAction.AsyncCallback callback, Component comp, String scheme) {
        super.doAction(hybridContainer, args, callback, comp, scheme);
        McLogger.debugLog("mcJssdk调用=", getClass().getName() + ":" + args);

        Fragment fragment = hybridContainer.getAttachFragment();
        // 存数据给父页面
        String data = args.optString("data");
        if (fragment instanceof BaseFragment2) {
            ((BaseFragment2) fragment).setFinishCallBackData(data);
            callback.callback(NativeResponse.success());
        } else {
            callback.callback(NativeResponse.fail(-1, "cannot find fragment"));
        }
        // The container is closed on both branches, after the callback has been sent.
        hybridContainer.close();
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }
}
