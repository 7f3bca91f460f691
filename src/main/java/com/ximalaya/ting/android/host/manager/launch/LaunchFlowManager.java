package com.ximalaya.ting.android.host.manager.launch;

import android.app.Activity;

import com.calvotix.ting.android.host.constant.PreferenceConstantsInHost;
import com.calvotix.ting.android.host.manager.account.UserInfoManager;
import com.calvotix.ting.android.host.manager.login.LoginManager;
import com.calvotix.ting.android.host.util.database.SharedPreferencesUserUtil;
import com.ximalaya.ting.android.host.MainApplication;

/**
 * The start of the app after the welcome screen: LoginManager's entry flow (login when signed out,
 * the info-fill pages when the profile is not complete, else the main screen).
 */
public class LaunchFlowManager {

    private LaunchFlowManager() {
    }

    public static void startLaunchFlow(Activity activity) {
        if (activity != null) {
            LoginManager.startAppEnterFlow(activity);
        }
    }

    /** Signed in but the profile pages have not been completed yet. */
    public static boolean needsUserInfoFill() {
        return UserInfoManager.hasLogined()
                && !SharedPreferencesUserUtil.getInstance(MainApplication.getMyApplicationContext())
                .getBoolean(PreferenceConstantsInHost.KEY_PREPOSE_STATUS_BOOL, false);
    }
}
