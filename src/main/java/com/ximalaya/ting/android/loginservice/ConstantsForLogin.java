package com.ximalaya.ting.android.loginservice;

import java.util.HashMap;
import java.util.Map;

/**
 * Settings of the login service: the environment (1 online, 2 test, 3 uat), the WeChat / QQ app
 * registration and the login-flag to third-party-id table, all set by the app at start.
 */
public class ConstantsForLogin {
    public static int environmentId = 1;

    public static String WEIXIN_APP_ID = "";
    public static final String WEIXIN_SCOPE = "snsapi_userinfo";

    public static String QQ_APP_ID = "";

    /**
     * Key that LoginEncryptUtil appends when it signs parameters, per environment.
     */
    public static String SIGN_KEY_ONLINE = "login-sign-online";
    public static String SIGN_KEY_TEST = "login-sign-test";

    private static final Map<Integer, Integer> sLoginFlagToThirdId = new HashMap<>();

    public static void initWeiXinRegisterInfo(String weixinAppId) {
        WEIXIN_APP_ID = weixinAppId;
    }

    public static void initQQRegisterInfo(String qqAppId) {
        QQ_APP_ID = qqAppId;
    }

    /**
     * Adds the app's table of login flag (ILogin.LOGIN_FLAG_*) to the server's third-party id.
     */
    public static void initLoginFlagToThirdId(Map<Integer, Integer> loginFlagToThirdId) {
        if (loginFlagToThirdId != null) {
            synchronized (sLoginFlagToThirdId) {
                sLoginFlagToThirdId.putAll(loginFlagToThirdId);
            }
        }
    }

    /**
     * The third-party id set for the flag; a flag without an entry stands for itself.
     */
    public static int getThirdIdByLoginFlag(int loginFlag) {
        synchronized (sLoginFlagToThirdId) {
            Integer thirdId = sLoginFlagToThirdId.get(loginFlag);
            return thirdId != null ? thirdId : loginFlag;
        }
    }
}
