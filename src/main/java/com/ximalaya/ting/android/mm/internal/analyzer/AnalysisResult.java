package com.ximalaya.ting.android.mm.internal.analyzer;

/**
 * Outcome of looking for one leak: whether it was found, the leaking class and the reference
 * chain from a GC root (leakTrace, printed with toString).
 */
public class AnalysisResult {
    public final boolean leakFound;
    public final String className;
    public final Object leakTrace;
    public final long retainedSize;

    public AnalysisResult(boolean leakFound, String className, Object leakTrace, long retainedSize) {
        this.leakFound = leakFound;
        this.className = className;
        this.leakTrace = leakTrace;
        this.retainedSize = retainedSize;
    }

    public static AnalysisResult noLeak() {
        return new AnalysisResult(false, null, null, 0);
    }
}
