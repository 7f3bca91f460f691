/*
 * Stores and reads which video player type to use, as an int in shared preferences under one key.
 * Reading falls back to type 3 when the key is absent or the read throws. Saving writes 3 for the
 * default choice and 2 otherwise.
 */
package com.ximalaya.ting.android.host.video;

import android.content.Context;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;

public class VideoPlayerSetting {
    public static final String VIDEO_SETTING_SHARE = "video_player_setting_new";

    public static final int PV_PLAYER__IjkMediaPlayer = 2;

    public static final int PV_PLAYER__XmExoMediaPlayer = 3;


    /**
     * 返回播放器的类型
     * 2代表IjkMediaPlayer，3代表XmExoMediaPlayer
     */
    public static int getVideoPlayerType(){
        // Debug and release builds read the same key with the same default of 3.
        try {
            if (ConstantsOpenSdk.isDebug) {
                return SharedPreferencesUtil.getInstance(BaseApplication.getMyApplicationContext()).getInt(VIDEO_SETTING_SHARE,PV_PLAYER__XmExoMediaPlayer);
            }
            return SharedPreferencesUtil.getInstance(BaseApplication.getMyApplicationContext()).getInt(VIDEO_SETTING_SHARE,PV_PLAYER__XmExoMediaPlayer);
        }catch (Exception e){
           if (ConstantsOpenSdk.isDebug){
           }
        }
        return PV_PLAYER__XmExoMediaPlayer;
    }

    /**
     * 保存播放器的类型
     */
    public static void saveVideoPlayerType(boolean isDefault,Context context){
        if (isDefault){
            SharedPreferencesUtil.getInstance(context).saveInt(VIDEO_SETTING_SHARE,PV_PLAYER__XmExoMediaPlayer);
        }else{
            SharedPreferencesUtil.getInstance(context).saveInt(VIDEO_SETTING_SHARE,PV_PLAYER__IjkMediaPlayer);
        }
    }
}
