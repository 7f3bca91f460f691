package com.ximalaya.ting.android.player.video.player.model;

/**
 * What a video player tells about itself and the media it plays.
 */
public class MediaInfo {
    public String mMediaPlayerName;
    public String mVideoDecoder;
    public String mVideoDecoderImpl;
    public String mAudioDecoder;
    public String mAudioDecoderImpl;
}
