package com.ximalaya.ting.android.host.manager;

import android.app.Activity;
import android.content.Intent;

import com.calvotix.ting.android.host.manager.ActivityStarter;

/**
 * Where the account flow sends the user: back through the welcome screen, to the login screen, or
 * into the main screen. The screens are those ActivityStarter names.
 */
public class AccountNavigator {

    private AccountNavigator() {
    }

    /** Starts the app's entry flow again from the welcome screen, passing data on. */
    public static void start(Activity activity, Intent data) {
        if (activity != null) {
            ActivityStarter.startWelComActivity(activity, data);
        }
    }

    public static void navigateToLogin(Activity activity, Intent data, boolean finishCurrent) {
        if (activity != null) {
            ActivityStarter.startLoginActivity(activity, data, finishCurrent);
        }
    }

    public static void goToMain(Activity activity, boolean fromStart) {
        if (activity != null) {
            ActivityStarter.startMainActivity(activity, fromStart);
        }
    }
}
