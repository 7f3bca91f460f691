/*
 * Decides whether the new live real-name verification is used. Release builds follow the
 * config-center value on every call. Debug builds copy that value into shared preferences once per
 * process and then read the preference, so a value saved later holds until the process restarts
 * and the copy runs again.
 */
package com.ximalaya.ting.android.host.live;

import android.content.Context;

import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;

/**
 * Description: 直播实名认证开关
 */

public class LiveVerifySwitchSetting {
    public static final String LIVE_USE_NEW_VERIFY_SWITCH = "live_use_new_verify_switch";
    private static boolean isInit = false;
    /**
     *  是否使用新的直播实名认证
     */
    public static boolean isUseNewLiveVerify() {
        try {
            // The default passed in is isDebug, so when the config has no entry, debug builds
            // default to on and release builds to off.
            boolean useConfigCenter = ConfigureCenter.getInstance().getBool("live", "realname_auth", ConstantsOpenSdk.isDebug);
            if (!ConstantsOpenSdk.isDebug){
                return useConfigCenter;
            }else {
                if (!isInit){
                    //第一次先使用配置中心的开关，后续就自己保留状态了
                    saveIfUseNewLiveVerify(useConfigCenter, BaseApplication.getMyApplicationContext());
                    isInit = true;
                }

                return SharedPreferencesUtil.getInstance(BaseApplication.getMyApplicationContext()).getBoolean(LIVE_USE_NEW_VERIFY_SWITCH);
            }

        }catch (Exception e) {
            return false;
        }
    }


    /**
     * 保存是否使用新的实名认证的开关
     */
    public static void saveIfUseNewLiveVerify(boolean useNew, Context context){
        SharedPreferencesUtil.getInstance(context).saveBoolean(LIVE_USE_NEW_VERIFY_SWITCH, useNew);
    }
}
