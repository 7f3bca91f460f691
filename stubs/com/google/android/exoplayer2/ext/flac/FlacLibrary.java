// Stand-in for the ExoPlayer FLAC extension (native, not served): the native library is absent,
// so FLAC is left to ExoPlayer's own FlacExtractor / MediaCodec. sUseFlacJni is the fork's switch
// the app sets; it has no effect without the library.
package com.google.android.exoplayer2.ext.flac;

public final class FlacLibrary {
    public static volatile boolean sUseFlacJni;

    private FlacLibrary() {
    }

    public static boolean isAvailable() {
        return false;
    }
}
