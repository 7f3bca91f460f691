/*
 * Supplies the push service with the app's common request headers and the parameters it signs.
 * addCommonHeader passes the builder to CommonRequestM and returns the given builder if that
 * throws. getSignatureCommonParams builds a new map on each call from the channel, login state,
 * device type, device id, version and package name.
 */
package com.ximalaya.ting.android.host.push;

import android.content.Context;
import android.text.TextUtils;

import com.ximalaya.ting.android.host.manager.account.UserInfoMannage;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.util.common.DeviceUtil;
import com.ximalaya.ting.android.host.util.constant.AppConstants;
import com.ximalaya.ting.android.xmpushservice.IPushParamsSupplier;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Request;

public class PushStatParamSuppiler implements IPushParamsSupplier {
    private Context mContext;

    public PushStatParamSuppiler(Context context) {
        mContext = context;
    }

    @Override
    public Request.Builder addCommonHeader(Request.Builder builder, String content) {
        try {
            return CommonRequestM.getInstanse().addHeader(builder, null,  content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return builder;
    }

    @Override
    public Map<String, String> getSignatureCommonParams() {
        Map<String, String> params = new ConcurrentHashMap<>();
        String channel = DeviceUtil.getChannelInApk(mContext);
        if (!TextUtils.isEmpty(channel)) {
            // The channel is included only when it is non-empty.
            params.put("channel", channel);
        }
        // uid and token are added only for a logged-in user, so signatures made for anonymous
        // users leave out both.
        if (UserInfoMannage.hasLogined()) {
            long uid = UserInfoMannage.getInstance().getUser().getUid();
            String token = UserInfoMannage.getInstance().getUser().getToken();
            params.put("uid", String.valueOf(uid));
            params.put("token", token);
        }

        // "androidpad" is sent when AppConstants.isPad is set, and "android" otherwise.
        params.put("device", AppConstants.isPad ? "androidpad" : "android");
        params.put("deviceId", DeviceUtil.getAndroidId(mContext));
        params.put("version", DeviceUtil.getVersion(mContext));
        params.put("impl", mContext.getPackageName());

        return params;
    }
}
