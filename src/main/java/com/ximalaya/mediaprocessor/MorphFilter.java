/*
 * Runs native voice morphing on 16-bit buffers through one handle per instance. VoiceMorph_Create
 * takes a resource folder, and VoiceMorph_Init and VoiceMorph_SetConfig, with its pitch scale,
 * prepare it. VoiceMorph_Process maps an input buffer to an output buffer and passes nOutCnts as
 * an array the native side can write to. release runs VoiceMorph_Release before freeing the
 * handle.
 */
package com.ximalaya.mediaprocessor;

public class MorphFilter {
    static {
        System.loadLibrary("ijkffmpeg");
        System.loadLibrary("NewMediaProcessor");
        register();
    }

    private final long mObject;

    public MorphFilter() {
        mObject = getNativeBean();
    }

    public void release() {
        VoiceMorph_Release();
        releaseNativeBean();
    }

    public native int VoiceMorph_Create(String szResourceFolder);
    public native int VoiceMorph_Init();
    public native int VoiceMorph_SetConfig(float fPitchScale);
    private native int VoiceMorph_Release();
    public native int VoiceMorph_Process(short[] inBuf, int nInCnts, short[] outBuf,
                                         int[] nOutCnts, boolean readPos);

    private static native long getNativeBean();

    private native void releaseNativeBean();

    private static native int register();
}
