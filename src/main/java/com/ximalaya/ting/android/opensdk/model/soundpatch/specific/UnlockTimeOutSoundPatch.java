/*
 * Plays a URL bound to one track, configured from JSON like the other patches in this package. Its
 * play-condition check passes only when SoundPatchUtil reports nothing else is playing.
 * requestFromNetAndSetSoundPatchInfo plays the patch only when the current Track's data id matches
 * the stored one. Once playback starts, it checks whether the play page is in the foreground: if
 * so it stops itself at once, and otherwise it sends a trace event.
 */
package com.ximalaya.ting.android.opensdk.model.soundpatch.specific;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.ad.SoundPatchInfo;
import com.ximalaya.ting.android.opensdk.model.soundpatch.BaseSoundPatch;
import com.ximalaya.ting.android.opensdk.model.soundpatch.NetSoundPatch;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.service.IXmCommonBusinessDispatcher;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerService;
import com.ximalaya.ting.android.opensdk.util.SoundPatchUtil;
import com.ximalaya.ting.android.routeservice.RouterServiceManager;
import com.ximalaya.ting.android.routeservice.service.trace.ITrace;

import org.json.JSONObject;

public class UnlockTimeOutSoundPatch extends NetSoundPatch {

    /**
     * Returns an instance with default fields after releaseSoundPatch; real data comes through
     * cloneSoundPatch.
     */
    public static UnlockTimeOutSoundPatch emptySample() {
        UnlockTimeOutSoundPatch unlockTimeOutSoundPatch = new UnlockTimeOutSoundPatch();
        unlockTimeOutSoundPatch.releaseSoundPatch();
        return unlockTimeOutSoundPatch;
    }

    private long mTrackId = -100;
    private double mGain = 0;
    private String mCategoryName = null;
    private String mUrl;

    private void setPatchInfo(long trackId, String url, double gain, String categoryName) {
        mTrackId = trackId;
        mUrl = url;
        mGain = gain;
        mCategoryName = categoryName;
    }

    @Override
    protected boolean checkPlayConditionExcludePlayCyclePeriod() {
        // This is the only check in the class that can refuse playback; checkPlayCyclePeriod
        // always passes.
        return !SoundPatchUtil.isPlayingOtherThing();
    }

    @Override
    protected void requestFromNetAndSetSoundPatchInfo() {
            // Playback is skipped without a service, for a non-Track model, or when the current
            // track's data id differs from mTrackId.
            PlayableModel playableModel = XmPlayerService.getPlayerSrvice() == null ?
                    null : XmPlayerService.getPlayerSrvice().getCurrPlayModel();
            if (!(playableModel instanceof Track)) {
                return;
            }
            Track mCurTrack = (Track) playableModel;
            if (mTrackId != mCurTrack.getDataId()) {
                return;
            }
            // Uses the same -3 and 0 values as the free-listen patches, but attaches no extras
            // Bundle.
            SoundPatchInfo soundPatchInfo = new SoundPatchInfo(mTrackId, mUrl, null, -3, 0, mGain, mCategoryName);
            setSoundPatchAndPlay(soundPatchInfo);
    }

    @Override
    public void resetOnRemoveSoundPatch() {

    }

    @Override
    public BaseSoundPatch cloneSoundPatch(String dataStr) {
        // A parse failure is caught and leaves these defaults, so a patch with track id -100 is
        // still returned.
        String url = null;
        double gain = 0.0;
        String categoryName = null;
        long trackId = -100;
        try {
            JSONObject soundPatchJSONObject = new JSONObject(dataStr);
            trackId = SoundPatchHelper.decodeTrackId(soundPatchJSONObject);
            url = SoundPatchHelper.decodeUrl(soundPatchJSONObject);
            gain = SoundPatchHelper.decodeGain(soundPatchJSONObject);
            categoryName = SoundPatchHelper.decodeCategoryName(soundPatchJSONObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        UnlockTimeOutSoundPatch unlockTimeOutSoundPatch = new UnlockTimeOutSoundPatch();
        unlockTimeOutSoundPatch.setPatchInfo(trackId, url, gain, categoryName);
        return unlockTimeOutSoundPatch;
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public int getPriority() {
        // 130 is below both free-listen patches (131, 132) and above the follow patch (10).
        return 130;
    }

    @Override
    protected boolean checkPlayCyclePeriod() {
        return true;
    }

    @Override
    protected void doOnSoundPatchStartPlay(SoundPatchInfo soundPatchInfo) {
        super.doOnSoundPatchStartPlay(soundPatchInfo);
        XmPlayerService xmPlayerService = XmPlayerService.getPlayerSrvice();
        if (xmPlayerService == null) {
            return;
        }
        //用户正停留在播放界面，忽略解锁结束后广告
        boolean isFragmentForeground = false;
        IXmCommonBusinessDispatcher dispatcher = xmPlayerService.getIXmCommonBusinessDispatcher();
        // A null dispatcher throws inside this try and is caught. That leaves isFragmentForeground
        // false, so the patch keeps playing and is traced.
        try {
            isFragmentForeground = dispatcher.isPlayFragmentForeground();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The stop happens after the super call, so the base start handling has already run. The
        // trace is sent only in the other branch.
        if (isFragmentForeground) {
            stopSoundPatch();
        }else {
            ITrace iTrace = RouterServiceManager.getInstance().getService(ITrace.class);
            if (iTrace != null && soundPatchInfo != null) {
                iTrace.traceOnSoundPatchPlayStart(soundPatchInfo.getCategoryName(), soundPatchInfo.getTrackId(), soundPatchInfo.getSgId(), soundPatchInfo.getUrl());
            }
        }
    }
}
