/*
 * Ties each of the four account call names a web page may invoke to the handler class that serves
 * it, through addAction. The registration runs for each constructed provider. The constructor then
 * logs that it ran.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.account;

import com.ximalaya.ting.android.host.hybrid.provider.account.WatchAccountAction;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkProvider;
import com.ximalaya.ting.android.opensdk.util.McLogger;

public class JsSdkAccountProvider extends BaseJsSdkProvider {
    public JsSdkAccountProvider() {

        /**
         * 获取用户登录信息{<i>uid,nickName,token,imgUrl,isLogin,isNew</i>}
         * <pre>
         *     c.getUserInfo();
         * </pre>
         */
        addAction("getUserInfo", JsSdkGetUserInfoAction.class);

        /***
         * 去登录界面，已登录时返回用户信息{<i>uid,nickName,token,imgUrl</i>}
         * <pre>
         *         c.login();
         * </pre>
         */
        addAction("login", JsSdkLoginAction.class);

        //c.logout
        /**
         * <pre>{@code
         *      c.logout();
         * }</pre>
         */
        addAction("logout", JssdkLogoutAction.class);

        //c.watchAccountChange
        /**
         * <pre>{@code
         *      c.watchAccountChange(function(status){
         *          console.log(status);
         *      });
         * }</pre>
         */
        addAction("watchAccountChange", WatchAccountAction.class);

        // Logged after every addAction call, so the entry marks a provider with all its actions
        // registered.
        McLogger.debugLog("mcJssdk调用=", "JsSdkAccountProvider==");
    }


}
