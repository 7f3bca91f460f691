package com.ximalaya.ting.android.liveav.lib.data;

import java.nio.ByteBuffer;

/**
 * One frame of captured audio handed to an IXmAudioPreprocess: PCM samples in buffer (bufLen
 * bytes) with their format.
 */
public class XmLiveAudioFrame {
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
