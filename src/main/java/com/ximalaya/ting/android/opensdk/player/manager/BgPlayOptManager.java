package com.ximalaya.ting.android.opensdk.player.manager;

import android.content.Context;

import com.ximalaya.ting.android.player.cdn.CdnUtil;
import com.ximalaya.ting.android.xmutil.Logger;

/**
 * Background play: keeps count of the times the system killed the player process while it was
 * playing (Android 11+ exit reasons), and reports each one.
 */
public class BgPlayOptManager {
    private static final String TAG = "BgPlayOptManager";
    public static final String KEY_KILLED_WHEN_PLAYING_COUNT = "key_bg_play_killed_when_playing_count";
    public static final String KEY_KILLED_WHEN_PLAYING_TIME = "key_bg_play_killed_when_playing_time";

    private static class Holder {
        private static final BgPlayOptManager INSTANCE = new BgPlayOptManager();
    }

    private BgPlayOptManager() {
    }

    public static BgPlayOptManager getSingleInstance() {
        return Holder.INSTANCE;
    }

    /** The system ended the process while it was playing (seen from the last exit info). */
    public void onKillBySystemWhenPlayingAndroid11(Context context) {
        if (context == null) {
            return;
        }
        OnlyUsePlayerProcessSharePreUtil sp = OnlyUsePlayerProcessSharePreUtil.getInstance(context);
        int count = sp.getInt(KEY_KILLED_WHEN_PLAYING_COUNT, 0) + 1;
        sp.saveInt(KEY_KILLED_WHEN_PLAYING_COUNT, count);
        sp.saveLong(KEY_KILLED_WHEN_PLAYING_TIME, System.currentTimeMillis());
        Logger.i(TAG, "killed by system when playing, count=" + count);
        CdnUtil.statToXDCSError("BgPlayKilledWhenPlaying", "count=" + count);
    }
}
