/*
 * Answers getUserInfo at once by reading the current user from the user manager and replying
 * success with the shared account JSON; when nobody is logged in the reply is still success,
 * carrying only isLogin false.
 */
package com.ximalaya.ting.android.host.hybrid.provider.account;

import com.ximalaya.ting.android.host.manager.account.UserInfoMannage;
import com.ximalaya.ting.android.host.manager.login.model.LoginInfoModelNew;
import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;

import org.json.JSONObject;

public class GetUserInfoAction extends BaseAccountAction {

    @Override
    public void doAction(IHybridContainer fragment, JSONObject object, BaseJsSdkAction.AsyncCallback callback, Component component, String moudle) {
        super.doAction(fragment, object, callback, component, moudle);

        LoginInfoModelNew user = UserInfoMannage.getInstance().getUser();
        callback.callback(NativeResponse.success(getAccountCallBackParams(user)));
    }

    /**
     * Repeats the false answer already given by BaseAccountAction.
     */
    @Override
    public boolean needStatRunloop() {
        return false;
    }
}
