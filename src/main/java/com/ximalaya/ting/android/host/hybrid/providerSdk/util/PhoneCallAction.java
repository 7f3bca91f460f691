/*
 * Lets a hybrid page open the system dialer with a number taken from the "phone" parameter.
 * ACTION_DIAL only shows the number in the dialer and does not place the call.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.util;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseAction;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;
import com.ximalaya.ting.android.opensdk.util.McLogger;

import org.json.JSONObject;

public class PhoneCallAction extends BaseAction {

    @Override
    public void doAction(IHybridContainer container, JSONObject param, BaseJsSdkAction.AsyncCallback callback, Component component, String jsBridgeUrl) {
        super.doAction(container, param, callback, component, jsBridgeUrl);
        McLogger.debugLog("mcJssdk调用=", this.getClass().getName() + ":" + param);

        String phone = param.optString("phone");
        if (!TextUtils.isEmpty(phone)) {
            // The number is appended to "tel:" as given. For example, phone "123-456" yields the
            // URI tel:123-456.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The intent is launched through container.startPage, and success is sent only when
            // both the container and its activity context exist.
            if (container != null && container.getActivityContext() != null) {
                container.startPage(intent);
                callback.callback(NativeResponse.success());
            }
        } else {
            callback.callback(NativeResponse.fail(-1, "phone number is empty"));
        }
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }
}
