/*
 * Lets a hybrid page show or hide the native play bar of the HybridFragment that hosts it.
 * doAction checks the type of the attached fragment, records the wanted state in that fragment's
 * mShowPlayBar flag, and then calls the matching show or hide method.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.ui;

import androidx.fragment.app.Fragment;

import com.ximalaya.ting.android.host.hybrid.HybridFragment;
import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.IJsSdkContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.provider.BaseAction;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;

import org.json.JSONObject;

public class SetPlayBarAction extends BaseAction {

    @Override
    public void doAction(IJsSdkContainer ximaContainer, JSONObject data, BaseJsSdkAction.AsyncCallback callback,
            String callbackId) {
        super.doAction(ximaContainer, data, callback, callbackId);

        Fragment fragment = ximaContainer.getAttachFragment();
        if (fragment instanceof HybridFragment) {
            String mode = data.optString("mode");
            // Only the exact lowercase strings "show" and "hide" act; any other or missing mode
            // changes nothing yet still reports success.
            if ("show".equals(mode)) {
                ((HybridFragment) fragment).mShowPlayBar = true;
                ((HybridFragment) fragment).showPlayButton();
            }else if ("hide".equals(mode)){
                ((HybridFragment) fragment).mShowPlayBar = false;
                ((HybridFragment) fragment).hidePlayButton();
            }
            callback.callback(NativeResponse.success());
        } else {
            // Any other host fragment, including null, fails with code -2 and leaves the play bar
            // as it was.
            callback.callback(NativeResponse.fail(-2, "容器异常，非NativeHybridFragment"));
        }
    }

    @Override
    protected boolean needStatRunloop() {
        return false;
    }

    @Override
    public void reset(IHybridContainer container) {
        super.reset(container);
    }
}
