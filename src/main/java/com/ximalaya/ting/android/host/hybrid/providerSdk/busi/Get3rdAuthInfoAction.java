/*
 * Fetches third-party authorisation data for the page, chosen by the "type" parameter. "sina" runs
 * Weibo OAuth and "weixin" runs a WeChat bind, both through functions of the "login" bundle that
 * Router loads on demand. Each branch waits for the bundle install callback and ignores callbacks
 * naming any bundle other than Configure.loginBundleModel. It then answers the page with token
 * fields as a success, or with NativeResponse.fail(-1, …). Any other non-empty type is refused as
 * unsupported.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.busi;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.common.UiError;
import com.ximalaya.ting.android.host.manager.bundleframework.Configure;
import com.ximalaya.ting.android.host.manager.bundleframework.model.BundleModel;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.LoginActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseAction;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;
import com.ximalaya.ting.android.loginservice.bindstrategy.BindFailMsg;
import com.ximalaya.ting.android.loginservice.bindstrategy.IBindCallBack;
import com.ximalaya.ting.android.opensdk.util.McLogger;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取第三方的授权信息
 */

public class Get3rdAuthInfoAction extends BaseAction {
    private static final String THIRD_PARTY_AUTH_ACTION_TYPE_WX = "weixin";//微信登录
    private static final String THIRD_PARTY_AUTH_ACTION_TYPE_SINA = "sina";//新浪微博登录

    @Override
    public void doAction(final IHybridContainer hybridContainer, JSONObject object, final BaseJsSdkAction.AsyncCallback callback, Component component, String funName) {
        super.doAction(hybridContainer, object, callback, component, funName);
        McLogger.debugLog("mcJssdk调用=", this.getClass().getName() + ":" + object);

        // optString returns an empty string when type is absent, so a missing type and an empty
        // type get the same failure.
        String type = object.optString("type");//授权登录类型，目前有weixin（微信）、sina（新浪微博）
        if (TextUtils.isEmpty(type)) {
            callback.callback(NativeResponse.fail(-1, "param type is empty"));
            return;
        }

        // Values are matched exactly and case-sensitively, so "Sina" or "WEIXIN" fall to the
        // default branch.
        switch (type) {
            case THIRD_PARTY_AUTH_ACTION_TYPE_SINA:
                try {
                    Router.getActionByCallback("login",  new Router.IBundleInstallCallback() {
                        @Override
                        public void onInstallSuccess(BundleModel bundleModel) {
                            // Filtering by bundle name means only the login bundle's install
                            // result triggers authorisation.
                            if (Configure.loginBundleModel.bundleName.equals(bundleModel.bundleName)) {
                                // The Weibo SDK is initialised right before each authorisation,
                                // using the container's activity.
                                try {
                                    ((LoginActionRouter) Router.getActionRouter("login")).getFunctionAction().initWBSDK(hybridContainer.getActivityContext());
                                    ((LoginActionRouter) Router.getActionRouter("login")).getFunctionAction().xmwbAccessManagerAuthorize(hybridContainer.getActivityContext(), new WbAuthListener() {
                                        @Override
                                        public void onComplete(Oauth2AccessToken oauth2AccessToken) {
                                            // A null token produces no reply at all, and a
                                            // JSONException while building the payload is only
                                            // printed.
                                            if (oauth2AccessToken != null) {
                                                try {
                                                    JSONObject object = new JSONObject();
                                                    // Field values are copied straight from the Weibo
                                                    // token; for example, expirationDate is whatever
                                                    // getExpiresTime returns.
                                                    object.put("accessToken", oauth2AccessToken.getAccessToken());
                                                    object.put("expirationDate", oauth2AccessToken.getExpiresTime());
                                                    object.put("refreshToken", oauth2AccessToken.getRefreshToken());
                                                    object.put("userID", oauth2AccessToken.getUid());
                                                    callback.callback(NativeResponse.success(object));
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }

                                        @Override
                                        public void onCancel() {
                                            // Cancel and error replies both use code -1, so the
                                            // page can tell a user cancel from a failure only by
                                            // the message text.
                                            callback.callback(NativeResponse.fail(-1, "授权取消"));
                                        }

                                        @Override
                                        public void onError(UiError uiError) {
                                            callback.callback(NativeResponse.fail(-1, "授权失败"));
                                        }
                                    });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // Errors thrown while initialising or starting authorisation
                                    // become the same generic failure as an SDK error.
                                    callback.callback(NativeResponse.fail(-1, "授权失败"));
                                }
                            }
                        }

                        // An install failure of the login bundle, local or remote, gives the
                        // generic failure; failures of other bundles are ignored.
                        @Override
                        public void onLocalInstallError(Throwable throwable, BundleModel bundleModel) {
                            if (callback != null && Configure.loginBundleModel.bundleName.equals(bundleModel.bundleName)) {
                                callback.callback(NativeResponse.fail(-1, "授权失败"));
                            }
                        }

                        @Override
                        public void onRemoteInstallError(Throwable throwable, BundleModel bundleModel) {
                            if (callback != null && Configure.loginBundleModel.bundleName.equals(bundleModel.bundleName)) {
                                callback.callback(NativeResponse.fail(-1, "授权失败"));
                            }
                        }
                    });
                } catch (Exception e) {
                    // Only synchronous exceptions from the router land here. They are printed, and
                    // the page gets no reply from this path.
                    e.printStackTrace();
                }
                break;
            case THIRD_PARTY_AUTH_ACTION_TYPE_WX:
                // WeChat binding needs a live activity, so a null container, a missing context or
                // a finishing activity is refused before the bundle is loaded.
                final FragmentActivity context = hybridContainer == null ? null : hybridContainer.getActivityContext();
                if (context == null || context.isFinishing()) {
                    if (callback != null) {
                        callback.callback(NativeResponse.fail(-1, "code:-1, msg: no context"));
                    }
                    return;
                }
                try {
                    Router.getActionByCallback("login",  new Router.IBundleInstallCallback() {
                        @Override
                        public void onInstallSuccess(BundleModel bundleModel) {
                            if (Configure.loginBundleModel.bundleName.equals(bundleModel.bundleName)) {
                                try {
                                    ((LoginActionRouter) Router.getActionRouter("login")).getFunctionAction().wxBind(context, new IBindCallBack() {
                                        @Override
                                        public void onBindInfoCallBack(Map<String, String> map) {
                                            if (callback != null) {
                                                // Only the presence of "code" is checked; the other
                                                // entries in the bind result may be missing.
                                                if (map == null || map.get("code") == null) {
                                                    callback.callback(NativeResponse.fail(-1, "don`t get code"));
                                                    return;
                                                }
                                                JSONObject object = new JSONObject();
                                                try {
                                                    // thirdpartyId is the fixed string "4" for this
                                                    // branch.
                                                    object.put("thirdpartyId", "4");
                                                    object.put("code", map.get("code"));
                                                    // JSONObject.put with a null value removes the key,
                                                    // so entries absent from the map are left out of the
                                                    // response. For example, a map holding only "code"
                                                    // yields {"thirdpartyId":"4","code":…}.
                                                    object.put("accessToken", map.get("accessToken"));
                                                    object.put("expireIn", map.get("expireIn"));
                                                    object.put("openId", map.get("openId"));
                                                    callback.callback(NativeResponse.success(object));
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                    callback.callback(NativeResponse.fail(-1, e.getMessage()));
                                                }
                                            }
                                        }

                                        @Override
                                        public void onBindError(BindFailMsg bindFailMsg) {
                                            if (callback != null) {
                                                // The bind failure's code and message are folded
                                                // into the message text, for example "code:5,msg:…",
                                                // while the response code stays -1.
                                                callback.callback(NativeResponse.fail(-1, "code:" + bindFailMsg.getCode() + ",msg:" + bindFailMsg.getMessage()));
                                            }
                                        }
                                    });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    if (callback != null) {
                                        callback.callback(NativeResponse.fail(-1, "授权失败"));
                                    }
                                }
                            }
                        }

                        @Override
                        public void onLocalInstallError(Throwable throwable, BundleModel bundleModel) {
                            if (callback != null && Configure.loginBundleModel.bundleName.equals(bundleModel.bundleName)) {
                                callback.callback(NativeResponse.fail(-1, "授权失败"));
                            }
                        }

                        @Override
                        public void onRemoteInstallError(Throwable throwable, BundleModel bundleModel) {
                            if (callback != null && Configure.loginBundleModel.bundleName.equals(bundleModel.bundleName)) {
                                callback.callback(NativeResponse.fail(-1, "授权失败"));
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Reached for any non-empty type other than "sina" and "weixin".
            default:
                if (callback != null) {
                    callback.callback(NativeResponse.fail(-1, "code:-1, msg: not support this type yet"));
                }
        }
    }
    @Override
    public boolean needStatRunloop() {
        return false;
    }
}
