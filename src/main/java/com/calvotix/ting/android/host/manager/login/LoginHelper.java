/*
 * Works out the token string for a login model, either directly or by asking the server for an
 * access token and caching it on the model, and adds the login source parameter to login request
 * URLs.
 */
package com.calvotix.ting.android.host.manager.login;

import android.text.TextUtils;

import com.calvotix.ting.android.host.manager.account.UserInfoManager;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.manager.login.model.LoginInfoModelNew;
import com.ximalaya.ting.android.loginservice.LoginUrlConstants;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import java.util.HashMap;
import java.util.Map;

public class LoginHelper extends com.ximalaya.ting.android.loginservice.LoginHelper {
    /**
     * The token comes back in one of two ways. Without a callback, it is returned directly from
     * the model. With a callback, it is passed to onSuccess as well, unless a server request is
     * needed; in that case the method returns an empty string and the callback gets the result
     * later. A null model returns null and the callback is never called.
     */
    public static String getFakeToken(LoginInfoModelNew model,  long uid, IDataCallBack<String> callBack, boolean isUseAccessToken) {
        if (model == null) return null;

        if (callBack == null) {
            return isUseAccessToken ? model.getFakeToken() : model.getToken();
        }

        if (!isUseAccessToken) {
            String token = model.getToken();
            callBack.onSuccess(token);
            return token;
        }

        // The cached access token is reused only if it belongs to the uid that was asked for. A
        // token cached for another uid triggers a new request.
        if (!TextUtils.isEmpty(model.getFakeToken()) && uid == model.getUid()) {
            String accessToken =  model.getFakeToken();
            callBack.onSuccess(accessToken);
            return accessToken;
        }

        Map<String, String> params = new HashMap<>();
        params.put("uid", "" + model.getUid());
        params.put("token", model.getToken());

        CommonRequestM.getAccessToken(params, new IDataCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                callBack.onSuccess(s);
                // Caching the token on the model lets later calls with the same uid skip the
                // request.
                model.setFakeToken(s);
            }

            @Override
            public void onError(int i, String s) {
                callBack.onError(i, s);
            }
        });

        return "";
    }

    private static String subUrlCore(String url) {
        String nossl = url.substring(7);
        return nossl.substring(nossl.indexOf("/"));
    }

    /**
     * Only URLs containing the password, quick or third-party login path get the extra parameter.
     * Null, empty and all other URLs are returned unchanged.
     */
    public static String checkAndAddLoginFrom(String url) {
        if (!TextUtils.isEmpty(url) && (url.contains(LoginUrlConstants.getInstanse().loginByPsw()) ||
                url.contains(LoginUrlConstants.getInstanse().quickLogin()) ||
                url.contains(LoginUrlConstants.getInstanse().thirdPartyLogin()))) {
            return UserInfoManager.addParamaToFromUri(url);
        }
        return url;
    }
}
