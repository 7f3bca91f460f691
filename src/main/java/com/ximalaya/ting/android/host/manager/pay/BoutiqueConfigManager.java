/*
 * Copies the "jingpinpage_result_select_Android" string from the configuration center into shared
 * preferences. A later read returns the value captured at the last save, not the live config.
 */
package com.ximalaya.ting.android.host.manager.pay;

import android.content.Context;

import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;

public class BoutiqueConfigManager {

    private static final String SP_KEY_BOUTIQUE_SELECT = "main_key_boutique_select_version";

    public static void saveBoutiqueSelectConfig(Context context) {
        // The empty-string default is what gets stored when the config has no value.
        String boutiqueSelectConfig = ConfigureCenter.getInstance().getString("fufei", "jingpinpage_result_select_Android", "");
        SharedPreferencesUtil.getInstance(context).saveString(SP_KEY_BOUTIQUE_SELECT, boutiqueSelectConfig);
    }

    public static String getSavedBoutiqueSelectConfig(Context context) {
        return SharedPreferencesUtil.getInstance(context).getString(SP_KEY_BOUTIQUE_SELECT);
    }
}
