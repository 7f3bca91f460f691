/*
 * Wraps a native AAC encoder behind a per-instance handle that getNativeBean returns in the
 * constructor; loading the class loads ijkffmpeg, then NewMediaProcessor, then calls register.
 * Callers set the output path and format with Init and pass 16-bit PCM to EncodeAudioFrame.
 */
package com.ximalaya.mediaprocessor;

public class AacEncoder {

    static {
        System.loadLibrary("ijkffmpeg");
        System.loadLibrary("NewMediaProcessor");
        register();
    }

    private final long mObject;

    public AacEncoder() {
        mObject = getNativeBean();
    }

    /**
     * FlushAndCloseFile runs before releaseNativeBean because it still works on the native object
     * that the second call frees.
     */
    public void release() {
        FlushAndCloseFile();
        releaseNativeBean();
    }

    private static native long getNativeBean();
    private native void releaseNativeBean();

    private static native int register();

    public native int Init(String aacOutPath, int sampleRate, int channels, int bitRate, int nIsAAC);
    private native void FlushAndCloseFile();
    public native int EncodeAudioFrame(short[] inBuf, int inLen);
    public native float GetAacDurationInSec();
    public native int RecoveryEncoder(short[] inBuf, int inLen);
    public native double GetAccurateSeekTime(double startTime);
    public native double Crop(double startTime, double endTime);
}
