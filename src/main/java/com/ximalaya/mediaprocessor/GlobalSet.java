/*
 * Static-only entry points into the native libraries for log level, log mode, log path, FFmpeg
 * registration and mono/stereo 16-bit conversion. Its static block loads ijkffmpeg and
 * NewMediaProcessor but calls no register and keeps no instance handle.
 */
package com.ximalaya.mediaprocessor;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class GlobalSet {
    static {
        System.loadLibrary("ijkffmpeg");
        System.loadLibrary("NewMediaProcessor");
    }

    /**
     * Levels run from kLogAll at 0 to kLogOff at 5; LogLevel lists no values, so nothing checks
     * this range at compile time.
     */
    public static final int kLogAll = 0;
    public static final int kLogDebug = 1;
    public static final int kLogInfo = 2;
    public static final int kLogWarning = 3;
    public static final int kLogError = 4;
    public static final int kLogOff = 5;

    @Retention(RetentionPolicy.SOURCE)
    public @interface LogLevel {
    }

    /**
     * Log modes are 0 and 1, passed as plain ints to GSetLogMode.
     */
    public static final int kLog2File = 0;
    public static final int kLog2Android = 1;

    @Retention(RetentionPolicy.SOURCE)
    public @interface LogMode {
    }

    public static native void GSetLogLevel(@LogLevel int loglevel);

    public static native void GSetLogMode(@LogMode int logmode);

    public static native void RegisterFFmpeg();

    public static native int GSetLogPath(String path);

    public static native void MonoToStereoS16(short[] monoS16, short[] stereoS16, int nb);

    public static native void StereoToMonoS16(short[] stereoS16, short[] monoS16, int nb);
}
