package com.ximalaya.chitchat.start;

import android.media.AudioTrack;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAudioTrack;

import java.nio.ByteBuffer;

/**
 * The device's audio output (named in robolectric.properties): Robolectric's AudioTrack takes any amount of sound at
 * once and counts it all as played, so a track would jump to its end. This one holds up to its buffer ahead of what it
 * has played, and plays at the sound's rate, in real time, while playing.
 */
@Implements(AudioTrack.class)
public class DeviceAudioTrack extends ShadowAudioTrack {
    @RealObject
    private AudioTrack real;
    private long written;
    private double played;
    private long lastNanos;

    private synchronized long head() {
        long now = System.nanoTime();
        if (real.getPlayState() == AudioTrack.PLAYSTATE_PLAYING && lastNanos != 0) {
            played = Math.min(written, played + (now - lastNanos) * real.getSampleRate() / 1e9);
        }
        lastNanos = now;
        return (long) played;
    }

    private synchronized int accept(int sizeInBytes) {
        int frameSize = real.getChannelCount() * 2;
        long room = Math.max(0, Math.max(real.getBufferSizeInFrames(), real.getSampleRate() / 4) - (written - head()));
        int frames = (int) Math.min(room, sizeInBytes / frameSize);
        written += frames;
        return frames * frameSize;
    }

    @Implementation
    protected int native_write_byte(byte[] data, int offset, int sizeInBytes, int format, boolean blocking) {
        return accept(sizeInBytes);
    }

    @Implementation
    protected int native_write_native_bytes(ByteBuffer data, int position, int sizeInBytes, int format, boolean blocking) {
        return accept(sizeInBytes);
    }

    @Implementation
    @Override
    protected int getPlaybackHeadPosition() {
        return (int) head();
    }

    @Implementation
    @Override
    protected synchronized void flush() {
        written = head();
    }
}
