/*
 * Shows a loading dialog for a hybrid page, with optional text and icon, through the process-wide
 * LoadingDialogManager singleton. Because every caller shares one manager, a new request replaces
 * the dialog that is up. A reset or destroy of the container hides whatever dialog the manager
 * holds.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.ui;

import com.ximalaya.ting.android.host.hybrid.providerSdk.ui.dialog.LoadingDialogManager;
import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseAction;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;

import org.json.JSONObject;

public class ShowLoadingAction extends BaseAction {

    @Override
    public void doAction(IHybridContainer componentContainer, JSONObject params,
            BaseJsSdkAction.AsyncCallback callback, Component component, String jsCallbackId) {
        super.doAction(componentContainer, params, callback, component, jsCallbackId);

        // showIcon defaults to false and text to an empty string when the page omits them.
        boolean showIcon = params.optBoolean("showIcon", false);
        String text = params.optString("text");
        // Hiding first means each call opens the dialog afresh with its own text and icon.
        if (LoadingDialogManager.getInstance().isShowing()) {
            LoadingDialogManager.getInstance().hideProgressDialog();
        }
        LoadingDialogManager.getInstance().showProgressDialog(componentContainer.getActivityContext(), text, showIcon);
        callback.callback(NativeResponse.success());
    }

    @Override
    public void reset(IHybridContainer container) {
        super.reset(container);
        dismissDialog();
    }

    @Override
    public void onDestroy(IHybridContainer container) {
        dismissDialog();
        super.onDestroy(container);
    }

    private void dismissDialog() {
        LoadingDialogManager.getInstance().hideProgressDialog();
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }
}
