/*
 * Reapplies a per-album playback tempo each time the player switches sound. One listener object is
 * added by init and removed by release, and it reacts to onSoundSwitch. It reads the album's saved
 * tempo from MMKV, falls back to a global saved tempo and then to 1. It sets the tempo on the
 * player service only when it differs from the current one.
 */
package com.ximalaya.ting.android.opensdk.player.manager;

import android.content.Context;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.IXmSimplePlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerService;
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil;
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil;

/**
 * 切换声音时应用各个专辑用户上一次选择的播放倍速
 *
 */
public class TempoManagerForPlayer {

    /**
     * Runs on every sound switch. It returns without any change when there is no player service,
     * the kids-mode flag is set, the item is not a Track of kind "track", or the track's play
     * source is 34.
     */
    private final IXmPlayerStatusListener mPlayerStatusListener = new IXmSimplePlayerStatusListener() {
        @Override
        public void onSoundSwitch(PlayableModel last, PlayableModel current) {
            XmPlayerService xmPlayerService = XmPlayerService.getPlayerSrvice();
            if (xmPlayerService == null) return;
            if (isInKisMode(xmPlayerService)) return;
            if (current instanceof Track && "track".equals(current.getKind())) {
                Track currentTrack = (Track) current;
                if (currentTrack.getPlaySource() == 34) {
                    return;
                }
                // Example: album 123 with a stored 1.5 uses 1.5. With nothing stored, getFloat
                // returns 0, so the global key is read. A missing or non-positive global value
                // ends at 1.
                long albumId = 0;
                float tempo = 0f;
                if (currentTrack.getAlbum() != null) {
                    albumId = currentTrack.getAlbum().getAlbumId();
                    if (albumId > 0) {
                        tempo = MMKVUtil.getInstance("album_tempo_settings").getFloat(String.valueOf(albumId), 0);
                    }
                }
                if (tempo <= 0) {//如果没有此专辑的记录则取全局的那个
                    tempo = MmkvCommonUtil.getInstance(xmPlayerService.getApplicationContext()).getFloat("key_play_tempo_for_play", 1);
                }
                if (tempo <= 0) {
                    tempo = 1f;
                }
                //切换时应用倍速
                if (xmPlayerService.getPlayControl() != null && xmPlayerService.getPlayControl().getTempo() != tempo) {
                    xmPlayerService.setTempo(tempo);
                }
            }
        }
    };

    /**
     * The holder class creates the singleton lazily on the first getInstance call, relying on JVM
     * class initialization.
     */
    private static class TempoManagerForPlayerHolder {
        static TempoManagerForPlayer sInstance = new TempoManagerForPlayer();
    }

    private TempoManagerForPlayer() {

    }

    public static TempoManagerForPlayer getInstance() {
        return TempoManagerForPlayerHolder.sInstance;
    }


    /**
     * Tempo is only applied after this registration; release removes the same listener object.
     */
    public void init() {
        XmPlayerService.addPlayerStatusListenerOnPlayProcees(mPlayerStatusListener);
    }

    public void release() {
        XmPlayerService.removePlayerStatusListenerOnPlayProcess(mPlayerStatusListener);
    }

    /**
     * Reads the kids-mode flag from the common MMKV store, defaulting to false.
     */
    private static boolean isInKisMode(Context activity) {
        boolean inKidsMode;
        MmkvCommonUtil util = MmkvCommonUtil.getInstance(activity);
        inKidsMode = util.getBoolean("kids.is_in_kids_mode", false);
        return inKidsMode;
    }


}
