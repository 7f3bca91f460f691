// Stand-in for the native audio-edit library (com.ximalaya.audalgs.audioedit), which no registry serves.
// The native decoder is not rebuilt: decoder_create reports an error code, so PcmUtils ends through onError.
// Durations are still measured, from the platform's metadata reader, or from the size of 16-bit raw PCM.
package com.ximalaya.audalgs.audioedit;

import android.media.MediaMetadataRetriever;

import java.io.File;

public class XmAudioUtils {
    /** The file does not exist or cannot be read. */
    public static final int ERR_FILE = -1;
    /** The native decoder is not available. */
    public static final int ERR_NO_DECODER = -2;

    /**
     * Duration of an audio file in ms, or a negative error code. A raw PCM file is taken as 16-bit
     * samples at pcmSampleRate (0: 44100) with pcmChannels (0: 1) channels; decoder is the native
     * decoder handle and is not needed here.
     */
    public static int getAudioFileDurationMs(String path, boolean isPcm, int decoder, int pcmSampleRate, int pcmChannels) {
        if (path == null) {
            return ERR_FILE;
        }
        File file = new File(path);
        if (!file.isFile()) {
            return ERR_FILE;
        }
        if (isPcm) {
            int sampleRate = pcmSampleRate > 0 ? pcmSampleRate : 44100;
            int channels = pcmChannels > 0 ? pcmChannels : 1;
            return (int) (file.length() * 1000L / 2 / sampleRate / channels);
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? ERR_FILE : Integer.parseInt(duration);
        } catch (Exception e) {
            return ERR_FILE;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /** Would open a decoder over [startMs, endMs) resampled to sampleRate/channels; not available. */
    public int decoder_create(String path, int startMs, int endMs, int sampleRate, int channels) {
        return ERR_NO_DECODER;
    }

    /** Samples decoded into buffer, 0 at the end, negative on error; without a decoder, an error. */
    public int get_decoded_frame(short[] buffer, int size, boolean flush) {
        return ERR_NO_DECODER;
    }

    public void release() {
    }
}
