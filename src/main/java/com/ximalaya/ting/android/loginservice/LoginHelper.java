package com.ximalaya.ting.android.loginservice;

/**
 * Base of the app's LoginHelper classes (host.manager.login and the calvotix one), which add the
 * app's own login helpers as static methods.
 */
public class LoginHelper {
    protected LoginHelper() {
    }
}
