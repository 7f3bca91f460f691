package com.ximalaya.ting.android.xmtrace.model;

import org.json.JSONObject;

/**
 * Decides from a sampling config whether a device is sampled. The config holds "start" and "end"
 * (0..100, end exclusive) or a "rate" (0..100); the device's bucket is |hash| mod 100.
 */
public class SampleTraceData {

    public final boolean inSamplingRange;
    public final int bucket;

    public SampleTraceData(JSONObject config, int hash) {
        bucket = (int) (Math.abs((long) hash) % 100);
        boolean in = true;
        if (config != null) {
            if (config.has("start") || config.has("end")) {
                int start = config.optInt("start", 0);
                int end = config.optInt("end", 100);
                in = bucket >= start && bucket < end;
            } else if (config.has("rate")) {
                in = bucket < config.optInt("rate", 100);
            }
        }
        inSamplingRange = in;
    }
}
