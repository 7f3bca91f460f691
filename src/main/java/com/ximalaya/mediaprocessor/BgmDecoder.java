/*
 * Decodes a background-music file into 16-bit PCM in native code. Init takes the output channel
 * count and sample rate, SetBgmFile names the file, and GetDecodedFrame fills a caller's short
 * buffer one call at a time. The start-time, seek, volume and mic/bgm switch methods all act on
 * the same native handle.
 */
package com.ximalaya.mediaprocessor;

public class BgmDecoder {

    static {
        System.loadLibrary("ijkffmpeg");
        System.loadLibrary("NewMediaProcessor");
        register();
    }

    private final long mObject;

    public BgmDecoder() {
        mObject = getNativeBean();
    }

    public void release() {
        releaseNativeBean();
    }

    private static native long getNativeBean();

    private native void releaseNativeBean();

    private static native int register();

    public native int Init(int channels, int sampleRate);

    public native int SetBgmFile(String filename);
    public native double GetCurrentTimeInSec();
    public native String GetBgmFile();
    public native int SetBgmStartTime(double startTime);
    /**
     * The only synchronized method here, so two decode calls on one instance never overlap, while
     * seek, volume and switch setters take no lock and can run alongside it.
     */
    public synchronized native int GetDecodedFrame(short[] outBuf, int buffer_size_in_short);
    public native float GetBgmVolume();
    public native void SetBgmVolume(float volume);
    public native void SetInitBgmVolume(float volume);
    /**
     * Error.kSwitchError describes fetching decoded data while both the mic and bgm switches are
     * off.
     */
    public native int SetMicSwitch(final boolean micSwitch);
    public native int SetBgmSwitch(final boolean bgmSwitch);
    public native int SeekToTargetTime(double targetTime, short[] outBuf, int nSize);
}
