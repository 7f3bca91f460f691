/*
 * Logs play start and play stop inside the player process, and always forwards start and pause to
 * the daily play-duration tracker. A remote switch, read once and cached, gates the logging. A
 * shared play flag lets only the first start after a stop, and the first stop after a start,
 * produce an entry, so repeated callbacks are not counted twice.
 */
package com.ximalaya.ting.android.host.manager.stat;

import android.content.Context;

import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.host.manager.play.TodayPlayDurationManagerInPlayerProcess;
import com.ximalaya.ting.android.host.manager.xmlog.XmLogManager;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.routeservice.service.stat.IPlayStat;
import com.ximalaya.ting.android.xmtrace.XMTraceApi;

public class PlayStatInPlayerPorcess implements IPlayStat {
    /**
     * Set true once a start is logged and false once a pause or completion is logged; it begins
     * false, so a pause before any start logs nothing.
     */
    private boolean mLastStateIsPlay;

    private boolean mCanStat;
    private boolean mHasInitCanStat;

    @Override
    public void init(Context context) {
    }

    @Override
    public void statStartPlay(PlayableModel model) {
        // Duration tracking runs before the switch check, so it keeps counting even when logging
        // is off.
        TodayPlayDurationManagerInPlayerProcess.INSTANCE.onPlayStart(model);

        if(!canStat()){
            return;
        }
        if (mLastStateIsPlay) {
            return;
        }
        // A null model leaves the flag unchanged, so the next non-null start still logs.
        if (model != null) {
            XmLogManager.sendToXlog(new XMTraceApi.Trace().setMetaId(36956)
                    .setServiceId("others")
                    .put("trackId", String.valueOf(model.getDataId())));
            mLastStateIsPlay = true;
        }
    }

    @Override
    public void statPausePlay(PlayableModel model) {

        TodayPlayDurationManagerInPlayerProcess.INSTANCE.onPlayPause();

        if(!canStat()){
            return;
        }
        if (!mLastStateIsPlay) {
            return;
        }
        if (model != null) {
            XmLogManager.sendToXlog(new XMTraceApi.Trace().setMetaId(36957)
                    .setServiceId("others")
                    .put("trackId", String.valueOf(model.getDataId())));
            mLastStateIsPlay = false;
        }
    }

    /**
     * Completion logs the same event as a pause and clears the flag, but unlike pause it does not
     * notify the duration tracker.
     */
    @Override
    public void statComplete(PlayableModel model) {
        if(!canStat()){
            return;
        }
        if (!mLastStateIsPlay) {
            return;
        }
        if (model != null) {
            XmLogManager.sendToXlog(new XMTraceApi.Trace().setMetaId(36957)
                    .setServiceId("others")
                    .put("trackId", String.valueOf(model.getDataId())));
            mLastStateIsPlay = false;
        }
    }



    private boolean canStat(){
        if(!mHasInitCanStat){
            // A missing key reads as false, so logging stays off unless the config enables it.
            mCanStat = ConfigureCenter.getInstance().getBool("sys", "playAndPauseStatistics", false);
            mHasInitCanStat = true;
        }
        return mCanStat;
    }
}
