/*
 * Decides which room screen the main activity shows when playback moves from one item to another.
 * onSoundSwitch gets the current activity from MainApplication. When the new item is a Track whose
 * kind is "track" or "myclub_replay_track", it opens a fragment, but only if no room fragment is
 * already present. For any other item it closes a present room fragment of type 2 or 3.
 * newReplayFragment builds the replay room fragment that onSoundSwitch starts, and callers reach
 * one shared instance through getInstance.
 */
package com.ximalaya.chitchat.manager;

import android.app.Activity;
import android.os.Bundle;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.calvotix.ting.android.host.fragment.IMinimizeFragment;
import com.ximalaya.chitchat.fragment.replay.ReplayRoomFragment;
import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.host.fragment.BaseFragment2;
import com.ximalaya.ting.android.host.manager.LastAudioPlayListCache;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.read.utils.LogUtils;
import com.ximalaya.ting.android.track.TrackPlayFragment;
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil;

public class MainChitTrackRoomManager {


    public static MainChitTrackRoomManager getInstance() {
        return MainChitTrackRoomManagerHolder.INSTANCE;
    }

    /**
     * In this holder class, the JVM creates INSTANCE once, on the first call to getInstance, with
     * no explicit locking.
     */
    private static class MainChitTrackRoomManagerHolder {
        private static final MainChitTrackRoomManager INSTANCE = new MainChitTrackRoomManager();
    }

    /**
     * 播放声音切换时，处理沉浸式播放器
     */
    public void onSoundSwitch(PlayableModel lastPlayableModel, PlayableModel curPlayableModel) {
        LogUtils.d("myclub",  "onSoundSwitch--->curModel:" + curPlayableModel);
        Activity activity = MainApplication.getMainActivity();
        // A null or different activity fails the instanceof test, so nothing is opened or closed.
        if (!(activity instanceof MainActivity)) {
            return;
        }
        IMinimizeFragment iMinimizeFragment = ((MainActivity) activity).getRoomFragment();

        // A null model also fails instanceof and takes the else branch.
        if (curPlayableModel instanceof Track && ("track".equals(curPlayableModel.getKind())
                || "myclub_replay_track".equals(curPlayableModel.getKind()))) {
            if (iMinimizeFragment == null) {
                LogUtils.d("myclub",  "onSoundSwitch--->iMinimizeFragment is null ," +
                        "liveRoomId:" + ((Track) curPlayableModel).getLiveRoomId());
                // Any exception from reading the id or starting the fragment is printed and
                // swallowed, so the callback still returns normally.
                try {
                    long liveRoomId = ((Track) curPlayableModel).getLiveRoomId();
                    // A positive live room id opens the replay room; 0 or below falls back to
                    // TrackPlayFragment.
                    if (liveRoomId > 0) {
                        LastAudioPlayListCache.INSTANCE.setWillTimeForbidRestoreToMainPlayer(20* 60);
                        ((MainActivity) activity).startFragment(newReplayFragment(liveRoomId, true), -1, -1);
                    } else {
                        ((MainActivity) activity).startFragment(TrackPlayFragment.newInstance(true), -1, -1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            if (iMinimizeFragment != null
                    && (iMinimizeFragment.getType() == 2 || iMinimizeFragment.getType() == 3)) {
                ((MainActivity)activity).closeRoom();
            }
        }
    }

    /**
     * Returns null when the stored flag key_chit_teenager_open is true; an absent key counts as
     * false. roomId is unboxed by putLong, so it must not be null.
     */
    public BaseFragment2 newReplayFragment(Long roomId, boolean isMiniState) {
        if (MMKVUtil.getInstance().getBoolean("key_chit_teenager_open", false)) {
            return null;
        }
        LogUtils.e("myclub", "MainChitTrackRoomManager---newReplayFragment---");
        ReplayRoomFragment chatRoomFragment = new ReplayRoomFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("roomId", roomId);
        bundle.putBoolean("isMiniState", isMiniState);
        chatRoomFragment.setArguments(bundle);
        return chatRoomFragment;
    }
}
