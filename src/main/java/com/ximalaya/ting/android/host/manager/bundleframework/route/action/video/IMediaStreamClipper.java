/*
 * Declares a stream clipper that takes string options by category and name, cuts a time range from
 * a source file into a destination file, and is released when done.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.route.action.video;

/**
 * 流剪切接口
 */
public interface IMediaStreamClipper {
    public void setOption(int category, String name, String value);

    /**
     * Times are milliseconds; the method returns void, so results come through the listener given
     * when the clipper was obtained.
     */
    public void clipStream(String srcFilePath, String destFilePath, long beginTimeMs, long clipDurationMs);

    public void release();
}
