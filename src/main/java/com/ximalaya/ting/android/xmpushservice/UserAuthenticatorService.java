/*
 * Android service that gives binding clients the binder of one process-wide
 * UserAccountAuthenticator. onCreate creates the authenticator once under a static lock, and
 * onBind returns its binder, relying on Android calling onCreate before onBind.
 */
package com.ximalaya.ting.android.xmpushservice;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.ximalaya.ting.android.xmpushservice.getui.UserAccountAuthenticator;

/**
 * 用户身份验证服务
 */
public class UserAuthenticatorService extends Service {

    private static final Object sAccountLock = new Object();
    // 账户验证对象
    private static UserAccountAuthenticator sAccountAuthenticator = null;

    @Override
    public void onCreate() {
        synchronized (sAccountLock) {
            if (sAccountAuthenticator == null) {
                sAccountAuthenticator = new UserAccountAuthenticator(getApplicationContext());
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return sAccountAuthenticator.getIBinder();
    }
}
