// Stand-in for the native "hisound" sound-effect engine (com.ximalaya.audalgs.hisound), which no registry serves.
// The engine itself is not rebuilt: init fails, so SoundEffectProcessorV6 drops the pipeline and plays the PCM
// unchanged. The other calls are only reached on a pipeline that initialised and fail the same way.
package com.ximalaya.audalgs.hisound;

public class Pipeline {

    private static UnsupportedOperationException unavailable() {
        return new UnsupportedOperationException("hisound engine is not available");
    }

    /** Default effects configuration (JSON) of the engine. */
    public String createEffectsConfig(boolean withDefaults) {
        return "{}";
    }

    public void init(String workPath, String config) {
        throw unavailable();
    }

    public void reinitModule(String workPath, String config) {
        throw unavailable();
    }

    public void play() {
        throw unavailable();
    }

    public void pause() {
        throw unavailable();
    }

    public void seek(long timestampNs) {
        throw unavailable();
    }

    public void stop() {
    }

    public void release() {
    }

    public void pushPcm(byte[][] data, int offset, int numFrames, long timestampNs) {
        throw unavailable();
    }

    public void pushPcm(byte[][] data, int offset, int numFrames, long timestampNs, boolean endOfStream) {
        throw unavailable();
    }

    public PullInfo pullPcm(byte[][] out, int offset, int maxFrames, long timeoutUs) {
        throw unavailable();
    }

    public void setParameterChange(String module, String parameter, long timestampNs, float value, boolean immediate) {
        throw unavailable();
    }
}
