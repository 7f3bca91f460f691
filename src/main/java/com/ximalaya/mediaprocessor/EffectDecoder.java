/*
 * Decodes a sound-effect file into 16-bit PCM in native code. Init takes a path, a buffer size and
 * a whole_buffer_needed int, and GetDecodedFrame fills caller buffers. Duration, position, seek
 * and volume all act on the same handle. release only calls releaseNativeBean.
 */
package com.ximalaya.mediaprocessor;

public class EffectDecoder {
    static {
        System.loadLibrary("ijkffmpeg");
        System.loadLibrary("NewMediaProcessor");
        register();
    }

    private final long mObject;

    public EffectDecoder() {
        mObject = getNativeBean();
    }

    public void release() {
        releaseNativeBean();
    }

    private static native long getNativeBean();

    private native void releaseNativeBean();

    private static native int register();

    public native int Init(String filepath, int buffer_size_in_short, int whole_buffer_needed);
    public native int GetDecodedFrame(short[] outBuf, int outPut_buffer_size_in_short);
    public native int GetDurationMs();
    public native int GetCurrentPosition();
    public native void SeekTo(int msec);
    public native void SetVolume(float volume);
}
