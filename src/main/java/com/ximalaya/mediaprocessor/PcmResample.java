/*
 * Converts 16-bit or other PCM between sample rates and channel counts in native code. The
 * six-argument Init sets the input and output rates, channels and sample formats. The
 * four-argument Init fixes both formats to SAMPLE_FMT_S16. Resample maps an input short buffer to
 * an output short buffer with the sample counts given, and Flush takes an output buffer and a
 * count.
 */
package com.ximalaya.mediaprocessor;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PcmResample {
    static {
        System.loadLibrary("ijkffmpeg");
        System.loadLibrary("NewMediaProcessor");
        register();
    }

    private final long mObject;

    /**
     * Format codes 0 to 2, given to the six-argument Init as inFormat and outFormat.
     */
    public static final int SAMPLE_FMT_U8 = 0;
    public static final int SAMPLE_FMT_S16 = 1;
    public static final int SAMPLE_FMT_S32 = 2;

    @Retention(RetentionPolicy.SOURCE)
    public @interface SampleFormat {
    }

    public PcmResample() {
        mObject = getNativeBean();
    }

    public void release() {
        releaseNativeBean();
    }

    private static native long getNativeBean();

    private native void releaseNativeBean();

    private static native int register();

    //s16 in & out
    public int Init(int nInSampleRate, int nOutSampleRate, int nInChannels, int nOutChannels) {
        return Init(nInSampleRate, nOutSampleRate, nInChannels, nOutChannels, SAMPLE_FMT_S16, SAMPLE_FMT_S16);
    }

    public native int Init(int nInSampleRate, int nOutSampleRate, int nInChannels, int nOutChannels, @SampleFormat int inFormat, @SampleFormat int outFormat);
    public native int Resample(short[] inBuf, int inSampleNum, short[] outBuf, int outSampleNum );
    public native int Flush(short[] outBuf, int nOutCnt);
}
