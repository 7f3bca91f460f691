/*
 * Opens the phone dialer with a number given by the hybrid page. doAction reads phoneNo, builds a
 * tel: URI and starts it through the container, then replies success once the page is started.
 */
package com.ximalaya.ting.android.host.hybrid.provider.device;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseAction;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;

import org.json.JSONObject;

public class CallPhoneAction extends BaseAction{

    @Override
    public boolean needStatRunloop() {
        return false;
    }

    @Override
    public void doAction(IHybridContainer hybridContainer, JSONObject jsonObject, BaseJsSdkAction.AsyncCallback callback, Component component, String method) {
        super.doAction(hybridContainer, jsonObject, callback, component, method);
        String phoneNum = jsonObject.optString("phoneNo");

        // An empty or missing phoneNo sends no reply at all, and neither does a null container or
        // one without an activity context.
        if(!TextUtils.isEmpty(phoneNum)){
            // ACTION_DIAL only fills the number into the dialer; the user still places the call.
            Intent phoneIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+phoneNum));
            // NEW_TASK lets the intent start from a context that is not an activity.
            phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (hybridContainer != null && hybridContainer.getActivityContext()!= null){
              hybridContainer.startPage(phoneIntent);
                callback.callback(NativeResponse.success());
            }
        }
    }

}
