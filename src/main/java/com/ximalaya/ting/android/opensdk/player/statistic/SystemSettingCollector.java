/*
 * Gathers battery-optimization, sleep-network, power-save, OTA and two Xiaomi audio settings into
 * a SystemSettingModel, turns it into JSON with Gson, and logs it under the "apm" category through
 * XmLogger. A static flag means only the first call in a process does any of this.
 */
package com.ximalaya.ting.android.opensdk.player.statistic;

import android.content.Context;

import com.google.gson.Gson;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.opensdk.model.SystemSettingModel;
import com.ximalaya.ting.android.opensdk.util.SystemUtil;
import com.ximalaya.ting.android.xmlog.XmLogger;
import com.ximalaya.ting.android.xmutil.Logger;

//采集系统相关配置信息，收集后上传，只上传一次
public class SystemSettingCollector {

    /**
     * Set before any settings are read, so a later call returns at once even if an earlier
     * collection threw partway.
     */
    static boolean mIsHadUpload;

    public static void uploadSystemSettings(Context context){
        if (mIsHadUpload) {
            return;
        }
        mIsHadUpload = true;

        SystemSettingModel systemSettingModel = new SystemSettingModel();

        //  是否忽略电池优化（白名单）
        boolean isWhiteList = SystemUtil.isIgnoringBatteryOptimizations(context);

        // Booleans are stored as 1 or -1 rather than 1 or 0, e.g. an app exempt from battery
        // optimizations gives 1.
        systemSettingModel.setInWhiteLists(isWhiteList ? 1:-1);

        //  休眠时是否保持网络连接
        boolean isKeep = SystemUtil.isKeepNetConnectInSleepMode(context);

        systemSettingModel.setKeepConnectInSleepMode(isKeep ? 1 :-1);

        //  省电模式
        int isPower = SystemUtil.getPowerSaveMode(context);

        // The power-save mode is stored as the raw integer the utility returns, with no mapping.
        systemSettingModel.setPowerSaveMode(isPower);

        //  是否系统OTA
        boolean isSystemOat = SystemUtil.isSystemOat(context);

        systemSettingModel.setIsSystemOta(isSystemOat ? 1:-1);

        //  是否开启小米声控助手
        boolean isXiaomiSoundAssistKey = SystemUtil.isXiaomiSoundAssistKey(context) == 1;

        systemSettingModel.setXiaomiSoundAssistKey(isXiaomiSoundAssistKey);

        //  是否开启小米忽略音乐焦点请求
        boolean isXiaomiIgnoreMusicFocusReq = SystemUtil.isXiaomiIgnoreMusicFocusReq(context) == 1;

        systemSettingModel.setXiaomiIgnoreMusicFocusReq(isXiaomiIgnoreMusicFocusReq);

        // Only the JSON conversion and logging are guarded; an exception from the SystemUtil calls
        // above escapes to the caller.
        try {
            Gson gson = new Gson();
            String systemSetting = gson.toJson(systemSettingModel);
            XmLogger.log("apm", "systemSetting", systemSetting);
            if(ConstantsOpenSdk.isDebug){
                Logger.log("SystemSettingCollector : uploadSystemSettings  " + systemSetting);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
