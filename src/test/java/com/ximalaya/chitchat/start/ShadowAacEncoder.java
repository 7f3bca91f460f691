package com.ximalaya.chitchat.start;

import com.ximalaya.mediaprocessor.AacEncoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Stand-in for the maker's native media library (libNewMediaProcessor.so over ijkffmpeg), which the host
 * (Robolectric) can't load: AacEncoder is instrumented (robolectric.properties) and this shadow keeps its static
 * initializer from loading the libraries. There is no AAC encoder here: the 16-bit PCM the recorder feeds in is
 * written as it comes into a WAV file (RIFF header, the rate and channels given to Init) at the output path, and the
 * duration is that of the samples written.
 */
@Implements(AacEncoder.class)
public class ShadowAacEncoder {

    private RandomAccessFile out;
    private int sampleRate;
    private int channels;
    private long samples;

    @Implementation
    protected static void __staticInitializer__() {
        // there is no native library to load
    }

    @Implementation
    protected static long getNativeBean() {
        return 1;
    }

    @Implementation
    protected static int register() {
        return 0;
    }

    @Implementation
    protected void releaseNativeBean() {
    }

    /** Opens the output file with a WAV header; a negative code when it can't be written. */
    @Implementation
    protected int Init(String aacOutPath, int sampleRate, int channels, int bitRate, int nIsAAC) {
        if (aacOutPath == null || sampleRate <= 0 || channels <= 0) {
            return -1;
        }
        this.sampleRate = sampleRate;
        this.channels = channels;
        samples = 0;
        try {
            out = new RandomAccessFile(aacOutPath, "rw");
            out.setLength(0);
            writeHeader();
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    /** Appends inLen samples (little-endian 16-bit); a negative code when the file is not open. */
    @Implementation
    protected int EncodeAudioFrame(short[] inBuf, int inLen) {
        if (out == null || inBuf == null || inLen < 0 || inLen > inBuf.length) {
            return -1;
        }
        byte[] bytes = new byte[inLen * 2];
        for (int i = 0; i < inLen; i++) {
            bytes[2 * i] = (byte) inBuf[i];
            bytes[2 * i + 1] = (byte) (inBuf[i] >> 8);
        }
        try {
            out.write(bytes);
            samples += inLen;
            return inLen;
        } catch (IOException e) {
            return -1;
        }
    }

    @Implementation
    protected float GetAacDurationInSec() {
        return sampleRate == 0 ? 0f : (float) samples / channels / sampleRate;
    }

    /** Writes the final sizes into the header and closes the file. */
    @Implementation
    protected void FlushAndCloseFile() {
        if (out == null) {
            return;
        }
        try {
            writeHeader();
            out.close();
        } catch (IOException ignored) {
        }
        out = null;
    }

    private void writeHeader() throws IOException {
        long dataBytes = samples * 2;
        java.nio.ByteBuffer h = java.nio.ByteBuffer.allocate(44).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        h.put("RIFF".getBytes("US-ASCII")).putInt((int) (36 + dataBytes)).put("WAVE".getBytes("US-ASCII"));
        h.put("fmt ".getBytes("US-ASCII")).putInt(16).putShort((short) 1).putShort((short) channels)
                .putInt(sampleRate).putInt(sampleRate * channels * 2).putShort((short) (channels * 2)).putShort((short) 16);
        h.put("data".getBytes("US-ASCII")).putInt((int) dataBytes);
        long pos = out.getFilePointer();
        out.seek(0);
        out.write(h.array());
        out.seek(Math.max(pos, 44));
    }
}
