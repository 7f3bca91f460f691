/*
 * Contract shared by the app's players: set a source, prepare, start, pause, seek, stop, reset and
 * release, with the state read through getPlayState and events sent to the XMediaPlayer listeners.
 * Extra calls cover proxy, request headers, pre-buffering, flv surface, sound effects, tempo and
 * buffering figures. An implementation may accept a call and do nothing, as XMediaPlayerWrapper
 * does for several.
 */
package com.ximalaya.ting.android.player;

import android.view.Surface;

import com.ximalaya.ting.android.player.model.HttpConfig;

import java.io.FileDescriptor;
import java.util.Map;

/** An audio (and flv video) player: what XmExoMediaPlayer and XMediaPlayerWrapper offer. */
public interface XMediaplayerImpl {
    void removeProxy();

    void setProxy(HttpConfig httpConfig);

    /**
     * XMediaPlayerWrapper keeps this path as the play url next to the descriptor.
     */
    void setDataSource(FileDescriptor fd, String path);

    void setDataSource(String path);

    void setDownloadBufferSize(long maxBufferSize);

    void setPositionGap(int gap);

    boolean isUseSystemPlayer();

    /**
     * State code; XMediaPlayerWrapper uses the codes listed in its class comment.
     */
    int getPlayState();

    XMediaplayerJNI.AudioType getAudioType();

    void setPreBufferUrl(long songId, String url);

    void setFlvType(int flvType);

    void bindSurface(Surface surface);

    void releaseSurface();

    void removeSurface(Surface surface);

    int getVideoWidth();

    int getVideoHeight();

    /**
     * Returns whether the effect config was taken; XMediaPlayerWrapper always returns false.
     */
    boolean setSoundEffectConfig(String folderName, String jsonData);

    boolean isCurEffectConfigCanUsed();

    int getCurrentPosition();

    /**
     * In XMediaPlayerWrapper this is the same as getCurrentPosition.
     */
    int getCurrentPositionInner();

    int getDuration();

    boolean isPlaying();

    void pause();

    void prepareAsync();

    void release();

    /**
     * In XMediaPlayerWrapper this is the same as release.
     */
    void releaseNow();

    void reset();

    void seekTo(int position);

    void setStayAwake(boolean awake);

    void start();

    void stop();

    void setTempo(float tempo);

    void setVolume(float leftVolume, float rightVolume);

    void setEnableSoundBalance(boolean isEnable);

    void setAudioStreamType(int type);

    /**
     * XMediaPlayerWrapper estimates this as duration times the last buffer percent.
     */
    long getTotalBufferedDuration();

    /**
     * XMediaPlayerWrapper sends these headers with the next http(s) setDataSource.
     */
    void setHeadsOfReq(Map<String, String> headers);

    float getDownloadSpeed();

    int getCurMediaSourceBitRate();

    String getPlayUrl();

    void setOnBufferingUpdateListener(XMediaPlayer.OnBufferingUpdateListener listener);

    void setOnCompletionListener(XMediaPlayer.OnCompletionListener listener);

    void setOnErrorListener(XMediaPlayer.OnErrorListener listener);

    void setOnInfoListener(XMediaPlayer.OnInfoListener listener);

    void setOnPreparedListener(XMediaPlayer.OnPreparedListener listener);

    void setOnSeekCompleteListener(XMediaPlayer.OnSeekCompleteListener listener);

    void setOnPositionChangeListener(XMediaPlayer.OnPositionChangeListener listener);

    void setOnPlayDataOutputListener(XMediaPlayer.OnPlayDataOutputListener listener);

    void setOnLiveStatusListener(XMediaPlayer.OnLiveStatusListener listener);
}
