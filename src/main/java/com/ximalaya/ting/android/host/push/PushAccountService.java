/*
 * Gives the login service's account interface the current user id and token, both read from
 * UserInfoMannage on each call.
 */
package com.ximalaya.ting.android.host.push;

import com.ximalaya.ting.android.host.manager.account.UserInfoMannage;
import com.ximalaya.ting.android.loginservice.account.IAccountService;

public class PushAccountService implements IAccountService {
    @Override
    public long getUseId() {
        return UserInfoMannage.getUid();
    }

    @Override
    public String getUserToken() {
        return UserInfoMannage.getToken();
    }
}
