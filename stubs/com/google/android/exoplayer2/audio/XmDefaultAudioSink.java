// Stand-in for a class of the app's ExoPlayer fork (not in any ExoPlayer artifact). Written on the
// real ExoPlayer 2.14 DefaultAudioSink (final, so by delegation): all audio output is done by
// DefaultAudioSink; this class adds what the app calls: the fork's constructor with an
// AudioSinkCallback (told when an Audio Vivid stream is configured), setAudioRender and
// getAudioTrack.
package com.google.android.exoplayer2.audio;

import android.media.AudioTrack;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.PlaybackParameters;
import com.ximalaya.ting.android.exoplayer.AudioSinkCallback;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class XmDefaultAudioSink implements AudioSink {
    /** MIME type of Audio Vivid (AVS3 audio) streams. */
    public static final String MIME_AUDIO_VIVID = "audio/av3a";

    /** The fork's processor chain: the given processors, then silence skipping and Sonic. */
    public static class DefaultAudioProcessorChain extends DefaultAudioSink.DefaultAudioProcessorChain {
        public DefaultAudioProcessorChain(AudioProcessor... audioProcessors) {
            super(audioProcessors);
        }
    }

    private final DefaultAudioSink sink;
    @Nullable
    private final AudioSinkCallback callback;
    @Nullable
    private MediaCodecAudioRenderer audioRenderer;

    public XmDefaultAudioSink(@Nullable AudioCapabilities audioCapabilities, AudioProcessor[] audioProcessors,
                              @Nullable AudioSinkCallback callback) {
        // getAudioProcessors() of a DefaultAudioProcessorChain already ends with silence skipping
        // and Sonic; DefaultAudioSink appends its own pair, so drop the passed ones.
        List<AudioProcessor> own = new ArrayList<>();
        for (AudioProcessor p : audioProcessors) {
            if (!(p instanceof SilenceSkippingAudioProcessor) && !(p instanceof SonicAudioProcessor)) {
                own.add(p);
            }
        }
        // ExoPlayer's DefaultAudioSink(AudioCapabilities, AudioProcessor[]) wraps the processors
        // in its own DefaultAudioProcessorChain and leaves float output disabled, so this sink
        // always plays integer PCM whatever the input.
        this.sink = new DefaultAudioSink(audioCapabilities, own.toArray(new AudioProcessor[0]));
        this.callback = callback;
    }

    public void setAudioRender(MediaCodecAudioRenderer renderer) {
        this.audioRenderer = renderer;
    }

    @Nullable
    public MediaCodecAudioRenderer getAudioRender() {
        return audioRenderer;
    }

    /** The AudioTrack DefaultAudioSink currently plays on, or null. */
    @Nullable
    public AudioTrack getAudioTrack() {
        try {
            // ExoPlayer's DefaultAudioSink has no public getter for its AudioTrack, so this reads
            // the private field audioTrack by reflection. Any failure, such as the field being
            // absent under that name, gives null rather than an exception.
            Field f = DefaultAudioSink.class.getDeclaredField("audioTrack");
            f.setAccessible(true);
            return (AudioTrack) f.get(sink);
        } catch (Throwable e) {
            return null;
        }
    }

    @Override
    public void setListener(Listener listener) {
        sink.setListener(listener);
    }

    @Override
    public boolean supportsFormat(Format format) {
        return sink.supportsFormat(format);
    }

    @Override
    public int getFormatSupport(Format format) {
        return sink.getFormatSupport(format);
    }

    @Override
    public long getCurrentPositionUs(boolean sourceEnded) {
        return sink.getCurrentPositionUs(sourceEnded);
    }

    @Override
    public void configure(Format inputFormat, int specifiedBufferSize, @Nullable int[] outputChannels)
            throws ConfigurationException {
        if (callback != null && MIME_AUDIO_VIVID.equals(inputFormat.sampleMimeType)) {
            callback.onVividFormatFound();
        }
        sink.configure(inputFormat, specifiedBufferSize, outputChannels);
    }

    @Override
    public void play() {
        sink.play();
    }

    @Override
    public void handleDiscontinuity() {
        sink.handleDiscontinuity();
    }

    @Override
    public boolean handleBuffer(ByteBuffer buffer, long presentationTimeUs, int encodedAccessUnitCount)
            throws InitializationException, WriteException {
        return sink.handleBuffer(buffer, presentationTimeUs, encodedAccessUnitCount);
    }

    @Override
    public void playToEndOfStream() throws WriteException {
        sink.playToEndOfStream();
    }

    @Override
    public boolean isEnded() {
        return sink.isEnded();
    }

    @Override
    public boolean hasPendingData() {
        return sink.hasPendingData();
    }

    @Override
    public void setPlaybackParameters(PlaybackParameters playbackParameters) {
        sink.setPlaybackParameters(playbackParameters);
    }

    @Override
    public PlaybackParameters getPlaybackParameters() {
        return sink.getPlaybackParameters();
    }

    @Override
    public void setSkipSilenceEnabled(boolean skipSilenceEnabled) {
        sink.setSkipSilenceEnabled(skipSilenceEnabled);
    }

    @Override
    public boolean getSkipSilenceEnabled() {
        return sink.getSkipSilenceEnabled();
    }

    @Override
    public void setAudioAttributes(AudioAttributes audioAttributes) {
        sink.setAudioAttributes(audioAttributes);
    }

    @Override
    public void setAudioSessionId(int audioSessionId) {
        sink.setAudioSessionId(audioSessionId);
    }

    @Override
    public void setAuxEffectInfo(AuxEffectInfo auxEffectInfo) {
        sink.setAuxEffectInfo(auxEffectInfo);
    }

    @Override
    public void enableTunnelingV21() {
        sink.enableTunnelingV21();
    }

    @Override
    public void disableTunneling() {
        sink.disableTunneling();
    }

    @Override
    public void setVolume(float volume) {
        sink.setVolume(volume);
    }

    @Override
    public void pause() {
        sink.pause();
    }

    @Override
    public void flush() {
        sink.flush();
    }

    @Override
    public void experimentalFlushWithoutAudioTrackRelease() {
        sink.experimentalFlushWithoutAudioTrackRelease();
    }

    @Override
    public void reset() {
        sink.reset();
    }
}
