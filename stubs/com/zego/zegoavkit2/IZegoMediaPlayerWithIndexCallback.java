// Stand-in for the Zego LiveRoom SDK (com.zego.zegoliveroom / com.zego.zegoavkit2, native engine,
// not served). The engine is not rebuilt: nothing is captured, published or played.
package com.zego.zegoavkit2;

import android.graphics.Bitmap;

public interface IZegoMediaPlayerWithIndexCallback {
    default void onPlayStart(int playerIndex) {}
    default void onPlayPause(int playerIndex) {}
    default void onPlayStop(int playerIndex) {}
    default void onPlayResume(int playerIndex) {}
    default void onPlayError(int code, int playerIndex) {}
    default void onVideoBegin(int playerIndex) {}
    default void onAudioBegin(int playerIndex) {}
    default void onPlayEnd(int playerIndex) {}
    default void onBufferBegin(int playerIndex) {}
    default void onBufferEnd(int playerIndex) {}
    default void onSeekComplete(int code, long millisecond, int playerIndex) {}
    default void onSnapshot(Bitmap image, int playerIndex) {}
    default void onLoadComplete(int playerIndex) {}
    default void onProcessInterval(long timestamp, int playerIndex) {}
    default void onReadEOF(int playerIndex) {}
    default void onRenderingProcessInterval(long timestamp, int playerIndex) {}
    default void onMediaPlayerVideoSizeChanged(int width, int height, int playerIndex) {}
}
