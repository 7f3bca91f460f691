/*
 * Lets a hybrid page switch the status bar text style of the host window between dark-on-light and
 * light-on-dark. doAction maps the "mode" field to the boolean passed to StatusBarManager, and
 * reset sets it back to the dark style.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.ui;

import com.ximalaya.ting.android.framework.manager.StatusBarManager;
import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.IJsSdkContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.provider.BaseAction;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;

import org.json.JSONObject;

public class SetStatusBarAction extends BaseAction {

    @Override
    public void doAction(IJsSdkContainer ximaContainer, JSONObject data, BaseJsSdkAction.AsyncCallback callback,
            String callbackId) {
        super.doAction(ximaContainer, data, callback, callbackId);

        String mode = data.optString("mode");
        // The comparison is case-sensitive; an unknown or absent mode leaves the status bar
        // untouched, but the call still succeeds.
        if ("dark".equals(mode)) {
            //白底黑字，设置引用沉浸式
            StatusBarManager.setStatusBarColor(ximaContainer.getActivityContext().getWindow(), true);
        } else if ("light".equals(mode)) {
            //黑底白字，设置引用沉浸式
            StatusBarManager.setStatusBarColor(ximaContainer.getActivityContext().getWindow(), false);
        }

        callback.callback(NativeResponse.success());
    }

    @Override
    public void reset(IHybridContainer container) {
        super.reset(container);
        //重置状态栏沉浸
        StatusBarManager.setStatusBarColor(container.getActivityContext().getWindow(), true);
    }

    @Override
    protected boolean needStatRunloop() {
        return false;
    }
}
