/*
 * Builds one JSON answer for a web page that asks for the user's listening data, and returns it
 * through the JS-SDK callback. The base class records the call first, then a single day's duration
 * is fetched asynchronously from UserOneDateListenDuration. When that result arrives, the daily
 * listening task data and the listen data from OneDayListenTimeManager are added alongside it
 * before success is sent.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.busi;

import com.ximalaya.ting.android.framework.arouter.utils.TextUtils;
import com.ximalaya.ting.android.host.manager.statistic.ListenTaskUtil;
import com.ximalaya.ting.android.host.manager.statistic.OneDayListenTimeManager;
import com.ximalaya.ting.android.host.manager.statistic.UserOneDateListenDuration;
import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseAction;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;
import com.ximalaya.ting.android.opensdk.util.McLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class GetUserListenDataAction extends BaseAction {
    @Override
    public void doAction(final IHybridContainer hybridContainer, JSONObject params, final BaseJsSdkAction.AsyncCallback callback, Component component, String requestId) {
        super.doAction(hybridContainer, params, callback, component, requestId);
        McLogger.debugLog("mcJssdk调用=", getClass().getName() + ":" + params);
        // Without a container there is no context to read from, so the call ends here and the
        // page's callback is never invoked.
        if (hybridContainer == null)
            return;
        UserOneDateListenDuration.getDataForJs(hybridContainer.getActivityContext(), new UserOneDateListenDuration.IGetDataCallBack() {
            @Override
            public void getData(String result) {
                try {
                    JSONObject jsonResult = new JSONObject();
                    // An empty result is stored as an empty string rather than an object. A
                    // non-empty string that is not valid JSON throws here, and the outer catch
                    // then swallows it, so the page gets no reply at all.
                    jsonResult.put("onDayListenTime", TextUtils.isEmpty(result) ? "" : new JSONObject(result));
                    // Each extra section has its own try, so a failure in one only drops that key
                    // from the reply instead of losing the whole response.
                    try {
                        jsonResult.put("dailyListeningTask", ListenTaskUtil.getInstance().listenDateForJs(hybridContainer.getActivityContext()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        jsonResult.put("listenData", OneDayListenTimeManager.INSTANCE.listenDateForJs());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Success is sent with whichever of the three keys were filled.
                    callback.callback(NativeResponse.success(jsonResult));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    public boolean needStatRunloop() {
        return false;
    }
}
