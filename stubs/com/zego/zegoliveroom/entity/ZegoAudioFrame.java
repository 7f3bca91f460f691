// Stand-in for the Zego LiveRoom SDK (com.zego.zegoliveroom / com.zego.zegoavkit2, native engine,
// not served). The engine is not rebuilt: nothing is captured, published or played.
package com.zego.zegoliveroom.entity;

import java.nio.ByteBuffer;

public class ZegoAudioFrame {
    public int frameType;
    public int samples;
    public int bytesPerSample;
    public int channels;
    public int sampleRate;
    public double timeStamp;
    public int configLen;
    public int bufLen;
    public ByteBuffer buffer;
}
