/*
 * Native time-scale processing of 16-bit audio through one handle per instance.
 * AudioProcessing_SolaFs_Construct takes the channel count and sample rate. Each process call
 * takes input, output, a pPreBuf short array and an fSpeed factor. release calls
 * AudioProcessing_SolaFs_Release before releaseNativeBean.
 */
package com.ximalaya.mediaprocessor;

import java.nio.ByteBuffer;

public class SolaFs {
    static {
        System.loadLibrary("ijkffmpeg");
        System.loadLibrary("NewMediaProcessor");
        register();
    }

    private final long mObject;

    public SolaFs() {
        mObject = getNativeBean();
    }

    public void release() {
        AudioProcessing_SolaFs_Release();
        releaseNativeBean();
    }

    public native int AudioProcessing_SolaFs_Construct(short channels,  float sampleRate);
    public native int AudioProcessing_SolaFs_Process(short[] inBuf, int inLength, short[] outBuf, short[] pPreBuf, float fSpeed);
    /**
     * Takes ByteBuffers instead of short arrays; JNI can address a ByteBuffer's memory in place
     * only when it is a direct buffer, as made by ByteBuffer.allocateDirect.
     */
    public native int AudioProcessing_SolaFs_Process_InDirectBuf( ByteBuffer inBuf, int inLength,
            ByteBuffer outBuf, short[] pPreBuf, float fSpeed);
    private native int AudioProcessing_SolaFs_Release();

    private static native long getNativeBean();

    private native void releaseNativeBean();

    private static native int register();
}
