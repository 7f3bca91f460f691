/*
 * Handles the calendar "write" call from web content. It finds the host activity, passes the JSON
 * arguments to CalendarOpProvider.checkPermissionAndWrite, and returns the provider's data to the
 * page as a success response.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.util.calendar;

import androidx.fragment.app.FragmentActivity;

import com.ximalaya.ting.android.host.util.calendar.CalendarOpProvider;
import com.ximalaya.ting.android.hybridview.IJsSdkContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;
import com.ximalaya.ting.android.opensdk.util.McLogger;

import org.json.JSONObject;

public class CalendarWriteAction extends BaseJsSdkAction {
    @Override
    public void doAction(IJsSdkContainer container, JSONObject args, AsyncCallback callback, String componentId) {
        super.doAction(container, args, callback, componentId);
        McLogger.debugLog("mcJssdk调用=", getClass().getName() + ":" + args);
        CalendarOpProvider.debugLog("doAction " + args);
        FragmentActivity activity = container.getActivityContext();
        // Without a FragmentActivity the calendar operation cannot run, so the page gets a plain
        // failure and nothing is attempted.
        if (activity == null) {
            callback.callback(NativeResponse.fail());
            return;
        }
        // The provider's data is passed through unchanged, and this callback only ever sends a
        // success response.
        CalendarOpProvider.checkPermissionAndWrite(activity, args, new CalendarOpProvider.Callback() {
            @Override
            public void callback(JSONObject data) {
                CalendarOpProvider.debugLog("callback in JSSDK, data: " + data);
                callback.callback(NativeResponse.success(data));
            }
        });
    }
}
