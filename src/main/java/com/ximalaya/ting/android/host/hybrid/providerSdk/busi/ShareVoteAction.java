/*
 * Handles a page request to share a vote activity. It parses soundId and activityId from the JSON,
 * opens the native share for that activity, and reports the outcome to the page once a share
 * result arrives. The outcome comes through a listener registered on the ShareResultManager
 * singleton and kept in mShareListener. After either result, that listener clears itself and
 * unregisters the cancel receiver. reset and onDestroy also clear it, so a page that has gone away
 * is not called back.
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

public class ShareVoteAction extends BaseJsSdkShareAction {

    /**
     * Listener for the share in progress; it is set by doAction and cleared by reset and
     * onDestroy.
     */
    ShareResultManager.ShareListener mShareListener;

    @Override
    public void doAction(final IHybridContainer hybridContainer, JSONObject jsonObject, final BaseJsSdkAction.AsyncCallback callback, Component component, String url) {
        super.doAction(hybridContainer, jsonObject, callback, component, url);

        McLogger.debugLog("mcJssdk调用=", getClass().getName() + ":" + jsonObject);


        String soundId = jsonObject.optString("soundId");//声音id
        String activityId = jsonObject.optString("activityId");//活动id
        // Both ids start at -1, so a missing or non-numeric value fails the check below. For
        // example, an empty soundId makes parseInt throw and leaves soundIdInt at -1. If only
        // activityId fails to parse, soundIdInt keeps its parsed value but activityIdInt stays -1.
        int soundIdInt = -1, activityIdInt = -1;
        try {
            soundIdInt = Integer.parseInt(soundId);
            activityIdInt = Integer.parseInt(activityId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Negative numbers that do parse, such as "-5", are rejected here as well.
        if (soundIdInt < 0 || activityIdInt < 0) {
            callback.callback(NativeResponse.fail(-1, "活动不存在"));
            return;
        }

        // The activity and sound ids are passed with the constant 15 unchanged.
        ShareUtils.shareActivity(hybridContainer.getActivityContext(), activityIdInt, soundIdInt, 15);

        mShareListener = new ShareResultManager.ShareListener() {
            @Override
            public void onShareSuccess(String shareType) {
                // 分享成功
                callback.callback(NativeResponse.success());
                // Clearing the singleton's listener keeps a later share result from calling this
                // page's callback again.
                ShareResultManager.getInstance().clearShareFinishListener();
                //重置分享android返回键的退出监听
                unregisterCancelReceiver(hybridContainer);
            }

            @Override
            public void onShareFail(String shareType) {
                //分享失败
                callback.callback(NativeResponse.fail());
                ShareResultManager.getInstance().clearShareFinishListener();
                //重置分享android返回键的退出监听
                unregisterCancelReceiver(hybridContainer);
            }
        };
        ShareResultManager.getInstance().setShareFinishListener(mShareListener);

    }


    @Override
    public boolean needStatRunloop() {
        return false;
    }

    @Override
    public void reset(IHybridContainer hybridContainer) {
        // Drops the pending share listener when the container resets, so a result arriving
        // afterwards reaches no stale callback.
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
}
