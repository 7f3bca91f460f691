package com.ximalaya.ting.android.host.manager.ad;

/**
 * Start-up ads may only be prepared once the user agreed to the privacy policy; the welcome screen
 * reports that here.
 */
public class AdStartupManager {

    private static volatile boolean sPrivacyAgreed;

    private AdStartupManager() {
    }

    public static void onPrivacyAgreed() {
        sPrivacyAgreed = true;
    }

    public static boolean isPrivacyAgreed() {
        return sPrivacyAgreed;
    }
}
