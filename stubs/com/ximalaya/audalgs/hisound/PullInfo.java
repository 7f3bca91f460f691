// Stand-in for the result of a pull from the native "hisound" engine (com.ximalaya.audalgs.hisound), which no
// registry serves: number of frames delivered, their timestamp in nanoseconds and whether the stream ended.
package com.ximalaya.audalgs.hisound;

public class PullInfo {
    private final int numSamples;
    private final long timestamp;
    private final boolean eos;

    public PullInfo(int numSamples, long timestamp, boolean eos) {
        this.numSamples = numSamples;
        this.timestamp = timestamp;
        this.eos = eos;
    }

    public boolean isEos() {
        return eos;
    }

    public int getNumSamples() {
        return numSamples;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
