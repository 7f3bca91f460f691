/*
 * Callback for changes to a list of Track objects: the whole list replaced, one track added, or
 * one track removed along with a boolean flag.
 */
package com.ximalaya.ting.android.opensdk.player.service;

import androidx.annotation.NonNull;

import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.util.List;

public interface IXmPlayListChangeListener {
    /**
     * 播放列表有更新
     */
    void onPlayListSet(@NonNull  List<Track>  playList);

    /**
     * 添加节目到播放列表中
     */
    void onTrackAdded(@NonNull Track track);


    /**
     * 从播放列表中删除节目
     */
    void onTrackRemoved(@NonNull Track track,boolean isHistorySave);
}
