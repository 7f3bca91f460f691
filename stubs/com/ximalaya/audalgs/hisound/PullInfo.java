// Stand-in for the result of a pull from the native "hisound" engine (com.ximalaya.audalgs.hisound), which no
// registry serves: number of frames delivered and their timestamp in nanoseconds.
package com.ximalaya.audalgs.hisound;

public class PullInfo {
    private final int numSamples;
    private final long timestamp;

    public PullInfo(int numSamples, long timestamp) {
        this.numSamples = numSamples;
        this.timestamp = timestamp;
    }

    public int getNumSamples() {
        return numSamples;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
