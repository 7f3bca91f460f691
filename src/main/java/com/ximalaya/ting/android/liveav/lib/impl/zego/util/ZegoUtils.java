/*
 * Converts audio frames between the SDK's ZegoAudioFrame and the app's XmLiveAudioFrame, and
 * copies a ZegoAudioFrame field by field. The two conversions hand over the same ByteBuffer
 * object, while the copy gives the new frame its own ByteBuffer view over the same bytes.
 */
package com.ximalaya.ting.android.liveav.lib.impl.zego.util;

import com.ximalaya.ting.android.liveav.lib.data.XmLiveAudioFrame;
import com.zego.zegoliveroom.entity.ZegoAudioFrame;

public class ZegoUtils {

    /**
     * 复制ZegoAudioFrame
     */
    public static ZegoAudioFrame copyZegoAudioFrame(ZegoAudioFrame src){
        ZegoAudioFrame dst = new ZegoAudioFrame();
        dst.frameType = src.frameType;
        dst.samples = src.samples;
        dst.bytesPerSample = src.bytesPerSample;
        dst.channels = src.channels;
        dst.sampleRate = src.sampleRate;
        dst.timeStamp = src.timeStamp;
        dst.configLen = src.configLen;
        // duplicate() shares the underlying bytes but gives dst its own position, limit and mark,
        // so reading dst does not move src's position; a null src.buffer throws
        // NullPointerException here.
        dst.buffer = src.buffer.duplicate();
        dst.bufLen = src.bufLen;
        return dst;
    }

    public static XmLiveAudioFrame convertZegoAudioToXmFrame(ZegoAudioFrame audioFrame){
        XmLiveAudioFrame frame = new XmLiveAudioFrame();
        // The 4097 and 4099 branches store the same value the final else would, so every frameType
        // is carried over unchanged.
        if (audioFrame.frameType == 4097) {
            frame.frameType = 4097;
        } else if (audioFrame.frameType == 4099) {
            frame.frameType = 4099;
        } else {
            frame.frameType = audioFrame.frameType;
        }

        frame.samples = audioFrame.samples;
        frame.bytesPerSample = audioFrame.bytesPerSample;
        frame.channels = audioFrame.channels;
        frame.sampleRate = audioFrame.sampleRate;

        frame.timeStamp = audioFrame.timeStamp;
        frame.configLen = audioFrame.configLen;
        frame.bufLen = audioFrame.bufLen;
        // The buffer reference itself is shared, so both frames see one position and limit, and
        // consuming the bytes through one consumes them for the other.
        frame.buffer = audioFrame.buffer;
        return frame;
    }

    public static ZegoAudioFrame convertXmAudioToZegoFrame(XmLiveAudioFrame audioFrame){
        ZegoAudioFrame frame = new ZegoAudioFrame();
        if (audioFrame.frameType == 4097) {
            frame.frameType = 4097;
        } else if (audioFrame.frameType == 4099) {
            frame.frameType = 4099;
        } else {
            frame.frameType = audioFrame.frameType;
        }

        frame.samples = audioFrame.samples;
        frame.bytesPerSample = audioFrame.bytesPerSample;
        frame.channels = audioFrame.channels;
        frame.sampleRate = audioFrame.sampleRate;

        frame.timeStamp = audioFrame.timeStamp;
        frame.configLen = audioFrame.configLen;
        frame.bufLen = audioFrame.bufLen;
        // As in the other direction, the returned frame shares the caller's buffer object rather
        // than a duplicate.
        frame.buffer = audioFrame.buffer;
        return frame;
    }



}
