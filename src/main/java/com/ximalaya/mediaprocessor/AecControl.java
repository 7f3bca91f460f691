/*
 * Exposes the native AudioProcessing_AEC routines through one native handle per instance, which
 * the constructor fetches after the static block has loaded both libraries and run register. The
 * FillFarBuf and Process calls each have a _Safe variant that locks on the instance. This keeps a
 * thread filling the reference buffer and a thread processing input from entering those two
 * natives at once. The other natives take no lock. release calls AudioProcessing_AEC_Release and
 * then releaseNativeBean.
 */
package com.ximalaya.mediaprocessor;

public class AecControl {
    static {
        System.loadLibrary("ijkffmpeg");
        System.loadLibrary("NewMediaProcessor");
        register();
    }

    /**
     * Set once in the constructor and final, so each instance stays bound to the one native object
     * it created.
     */
    private final long mObject;

    public AecControl() {
        mObject = getNativeBean();
    }

    public void release() {
        AudioProcessing_AEC_Release();
        releaseNativeBean();
    }

    public native int AudioProcessing_AEC_Init(float channels, float sampleRate, int bufSizeInSample);

    public native int AudioProcessing_AEC_Create();

    private native int AudioProcessing_AEC_Release();

    /**
     * refSize and outSize are int arrays rather than ints, so the native side can write values
     * back into them for the caller.
     */
    public native int AudioProcessing_AEC_Process(short[] inBuf, int inSize, short[] refBuf, int[] refSize, short[] outBuf,
                                           int[] outSize, boolean bAecSwitch, boolean bNsSwitch, boolean bAgcSwitch,
                                           float fDetectThres, float fDetectCoe);

    public native int AudioProcessing_AEC_ClearFarFrameBuf();
    public native int AudioProcessing_AEC_ResetFarState();
    public native int AudioProcessing_AEC_ResetNearState();
    public native int AudioProcessing_AEC_FillFarBuf(short[] refBuf, int refSamples, boolean barge_in_,
                                              boolean aec_stable_);
    /**
     * Synchronizes on this, the same monitor as AudioProcessing_AEC_Process_Safe. Direct calls to
     * the unsynchronized AudioProcessing_AEC_FillFarBuf skip that lock.
     */
    public int AudioProcessing_AEC_FillFarBuf_Safe(short[] refBuf, int refSamples, boolean barge_in_,
                                                   boolean aec_stable_) {
        synchronized (this) {
            return AudioProcessing_AEC_FillFarBuf(refBuf, refSamples, barge_in_, aec_stable_);
        }
    }

    /**
     * Holds the same lock as AudioProcessing_AEC_FillFarBuf_Safe, so the two Safe calls never
     * overlap on one instance.
     */
    public int AudioProcessing_AEC_Process_Safe(short[] inBuf, int inSize, short[] refBuf, int[] refSize,
                                                short[] outBuf, int[] outSize, boolean bAecSwitch, boolean bNsSwitch,
                                                boolean bAgcSwitch, float fDetectThres, float fDetectCoe) {
        synchronized (this) {
            return AudioProcessing_AEC_Process(inBuf, inSize, refBuf, refSize, outBuf, outSize, bAecSwitch,
                    bNsSwitch, bAgcSwitch, fDetectThres, fDetectCoe);
        }
    }

    private static native long getNativeBean();

    private native void releaseNativeBean();

    private static native int register();
}
