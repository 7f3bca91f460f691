/*
 * Native noise suppression at one of four levels, 0 to 3. Ns_Init sets the level and Ns_set_policy
 * changes it. NS_Process takes input samples into an output buffer, and Ns_Flush writes into a
 * caller buffer. release calls Ns_Free and then releaseNativeBean.
 */
package com.ximalaya.mediaprocessor;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Ns {
    static {
        System.loadLibrary("ijkffmpeg");
        System.loadLibrary("NewMediaProcessor");
        register();
    }

    private final long mObject;

    public static final int NS_MODE_LEVEL_0 = 0;
    public static final int NS_MODE_LEVEL_1 = 1;
    public static final int NS_MODE_LEVEL_2 = 2;
    public static final int NS_MODE_LEVEL_3 = 3;

    @Retention(RetentionPolicy.SOURCE)
    public @interface NsMode {
    }

    public Ns() {
        mObject = getNativeBean();
    }

    public void release() {
        Ns_Free();
        releaseNativeBean();
    }

    /**
     * An instance native here, not static as in the other wrappers, so under JNI the native
     * function receives this object rather than the class, and it is called from the constructor.
     */
    private native long getNativeBean();
    private native void releaseNativeBean();

    private static native int register();

    public native int Ns_Init(@NsMode int mode);
    public native int NS_Process(short[] inBuf, int inLength, short[] outBuf, int outSize);
    public native int Ns_Flush(short[] outBuf, int nOutCnt);
    public native int Ns_set_policy(@NsMode int mode);
    private native int Ns_Free();
}
