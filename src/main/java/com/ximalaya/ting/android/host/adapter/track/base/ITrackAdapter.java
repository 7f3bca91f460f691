/*
 * Contract for a track list adapter that downloads and plays tracks and also receives every player
 * and ad status callback.
 */
package com.ximalaya.ting.android.host.adapter.track.base;

import android.view.View;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.advertis.IXmAdsStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;

/**
 * 声音列表adapter的下载、播放及播放器状态接口
 */
public interface ITrackAdapter extends IXmPlayerStatusListener, IXmAdsStatusListener {
    void download(Track track, View view);
    boolean canDownload(Track track);
    boolean shouldLogin(Track track);
    /**
     * Same signature as AbstractAlbumTrackAdapter's protected play, which pauses, resumes or
     * starts playback depending on the current track.
     */
    void play(Track track, boolean isAutoOrder, boolean isInWifi, View v);

    /**
     * These player callbacks are redeclared from IXmPlayerStatusListener with unchanged
     * signatures, so implementers gain no extra methods; onError still returns a boolean to the
     * player.
     */
    @Override
    void onSoundPrepared();

    @Override
    void onSoundSwitch(PlayableModel lastPlayableModel, PlayableModel curPlayableModel);

    @Override
    void onBufferingStart();

    @Override
    void onBufferingStop();

    @Override
    void onBufferProgress(int progress);

    @Override
    void onPlayProgress(int currPos, int duration);

    @Override
    void onPlayStart();

    @Override
    void onPlayPause();

    @Override
    void onPlayStop();

    @Override
    void onSoundPlayComplete();

    @Override
    boolean onError(XmPlayerException exception);
}
