package com.ximalaya.ting.android.liveav.lib.media;

import com.ximalaya.ting.android.liveav.lib.data.MusicResource;
import com.ximalaya.ting.android.liveav.lib.listener.IMediaPlayerListener;

import java.util.List;

/**
 * A media player for the AV room: a play list it walks through by the play mode, or a single url,
 * with volume, seeking and playback events.
 */
public interface IXmMediaPlayer {
    void init();

    void unInit();

    void setPlayList(List<MusicResource> playList);

    void playMusicFromIndex(int index);

    void playNextMusic();

    void playPreviousMusic();

    void setPlayMode(int playMode);

    /**
     * Plays the given url at once.
     */
    void start(String url);

    void pause();

    void resume();

    void stop();

    boolean isPlaying();

    void setVolume(int volume);

    void seekTo(long to);

    long getDuration();

    long getPosition();

    void setMediaPlayerListener(IMediaPlayerListener listener);
}
