/*
 * Toggles a track's like state for a web page. doAction checks the JSON, asks LikeTrackManage for
 * the opposite of the state the page reports, shows a toast and answers the callback with the new
 * state or an error code. isLiked is the current state, so every message and reply is phrased from
 * it.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.util;

import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.host.manager.track.LikeTrackManage;
import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseAction;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.util.McLogger;
import com.ximalaya.ting.android.xmutil.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class LikeOrDislikeTrackAction extends BaseAction {

    public static final String TAG = "collect_track_action";
    @Override
    public void doAction(IHybridContainer hybridContainer, JSONObject jsonObject, final BaseJsSdkAction.AsyncCallback callback, Component component, String frontUrl) {
        super.doAction(hybridContainer, jsonObject, callback, component, frontUrl);
        McLogger.debugLog("mcJssdk调用=", this.getClass().getName() + ":" + jsonObject);
        if (ConstantsOpenSdk.isDebug) {
            Logger.d(TAG, "doAction: " + jsonObject);
        }
        // Both isLiked and trackId must be present; otherwise the page gets -2 and no request is
        // sent.
        if (jsonObject == null || !jsonObject.has("isLiked") || !jsonObject.has("trackId")) {
            callback.callback(NativeResponse.fail(-2, "参数错误"));
            return;
        }

        final boolean isLiked = jsonObject.optBoolean("isLiked");
        long trackId = jsonObject.optLong("trackId");
        // The request passes !isLiked, so a page reporting isLiked true asks for an unlike.
        LikeTrackManage.toLikeOrUnLike(trackId, !isLiked, new IDataCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean isCollected) {
                // A null result counts as failure.
                boolean operationResult = isCollected != null && isCollected;
                if (operationResult) {
                    CustomToast.showSuccessToast(isLiked ? "取消点赞成功" : "点赞成功");
                } else {
                    CustomToast.showFailToast(isLiked ? "取消点赞失败" : "点赞失败");
                }
                try {
                    if (operationResult) {
                        // The reply data carries the new state, e.g. isLiked true before the call
                        // gives {"isLiked":false}.
                        NativeResponse nativeResponse = NativeResponse.success(0,
                                new JSONObject("{\"ret\":0, \"data\":{\"isLiked\":" + (!isLiked) + "}}"));
                        callback.callback(nativeResponse);
                    } else {
                        // A false or null result answers -3, distinct from -1 for a request error
                        // and -2 for bad parameters.
                        NativeResponse nativeResponse = NativeResponse.fail(-3, "操作失败");
                        callback.callback(nativeResponse);
                    }
                }catch (JSONException e){}
            }

            @Override
            public void onError(int i, String s) {
                String toastMsg;
                // Picks the toast text from the intended action and sends the same text to the
                // page with -1.
                if (!isLiked) {
                    toastMsg = "点赞失败";
                } else {
                    toastMsg = "取消点赞失败";
                }
                CustomToast.showFailToast(toastMsg);
                callback.callback(NativeResponse.fail(-1, toastMsg));
            }
        });

    }

    @Override
    protected boolean needStatRunloop() {
        return false;
    }
}
