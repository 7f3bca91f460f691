// Stand-in for a class of the app's ExoPlayer fork (not in any ExoPlayer artifact). isSupportVivid
// asks the platform codec list (through ExoPlayer's MediaCodecUtil) whether a decoder for Audio
// Vivid ("audio/av3a") exists on this device.
package com.google.android.exoplayer2.util;

import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;

public final class XmUtil {
    public static final String MIME_AUDIO_VIVID = "audio/av3a";

    private XmUtil() {
    }

    public static boolean isSupportVivid() {
        try {
            return !MediaCodecUtil.getDecoderInfos(MIME_AUDIO_VIVID, false, false).isEmpty();
        } catch (Throwable e) {
            return false;
        }
    }
}
