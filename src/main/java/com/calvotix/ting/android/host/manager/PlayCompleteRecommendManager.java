/*
 * Tracks a play-complete recommendation mode through a process-wide singleton and logs play events
 * while that mode is on. reportOnStartRecommend turns the mode on, sends ACTION_ENTER_RECOMMEND as
 * a local broadcast and logs PLAY. finishRecommend turns the mode off and broadcasts
 * ACTION_QUIT_RECOMMEND, and a set play_recommend_start flag in TempDataManager can hold the mode
 * on for one call. handleOnProgress compares each new position with the previous one, so valid and
 * complete plays are logged once per crossing. Collect, switch, login and logout events are logged
 * only while the mode is on. Each event ends in report, which fills in the current track and
 * playlist details and writes them to the log.
 */
package com.calvotix.ting.android.host.manager;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.album.SubordinatedAlbum;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.ArrayList;
import java.util.List;

public class PlayCompleteRecommendManager {

    public static final String ACTION_ENTER_RECOMMEND = "action_enter_recommend";

    public static final String ACTION_QUIT_RECOMMEND = "action_quit_recommend";

    public static final String EXTRA_KEY_SHOW_HINT_DIALOG = "show_hint_dialog";

    /**
     * Checked by the start, collect, switch, login and logout methods and by handleOnProgress.
     * reportOnValidPlay and reportOnCompletePlay do not check it themselves.
     */
    private boolean isRecommending = false;
    private boolean isPreparing = false;

    /**
     * Position passed to the previous handleOnProgress call. Crossing detection needs both the old
     * and new values, so it is updated after every call while the mode is on.
     */
    private int mLastPos;
    private String mCategoryId;

    /**
     * The instance is created through class initialization when getInstance first touches Holder.
     */
    private static class Holder {
        static PlayCompleteRecommendManager sManager = new PlayCompleteRecommendManager();
    }

    public static PlayCompleteRecommendManager getInstance(){
        return Holder.sManager;
    }


    /**
     * 开始播放时上报
     */
    public void reportOnStartRecommend() {
        if(isRecommending) {
            return;
        }

        // 推荐开关关闭时不上报
        if(!SharedPreferencesUtil.getInstance(BaseApplication.getMyApplicationContext()).getBoolean("play_complete_recommend", true)){
            return;
        }

        isRecommending = true;
        LocalBroadcastManager.getInstance(BaseApplication.getMyApplicationContext()).sendBroadcast(new Intent(ACTION_ENTER_RECOMMEND));
        report("PLAY");

    }

    /**
     * 退出推荐模式
     */
    public void finishRecommend() {
        if(isRecommending) {
            // A true flag makes this call keep the mode on and only reset the flag, so the next
            // call quits.
            boolean isReported = TempDataManager.getInstance().getBoolean("play_recommend_start");
            if(!isReported) {
                Logger.i("PlayCompleteRecommendManager", "退出推荐模式");
                isRecommending = false;
                LocalBroadcastManager.getInstance(BaseApplication.getMyApplicationContext()).sendBroadcast(new Intent(ACTION_QUIT_RECOMMEND));
            }
            TempDataManager.getInstance().saveBoolean("play_recommend_start", false);
            mCategoryId = null;
        }

    }

    /**
     * 根据播放进度上报有效播放和完播
     */
    public void handleOnProgress(int curPos, int duration) {
        if(!isRecommending) {
            return;
        }

        // Integer truncation: a duration of 200 gives partThirty 60 and partEighty 160.
        int partThirty= (int) (duration * 0.3d);
        int partEighty = (int) (duration * 0.8d);

        // Example: with duration 60, positions 25 then 30 log REALPLAY because the short-track
        // test uses >= 30. With duration 200, positions 55 then 60 do not, because that branch
        // needs curPos strictly above 60.
        if(duration <= 90){// 时长不超过90时，以30为有效播放点
            if(mLastPos < 30 && curPos >= 30) {
                reportOnValidPlay();
            }
        }else{
            if(mLastPos < partThirty && curPos > partThirty) {
                reportOnValidPlay();
            }
        }

        // With duration 200, moving from 150 to 161 logs FULLPLAY once. Later calls start at or
        // above 160 and no longer match.
        if(mLastPos < partEighty && curPos > partEighty) {
            reportOnCompletePlay();
        }

        mLastPos = curPos;
    }

    /**
     * 有效播放时调用
     */
    public void reportOnValidPlay() {
        report("REALPLAY");
    }

    /**
     * 播放超过80%时调用
     */
    public void reportOnCompletePlay() {
        report("FULLPLAY");
    }

    public void reportOnCollect(){
        if(!isRecommending) {
            return;
        }
        report("COLLECT");
    }

    public void reportOnSwitch(long trackId, long albumId, int position) {
        if(!isRecommending) {
            return;
        }

        report("SWITCH", trackId, albumId, position);
    }

    public void reportOnLogin(){
        if(!isRecommending) {
            return;
        }
        report("LOGIN");
    }

    public void reportOnLogout() {
        if (!isRecommending) {
            return;
        }
        report("LOGOUT");
    }

    /**
     * Zero ids and a zero position make report look up the current sound and its album.
     */
    private void report(String action) {
        report(action, 0, 0, 0);
    }

    private void report(String action, long trackId, long albumId, int position) {
        long lastTrackId = 0L;
        // When a trackId is given, albumId is used as passed. When the current sound is not a
        // Track, both stay 0.
        if(trackId == 0) {// 0表示取当前播放的声音
            PlayableModel model = XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext()).getCurrSound();
            if(model != null && model instanceof Track) {
                trackId = model.getDataId();
                SubordinatedAlbum subordinatedAlbum = ((Track) model).getAlbum();
                if(subordinatedAlbum != null) {
                    albumId = subordinatedAlbum.getAlbumId();
                }
            }
        }
        int playListSize = XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext()).getPlayListSize();
        List<Track> trackList = XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext()).getPlayList();
        // Stays 0 when the playlist is empty or the track is not found, which looks the same as a
        // match in the first slot. lastTrackId likewise stays 0 when there is no last track.
        int index = 0;
        if(trackList!= null && !trackList.isEmpty()) {
            Track lastTrack = trackList.get(trackList.size() - 1);
            if(lastTrack != null) {
                lastTrackId = lastTrack.getDataId();
            }

            for (int i = 0; i < trackList.size(); i++) {
                Track track = trackList.get(i);
                if(track.getDataId() == trackId) {
                    index = i;
                    break;
                }
            }
        }
        Logger.i("PlayCompleteRecommendManager", "trackId: " + trackId);
        Logger.i("PlayCompleteRecommendManager", "albumId: " + albumId);
        Logger.i("PlayCompleteRecommendManager", "playListSize: " + playListSize);
        Logger.i("PlayCompleteRecommendManager", "index: " + index);
        Logger.i("PlayCompleteRecommendManager", "lastTrackId: " + lastTrackId);
        Logger.i("PlayCompleteRecommendManager", "type: " + "TRACK");
        Logger.i("PlayCompleteRecommendManager", "action: " + action);
        // position is logged under the label percent.
        Logger.i("PlayCompleteRecommendManager", "percent: " + position);
    }

    private void addTracks(List<Track> trackList) {
        if(trackList == null || trackList.isEmpty()) return;
        List<Track> lastList = XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext()).getPlayList();

        if(lastList == null || lastList.isEmpty()) return;

        List<Track> diffList = new ArrayList<>();
        for (Track track : trackList) {

            if(!lastList.contains(track)){
                diffList.add(track);
            }
        }

        if(diffList.isEmpty()) {
            return;
        }

        XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext()).addTracksToPlayList(diffList);
        int index = XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext()).getCurrentIndex();
        if((lastList.size() + diffList.size()) > 50) {
            int shouldRemoveSize = lastList.size() + diffList.size() - 50;
            int reallyRemoveSize = shouldRemoveSize <= index ? shouldRemoveSize : index;
            for (int i = 0; i < reallyRemoveSize;i++) {
                XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext()).removeListByIndex(0);
            }
        }
    }


}
