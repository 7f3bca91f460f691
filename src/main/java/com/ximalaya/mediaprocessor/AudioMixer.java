/*
 * Mixes two 16-bit sample buffers into a target buffer in native code, using a handle created in
 * the constructor and freed by release. Init takes a frame size, and Mix takes the two sources,
 * the target and a sample count.
 */
package com.ximalaya.mediaprocessor;

public class AudioMixer {
    static {
        System.loadLibrary("ijkffmpeg");
        System.loadLibrary("NewMediaProcessor");
        register();
    }

    private final long mObject;

    public AudioMixer() {
        mObject = getNativeBean();
    }

    public void release() {
        releaseNativeBean();
    }

    public native void Init(int frame_size);

    public native void Mix(short[] p1, short[] p2, short[] target, int nNumSampleChannels);

    private static native long getNativeBean();

    private native void releaseNativeBean();

    private static native int register();
}
