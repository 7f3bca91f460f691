// Stand-in for the Zego LiveRoom SDK (com.zego.zegoliveroom / com.zego.zegoavkit2, native engine,
// not served). The engine is not rebuilt: nothing is captured, published or played.
package com.zego.zegoliveroom.constants;

/**
 * Video settings with fixed defaults that only SUPER_HIGH or above changes, whereas the SDK gives
 * each level its own resolution and bitrate.
 */
public class ZegoAvConfig {
    public static final int VERY_LOW = 0;
    public static final int LOW = 1;
    public static final int GENERIC = 2;
    public static final int HIGH = 3;
    public static final int VERY_HIGH = 4;
    public static final int SUPER_HIGH = 5;

    private int videoFPS = 15;
    private int videoBitrate = 600000;
    private int captureWidth = 360;
    private int captureHeight = 640;
    private int encodeWidth = 360;
    private int encodeHeight = 640;

    public ZegoAvConfig(int level) {
        if (level >= SUPER_HIGH) {
            captureWidth = encodeWidth = 1080;
            captureHeight = encodeHeight = 1920;
            videoBitrate = 3000000;
        }
    }

    public void setVideoFPS(int fps) {
        videoFPS = fps;
    }

    public int getVideoFPS() {
        return videoFPS;
    }

    public void setVideoBitrate(int bitrate) {
        videoBitrate = bitrate;
    }

    public int getVideoBitrate() {
        return videoBitrate;
    }

    public void setVideoCaptureResolution(int width, int height) {
        captureWidth = width;
        captureHeight = height;
    }

    public void setVideoEncodeResolution(int width, int height) {
        encodeWidth = width;
        encodeHeight = height;
    }

    public int getVideoEncodeResolutionWidth() {
        return encodeWidth;
    }

    public int getVideoEncodeResolutionHeight() {
        return encodeHeight;
    }
}
