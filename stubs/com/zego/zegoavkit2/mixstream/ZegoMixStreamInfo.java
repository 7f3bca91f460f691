// Stand-in for the Zego LiveRoom SDK (com.zego.zegoliveroom / com.zego.zegoavkit2, native engine,
// not served). The engine is not rebuilt: nothing is captured, published or played.
package com.zego.zegoavkit2.mixstream;

import com.zego.zegoavkit2.mixstream.ZegoMixImageInfo;

public class ZegoMixStreamInfo {
    public String streamID;
    public int top;
    public int bottom;
    public int left;
    public int right;
    public int soundLevelID;
    public int contentControl;
    public int volume = 100;
    public ZegoMixImageInfo imageInfo;
}
