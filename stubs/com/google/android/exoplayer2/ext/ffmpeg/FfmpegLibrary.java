// Stand-in for the ExoPlayer FFmpeg extension (native, not served): the native library is absent.
package com.google.android.exoplayer2.ext.ffmpeg;

public final class FfmpegLibrary {
    private FfmpegLibrary() {
    }

    public static boolean isAvailable() {
        return false;
    }

    public static String getVersion() {
        return null;
    }

    public static boolean supportsFormat(String mimeType) {
        return false;
    }
}
