/*
 * Runs a native voice-beautify effect over 16-bit sample buffers. BeautifySetMode selects one of
 * the int modes, and BeautifyProcess handles a short buffer with its size. The handle is made in
 * the constructor and freed by release. This class loads only NewMediaProcessor, without
 * ijkffmpeg.
 */
package com.ximalaya.mediaprocessor;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Beautify {
    public static final int Bass = 2;
    public static final int CleanVoice = 1;
    public static final int LowVoice = 3;
    /**
     * Mode values run from None at 0 up to SoftPitch at 6; mObject sits among these constants, but
     * only the numbers reach BeautifySetMode.
     */
    public static final int None = 0;

    private final long mObject;

    public static final int Penetrating = 4;
    public static final int Magnetic = 5;
    public static final int SoftPitch = 6;

    /**
     * A source-retention marker that lists no allowed values, so nothing checks that a mode
     * argument falls within 0 to 6.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface BeautifyMode {
    }

    static {
        System.loadLibrary("NewMediaProcessor");
        register();
    }

    private static native long getNativeBean();

    private native void releaseNativeBean();

    public Beautify() {
        mObject = getNativeBean();
    }

    public void release() {
        releaseNativeBean();
    }

    public native void BeautifySetMode(@BeautifyMode int mode);

    public native int BeautifyProcess(short[] data, int size);

    private static native int register();
}
