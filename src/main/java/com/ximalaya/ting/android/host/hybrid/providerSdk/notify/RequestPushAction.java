/*
 * Reports whether system notifications are enabled for the app and, unless the page only asks,
 * sends the user to the system notification settings when they are off. In that case the answer is
 * delayed: a one-shot lifecycle listener checks the setting again on the next resume, when the
 * user comes back from settings, and answers then. The action instance keeps that pending listener
 * so a repeat request or a reset can remove it.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.notify;

import android.content.Context;

import com.ximalaya.ting.android.host.util.NotificationUtil;
import com.ximalaya.ting.android.host.util.common.DeviceUtil;
import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.IJsSdkContainer;
import com.ximalaya.ting.android.hybridview.ILifeCycleListener;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseAction;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;
import com.ximalaya.ting.android.opensdk.util.McLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * hybrid 请求推送消息权限
 */
public class RequestPushAction extends BaseAction {
    private ILifeCycleListener.DefaultLifeCycleListener mLifeCycleListener;

    @Override
    public void doAction(IHybridContainer container, JSONObject params, BaseJsSdkAction.AsyncCallback callback, Component component, String functionName) {
        super.doAction(container, params, callback, component, functionName);
        McLogger.debugLog("mcJssdk调用=", getClass().getName() + ":" + params);
        if (container == null || callback == null) {
            return;
        }

        String mode = params.optString("mode");
        boolean isGetMode = "get".equals(mode);

        if (isGetMode) {
            if (NotificationUtil.isSystemNotificationEnable(container.getActivityContext())) {
                callback.callback(NativeResponse.success(getResultJson(true)));
            } else {
                callback.callback(NativeResponse.success(getResultJson(false)));
            }
        } else {
            if (NotificationUtil.isSystemNotificationEnable(container.getActivityContext())) {
                callback.callback(NativeResponse.success(getResultJson(true)));
            } else {
                // 打开设置页面
                DeviceUtil.openSystemNotificationPage(container.getActivityContext());

                // Removing the earlier listener keeps at most one pending answer, so a second
                // request before the user returns means the first callback is never answered.
                if (mLifeCycleListener != null) {
                    container.removeLifeCycleListener(mLifeCycleListener);
                }
                container.registerLifeCycleListener(mLifeCycleListener = new MLifeCycleListener(container.getActivityContext(), callback));
            }
        }
    }

    /**
     * Builds {"result":true} or {"result":false}, the success payload of every answer in this
     * action.
     */
    private static JSONObject getResultJson(boolean result) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("result", result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public void reset(IJsSdkContainer container) {
        super.reset(container);
        if (mLifeCycleListener != null) {
            container.removeLifeCycleListener(mLifeCycleListener);
        }
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }

    /**
     * hasCalled makes the answer one-shot: later resumes do nothing, although the listener stays
     * registered until it is replaced or reset.
     */
    static class MLifeCycleListener extends ILifeCycleListener.DefaultLifeCycleListener {
        BaseJsSdkAction.AsyncCallback callback;
        boolean hasCalled;
        Context context;

        public MLifeCycleListener(Context context, BaseJsSdkAction.AsyncCallback callback) {
            this.callback = callback;
            this.context = context;
        }

        @Override
        public void onResume() {
            super.onResume();
            if (!hasCalled) {
                hasCalled = true;
                if (NotificationUtil.isSystemNotificationEnable(context)) {
                    callback.callback(NativeResponse.success(RequestPushAction.getResultJson(true)));
                } else {
                    callback.callback(NativeResponse.success(RequestPushAction.getResultJson(false)));
                }
            }
        }
    }
}
