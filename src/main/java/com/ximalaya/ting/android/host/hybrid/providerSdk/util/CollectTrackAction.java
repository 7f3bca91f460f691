/*
 * Lets a web page collect or uncollect a track through TrackCollectManager, then returns the
 * resulting state and the displayed count. The page sends the current state and count, and the
 * request flips the state. The reply is computed locally from those inputs rather than fetched,
 * and a toast is shown for each outcome.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.util;

import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.host.manager.TrackCollectManager;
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

public class CollectTrackAction extends BaseAction {
    public static final String TAG = "collect_track_action";

    @Override
    public void doAction(final IHybridContainer container, final JSONObject arg1, final BaseJsSdkAction.AsyncCallback callback, final Component component, final String id) {
        super.doAction(container, arg1, callback, component, id);
        McLogger.debugLog("mcJssdk调用=", getClass().getName() + ":" + arg1);
        if (ConstantsOpenSdk.isDebug) {
            Logger.d(TAG, "doAction: " + arg1);
        }
        // All three keys must be present, but their values are then read leniently, so a
        // non-numeric trackId becomes 0.
        if (arg1 == null || !arg1.has("isCollected") || !arg1.has("trackId")|| !arg1.has("collectNum")) {
            callback.callback(NativeResponse.fail(-2, "参数错误"));
            return;
        }
        final boolean isCollected = arg1.optBoolean("isCollected");
        final long trackId = arg1.optLong("trackId");
        // The fallback of 1 only applies when collectNum is present but not an integer, since its
        // presence is already required above.
        final int oldCollectNum = arg1.optInt("collectNum", 1);
        // isCollected is the state before the request, so true asks to uncollect and false asks to
        // collect.
        TrackCollectManager.getInstance().requestCollectOrUnCollect(isCollected, trackId, new IDataCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                // A true result means the toggle took effect. Example: isCollected false and
                // collectNum 5 with a true result give isCollected true and collectNum 6. A false
                // result keeps false and 5.
                boolean collect = !isCollected;
                int newCollectNum = oldCollectNum;
                if (!aBoolean) {
                    //收藏或取消收藏失败时沿用当前值
                    collect = isCollected;
                    CustomToast.showFailToast(isCollected ? "取消收藏失败" : "收藏失败");
                } else {
                    //收藏或取消收藏成功时修改收藏数显示，取消收藏则减1反之加1
                    if (collect) {
                        newCollectNum += 1;
                    } else {
                        newCollectNum -= 1;
                    }
                    String str = collect ? "收藏成功" : "取消收藏成功";
                    CustomToast.showSuccessToast(str);
                }
                try {
                    // The body is {"ret":0,"data":{"isCollected":...,"collectNum":...}} with
                    // response code 0 even when the manager reported false, so the page must
                    // compare the returned state.
                    callback.callback(NativeResponse.success(0, new JSONObject("{\"ret\":" + 0 + ", \"data\":" + "{\"isCollected\":" + collect + ",\"collectNum\":" + newCollectNum + "}}")));
                } catch (JSONException e) {
                }
            }

            @Override
            public void onError(int i, String s) {
                String errMsg;
                if (isCollected) {
                    errMsg = "取消收藏失败";
                } else {
                    errMsg = "收藏失败";
                }
                CustomToast.showFailToast(errMsg);
                // Only the error path produces a failure response, and the manager's own code and
                // message are replaced by a fixed text.
                callback.callback(NativeResponse.fail(-1, errMsg));
            }
        });
    }

    @Override
    protected boolean needStatRunloop() {
        return false;
    }
}
