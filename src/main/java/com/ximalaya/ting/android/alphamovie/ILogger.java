package com.ximalaya.ting.android.alphamovie;

/**
 * Log sink for the alpha video views, set once with {@link GLTextureView#setLogger(ILogger)}:
 * info and error lines, and playback failures to report.
 */
public interface ILogger {

    void i(String tag, String msg);

    void e(String tag, String msg);

    void postError(String error);
}
