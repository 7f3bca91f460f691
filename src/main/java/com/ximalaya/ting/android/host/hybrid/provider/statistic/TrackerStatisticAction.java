/*
 * Turns the JSON parameter object sent by a hybrid page into one user-tracking event. Each
 * non-empty key is copied as a string parameter, except serviceId and appName. The browser user
 * agent and a fixed br_name are then added, and the event is sent under the serviceId value. The
 * callback gets success once the event is sent, or fail if any step throws, for example when
 * params or the container's web view is null.
 */
package com.ximalaya.ting.android.host.hybrid.provider.statistic;

import android.text.TextUtils;

import com.ximalaya.ting.android.host.xdcs.usertracker.UserTracking;
import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseAction;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;

import java.util.Iterator;

import org.json.JSONObject;

public class TrackerStatisticAction extends BaseAction {

    @Override
    public void doAction(final IHybridContainer container, JSONObject params, final BaseJsSdkAction.AsyncCallback callback, final Component component, String url) {
        super.doAction(container, params, callback, component, url);
        try {
            Iterator<String> iterator = params.keys();
            UserTracking userTracking = new UserTracking();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = params.optString(key);
                // serviceId names the event itself rather than being a parameter, and appName is
                // dropped; optString turns numbers or nested objects into their string form.
                if (!TextUtils.isEmpty(key) && !"serviceId".equals(key) && !"appName".equals(key)) {
                    userTracking.putParam(key, value);
                }

            }
            userTracking.putParam("br_userAgent", container.getWebView().getSettings().getUserAgentString())
                    .putParam("br_name", "component");
            // When serviceId is absent, optString gives an empty string rather than null, so
            // statIting is still called.
            userTracking.statIting("event", params.optString("serviceId"));
            callback.callback(NativeResponse.success());
        } catch (Exception e) {
            callback.callback(NativeResponse.fail());
        }
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }
}
