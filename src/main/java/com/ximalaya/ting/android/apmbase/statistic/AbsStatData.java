package com.ximalaya.ting.android.apmbase.statistic;

/** One APM record, written to the log as the text {@link #serialize()} gives. */
public abstract class AbsStatData {

    /** The record as text (usually JSON); null to skip it. */
    public abstract String serialize();

    /** True when every device records it, not only the sampled ones. */
    public boolean fullSampling() {
        return false;
    }

    /** False when the record is kept locally only. */
    public boolean shouldUpload() {
        return true;
    }
}
