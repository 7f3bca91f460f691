/*
 * Starts playback and first registers a RemovableCallback under the track's data id in
 * PlayRemovableCallbackManager. The callback is registered before the PlayTools call, so it is
 * already in place when playback events for that id arrive. The training-camp path caches a report
 * percentage before it starts the camp track.
 */
package com.ximalaya.ting.android.host.util.server;

import android.content.Context;
import android.view.View;

import com.ximalaya.ting.android.host.manager.track.callback.PlayRemovableCallbackManager;
import com.ximalaya.ting.android.host.manager.track.callback.RemovableCallback;
import com.ximalaya.ting.android.host.util.commercial.CommercialHostUtil;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import org.json.JSONObject;

public class ExtendedPlayTools {
    
    
    public static void playTrackWithCallBack(Context context, Track track, boolean autoPlay, View srcView, RemovableCallback removableCallback) {
        // A null track registers no callback, but playTrack is still called with the null track.
        if (track != null) {
            PlayRemovableCallbackManager.addCallback(track.getDataId(), removableCallback);
        }
        PlayTools.playTrack(context, track, autoPlay, srcView);
    }
    
    public static void playTrackWithCallBack(
            Context context, Track track, boolean autoPlay, View srcView, boolean useDefaultCover, RemovableCallback removableCallback) {
        if (track != null) {
            PlayRemovableCallbackManager.addCallback(track.getDataId(), removableCallback);
        }
        PlayTools.playTrack(context, track, autoPlay, srcView, useDefaultCover);
    }
    
    /**
     * 播放当前音频添加回调
     */
    public static void playWithCallBack(Context context, RemovableCallback removableCallback) {
        // Keyed by whatever PlayTools reports as the current track id at call time.
        PlayRemovableCallbackManager.addCallback(PlayTools.getCurTrackId(context), removableCallback);
        PlayTools.play(context);
    }
    
    /**
     * 缓存训练营上报信息后播放训练营音频
     */
    public static void playTrainingCampTrackWithReport(Context context, long campId, long playingTrackId, boolean isAutoPlay,
                                                       boolean useDefaultCover, String data) {
        
        if (data != null) {
            try {
                JSONObject obj = new JSONObject(data);
                // Only a present "percentage" key is cached. optDouble returns 0.8 when the value
                // cannot be read as a number, and malformed JSON is logged while playback still
                // goes ahead.
                if (obj.has("percentage")) {
                    CommercialHostUtil.cacheTrainingCampReportInfo(playingTrackId, obj.optDouble("percentage", 0.8));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        PlayTools.playTrainingCampTrack(context, campId, playingTrackId, isAutoPlay, useDefaultCover);
    }
}
