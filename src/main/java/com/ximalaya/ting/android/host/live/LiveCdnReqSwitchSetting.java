/*
 * Reads and writes one boolean preference that selects the new CDN request path. Debug builds use
 * a separate key that defaults to true, and release builds use the normal key defaulting to false,
 * so the two build types never share a stored value.
 */
package com.ximalaya.ting.android.host.live;

import android.content.Context;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;

public class LiveCdnReqSwitchSetting {
    public static final String SP_KEY_CDN_REQ_SWITCH_SETTING = "live_cdn_req_switch";
    public static final String SP_KEY_CDN_REQ_SWITCH_SETTING_DEBUG = "live_cdn_req_switch_debug";



    /**
     * 获取是否用新的CDN的请求方式
     * @return true表示用新的CDN地址请求方式，否则用老方式
     */
    public static boolean isUseLiveCdnReq(){
        // Any failure while reading preferences, for example an unavailable application context,
        // falls through to false.
        try {
            String key = SP_KEY_CDN_REQ_SWITCH_SETTING;
            if (!ConstantsOpenSdk.isDebug) {
                return SharedPreferencesUtil.getInstance(BaseApplication.getMyApplicationContext()).getBoolean(key, false);
            }else{
                return SharedPreferencesUtil.getInstance(BaseApplication.getMyApplicationContext()).getBoolean(SP_KEY_CDN_REQ_SWITCH_SETTING_DEBUG, true);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }




    /**
     * 保存是否使用liveCdn方式开关配置开关
     * @param useLiveCdnReqSwitch true表示用新的CDN地址请求方式，否则用老方式
     */
    public static void saveLiveCdnReqSwitch(boolean useLiveCdnReqSwitch, Context context){
        // The key choice mirrors isUseLiveCdnReq, so a value saved here is the one read back in
        // the same build type.
        String key = SP_KEY_CDN_REQ_SWITCH_SETTING;
        if (ConstantsOpenSdk.isDebug){
            key = SP_KEY_CDN_REQ_SWITCH_SETTING_DEBUG;
        }
        SharedPreferencesUtil.getInstance(context).saveBoolean(key, useLiveCdnReqSwitch);
    }
}
