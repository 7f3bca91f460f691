/*
 * Reports whether the stored privacy-policy agreement flag is set for this context.
 */
package com.ximalaya.ting.android.opensdk.util;

import android.content.Context;

public class PrivacyUtil {
    public static boolean hasAgreePrivacyPolicy(Context context) {
        return MmkvCommonUtil.getInstance(context).getBooleanCompat("key_privacy_policy_agreed_new");
    }

}
