// Stand-in for the Agora RTC SDK 4.x (io.agora.rtc:full-sdk, native engine, not served). The
// engine is not rebuilt: no audio/video is captured, sent or received.
package io.agora.mediaplayer;

public interface IMediaPlayer {
    int getMediaPlayerId();

    int open(String url, long startPos);

    int play();

    int pause();

    int resume();

    int stop();

    int seek(long newPos);

    long getDuration();

    long getPlayPosition();

    Constants.MediaPlayerState getState();

    int setPlayerOption(String key, int value);

    int registerPlayerObserver(IMediaPlayerObserver observer);

    int unRegisterPlayerObserver(IMediaPlayerObserver observer);

    int adjustPlayoutVolume(int volume);

    int selectAudioTrack(int index);

    int setAudioDualMonoMode(Constants.AudioDualMonoMode mode);

    int adjustPublishSignalVolume(int volume);

    int destroy();
}
