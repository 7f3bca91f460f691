/*
 * Static helpers for the VIP page's limited-free tab: they write and detect a jump marker in a
 * Bundle and keep, in MMKV storage, whether the tab's new tag has already been shown.
 * processToVipFragmentItingBundle writes the marker that containsToVipLimitFree later reads, and
 * isShowVipTabLimitFreeTag reads the flag that saveVipTabLimitFreeShown sets.
 */
package com.ximalaya.ting.android.host.manager.activity;

import android.os.Bundle;

import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil;

/**
 * VIP Tab页限时免费的N（new）标签及跳转标记处理
 */
public class MainActivityVipTabLimitFreeManager {

    public static final String KEY_HAS_SHOWN_VIP_TAB_LIMIT_FREE = "key_has_shown_vip_tab_limit_free";
    public static final String BUNDLE_KEY_VIP_PAGE_JUMP_TO_TAB = "bundle_key_jump_to_vip_limit_free";
    public static final String BUNDLE_VALUE_JUMP_TO_VIP_LIMIT_FREE = "bundle_value_jump_to_vip_limit_free";

    /**
     * tab名为限时免费时，在Bundle中写入跳转到Vip限时免费的标记
     */
    public static Bundle processToVipFragmentItingBundle(Bundle bundle, String tabName) {
        // A null name or bundle is returned unchanged; otherwise the bundle is changed in place
        // and the same object is returned.
        if (tabName == null) {
            return bundle;
        }

        if (bundle == null) {
            return bundle;
        }

        // Only the exact name specific_limited_free adds the marker; any other name leaves the
        // bundle untouched.
        if ("specific_limited_free".equals(tabName)) {
            bundle.putString(BUNDLE_KEY_VIP_PAGE_JUMP_TO_TAB, BUNDLE_VALUE_JUMP_TO_VIP_LIMIT_FREE);
        }
        return bundle;
    }

    /**
     * 只有配置了N标签，且尚未显示过时，才显示 new标签
     *
     * @param hasMark 是否配置了N
     * @return 是否需要显示new标签
     */
    public static boolean isShowVipTabLimitFreeTag(boolean hasMark) {
        // Nothing here clears the shown flag, so after saveVipTabLimitFreeShown the tag stays
        // hidden even when hasMark is true.
        return hasMark && !MMKVUtil.getInstance().getBoolean(KEY_HAS_SHOWN_VIP_TAB_LIMIT_FREE);
    }

    public static void saveVipTabLimitFreeShown() {
        MMKVUtil.getInstance().saveBoolean(KEY_HAS_SHOWN_VIP_TAB_LIMIT_FREE, true);
    }

    public static boolean containsToVipLimitFree(Bundle bundle) {
        if (bundle == null) {
            return false;
        }

        boolean result = false;
        // Any exception while reading the bundle is printed and counted as no marker, so the
        // method returns false instead of throwing.
        try {
            String value = bundle.getString(MainActivityVipTabLimitFreeManager.BUNDLE_KEY_VIP_PAGE_JUMP_TO_TAB, null);
            if (MainActivityVipTabLimitFreeManager.BUNDLE_VALUE_JUMP_TO_VIP_LIMIT_FREE.equals(value)) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
