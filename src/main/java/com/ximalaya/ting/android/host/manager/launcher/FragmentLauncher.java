package com.ximalaya.ting.android.host.manager.launcher;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.calvotix.ting.android.host.activity.IManagerFragmentActivity;
import com.ximalaya.ting.android.framework.BaseApplication;

/**
 * Opens a fragment page in the app's main activity from places that hold no activity (sheets,
 * helpers, adapters). Does nothing when the main activity is not up.
 */
public class FragmentLauncher {

    private FragmentLauncher() {
    }

    /** Returns whether the fragment was handed to the main activity. */
    public static boolean startFragment(Fragment fragment) {
        if (fragment == null) {
            return false;
        }
        Activity activity = BaseApplication.getMainActivity();
        if (!(activity instanceof IManagerFragmentActivity)) {
            activity = BaseApplication.getTopActivity();
        }
        if (activity instanceof IManagerFragmentActivity && !activity.isFinishing()) {
            ((IManagerFragmentActivity) activity).startFragment(fragment);
            return true;
        }
        return false;
    }

    public static boolean start(Fragment fragment) {
        return startFragment(fragment);
    }

    public static boolean launch(Fragment fragment) {
        return startFragment(fragment);
    }
}
