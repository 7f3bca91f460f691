/*
 * Links the "to listen" queue with the player service. Tracks whose getIsFromToListenTrack() is 1
 * count as queue tracks, and keys in ToListenUtil's MMKV store mean the queue has entries. On each
 * sound switch it can do one of two things: return to the saved original list when the queue runs
 * out, or swap a finished normal track's list for the queue. Next-track, play-start and progress
 * hooks delete skipped queue items, demote orphaned queue tracks to single normal playback, and
 * pre-register a sound patch near a track's end. The two public flags are one-shot and are cleared
 * at the end of each switch. The TO_LISTEN_ANDROID_NEW_CLOSE switch makes the three handle methods
 * return at once.
 */
package com.ximalaya.ting.android.opensdk.player.manager;

import android.os.RemoteException;
import android.text.TextUtils;

import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.service.IXmCommonBusinessDispatcher;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayListControl;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerService;
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil;
import com.ximalaya.ting.android.opensdk.util.ToListenUtil;
import com.ximalaya.ting.android.routeservice.RouterServiceManager;
import com.ximalaya.ting.android.routeservice.service.ICommonBusiService;
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.ArrayList;
import java.util.List;

public class PlayerToListenManager {

    /**
     * Data id of the last track that got the near-end patch request, so onPlayProgress fires it at
     * most once per track.
     */
    private long lastRequestPatchId;

    /**
     * Set by callers; it gates onPlayProgress and the normal-to-queue branch, and
     * handleOnSoundSwitch clears it unless it returns early.
     */
    public boolean mContinueToPlayToListenTrack;
    /**
     * Counts consecutive switches with a null current model; any non-null switch sets it back to
     * 0.
     */
    private int mPlayCompleteLoop;
    private static final class HOLDER {
        static final PlayerToListenManager INSTANCE = new PlayerToListenManager();
    }
    public static PlayerToListenManager getInstance() {
        return HOLDER.INSTANCE;
    }

    /**
     * While true, the auto-switch branch of handleOnSoundSwitch is skipped for that one switch.
     */
    public boolean ignorePlayerToListenLogic;

    /**
     * Called with the new model and the previous model; a null curModel means playback ended with
     * nothing to follow.
     */
    public void handleOnSoundSwitch(PlayableModel curModel,PlayableModel lastModel) {

        if (MMKVUtil.getInstance().getBoolean(ToListenUtil.TO_LISTEN_ANDROID_NEW_CLOSE)) {
            return;
        }

        // 上一首未授权时忽略本次待播逻辑
      if(curModel==null && lastModel instanceof Track){
          Track track = (Track) lastModel;
          if(!track.isAuthorized()){
              Logger.logToFile("PlayerToListenManager no isAuthorized track");
              ignorePlayerToListenLogic = true;
          }
      }

        if(curModel == null){
            mPlayCompleteLoop++;
        }else{
            mPlayCompleteLoop = 0;
        }
        // Example: six null switches in a row take the counter 1 to 6, and the sixth returns here
        // before the flag reset at the end, so both flags keep their values.
        if(mPlayCompleteLoop>5){
            Logger.logToFile("PlayerToListenManager mPlayCompleteLoop over 3");
            return;
        }



        XmPlayerService xmPlayerService = XmPlayerService.getPlayerSrvice();

        if (xmPlayerService == null) {
            return;
        }
        boolean playingPodCastList = xmPlayerService.isPlayingPodCastList();

        boolean isCurrentToListen = false;
        if (curModel instanceof Track) {
            Track track = (Track) curModel;
            isCurrentToListen = track.getIsFromToListenTrack() == 1;
            if (!isCurrentToListen) {
                // Called only when the new track is a Track that is not from the queue.
                xmPlayerService.clearNormalData();
            }
        }

        boolean isLastToListen = false;
        if (lastModel instanceof Track) {
            isLastToListen = ((Track) lastModel).getIsFromToListenTrack() == 1;
        }

        if(curModel==null || lastModel==null){
            Logger.logToFile("PlayerToListenManager curModel is null = "+(curModel == null)+", lastModel null = "+(lastModel ==null));
        }

        // Runs after the unauthorized check, so a queue track that ends playback always re-enables
        // the auto logic.
        if(curModel==null && isLastToListen){
            Logger.logToFile("PlayerToListenManager reset ignorePlayerToListenLogic");
            ignorePlayerToListenLogic = false;
        }

        if (lastModel instanceof Track) {
            Track track = (Track) lastModel;
            //如果上一首是待播且已全部听完
            if (isLastToListen && ToListenUtil.isListenComplete(true, xmPlayerService.getContext(), track)) {
                ToListenUtil.deleteTrackDataById(track.getDataId());
                ToListenUtil.getRecommendMMKVUtil().removeByKey(track.getDataId() + "");
                Logger.logToFile("PlayerToListenManager delete last complete");
            }

            Logger.logToFile("PlayerToListenManager isCurrentToListen = "+isCurrentToListen+", isLastToListen = "+isLastToListen+"  "+
                    "ignorePlayerToListenLogic = "+this.ignorePlayerToListenLogic+
                    "，isPlayingPodCastList = "+playingPodCastList);

            // The auto logic defaults to on when the key has never been written.
            if(!ignorePlayerToListenLogic && MmkvCommonUtil.getInstance(xmPlayerService.getContext()).getBoolean("key_open_to_listen_auto_logic", true)){
                // When this is true, the next list is loaded without auto play.
                boolean isTimerStoppedForPlay = PlanTerminateManagerForPlay.getInstance().isTimerStoppedForPlay() && PlanTerminateManagerForPlay.getInstance().isLastSeriesType();
                if(isLastToListen && curModel==null){
                    //待播列表已全部播放完成，开始播放原列表
                    Logger.logToFile("PlayerToListenManager 待播播完，播放普通声音 play original list， isTimerStoppedForPlay = "+isTimerStoppedForPlay);
                    // The queue ran out: the original list is played, auto playing only if the
                    // timer did not stop and the saved mode equals
                    // "param_sub_play_list_to_listen".
                    playToListenListAfterPlayNormalTrack(xmPlayerService,false,true,!isTimerStoppedForPlay && TextUtils.equals(ToListenUtil.getToListenOriginalPlayListMode(),"param_sub_play_list_to_listen"),false);
                }else if((mContinueToPlayToListenTrack||playingPodCastList) && !isLastToListen && !isCurrentToListen && ToListenUtil.getMMKVUtil().getAllKeys() != null && ToListenUtil.getMMKVUtil().getAllKeys().length > 0){
                    // The current item is marked for deletion only when playback ended while a
                    // podcast list was playing.
                    boolean deleteCurrent = curModel==null &&playingPodCastList;
                    Logger.logToFile("PlayerToListenManager 一首普通声音播完，准备自动播待播声音， deleteCurrent = "+deleteCurrent+"  ,isTimerStoppedForPlay = "+isTimerStoppedForPlay);
                    playToListenListAfterPlayNormalTrack(xmPlayerService,true,false,!isTimerStoppedForPlay,deleteCurrent);
                }
            }
        }
        // One-shot flags are reset for the next switch.
        ignorePlayerToListenLogic = false;
        mContinueToPlayToListenTrack = false;
    }

    /**
     * Handles a user skip to the next item while a queue track is current.
     */
    public void handleOnPlayNext(PlayableModel curModel) {

        if (MMKVUtil.getInstance().getBoolean(ToListenUtil.TO_LISTEN_ANDROID_NEW_CLOSE)) {
            return;
        }
        XmPlayerService xmPlayerService = XmPlayerService.getPlayerSrvice();
        if (xmPlayerService == null) {
            return;
        }
        if (!(curModel instanceof Track)) {
            return;
        }
        Track track = (Track) curModel;
        boolean isCurrentToListen = track.getIsFromToListenTrack() == 1;
        if (isCurrentToListen) {
            // This checks the service's current model, which may differ from curModel, and both
            // must be queue tracks.
            if (getInstance().isPlayingToListenTrack()) {
                IXmCommonBusinessDispatcher dispatcher = xmPlayerService.getIXmCommonBusinessDispatcher();
                Logger.logToFile("PlayerToListenManager  这一首是待播或播客内容  点击下一首直接删除");
                if (dispatcher != null) {
                    try {
                        // Asks the business side to delete that queue item by its data id; a
                        // RemoteException is only printed.
                        dispatcher.deleteLastUnCompleteToListen(true, curModel.getDataId());
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Returns false when there is no service or the current model is not a Track.
     */
    public boolean isPlayingToListenTrack() {
        boolean isPLayingToListenTrack = false;
        XmPlayerService xmPlayerService = XmPlayerService.getPlayerSrvice();
        if (xmPlayerService == null) {
            return isPLayingToListenTrack;
        }
        PlayableModel curPlayModel = xmPlayerService.getCurrPlayModel();
        if (!(curPlayModel instanceof Track)) {
            return isPLayingToListenTrack;
        }
        Track track = (Track) curPlayModel;
        isPLayingToListenTrack = track.getIsFromToListenTrack() == 1;
        return isPLayingToListenTrack;
    }


    public void handleOnPlayStart(PlayableModel curModel) {
        if (MMKVUtil.getInstance().getBoolean(ToListenUtil.TO_LISTEN_ANDROID_NEW_CLOSE)) {
            return;
        }

        XmPlayerService xmPlayerService = XmPlayerService.getPlayerSrvice();
        if(xmPlayerService==null){
            return;
        }
        if (curModel instanceof Track) {
            Track track = (Track) curModel;
            boolean isPlayingPodCastList = xmPlayerService.isPlayingPodCastList();

            if(track.getIsFromToListenTrack() == 1 || isPlayingPodCastList){
                // Stores the start time of the last queue or podcast playback in epoch
                // milliseconds.
                MMKVUtil.getInstance().saveLong("last_play_to_listen_time",System.currentTimeMillis());
            }

            // 正在播待播或播客声音，但对应的列表已为空时，改为普通声音单独播放
            boolean playListEmptyButPlayModelNotTo = (isPlayingPodCastList && ToListenUtil.getRecommendMMKVUtil().getAllKeys() == null) || (track.getIsFromToListenTrack() == 1 && ToListenUtil.getMMKVUtil().getAllKeys() == null);

            if (playListEmptyButPlayModelNotTo) {
                Logger.logToFile("PlayerToListenManager 边界情况处理");
                // Demotes the track: it is no longer a recommendation, its flag becomes -1, and it
                // is replayed alone as a one-item list.
                track.setToListenRecommend(false);
                track.setIsFromToListenTrack(-1);
                List<Track> deepCopyCurTracks = new ArrayList<>();
                deepCopyCurTracks.add(track);
                xmPlayerService.setPlayList(null, deepCopyCurTracks);

                // Moves the service's last request time back by the configured interval, default
                // 1000 ms, so a stored time T becomes T - 1000.
                xmPlayerService.lastRequestTime = xmPlayerService.lastRequestTime - MmkvCommonUtil.getInstance(XmPlayerService.getPlayerSrvice()).getInt("key_interval_sound_patch_request_time",1000);
                xmPlayerService.play(0, true);
            }
        }
    }

    /**
     * Does nothing unless mContinueToPlayToListenTrack is set; curModel must be non-null because
     * getKind is called on it.
     */
    public void onPlayProgress(PlayableModel curModel, int progress, int duration) {
        if(mContinueToPlayToListenTrack){
            // Example: with a duration of 180000 ms, this fires once progress passes 176000 ms,
            // and only for a track id not yet handled.
            if(progress > duration -4000  && "track".equals(curModel.getKind()) && lastRequestPatchId != curModel.getDataId()){
                // Recorded before the service check, so a missing service still uses up this
                // track's single try.
                lastRequestPatchId = curModel.getDataId();
                XmPlayerService xmPlayerService = XmPlayerService.getPlayerSrvice();
                if (xmPlayerService == null) {
                    return;
                }
                if (curModel instanceof Track) {
                    Track track = (Track) curModel;
                    boolean isCurrentToListen = track.getIsFromToListenTrack() == 1;
                    if(!isCurrentToListen){
                        String[] toListenMMKVKeys = ToListenUtil.getMMKVUtil().getAllKeys();
                        if (toListenMMKVKeys != null && toListenMMKVKeys.length > 0) {
                            // The fetch is asynchronous; the result is posted to the service's
                            // time handler, and errors are ignored.
                            ToListenUtil.getToListenTracksForPlayService(new IDataCallBack<List<Track>>() {
                                @Override
                                public void onSuccess(List<Track> trackList) {
                                    xmPlayerService.getTimeHander().post(() -> {
                                        if(trackList!=null && trackList.size()>0){
                                            ICommonBusiService commonBusiService = (ICommonBusiService) RouterServiceManager.getInstance().getService(ICommonBusiService.class);
                                            if(commonBusiService!=null){
                                                // Only the first queued track's id is registered for
                                                // the sound patch.
                                                commonBusiService.registerAndPlayToListenSoundPatch(trackList.get(0).getDataId());
                                            }
                                        }
                                    });
                                }

                                @Override
                                public void onError(int code, String message) {

                                }
                            });
                        }
                    }
                }
            }
        }
    }
    /**
     * saveOriginPlayList saves the current list first; playOriginalList restores it instead;
     * autoPlay picks play versus only selecting index 0; deleteCurrent is passed through to the
     * save.
     */
    public void playToListenListAfterPlayNormalTrack(XmPlayerService xmPlayerService, boolean saveOriginPlayList,boolean playOriginalList,boolean autoPlay,boolean deleteCurrent) {
        String[] mmkvKeys = ToListenUtil.getMMKVUtil().getAllKeys();
        // 需要播原列表或没有待播声音时，不开播待播列表
        if (playOriginalList || mmkvKeys == null || mmkvKeys.length <= 0) {
            // When the queue is empty and no restore is asked for, the method returns without
            // doing anything.
            if(playOriginalList){
                ToListenUtil.playOriginalList(xmPlayerService,null,0,autoPlay);
            }
            return;
        }

        if(saveOriginPlayList){
            // The save runs before the asynchronous fetch, so it still happens if the fetch fails
            // or returns nothing.
            xmPlayerService.saveOriginPlayListBeforeToListen(deleteCurrent);
        }

        ToListenUtil.getToListenTracksForPlayService(new IDataCallBack<List<Track>>() {
            @Override
            public void onSuccess(List<Track> trackList) {
                // Handled on the service's time handler; an empty result or a missing list control
                // or player skips the switch.
                xmPlayerService.getTimeHander().post(() -> {
                    if (xmPlayerService.mListControl != null && trackList != null && trackList.size() > 0 && xmPlayerService.getPlayerImpl()!=null) {
                        try {
                            XmPlayListControl.PlayMode oldPlayMode = xmPlayerService.getPlayMode();
                            if (oldPlayMode != XmPlayListControl.PlayMode.PLAY_MODEL_LIST) {
                                // The queue plays in list mode, so any other mode is replaced
                                // first.
                                xmPlayerService.setPlayMode(XmPlayListControl.PlayMode.PLAY_MODEL_LIST);
                            }
                            xmPlayerService.setPlayList(null,trackList);

                            // Same shift of the last request time as in handleOnPlayStart, applied
                            // before playback begins.
                            xmPlayerService.lastRequestTime -= MmkvCommonUtil.getInstance(XmPlayerService.getPlayerSrvice()).getInt("key_interval_sound_patch_request_time",1000);

                            if(autoPlay){
                                xmPlayerService.play(0);
                            }else{
                                xmPlayerService.setPlayIndex(0);
                            }
                            Logger.logToFile("PlayerToListenManager 播完一首非待播的声音，开播待播列表, autoPlay = "+autoPlay);
                        } catch (Exception e) {
                            // Any failure during the switch is printed and swallowed.
                            e.printStackTrace();
                        }
                    }
                });
            }
            @Override
            public void onError(int code, String message) {

            }
        });
    }
}
