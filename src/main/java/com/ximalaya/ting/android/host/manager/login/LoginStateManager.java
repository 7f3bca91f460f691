/*
 * Keeps the times of the latest login start and login success in a process-wide singleton,
 * ignoring a repeat of either event that comes within 600 ms of the last recorded one.
 */
package com.ximalaya.ting.android.host.manager.login;

import android.util.Log;

import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.xmutil.Logger;

/**
 * 登录状态
 */
public class LoginStateManager {
    private long lastLoginStartTime;
    private long lastLoginSuccessTime;

    private LoginStateManager() {

    }

    public static LoginStateManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 登录开始
     */
    public void onLoginStart() {
        // Example: with a start recorded at 10,000, a call at 10,400 is ignored (400 < 600) and a
        // call at 10,700 overwrites it. The initial 0 means the first call always records.
        if (System.currentTimeMillis() - lastLoginStartTime < (600L)) {
            return;
        }
        lastLoginStartTime = System.currentTimeMillis();
    }

    /**
     * 登录成功
     */
    public void onLoginSuccess() {
        // Debug builds log the caller's stack trace even when the call is then ignored as a
        // repeat.
        if (ConstantsOpenSdk.isDebug) {
            Logger.log("LoginStateManager : onLoginSuccess " + Log.getStackTraceString(new Throwable()));
        }
        if (System.currentTimeMillis() - lastLoginSuccessTime < (600L)) {
            return;
        }
        lastLoginSuccessTime = System.currentTimeMillis();
    }

    private static class SingletonHolder {
        private static final LoginStateManager INSTANCE = new LoginStateManager();
    }
}
