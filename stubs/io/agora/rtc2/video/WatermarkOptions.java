// Stand-in for the Agora RTC SDK 4.x (io.agora.rtc:full-sdk, native engine, not served). The
// engine is not rebuilt: no audio/video is captured, sent or received.
package io.agora.rtc2.video;

public class WatermarkOptions {
    public static class Rectangle {
        public int x;
        public int y;
        public int width;
        public int height;
    }

    public boolean visibleInPreview = true;
    public Rectangle positionInLandscapeMode = new Rectangle();
    public Rectangle positionInPortraitMode = new Rectangle();
}
