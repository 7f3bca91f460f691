/*
 * Lazily created singleton that reports whether the privacy policy has been accepted, read as a
 * boolean from MMKV-backed storage under a fixed key.
 */
package com.ximalaya.ting.android.framework.manager;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil;

public class WelComePagePermissionManager {
    private volatile static WelComePagePermissionManager sManager;

    /**
     * Double-checked locking; the volatile field ensures no thread sees a partly built instance.
     */
    public static WelComePagePermissionManager getInstance() {
        if (sManager == null) {
            synchronized (WelComePagePermissionManager.class) {
                if (sManager == null) {
                    sManager = new WelComePagePermissionManager();
                }
            }
        }
        return sManager;
    }

    /**
     * 隐私协议是否已同意
     */
    public boolean isAgreedPrivacyPolicyAgreed() {
        return MmkvCommonUtil.getInstance(
                BaseApplication.getMyApplicationContext()
        ).getBooleanCompat("key_privacy_policy_agreed_new");
    }
}
