/*
 * Supplies activity classes to the host's IMainActivityAction router: only the login screen is
 * provided, and the other three getters return null, which callers must handle.
 */
package com.ximalaya.ting.android.main.manager;

import com.calvotix.ting.android.host.manager.bundleframework.route.action.main.IMainActivityAction;
import com.ximalaya.ting.android.account.activity.login.LoginActivity;

public class MainLiveActivityActionImpl implements IMainActivityAction {
    @Override
    public Class getLoginActivity() {
        return LoginActivity.class;
    }

    @Override
    public Class getChooseCountryActivity() {
        return null;
    }

    @Override
    public Class getHalfScreenLoginActivity() {
        return null;
    }

    @Override
    public Class getPlayShareActivity() {
        return null;
    }
}
