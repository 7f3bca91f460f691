/*
 * Applies echo and reverb presets to sample buffers through a native filter. Each preset method
 * first calls EchoFilterClearBuf, then records in mType which effect type the wrapper will
 * request, then configures the native side. The three echo presets differ only in the delay they
 * pass: 1, 15 and 3. setLiveReverb sets up SchroederReverbInit instead. The four-argument
 * EchoFilterProcess passes mType along, so it uses the last preset chosen, or None before any.
 */
package com.ximalaya.mediaprocessor;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class EchoFilter {
    static {
        System.loadLibrary("NewMediaProcessor");
        register();
    }

    private final long mObject;

    public static final int Echo = 0;
    public static final int Reverb = 1;
    public static final int None = 2;

    @Retention(RetentionPolicy.SOURCE)
    public @interface EchoType {
    }

    /**
     * Starts at None (2) and changes only in the preset methods; EchoFilterInit leaves it as it
     * is.
     */
    private int mType = None;

    public EchoFilter() {
        mObject = getNativeBean();
    }

    public void release() {
        releaseNativeBean();
    }

    /**
     * Every preset calls EchoFilterClearBuf first, so each switch between echo and reverb starts
     * from a cleared native buffer.
     */
    public int setClassRoomEcho() {
        EchoFilterClearBuf();
        mType = Echo;
        return EchoEffectSetDelay((short) 1);
    }

    public int setValleyEcho() {
        EchoFilterClearBuf();
        mType = Echo;
        return EchoEffectSetDelay((short) 15);
    }

    public int setAuditoriumEcho() {
        EchoFilterClearBuf();
        mType = Echo;
        return EchoEffectSetDelay((short) 3);
    }

    public int setLiveReverb() {
        EchoFilterClearBuf();
        mType = Reverb;
        // The arguments are fractions of Short.MAX_VALUE 32767: 24575 is about 0.75 of it and
        // 16383 about 0.5.
        return SchroederReverbInit((short) 24575, (short) 16383, (short) 32767, (short) 16383);
    }

    public native int EchoFilterInit(short inStepLength, short inDecayFactor, short inGainWet, short inGainDry, short nLowPass, short nHighPass);
    private native int EchoEffectSetDelay(short delayofnecho);
    public native void EchoFilterClearBuf();
    private native int SchroederReverbInit(short nRoomSize, short nDamping, short inGainWet, short inGainDry);

    public native int EchoFilterProcess(@EchoType int type, short[] inBuf, int nSamples, short[] p2, short[] q);
    /**
     * Convenience form that fills in the type from mType, so callers must pick a preset first to
     * get anything other than None.
     */
    public int EchoFilterProcess(short[] inBuf, int nSamples, short[] p2, short[] q) {
        return EchoFilterProcess(mType, inBuf, nSamples, p2, q);
    }

    private static native long getNativeBean();

    private native void releaseNativeBean();

    private static native int register();
}
