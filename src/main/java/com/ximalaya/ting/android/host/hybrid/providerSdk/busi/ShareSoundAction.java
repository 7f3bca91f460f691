/*
 * Shares a sound for a web page and reports the outcome back. The soundId and activityId strings
 * are parsed, and only when both are non-negative is the share started. A ShareListener on the
 * shared ShareResultManager then answers the page once and removes itself and the cancel receiver.
 * Otherwise the page is answered at once with an error.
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

public class ShareSoundAction extends BaseJsSdkShareAction {
    ShareResultManager.ShareListener mShareListener;
    @Override
    public void doAction(final IHybridContainer hybridContainer, JSONObject params, final BaseJsSdkAction.AsyncCallback callback, Component component, String requestId) {
        super.doAction(hybridContainer, params, callback, component, requestId);
        McLogger.debugLog("mcJssdk调用=", getClass().getName() + ":" + params);
        String soundId = params.optString("soundId");
        String activityId = params.optString("activityId");

        // Both start at -1 so a parse failure leaves a negative value. The parses share one try:
        // if soundId fails, activityId is never parsed; if only activityId fails, sid is set but
        // albumId stays -1. Either way the check below rejects the call.
        int albumId = -1;
        int sid = -1;
        try {
            sid = Integer.parseInt(soundId);
            albumId = Integer.parseInt(activityId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Zero is allowed for both; for example, soundId "5" with activityId "" fails with 活动不存在.
        if (albumId >= 0 && sid >= 0) {
            ShareUtils.shareActivity(hybridContainer.getActivityContext(), albumId, sid, 16);
            // Each outcome answers the page, then clears the listener and the cancel receiver, so
            // the page gets at most one reply.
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
        } else {
            callback.callback(NativeResponse.fail(-1, "活动不存在"));
        }
    }

    @Override
    public void reset(IHybridContainer hybridContainer) {
        // Clears whatever listener the manager currently holds, even if this action never
        // installed one.
        ShareResultManager.getInstance().clearShareFinishListener();
        mShareListener = null;
        super.reset(hybridContainer);
    }

    @Override
    public void onDestroy(IHybridContainer hybridContainer) {
        ShareResultManager.getInstance().clearShareFinishListener();
        mShareListener = null;
        super.onDestroy(hybridContainer);
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }
}
