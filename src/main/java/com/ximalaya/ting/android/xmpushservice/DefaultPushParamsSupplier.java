/*
 * Builds the shared request headers and signature parameters used by the push HTTP calls, from
 * XmPushManager's init config, the account service, and device and app info. addCommonHeader fills
 * an OkHttp builder with device, token, channel, package and SDK headers, and
 * getSignatureCommonParams returns a matching set of plain parameters for signing. Both read
 * XmPushManager.getInstance().getInitConfig() on every call and dereference it, so the manager
 * must be initialised first.
 */
package com.ximalaya.ting.android.xmpushservice;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.ximalaya.ting.android.encryptservice.DeviceTokenUtil;
import com.ximalaya.ting.android.loginservice.account.IAccountService;
import com.ximalaya.ting.android.xmutil.BaseDeviceUtil;
import com.ximalaya.ting.android.xmutil.PadAdaptUtil;
import com.ximalaya.ting.android.xmutil.app.XmAppHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Request;

/**
 * {@link DefaultPushParamsSupplier} 为推送相关请求提供公共请求头和签名所需的公共参数，
 * 数据来源于 {@link XmPushManager#getInitConfig()} 以及设备、应用信息。
 */

public class DefaultPushParamsSupplier implements IPushParamsSupplier {

    private final Context mContext;
    /**
     * Computed once in the constructor; it chooses "androidpad" or "android" as the device type
     * for both the header and the signature parameters.
     */
    private final boolean isPad;

    public DefaultPushParamsSupplier(Context context) {
        mContext = context;
        isPad = PadAdaptUtil.isPad(mContext);
    }

    /**
     * {@link DefaultPushParamsSupplier#addCommonHeader(Request.Builder, String)}
     * 设置通用请求头
     * <p>
     * {envType}&_device	设备类型&设备 token&app 版本号
     * {envType}&_token	用户 id&用户 token
     * channel	渠道
     * impl	app 包名
     * osversion	系统 SDK 版本
     */
    @Override
    public Request.Builder addCommonHeader(Request.Builder builder, String url) {
        if (builder == null) {
            return null;
        }

        Map<String, String> headerMap = new HashMap<>();
        // One StringBuilder builds both compound header values and is cleared between them.
        StringBuilder headDeviceSb = new StringBuilder();
        XmPushInitConfig initConfig = XmPushManager.getInstance().getInitConfig();
        headDeviceSb.append(isPad ? "androidpad" : "android");
        headDeviceSb.append("&");
        // Only an empty token drops its separator: with pad false, token "abc" and version "6.7"
        // the value is "android&abc&6.7", with no token "android&6.7", and with no version
        // "android&abc&".
        String deviceToken = DeviceTokenUtil.getDeviceToken(XmAppHelper.getApplication());
        if (!TextUtils.isEmpty(deviceToken)) {
            headDeviceSb.append(deviceToken);
            headDeviceSb.append("&");
        }
        String version = BaseDeviceUtil.getVersion(mContext);
        if (!TextUtils.isEmpty(version)) {
            headDeviceSb.append(version);
        }
        headerMap.put(initConfig.envType + "&_device", headDeviceSb.toString());
        // Clearing here keeps the device string out of the token header value.
        headDeviceSb.setLength(0);

        IAccountService accountService = initConfig.accountService;
        if (accountService != null) {
            long userId = accountService.getUseId();
            String userToken = accountService.getUserToken();
            // The user id and token are added as "id&token" only when the id is positive and the
            // token is non-empty.
            if (userId > 0 && !TextUtils.isEmpty(userToken)) {
                headDeviceSb.append(userId);
                headDeviceSb.append("&");
                headDeviceSb.append(userToken);
            }
        }

        // The token header is always set, with an empty value when there is no account service or
        // no logged-in user.
        headerMap.put(initConfig.envType + "&_token", headDeviceSb.toString());

        String channel = initConfig.channel;
        if (!TextUtils.isEmpty(channel)) {
            headerMap.put("channel", channel);
        }

        headerMap.put("impl", mContext.getPackageName());

        headerMap.put("osversion", String.valueOf(Build.VERSION.SDK_INT));
        // Each header is set in its own try, so an entry that OkHttp rejects, for example one with
        // a null value, is printed and skipped while the rest are still added.
        for (Map.Entry<String, String> entry : headerMap.entrySet()) {
            try {
                if (entry == null) {
                    continue;
                }
                builder.header(entry.getKey(), entry.getValue());
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        return builder;
    }

    /**
     * channel	渠道
     * device 设备类型
     * deviceId	设备 id
     * impl	app 包名
     * token	用户 token
     * uid	用户 id
     * version app	版本号
     *
     * @return Map<String, String>
     */
    @Override
    public Map<String, String> getSignatureCommonParams() {
        // ConcurrentHashMap rejects null values, so every value put here must be non-null; channel
        // and the user pair are guarded by emptiness checks, while device id and version are put
        // as returned.
        Map<String, String> params = new ConcurrentHashMap<>();
        XmPushInitConfig initConfig = XmPushManager.getInstance().getInitConfig();
        String channel = initConfig.channel;
        if (!TextUtils.isEmpty(channel)) {
            params.put("channel", channel);
        }

        IAccountService accountService = initConfig.accountService;
        if (accountService != null) {
            long userId = accountService.getUseId();
            String userToken = accountService.getUserToken();

            // As in the header, uid and token are added together or not at all.
            if (userId > 0 && !TextUtils.isEmpty(userToken)) {
                params.put("uid", String.valueOf(userId));
                params.put("token", userToken);
            }
        }
        params.put("device", isPad ? "androidpad" : "android");

        params.put("deviceId", BaseDeviceUtil.getAndroidId(mContext));

        params.put("version", BaseDeviceUtil.getVersion(mContext));

        params.put("impl", mContext.getPackageName());

        return params;
    }


}
