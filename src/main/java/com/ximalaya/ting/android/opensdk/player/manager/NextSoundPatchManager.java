/*
 * Decides, from play-progress ticks, when to ask the business service to register a next-track
 * sound patch near the end of the current track. onPlayProgress filters on remaining time, track
 * kind, a once-per-track guard, a configured minimum track duration and a minimum gap between
 * requests. It then looks up the next track in the player's list and passes its album id and title
 * on. onSoundSwitch clears the once-per-track guard so the next track can trigger again.
 */
package com.ximalaya.ting.android.opensdk.player.manager;

import android.content.Context;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerService;
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil;
import com.ximalaya.ting.android.routeservice.RouterServiceManager;
import com.ximalaya.ting.android.routeservice.service.ICommonBusiService;

public class NextSoundPatchManager {

    /**
     * The config is read from storage once, on the first call that reaches checkGapAndDuration,
     * and then kept for the life of the process.
     */
    private boolean mHasLoadConfig;
    /**
     * The gap is in minutes; checkGapAndDuration multiplies it by 60000 to get milliseconds.
     */
    private int mGap = 0;    //为0代表不限制
    private int mMinDuration = 300;
    private static final int MIN_DURATION_DEFAULT = 300;
    /**
     * Data id of the track the last request was made for; it is reset to 0 on every track switch.
     */
    private long mLastRequestPatchId;
    private long mLastRequestPatchTime = 0;

    private NextSoundPatchManager() {

    }

    public void onSoundSwitch(PlayableModel oldModel, PlayableModel curModel) {
        mLastRequestPatchId = 0;
    }

    private static class NextSoundPatchManagerHolder {
        static NextSoundPatchManager sInstance = new NextSoundPatchManager();
    }

    /**
     * 下一首高频广告单例入口
     */
    public static NextSoundPatchManager getInstance() {
        return NextSoundPatchManagerHolder.sInstance;
    }

    public void onPlayProgress(Context context, PlayableModel curModel, int position, int duration) {
        // The tests are ordered so the duration and gap check, which also loads the config, runs
        // only after the cheaper ones pass. A request fires once less than 3000 remains: with
        // duration 180000, position 177500 leaves 2500 and goes ahead, while position 176000
        // leaves 4000 and returns.
        if (!(curModel instanceof Track)
                || duration - position >= 3000
                || !"track".equals(curModel.getKind())
                || mLastRequestPatchId == curModel.getDataId()    //已请求过
                || !checkGapAndDuration(context, (Track) curModel)
                || SoundPatchManager.getInstance().curPlaySoundHasPatch()) {    //当前音频自身有片头
            return;
        }
        // The id and time are recorded before the service lookup, so a missing player service
        // still uses up this track's attempt and restarts the gap.
        mLastRequestPatchTime = System.currentTimeMillis();
        mLastRequestPatchId = curModel.getDataId();
        XmPlayerService service;
        if ((service = XmPlayerService.getPlayerSrvice()) == null || service.mListControl == null) {
            return;
        }
        Track nextPlayTrack = service.mListControl.getNextPlayTrack();
        if (nextPlayTrack != null) {
            String title = nextPlayTrack.getTrackTitle();
            // A next track without an album is sent with album id 0.
            long albumId = nextPlayTrack.getAlbum() != null ? nextPlayTrack.getAlbum().getAlbumId() : 0;
            ICommonBusiService commonBusiService = RouterServiceManager.getInstance().getService(ICommonBusiService.class);
            if (commonBusiService != null) {
                commonBusiService.registerNextSoundPatch(curModel.getDataId(), albumId, title);
            }
        }
    }

    private boolean checkGapAndDuration(Context context, Track track) {
        if (!mHasLoadConfig) {
            mHasLoadConfig = true;
            mGap = MmkvCommonUtil.getInstance(context).getInt("key_next_sound_patch_gap", 0);
            mMinDuration = MmkvCommonUtil.getInstance(context).getInt("key_next_sound_min_duration", MIN_DURATION_DEFAULT);
        }
        // Tracks shorter than the configured minimum, 300 by default, never trigger a request.
        if (track.getDuration() < mMinDuration) {
            return false;
        }
        // The comparison is strict: with a gap of 5, a request is allowed only after more than
        // 300000 ms since the last one. With a gap of 0, any later millisecond passes, and the
        // initial time of 0 lets the first request through.
        return System.currentTimeMillis() - mLastRequestPatchTime > mGap * 60000L;
    }
}
