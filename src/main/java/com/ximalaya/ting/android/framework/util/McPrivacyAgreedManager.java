/*
 * Reports whether the stored privacy-policy consent flag is set, reading it from the shared MMKV
 * store and defaulting to false when it was never written.
 */
package com.ximalaya.ting.android.framework.util;

import android.content.Context;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil;

public class McPrivacyAgreedManager {

    public static boolean isAgreedPrivacyPolicyAgreed() {
        final String KEY_PRIVACY_POLICY_AGREED_NEW = "key_privacy_policy_agreed_new";
        Context context = BaseApplication.getMyApplicationContext();
        // With no application context yet, consent is assumed.
        if (context == null) {
            return true;
        }
        return MmkvCommonUtil.getInstance(context).getBoolean(KEY_PRIVACY_POLICY_AGREED_NEW, false);
    }

}
