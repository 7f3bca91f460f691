// Stand-in for the Agora RTC SDK 4.x (io.agora.rtc:full-sdk, native engine, not served). The
// engine is not rebuilt: no audio/video is captured, sent or received.
package io.agora.rtc2.video;

public class VideoEncoderConfiguration {
    public enum MIRROR_MODE_TYPE {
        MIRROR_MODE_AUTO, MIRROR_MODE_ENABLED, MIRROR_MODE_DISABLED
    }

    public static class VideoDimensions {
        public int width;
        public int height;

        public VideoDimensions() {
            this(640, 360);
        }

        public VideoDimensions(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    public VideoDimensions dimensions = new VideoDimensions();
    public int frameRate = 15;
    public int bitrate;
    public MIRROR_MODE_TYPE mirrorMode = MIRROR_MODE_TYPE.MIRROR_MODE_AUTO;
}
