package com.ximalaya.ting.android.opensdk.player.service;

import android.content.Context;

import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;

/**
 * The player's user settings: play on from where a track was left (the "continue play" setting,
 * on by default), and whether the lock screen / car display shows the cover behind the controls.
 */
public class XmPlayerConfig {
    private static final String KEY_CONTINUE_PLAY = "TINGMAIN_KEY_CONTINUE_PLAY";
    private static final String KEY_SHOW_MEDIA_SESSION_BG = "key_show_media_session_bg_view";

    private static volatile XmPlayerConfig sInstance;

    private final SharedPreferencesUtil mSp;

    private XmPlayerConfig(Context context) {
        mSp = SharedPreferencesUtil.getInstance(context);
    }

    public static XmPlayerConfig getInstance(Context context) {
        if (sInstance == null) {
            synchronized (XmPlayerConfig.class) {
                if (sInstance == null) {
                    sInstance = new XmPlayerConfig(context);
                }
            }
        }
        return sInstance;
    }

    public boolean isBreakpointResume() {
        return mSp.getBoolean(KEY_CONTINUE_PLAY, true);
    }

    public void setBreakpointResume(boolean resume) {
        mSp.saveBoolean(KEY_CONTINUE_PLAY, resume);
    }

    public boolean isShowMediaSessionBgView() {
        return mSp.getBoolean(KEY_SHOW_MEDIA_SESSION_BG, true);
    }
}
