/*
 * Builds the user-info reply that the account actions send back to a web page. The shared helper
 * first checks the login state, and a logged-out user gets only isLogin false. For a logged-in
 * user it looks at the host of the page's last loaded URL. Internal hosts receive the session
 * token directly. Any other host gets a temporary token that LoginHelper fetches asynchronously,
 * so on that path the callback fires later. Subclasses call the helper from doAction and decide
 * whether isLogin and isNew are included.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.account;

import android.net.Uri;
import android.text.TextUtils;

import com.ximalaya.ting.android.host.fragment.web.InternalDomainCheck;
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage;
import com.ximalaya.ting.android.host.manager.login.LoginHelper;
import com.ximalaya.ting.android.host.manager.login.model.LoginInfoModelNew;
import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.provider.BaseAction;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseJsSdkAccountAction extends BaseAction {
    /**
     * needLogin only controls whether isLogin true and isNew are added for a logged-in user; the
     * logged-out reply carries isLogin false whatever its value.
     */
    protected void getAccountCallBackParams(IHybridContainer container, final BaseJsSdkAction.AsyncCallback callback, final boolean needLogin) {
        try {
            // If the URL has no host, getHost returns null and the page is handled as external.
            String host = Uri.parse(container.getWebViewLastLoadUrl()).getHost();
            final LoginInfoModelNew loginInfoModel = UserInfoMannage.getInstance().getUser();
            if (!UserInfoMannage.hasLogined() || loginInfoModel == null) {
                JSONObject data = new JSONObject();
                data.put("isLogin", false);
                callback.callback(NativeResponse.success(data));
                return;
            }
            boolean xInternalDomain = false;
            if (host != null) {
                xInternalDomain = InternalDomainCheck.getInstance().isInternalDomain(host) || "component.xm".equals(host);
            }
            if (xInternalDomain) {
                try {
                    JSONObject data = new JSONObject();
                    data.put("uid", loginInfoModel.getUid());
                    data.put("imgUrl", loginInfoModel.getMobileSmallLogo());
                    data.put("token", loginInfoModel.getToken());
                    data.put("nickName", loginInfoModel.getNickname());
                    if (needLogin) {
                        data.put("isLogin", true);
                        data.put("isNew", loginInfoModel.isFirst());
                    }
                    callback.callback(NativeResponse.success(data));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return;
            } else {
                // 非内部域名只下发换取的临时token
                LoginHelper.getFakeToken(UserInfoMannage.getInstance().getUser(), UserInfoMannage.getUid(), new IDataCallBack<String>() {
                    @Override
                    public void onSuccess(String token) {
                        try {
                            JSONObject data = new JSONObject();
                            data.put("uid", loginInfoModel.getUid());
                            data.put("imgUrl", loginInfoModel.getMobileSmallLogo());
                            if (needLogin) {
                                data.put("isLogin", true);
                                data.put("isNew", loginInfoModel.isFirst());
                            }
                            // An empty token from the exchange is left out of the reply rather
                            // than sent as an empty field.
                            if (!TextUtils.isEmpty(token)) {
                                data.put("token", token);
                            }
                            data.put("nickName", loginInfoModel.getNickname());
                            callback.callback(NativeResponse.success(data));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(int i, String s) {
                        // A failed token exchange is reported to the page with code -1 and the
                        // message given to onError.
                        callback.callback(NativeResponse.fail(-1, s));
                    }
                }, true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A JSON error while building the logged-out reply lands here and is turned into a
            // failure answer, so the page is not left waiting.
            callback.callback(NativeResponse.fail(-1, "JSONException"));
        }
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }
}
