/*
 * Performs third-party account authorization requested as JSON from the React Native layer and
 * reports back through IAuthCallback. auth reads the "type" field, picks the top activity (or the
 * main activity when there is none) and dispatches to the Alipay, WeChat or Weibo path. The Alipay
 * path builds an auth-info string and runs AliAuthTool. The WeChat and Weibo paths first get the
 * login bundle through Router and then call that bundle's actions. Success hands a JSONObject to
 * onAuthResult; failure hands a negative code and a message to onAuthFailed.
 */
package com.ximalaya.ting.android.host.util.rn;

import android.app.Activity;
import android.text.TextUtils;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.common.UiError;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.host.manager.bundleframework.Configure;
import com.ximalaya.ting.android.host.manager.bundleframework.model.BundleModel;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.LoginActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.loginservice.bindstrategy.BindFailMsg;
import com.ximalaya.ting.android.loginservice.bindstrategy.IBindCallBack;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * RN里的授权相关
 */

public class AuthUtil {

    private static final String THIRD_PARTY_AUTH_ACTION_TYPE_ALIPAY = "alipay";
    private static final String THIRD_PARTY_AUTH_ACTION_TYPE_WX = "weixin";
    private static final String THIRD_PARTY_AUTH_ACTION_TYPE_SINA = "sina";

    /**
     * 授权请求
     */
    public static void auth(JSONObject jsonObject, final IAuthCallback callback) {
        // A null callback ends the call with nothing done. A missing "type" makes getString throw;
        // the exception is caught, type stays null, and the check below reports onAuthFailed(-1,
        // ...).
        if (callback == null) {
            return;
        }
        String type = null;
        try {
            type = jsonObject.getString("type");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(type)) {
            callback.onAuthFailed(-1, "param type is empty");
            return;
        }
        // The activity can still be null after this fallback; the Alipay and WeChat paths check it
        // before using it.
        Activity activity = BaseApplication.getTopActivity();
        if (activity == null) {
            activity = BaseApplication.getMainActivity();
        }

        // Matching is exact and case-sensitive, so "Alipay" falls to the default branch and fails
        // with -1.
        switch (type) {
            case THIRD_PARTY_AUTH_ACTION_TYPE_ALIPAY:
                authByAlipay(activity, jsonObject, callback);
                break;
            case THIRD_PARTY_AUTH_ACTION_TYPE_WX:
                authByWx(activity, callback);
                break;
            case THIRD_PARTY_AUTH_ACTION_TYPE_SINA:
                authBySina(activity, callback);
                break;
            default:
                callback.onAuthFailed(-1, "not support this type yet");
                break;
        }
    }

    /**
     * 支付宝授权
     * {
     *     "type": "alipay",
     *     "alipay_appid": "",
     *     "alipay_pid": ""
     * }
     * @param activity
     * @param jsonObject
     * @param callback
     */
    private static void authByAlipay(Activity activity, JSONObject jsonObject, IAuthCallback callback) {
        // Failure codes here: -1 for a bad activity or parameters or an empty auth code, -2 for a
        // user cancel, -3 for any other SDK failure. Every result after startAuthorization arrives
        // on AliAuthTool's worker thread.
        if (callback == null) {
            return;
        }
        if (activity == null) {
            callback.onAuthFailed(-1, "Activity 为空");
            return;
        }
        AliAuthTool aliAuthTool = new AliAuthTool(activity);
        // The app id is read first, so when it is missing the exception also skips the pid read
        // and both values stay null.
        String alipay_appid = null;
        String alipay_pid = null;
        try {
            alipay_appid = jsonObject.getString("alipay_appid");
            alipay_pid = jsonObject.getString("alipay_pid");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Only in debug builds, a missing app id is replaced together with the pid by the fixed
        // strings below; this overrides any pid that was read.
        if (TextUtils.isEmpty(alipay_appid) && ConstantsOpenSdk.isDebug) {
            alipay_appid = "ALIPAY_APP_ID";
            alipay_pid = "ALIPAY_PID";
        }
        if (TextUtils.isEmpty(alipay_appid)) {
            callback.onAuthFailed(-1, "支付宝appId错误");
            return;
        }
        if (TextUtils.isEmpty(alipay_pid)) {
            callback.onAuthFailed(-1, "支付宝pid错误");
            return;
        }

        // The auth info is a key=value string joined with '&'; target_id is the current time in
        // milliseconds, so each call sends a different value.
        final StringBuilder sbAuthInfoStringBuilder = new StringBuilder();
        sbAuthInfoStringBuilder
                .append("apiname=com.alipay.account.auth&app_id=")
                .append(alipay_appid)
                .append("&app_name=mc&auth_type=AUTHACCOUNT&biz_type=openservice&method=alipay.open.auth.sdk.code.get&pid=")
                .append(alipay_pid)
                .append("&product_id=APP_FAST_LOGIN&scope=kuaijie&sign_type=RSA2&target_id=")
                .append(System.currentTimeMillis())
                .append("&sign=no_need_sign");
        aliAuthTool.startAuthorization(sbAuthInfoStringBuilder.toString(), new AliAuthTool.AliAuthorizationCallback() {
            @Override
            public void onAuthorizationSuccess(String authCode) {
                Logger.d("z_auth", "ali_授权=成功=");
                // An empty code counts as a failure even though the SDK reported success.
                if (TextUtils.isEmpty(authCode)) {
                    callback.onAuthFailed(-1, "获取支付宝code失败");
                    return;
                }
                JSONObject json = new JSONObject();
                try {
                    json.put("authCode", authCode);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.onAuthResult(json);
            }

            @Override
            public void onAuthorizationCancel(String resultStatus, String resultMessage) {
                Logger.d("z_auth", "ali_授权=取消="+resultStatus+" " +  resultMessage);
                // A user cancel is told apart from other failures by code -2; the message comes
                // from AliAuthTool.
                callback.onAuthFailed(-2, resultMessage);
            }

            @Override
            public void onAuthorizationError(String resultStatus, String resultMessage) {
                Logger.d("z_auth", "ali_授权=失败="+resultStatus+" " +  resultMessage);
                callback.onAuthFailed(-3, resultMessage);
            }
        });
    }

    /**
     * 新浪微博授权
     * @param activity
     * @param callback
     */
    private static void authBySina(final Activity activity, final IAuthCallback callback) {
        // Exceptions thrown while asking Router for the login bundle are only printed;
        // onAuthFailed is not called for them.
        try {
            Router.getActionByCallback("login", new Router.IBundleInstallCallback() {

                @Override
                public void onInstallSuccess(BundleModel bundleModel) {
                    // Install callbacks for any bundle other than the login bundle are ignored.
                    if (Configure.loginBundleModel.bundleName.equals(bundleModel.bundleName)) {
                        try {
                            LoginActionRouter loginActionRouterr = Router.getActionRouter("login");
                            // The Weibo SDK is initialised on this activity before authorize is
                            // called with it.
                            loginActionRouterr.getFunctionAction().initWBSDK(activity);
                            loginActionRouterr.getFunctionAction().xmwbAccessManagerAuthorize(activity, new WbAuthListener() {
                                @Override
                                public void onComplete(Oauth2AccessToken oauth2AccessToken) {
                                    // Only a non-null token is reported. Its access token, expiry
                                    // time, refresh token and uid form the result JSON, and a null
                                    // String value leaves its key out because JSONObject.put
                                    // removes the mapping for null.
                                    if (oauth2AccessToken != null) {
                                        try {
                                            JSONObject jsonObject = new JSONObject();
                                            jsonObject.put("accessToken", oauth2AccessToken.getAccessToken());
                                            jsonObject.put("expirationDate", oauth2AccessToken.getExpiresTime());
                                            jsonObject.put("refreshToken", oauth2AccessToken.getRefreshToken());
                                            jsonObject.put("userID", oauth2AccessToken.getUid());
                                            callback.onAuthResult(jsonObject);
                                        } catch (JSONException e2) {
                                            e2.printStackTrace();
                                        }
                                    }
                                }

                                @Override
                                public void onError(UiError uiError) {
                                    // Errors, cancels and bundle install failures on this path are
                                    // all reported as -1, with different messages.
                                    callback.onAuthFailed(-1, "授权失败");
                                }

                                @Override
                                public void onCancel() {
                                    callback.onAuthFailed(-1, "授权取消");
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onAuthFailed(-1, "授权失败");
                        }
                    }
                }

                @Override
                public void onLocalInstallError(Throwable throwable, BundleModel bundleModel) {
                    callback.onAuthFailed(-1, "授权失败");
                }

                @Override
                public void onRemoteInstallError(Throwable throwable, BundleModel bundleModel) {
                    callback.onAuthFailed(-1, "授权失败");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 微信授权
     */
    private static void authByWx(final Activity activity, final IAuthCallback callback) {
        // A null or finishing activity is rejected before any bundle loading starts.
        if (activity == null || activity.isFinishing()) {
            callback.onAuthFailed(-1, "code:-1, msg: no context");
            return;
        }
        try {
            Router.getActionByCallback("login", new Router.IBundleInstallCallback() {
                @Override
                public void onInstallSuccess(BundleModel bundleModel) {
                    // Install callbacks for any bundle other than the login bundle are ignored.
                    if (Configure.loginBundleModel.bundleName.equals(bundleModel.bundleName)) {
                        try {
                            LoginActionRouter loginActionRouter = Router.getActionRouter("login");
                            loginActionRouter.getFunctionAction().wxBind(activity, new IBindCallBack() {
                                @Override
                                public void onBindInfoCallBack(Map<String, String> map) {
                                    Logger.d("z_auth", "微信_授权=成功="+(map != null ? map.keySet() : null));
                                    JSONObject json = null;
                                    try {
                                        if (callback == null) {
                                            return;
                                        }
                                        // "code" is required. accessToken, expireIn and openId are
                                        // optional, and put drops any of them that are null.
                                        if (map == null || map.get("code") == null) {
                                            callback.onAuthFailed(-1, "don`t get code");
                                            return;
                                        }
                                        json = new JSONObject();
                                        json.put("thirdpartyId", "4");
                                        json.put("authCode", map.get("code"));
                                        json.put("accessToken", map.get("accessToken"));
                                        json.put("expireIn", map.get("expireIn"));
                                        json.put("openId", map.get("openId"));
                                        callback.onAuthResult(json);
                                    } catch (JSONException e1) {
                                        e1.printStackTrace();
                                        callback.onAuthFailed(-1, e1.getMessage());
                                    }
                                }

                                @Override
                                public void onBindError(BindFailMsg bindFailMsg) {
                                    // A null failure message still produces a failure call.
                                    // Otherwise the message combines code and text: code 2 with
                                    // message "denied" gives "code:2,msg:denied".
                                    if (bindFailMsg == null) {
                                        if (callback != null) {
                                            callback.onAuthFailed(-1, "授权失败");
                                        }
                                        return;
                                    }
                                    Logger.d("z_auth", "微信_授权=失败="+bindFailMsg.getMessage());
                                    if (callback != null) {
                                        callback.onAuthFailed(-1,  "code:"+(bindFailMsg.getCode()) + ",msg:"+(bindFailMsg.getMessage()));
                                    }
                                }
                            });
                        } catch (Exception e2) {
                            e2.printStackTrace();
                            callback.onAuthFailed(-1, "授权失败");
                        }
                    }
                }

                @Override
                public void onLocalInstallError(Throwable throwable, BundleModel bundleModel) {
                    callback.onAuthFailed(-1, "授权失败");
                }

                @Override
                public void onRemoteInstallError(Throwable throwable, BundleModel bundleModel) {
                    callback.onAuthFailed(-1, "授权失败");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * onAuthFailed codes: -1 for input, context, install, WeChat and Weibo failures; -2 for an
     * Alipay cancel; -3 for other Alipay errors. Alipay results arrive on a background thread.
     */
    public interface IAuthCallback {
        void onAuthResult(JSONObject jsonObject);
        void onAuthFailed(int code, String msg);
    }
}
