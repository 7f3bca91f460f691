// Stand-in for the Agora RTC SDK 4.x (io.agora.rtc:full-sdk, native engine, not served). The
// engine is not rebuilt: no audio/video is captured, sent or received.
package io.agora.rtc2;

public interface IMetadataObserver {
    int UNKNOWN_METADATA = -1;
    int VIDEO_METADATA = 0;

    int getMaxMetadataSize();

    byte[] onReadyToSendMetadata(long timeStampMs, int sourceType);

    void onMetadataReceived(byte[] buffer, int uid, long timeStampMs);
}
