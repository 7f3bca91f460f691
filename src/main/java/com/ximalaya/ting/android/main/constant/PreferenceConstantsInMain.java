/*
 * Preference key names for the main module, which also inherit every key constant declared by the
 * open SDK preference interface.
 */
package com.ximalaya.ting.android.main.constant;

import com.ximalaya.ting.android.opensdk.constants.PreferenceConstantsInOpenSdk;

public class PreferenceConstantsInMain implements PreferenceConstantsInOpenSdk {

    /**
     * 是否使用新首页
     */
    public static final String KEY_USE_NEW_HOME = "use_new_home";


    public static final String KEY_TEST_SP = "key_test_sp";

}
