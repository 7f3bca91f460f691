package com.ximalaya.ting.android.host.util;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.opensdk.constants.PreferenceConstantsInOpenSdk;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;

/**
 * Privacy-consent helpers for the launch screen.
 */
public class PrivacyHelper {

    /**
     * True only when the user already agreed to the privacy policy under the earlier key
     * (PreferenceConstantsInOpenSdk.TINGMAIN_KEY_PRIVACY_POLICY_AGREED), so an upgrade does not ask
     * again. A user who never agreed is always asked.
     */
    public static boolean shouldAutoAgree() {
        if (BaseApplication.getMyApplicationContext() == null) {
            return false;
        }
        return SharedPreferencesUtil.getInstance(BaseApplication.getMyApplicationContext())
                .getBoolean(PreferenceConstantsInOpenSdk.TINGMAIN_KEY_PRIVACY_POLICY_AGREED, false);
    }
}
