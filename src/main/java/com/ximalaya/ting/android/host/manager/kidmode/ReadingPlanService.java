/*
 * Reports finished reading-plan tracks: in kids mode, each completed track whose play source is
 * 7001 or 7002 is sent through KidsRequestM. A player listener detects completion and posts the
 * network call to a private handler thread, so the player callback does not wait on it. init sets
 * up the context, that thread and the listener registration, and release undoes them. release
 * assumes init has run, since it quits the handler's looper.
 */
package com.ximalaya.ting.android.host.manager.kidmode;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerService;

public class ReadingPlanService {
    private XmPlayerService mPlayerService;
    private Context mContext;
    private Handler mHandler;

    /**
     * Only onSoundPlayComplete acts; every other callback is empty.
     */
    private IXmPlayerStatusListener mPlayerStatusListener = new IXmPlayerStatusListener() {
        @Override
        public void onPlayStart() {

        }

        @Override
        public void onPlayPause() {

        }

        @Override
        public void onPlayStop() {

        }

        @Override
        public void onSoundPlayComplete() {
            if (KidsHelper.isInKisMode(mContext)) {
                PlayableModel playableModel = mPlayerService.getCurrPlayModel();
                // The current model is read when completion fires, so the reported track is the
                // one that just ended.
                if (playableModel != null && playableModel instanceof Track) {
                    Track track = (Track) playableModel;
                    if (track.getPlaySource() == 7002
                            || track.getPlaySource() == 7001) {
                        // The track is captured in the lambda, and the request runs later on the
                        // handler thread in posting order.
                        mHandler.post(() -> reportReadingPlanRecord(track));
                    }
                }
            }
        }

        @Override
        public void onSoundPrepared() {

        }

        @Override
        public void onSoundSwitch(PlayableModel oldModel, PlayableModel newModel) {

        }

        @Override
        public void onBufferingStart() {

        }

        @Override
        public void onBufferingStop() {

        }

        @Override
        public void onBufferProgress(int position) {

        }

        @Override
        public void onPlayProgress(int currPos, int duration) {

        }

        @Override
        public boolean onError(XmPlayerException exception) {
            return false;
        }
    };


    private ReadingPlanService() {
    }

    /**
     * Any exception, including one raised when a track has no album, is caught and printed, so a
     * failed report never escapes into the handler thread.
     */
    private void reportReadingPlanRecord(Track track) {
        try {
            KidsRequestM.reportReadingPlanRecord(track.getAlbum().getAlbumId(), track.getDataId());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static ReadingPlanService getInstance() {
        return Holder.INSTANCE;
    }

    public void init() {
        mContext = XmPlayerService.getPlayerSrvice();
        // One dedicated thread named after the class runs every report in turn.
        HandlerThread handlerThread = new HandlerThread(getClass().getSimpleName());
        handlerThread.start();
        mHandler = new Handler(handlerThread.getLooper());

        // KidsRequestM receives the player service as its context before any report can be posted.
        KidsRequestM.getInstance().init(mContext);
        mPlayerService = XmPlayerService.getPlayerSrvice();
        XmPlayerService.addPlayerStatusListenerOnPlayProcees(mPlayerStatusListener);
    }

    /**
     * Looper.quit drops posted reports that have not run yet, so completions just before release
     * may go unreported.
     */
    public void release() {
        mContext = null;
        mPlayerService = null;
        XmPlayerService.removePlayerStatusListenerOnPlayProcess(mPlayerStatusListener);
        mHandler.getLooper().quit();
    }


    private static class Holder {
        public static ReadingPlanService INSTANCE = new ReadingPlanService();
    }
}
