// Stand-in for the ExoPlayer FFmpeg extension (native decoder, not served). Without the native
// library it decodes nothing: it reports every format unsupported, so ExoPlayer gives audio
// tracks to MediaCodecAudioRenderer. It has the constructor DefaultRenderersFactory looks up by
// reflection in extension mode, and setIsEnable, which the app calls.
package com.google.android.exoplayer2.ext.ffmpeg;

import android.os.Handler;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.BaseRenderer;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.RendererCapabilities;
import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.audio.AudioSink;

public final class FfmpegAudioRenderer extends BaseRenderer {
    private static final String TAG = "FfmpegAudioRenderer";
    private boolean enable = true;

    public FfmpegAudioRenderer() {
        super(C.TRACK_TYPE_AUDIO);
    }

    public FfmpegAudioRenderer(@Nullable Handler eventHandler, @Nullable AudioRendererEventListener eventListener,
                               AudioSink audioSink) {
        this();
    }

    public void setIsEnable(boolean isEnable) {
        this.enable = isEnable;
    }

    public boolean isEnable() {
        return enable;
    }

    @Override
    public String getName() {
        return TAG;
    }

    @Override
    public int supportsFormat(Format format) {
        return RendererCapabilities.create(C.FORMAT_UNSUPPORTED_TYPE);
    }

    @Override
    public void render(long positionUs, long elapsedRealtimeUs) {
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public boolean isEnded() {
        return true;
    }
}
