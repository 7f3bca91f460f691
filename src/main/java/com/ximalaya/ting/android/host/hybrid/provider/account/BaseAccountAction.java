/*
 * Shared base for the account actions: it builds the JSON reply that describes the current account
 * and answers false to needStatRunloop for all of them.
 */
package com.ximalaya.ting.android.host.hybrid.provider.account;

import com.ximalaya.ting.android.host.manager.account.UserInfoMannage;
import com.ximalaya.ting.android.host.manager.login.model.LoginInfoModelNew;
import com.ximalaya.ting.android.hybridview.provider.BaseAction;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;

import org.json.JSONObject;

public class BaseAccountAction extends BaseAction {

    /**
     * Fills isLogin true plus eight user fields only when the user manager reports a login and
     * userInfo is non-null; otherwise, for example after a logout or with a null argument, the
     * result is just {"isLogin":false}.
     */
    protected JSONObject getAccountCallBackParams(LoginInfoModelNew userInfo) {
        JSONObject jsonObject = new JSONObject();
        try {

            if (UserInfoMannage.hasLogined() && userInfo != null) {
                jsonObject.put("isLogin", true);
                jsonObject.put("uid", userInfo.getUid());
                jsonObject.put("vip", userInfo.isVip());
                jsonObject.put("phone", userInfo.getMobileMask());
                jsonObject.put("loginable", userInfo.isMobileLoginable());
                // Both loginable and mobileLoginable carry the same isMobileLoginable value.
                jsonObject.put("mobileLoginable", userInfo.isMobileLoginable());
                jsonObject.put("imgUrl", userInfo.getMobileSmallLogo());
                jsonObject.put("token", userInfo.getToken());
                jsonObject.put("nickName", userInfo.getNickname());
            } else {
                jsonObject.put("isLogin", false);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            // In debug builds a failure while filling the JSON is rethrown; otherwise the possibly
            // half-filled object is still returned.
            if (ConstantsOpenSdk.isDebug) {
                throw new IllegalStateException("getAccountCallBackParams error " + e.getMessage());
            }
        }
        return jsonObject;
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }

}
