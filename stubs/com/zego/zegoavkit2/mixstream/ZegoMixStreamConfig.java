// Stand-in for the Zego LiveRoom SDK (com.zego.zegoliveroom / com.zego.zegoavkit2, native engine,
// not served). The engine is not rebuilt: nothing is captured, published or played.
package com.zego.zegoavkit2.mixstream;

import java.nio.ByteBuffer;

public class ZegoMixStreamConfig {
    public ZegoMixStreamInfo[] inputStreamList;
    public ZegoMixStreamOutput[] outputList;
    public int outputFps;
    public int outputBitrate;
    public int outputAudioBitrate;
    public int outputWidth;
    public int outputHeight;
    public int outputAudioConfig;
    public int outputRateControlMode;
    public int outputQuality;
    public int channels = 1;
    public boolean singleStreamPassThrough;
    public ByteBuffer userData;
    public int lenOfUserData;
}
