package com.ximalaya.ting.android.host.launch;

import android.content.Context;
import android.content.Intent;

import com.calvotix.ting.android.host.manager.mc.McSchemeManager;
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage;
import com.ximalaya.ting.android.host.preinstall.PreInstallUtil;

/**
 * Whether the app may go past the welcome screen: the privacy policy must be agreed (statistics
 * allowed) before anything starts, and the main screen also needs a signed-in user. A launch that
 * is turned away keeps its intent, so the scheme it carried can be opened once the user is in.
 */
public class AppLaunchChecker {

    private AppLaunchChecker() {
    }

    /** The privacy policy is agreed (or the build needs no agreement), so startup may run. */
    public static boolean canStart(Context context) {
        return context != null && PreInstallUtil.canUseStatistics(context);
    }

    /** The main screen may open: startup is allowed and a user is signed in. */
    public static boolean isLaunchAllowed(Context context) {
        return canStart(context) && UserInfoMannage.hasLogined();
    }

    /** Keeps the data and extras of a launch that was sent back to the welcome screen. */
    public static void saveLaunchIntent(Intent intent) {
        McSchemeManager.getInstance().cacheAppStartSchemeOpenIntent(intent);
    }
}
