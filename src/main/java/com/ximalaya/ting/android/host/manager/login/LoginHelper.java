/*
 * Login helpers built on the login service's LoginHelper. They request a voice SMS code with UI
 * feedback, convert the old login model to the new one, look up a token or fake token, tag login
 * URLs with a source parameter, preload the login bundle in the background and decide on one-key
 * login. The methods are static and independent. getFakeToken is the only one that can answer
 * later through a callback, and it stores a fetched fake token on the model it was given.
 */
package com.ximalaya.ting.android.host.manager.login;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.framework.view.dialog.DialogBuilder;
import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.host.manager.login.model.LoginInfoModelNew;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.model.account.LoginInfoModel;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.loginservice.BaseResponse;
import com.ximalaya.ting.android.loginservice.LoginRequest;
import com.ximalaya.ting.android.loginservice.LoginService;
import com.ximalaya.ting.android.loginservice.LoginUrlConstants;
import com.ximalaya.ting.android.loginservice.base.IDataCallBackUseLogin;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.util.MyAsyncTask;

import java.util.HashMap;
import java.util.Map;

public class LoginHelper extends com.ximalaya.ting.android.loginservice.LoginHelper {
    /**
     * Maps keys 1 to 8 to the path parts of eight login endpoints, computed once when the class
     * loads, so LoginUrlConstants is called during class initialization.
     */
    private static final Map<Integer,String> URL_IGNORE_LIST = new HashMap<Integer,String>(){
        {
            put(1,subUrlCore(LoginUrlConstants.getInstanse().loginByPsw()));
            put(2,subUrlCore(LoginUrlConstants.getInstanse().quickLogin()));
            put(3,subUrlCore(LoginUrlConstants.getInstanse().sendSms()));
            put(4,subUrlCore(LoginUrlConstants.getInstanse().verifySms()));
            put(5,subUrlCore(LoginUrlConstants.getInstanse().bindPhone()));
            put(6,subUrlCore(LoginUrlConstants.getInstanse().loginValidateMobile()));
            put(7,subUrlCore(LoginUrlConstants.getInstanse().setPwd()));
            put(8,subUrlCore(LoginUrlConstants.getInstanse().updatePwd()));
        }
    };

    /**
     * Uses the same sendSms request as text codes, but with sendType "2". Success with ret 0 shows
     * an info dialog on the current top activity. A null response or any other ret shows a failure
     * toast, and a request error shows the server message, or the default text when that message
     * is empty.
     */
    public static void sendVoiceSmsCode(FragmentActivity activity, String mobile, int actionType) {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("sendType", "2");
        LoginRequest.sendSms(activity, actionType, LoginService.getInstance().getRquestData(), params, new IDataCallBackUseLogin<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                if (baseResponse != null && baseResponse.getRet() == 0) {
                    DialogBuilder builder = new DialogBuilder<>(MainApplication.getTopActivity());
                    builder.setTitle("语音验证码");
                    builder.setMessage("我们将以电话方式告知您验证码，请注意接听").setOkBtn("知道了").showWarning();
                } else {
                    CustomToast.showFailToast("验证码发送失败");
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                CustomToast.showFailToast(TextUtils.isEmpty(errorMsg) ? "验证码发送失败" : errorMsg);
            }
        });
    }

    /**
     * Copies uid, token, nickname, three logo sizes and the VIP flag; ret is fixed at 0 so the
     * result reads as a success. Null input gives null.
     */
    public static LoginInfoModelNew fromOldLoginInfoModel(LoginInfoModel origin) {
        if (origin == null) {
            return null;
        }
        LoginInfoModelNew result = new LoginInfoModelNew();
        result.setUid(origin.getUid());
        result.setToken(origin.getToken());
        result.setRet(0);
        result.setNickname(origin.getNickname());
        result.setMobileLargeLogo(origin.getLargeLogo());
        result.setMobileMiddleLogo(origin.getMobileMiddleLogo());
        result.setMobileSmallLogo(origin.getSmallLogo());
        result.setVip(origin.isVip());
        return result;
    }

    /**
     * @param loginInfoModel 登陆信息
     * @param oldUid         切换前的 uid
     * @param callback       fakeToken 回调，如果 null 直接返回 fakeToken或Token
     * @param usefakeToken   是否使用 fakeToken
     * @return 空字符串代表 callback 执行，
     */
    public static String getFakeToken(LoginInfoModelNew loginInfoModel, long oldUid, final IDataCallBack<String> callback, boolean usefakeToken) {
        // The order of cases matters. A null model gives null. With no callback, the chosen token
        // is returned directly without any request. When no fake token is wanted, the callback
        // gets the real token. A cached fake token is reused only for the same uid. Otherwise a
        // fetch starts and "" is returned.
        if (null == loginInfoModel) {
            return null;
        } else if (callback == null) {
            // Without a callback, no fetch happens, so a fake token the model does not hold yet
            // comes back as whatever the model stores.
            return usefakeToken ? loginInfoModel.getFakeToken() : loginInfoModel.getToken();
        } else if (!usefakeToken) {
            // 不使用 fakeToken
            callback.onSuccess(loginInfoModel.getToken());
            return loginInfoModel.getToken();
        } else if (!TextUtils.isEmpty(loginInfoModel.getFakeToken()) && oldUid == loginInfoModel.getUid()) {
            // fakeToken 存在，且 uid 相等
            callback.onSuccess(loginInfoModel.getFakeToken());
            return loginInfoModel.getFakeToken();
        } else {
            // fakeToken 获取、走callback回调返回
            Map<String, String> params = new HashMap<>();
            params.put("uid", "" + loginInfoModel.getUid());
            params.put("token", loginInfoModel.getToken());
            // The callback runs before setFakeToken, so code inside it that reads the model still
            // sees the previous fake token; on error the model is left unchanged.
            CommonRequestM.getAccessToken(params, new IDataCallBack<String>() {
                @Override
                public void onSuccess(String fakeToken) {
                    callback.onSuccess(fakeToken);
                    loginInfoModel.setFakeToken(fakeToken);
                }

                @Override
                public void onError(int code, String message) {
                    callback.onError(code, message);
                }
            });
            // "" tells the caller that the result will come through the callback, whereas null
            // means there was no model.
            return "";
        }
    }

    /**
     * Only URIs containing the password-login, quick-login or third-party-login URL get the source
     * parameter added by UserInfoMannage; null, empty and other URIs come back unchanged.
     */
    public static String checkAndAddLoginFrom(String uri) {
        if (!TextUtils.isEmpty(uri) && (uri.contains(LoginUrlConstants.getInstanse().loginByPsw()) || uri.contains(LoginUrlConstants.getInstanse().quickLogin()) || uri.contains(LoginUrlConstants.getInstanse().thirdPartyLogin()))) {
            return UserInfoMannage.addParamaToFromUri(uri);
        }
        return uri;
    }

    private static String subUrlCore(String url){
        return url.substring(url.indexOf("/", 7), url.length());
    }

    /**
     * A single shared runnable: asking Router for the "login" action router is the preload itself,
     * and any exception is printed instead of escaping on the background thread.
     */
    private static final Runnable loadLoginTask = new Runnable() {

        @Override
        public void run() {
            try {
                Router.getActionRouter("login");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 预加载登录包
     */
    public static void loadLoginBundle() {
        // MyAsyncTask runs the lookup off the calling thread, so callers do not block while the
        // bundle loads.
        MyAsyncTask.execute(loadLoginTask);
    }


    /**
     * 是否走一键登录
     * @param from  登录入口
     * @return  TRUE:有sim卡、入口不是1000且配置开关打开时做一键登录
     */
    public static boolean canGotoOneKeyLoginPage(int from) {
        // All three conditions must hold: a SIM card is present, the entry point is not 1000, and
        // the "switch_one_click_login_new" switch in group "toc" is on, with true passed as its
        // default. Because of short-circuiting, the config is never read when there is no SIM.
        return ToolUtil.hasSimCard(ToolUtil.getCtx())
                && from != 1000
                && ConfigureCenter.getInstance().getBool("toc",
                "switch_one_click_login_new", true);
    }
}
