/*
 * Connects the hybrid JS SDK to the host app: it checks a page's requested JS API list with a
 * server, decides whether a URL counts as internal, and gates error reporting and per-call
 * statistics. The constructor reads an integer flag from the config center into jsSdkLogFlag, and
 * the two reporting methods test separate bits of it. requestCheckJsSdkApiList builds a parameter
 * map, signs it, posts it, and parses the JSON reply into an AuthorizedResult before handing it to
 * the callback. doStaticUpload forwards to StatisticsHelper with component details taken from the
 * container when it has them.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ximalaya.ting.android.encryptservice.EncryptUtil;
import com.ximalaya.ting.android.framework.manager.XDCSCollectUtil;
import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.host.fragment.web.InternalDomainCheck;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.util.common.DeviceUtil;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.host.util.constant.UrlConstants;
import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.IJsSdkCallback;
import com.ximalaya.ting.android.hybridview.IJsSdkContainer;
import com.ximalaya.ting.android.hybridview.IJsSdkNetworkAdapter;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.model.AuthorizedResult;
import com.ximalaya.ting.android.hybridview.model.ConfigArgs;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import java.util.HashMap;
import java.util.Map;

public class JsSdkNetworkAdapter implements IJsSdkNetworkAdapter {

    public static final String ASSET_JS_FILE_PATH = "ya/ly.js";

    /**
     * Bit 0x1 enables error posting and bit 0x10 enables statistics upload, so a value of 17 turns
     * on both and 1 turns on only errors; at 0 both paths are off.
     */
    private int jsSdkLogFlag = 0;

    public JsSdkNetworkAdapter() {
        // The lambda writes the configured value into jsSdkLogFlag, and the default of 0 keeps
        // both reporting paths disabled.
        ToolUtil.configCenterIntCheck("android", "item_js_sdk_trace_log_open", 0, false, flag -> jsSdkLogFlag = flag);
    }

    @Override
    public void requestCheckJsSdkApiList(ConfigArgs config, final IJsSdkCallback callback) {
        // An empty domain fails at once with code -1, so no parameters are built and no request is
        // sent.
        if (TextUtils.isEmpty(config.domain)) {
            if (callback != null) {
                callback.onFail(-1, "get domain error is empty");
            }
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("app_key", config.appKey);
        params.put("domain", config.domain);
        params.put("js_api_list", config.jsApiList);
        params.put("device_id", DeviceUtil.getDeviceToken(MainApplication.getMyApplicationContext()));

        // Signature, timestamp and nonce are added only when present; a timestamp of 0 or less is
        // left out instead of being sent as a number.
        if (!TextUtils.isEmpty(config.signature)) {
            params.put("signature", config.signature);
        }
        if (config.timestamp > 0) {
            params.put("timestamp", config.timestamp + "");
        }
        if (!TextUtils.isEmpty(config.nonce)) {
            params.put("nonce", config.nonce);
        }
        // This runs after every field has been put into params and before the post, so the map it
        // works on is the same map that is sent.
        EncryptUtil.getInstance(MainApplication.getMyApplicationContext()).getJsSdkSignature(
                MainApplication.getMyApplicationContext(), params);

        CommonRequestM.basePostRequest(UrlConstants.getInstanse().getCheckJsApiHost(), params,
                new IDataCallBack<AuthorizedResult>() {
                    @Override
                    public void onSuccess(AuthorizedResult data) {
                        if (callback != null) {
                            callback.onSuccess(data);
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        if (callback != null) {
                            callback.onFail(code, message);
                        }
                    }
                }, new CommonRequestM.IRequestCallBack<AuthorizedResult>() {
                    @Override
                    public AuthorizedResult success(String responseStr) throws Exception {
                        // The raw response string becomes an AuthorizedResult here, and onSuccess
                        // then passes that object straight to the JS SDK callback.
                        return new Gson().fromJson(responseStr, AuthorizedResult.class);
                    }
                });
    }

    @Override
    public boolean isInternalUrl(IJsSdkContainer jsSdkContainer, String url) {
        // A null or empty URL is never internal and falls through to false.
        if (!TextUtils.isEmpty(url)) {
            // In debug builds any URL containing "localhost" is accepted before parsing, so local
            // dev servers pass.
            if (ConstantsOpenSdk.isDebug && url.contains("localhost")) {
                return true;
            }

            Uri uri = Uri.parse(url);
            boolean isCompFile = false;
            if (jsSdkContainer instanceof IHybridContainer) {
                Component comp = ((IHybridContainer) jsSdkContainer).getComp();
                // A file-scheme URL is internal only inside a hybrid container that has a
                // component loaded; in any other container it goes on to the host check below.
                isCompFile = uri != null && uri.getScheme() != null && uri.getScheme().contains("file");
                if (isCompFile && comp != null) {
                    return true;
                }
            }

            String host = uri.getHost();

            if (!TextUtils.isEmpty(host)) {
                // The host passes when the internal-domain list accepts it or it is the literal
                // "component.xm"; for example, a file URL with no host stops here and returns
                // false.
                if (host != null && (InternalDomainCheck.getInstance().isInternalDomain(host)
                        || ("component.xm".equals(host)))) {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public void postJsSdkActionError(String errorTag, String errorMsg) {
        if ((jsSdkLogFlag & 0x1) != 0) {
            XDCSCollectUtil.statErrorToXDCS(errorTag, errorMsg);
        }
    }

    @Override
    public String getAssetJsFilePath() {
        return ASSET_JS_FILE_PATH;
    }

    @Override
    public void doStaticUpload(IJsSdkContainer container, String appId, String url, String function, long runloop, NativeResponse nativeResponse) {
        // Statistics are uploaded only when bit 0x10 of the flag is set.
        if ((jsSdkLogFlag & 0x10) == 0) {
            return;
        }
        if (container instanceof IHybridContainer) {
            IHybridContainer hybridContainer = (IHybridContainer) container;
            StatisticsHelper.doStaticUpload(appId, url, function, hybridContainer.getComp(),
                    hybridContainer.getCompPage(), runloop, nativeResponse);
        } else {
            // A container that is not a hybrid container has no component, so the helper receives
            // null and an empty page id and records the call as apptype "1".
            StatisticsHelper.doStaticUpload(appId, url, function, null, "", runloop, nativeResponse);
        }
    }
}
