/*
 * Reads and writes two boolean switches kept in shared preferences: whether IM uses the new
 * protocol, and the so-loader switch. The readers use the application context and pick a default
 * by build type, true in debug builds and false otherwise, for a key that has never been saved.
 * The writers take a caller's Context. In debug builds the protocol check reads its own debug key,
 * which neither writer stores, so saving the protocol choice only changes the release-build
 * result.
 */
package com.ximalaya.ting.android.host.imchat;

import android.content.Context;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;

public class IMProtocolUseSetting {
    public static final String IM_PROTOCOL_SETTING_SHARE = "im_use_new_protocol";
    /**
     * Read only in debug builds, in place of IM_PROTOCOL_SETTING_SHARE; an unsaved key reads as
     * true.
     */
    public static final String IM_NEW_PROTOCOL_SWITCH_DEBUG = "im_use_new_protocol_debug_switch";

    public static final String XM_SOLOADER_SETTING_SHARE = "xm_soloader_setting_share";

    /**
     * IM协议使用配置查找。除debug版本，其他所有版本默认都不使用新协议
     */
    public static boolean isIMUseNewProtocol() {
        // Any exception from the preference lookup gives false, the same as the release default.
        try {
            if (ConstantsOpenSdk.isDebug) {
                return SharedPreferencesUtil.getInstance(BaseApplication.getMyApplicationContext()).getBoolean(IM_NEW_PROTOCOL_SWITCH_DEBUG, true);
            }
            return SharedPreferencesUtil.getInstance(BaseApplication.getMyApplicationContext()).getBoolean(IM_PROTOCOL_SETTING_SHARE, false);
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isXmSoloaderSwitchOpen() {
        try {
            if (ConstantsOpenSdk.isDebug) {
                return SharedPreferencesUtil.getInstance(BaseApplication.getMyApplicationContext()).getBoolean(XM_SOLOADER_SETTING_SHARE, true);
            }
            return SharedPreferencesUtil.getInstance(BaseApplication.getMyApplicationContext()).getBoolean(XM_SOLOADER_SETTING_SHARE, false);
        } catch (Exception e) {
            // On failure this falls back to the same default as an unsaved key: true in debug
            // builds, false otherwise.
            return ConstantsOpenSdk.isDebug ? true : false;
        }
    }

    /**
     * Writes only IM_PROTOCOL_SETTING_SHARE, which isIMUseNewProtocol reads only outside debug
     * builds.
     */
    public static void saveIMUseNewProtocol(boolean useNew, Context context) {
        if (useNew) {
            SharedPreferencesUtil.getInstance(context).saveBoolean(IM_PROTOCOL_SETTING_SHARE, true);
        } else {
            SharedPreferencesUtil.getInstance(context).saveBoolean(IM_PROTOCOL_SETTING_SHARE, false);
        }
    }


    /**
     * Writes the one key that both branches of isXmSoloaderSwitchOpen read, so the stored value
     * takes effect in every build type.
     */
    public static void saveXmSoloaderSwitch(boolean open, Context context) {
        if (open) {
            SharedPreferencesUtil.getInstance(context).saveBoolean(XM_SOLOADER_SETTING_SHARE, true);
        } else {
            SharedPreferencesUtil.getInstance(context).saveBoolean(XM_SOLOADER_SETTING_SHARE, false);
        }
    }
}
