/*
 * Shares a coupon from a web page and answers the page with a JSON result that describes the
 * outcome and the device. After parameter checks, the share is started and a listener is installed
 * on the shared ShareResultManager. That listener builds the result through createShareResult,
 * answers once, and then removes itself and the cancel receiver. reset and onDestroy clear the
 * manager's listener so no stale callback fires after the page is gone.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.busi;

import android.content.Context;
import android.os.Build;

import com.ximalaya.ting.android.host.manager.ShareResultManager;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.util.ShareUtils;
import com.ximalaya.ting.android.host.util.common.DeviceUtil;
import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;
import com.ximalaya.ting.android.opensdk.util.McLogger;
import com.ximalaya.ting.android.xmutil.Logger;

import org.json.JSONObject;

public class ShareForCouponAction extends BaseJsSdkShareAction {
    private static final String TAG = "ShareForCouponAction";
    ShareResultManager.ShareListener mShareListener;

    @Override
    public void doAction(final IHybridContainer hybridContainer, JSONObject params, final BaseJsSdkAction.AsyncCallback callback, Component component, String requestId) {
        super.doAction(hybridContainer, params, callback, component, requestId);
        McLogger.debugLog("mcJssdk调用=", getClass().getName() + ":" + params);
        String type = params.optString("type");
        JSONObject params1 = params.optJSONObject("params");
        // The nested "params" object is required; without it the call fails at once.
        if (type == null || params1 == null) {
            callback.callback(NativeResponse.fail(-1, "参数错误"));
            return;
        }
        // -1 marks a missing albumId, and the top-level activityId is used instead. For example,
        // {"type":"x","activityId":7,"params":{}} shares with albumId 7. If both are missing,
        // albumId becomes 0. A missing couponId is also 0.
        long albumId = params1.optLong("albumId", -1);
        if (albumId == -1) {
            albumId = params.optLong("activityId");
        }
        long couponId = params1.optLong("couponId");

        ShareUtils.shareCoupon(hybridContainer.getActivityContext(), type, albumId, couponId, 28);
        mShareListener = new ShareResultManager.ShareListener() {
            @Override
            public void onShareSuccess(String channel) {
                // If the result could not be built, the page gets no success callback. The
                // listener is still cleared below either way.
                JSONObject result = createShareResult(hybridContainer.getActivityContext(), 0, channel);
                if (result != null) {
                    callback.callback(NativeResponse.success(result));
                }
                ShareResultManager.getInstance().clearShareFinishListener();
                unregisterCancelReceiver(hybridContainer);
            }

            @Override
            public void onShareFail(String channel) {
                Logger.d(TAG, "onShareFail IN");
                JSONObject result = createShareResult(hybridContainer.getActivityContext(), -1, channel);
                if (result != null) {
                    // The failure reply still carries the full result JSON, with ret -1 and the
                    // channel.
                    callback.callback(NativeResponse.fail(-1, "onShareFail", result));
                }
                ShareResultManager.getInstance().clearShareFinishListener();
                unregisterCancelReceiver(hybridContainer);
            }
        };
        ShareResultManager.getInstance().setShareFinishListener(mShareListener);
    }

    @Override
    public void reset(IHybridContainer hybridContainer) {
        // Clears the manager's listener without checking mShareListener, so it also removes any
        // listener the manager holds at that moment.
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


    /**
     * Returns ret plus a message chosen by ret (0 gives the success text, anything else the
     * failure text) and a data object with device id, app version, OS API level and the share
     * channel. Any exception while building it returns null, which the callers treat as "send
     * nothing".
     */
    private JSONObject createShareResult(Context context, int ret, String channel) {
        Logger.d(TAG, "createMultiShareResult IN");
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ret", ret);
            if (ret == 0) {
                jsonObject.put("msg", "分享成功");
            } else {
                jsonObject.put("msg", "分享失败");
            }
            JSONObject data = new JSONObject();
            data.put("device", "android");
            data.put("deviceId", DeviceUtil.getDeviceToken(context));
            data.put("appVersion", CommonRequestM.getInstanse().getVersionName());
            data.put("osVersion", String.valueOf(Build.VERSION.SDK_INT));
            data.put("channel", channel);
            jsonObject.put("data", data);
            return jsonObject;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }
}
