/*
 * Mutable video settings: bitrate, frame rate, and separate capture and encode resolutions as
 * width and height.
 */
package com.ximalaya.ting.android.liveav.lib.data;

public class VideoAvConfig {

    public int    mVideoBitrate;
    public int    mVideoFPS;

    public int    mVideoCaptureResolutionWidth;
    public int    mVideoCaptureResolutionHeight;

    public int    mVideoEncodeResolutionWidth;
    public int    mVideoEncodeResolutionHeight;
}
