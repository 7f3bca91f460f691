/*
 * Starts sharing an activity for a web page and reports the outcome back to it. The activityId
 * string is parsed and checked, then the share is launched. A ShareListener is installed on the
 * shared ShareResultManager, and it answers the page once with success or failure. It then removes
 * itself and the cancel receiver. reset and onDestroy remove the listener if the page goes away
 * first.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.busi;

import com.ximalaya.ting.android.host.manager.ShareResultManager;
import com.ximalaya.ting.android.host.util.ShareUtils;
import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;
import com.ximalaya.ting.android.opensdk.util.McLogger;

import org.json.JSONObject;

public class ShareActivityAction extends  BaseJsSdkShareAction {

    /**
     * Non-null only while this action has a listener installed, so reset and onDestroy know
     * whether they need to clear the manager.
     */
    ShareResultManager.ShareListener mShareListener;

    @Override
    public void doAction(final IHybridContainer hybridContainer, JSONObject params, final BaseJsSdkAction.AsyncCallback callback, Component component, String requestId) {
        super.doAction(hybridContainer, params, callback, component, requestId);
        McLogger.debugLog("mcJssdk调用=", getClass().getName() + ":" + params);

        String activityId = params.optString("activityId");
        if (activityId == null) {
            callback.callback(NativeResponse.fail(-1, "参数错误"));
            return;
        }
        int aId;
        // Anything that is not a plain int fails with a parameter error. For example, "" or "12a"
        // throws here, while "12" gives 12.
        try {
            aId = Integer.parseInt(activityId);
        } catch (NumberFormatException e) {
            callback.callback(NativeResponse.fail(-1, "参数错误"));
            return;
        }
        // Zero is accepted; only negative ids are rejected as a missing activity.
        if (aId < 0) {
            callback.callback(NativeResponse.fail(-1, "活动不存在"));
            return;
        }

        try {
            ShareUtils.shareActivity(hybridContainer.getActivityContext(), aId, 14);
            // Both outcomes answer the page, clear the manager's listener and unregister the
            // cancel receiver, so only the first result reaches the page.
            mShareListener = new ShareResultManager.ShareListener() {
                @Override
                public void onShareSuccess(String channel) {
                    callback.callback(NativeResponse.success());
                    ShareResultManager.getInstance().clearShareFinishListener();
                    unregisterCancelReceiver(hybridContainer);
                }

                @Override
                public void onShareFail(String channel) {
                    callback.callback(NativeResponse.fail());
                    ShareResultManager.getInstance().clearShareFinishListener();
                    unregisterCancelReceiver(hybridContainer);
                }
            };
            ShareResultManager.getInstance().setShareFinishListener(mShareListener);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void reset(IHybridContainer hybridContainer) {
        if (mShareListener != null) {
            ShareResultManager.getInstance().clearShareFinishListener();
        }
        mShareListener = null;
        super.reset(hybridContainer);
    }

    @Override
    public void onDestroy(IHybridContainer hybridContainer) {
        if (mShareListener != null) {
            ShareResultManager.getInstance().clearShareFinishListener();
        }
        mShareListener = null;
        super.onDestroy(hybridContainer);
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }
}
