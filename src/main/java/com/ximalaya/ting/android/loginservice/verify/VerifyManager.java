package com.ximalaya.ting.android.loginservice.verify;

import android.content.ComponentCallbacks;
import android.content.res.Configuration;

import java.lang.ref.WeakReference;

/**
 * Keeps the verification view shown during login (a captcha page) in step with the screen: the
 * login activity passes its configuration changes here and they go on to that view.
 */
public class VerifyManager {
    private static WeakReference<ComponentCallbacks> sVerifyView;

    /**
     * The view now showing a verification; null when none is.
     */
    public static void setVerifyView(ComponentCallbacks verifyView) {
        sVerifyView = verifyView == null ? null : new WeakReference<>(verifyView);
    }

    public static void onConfigurationChanged(Configuration newConfig) {
        WeakReference<ComponentCallbacks> ref = sVerifyView;
        ComponentCallbacks view = ref == null ? null : ref.get();
        if (view != null && newConfig != null) {
            view.onConfigurationChanged(newConfig);
        }
    }
}
