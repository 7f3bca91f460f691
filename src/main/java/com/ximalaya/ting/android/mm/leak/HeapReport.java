package com.ximalaya.ting.android.mm.leak;

import java.util.List;

/** The result of analysing a heap dump: the leak paths found and the state of the app then. */
public class HeapReport {

    public RunningInfo runningInfo;
    public List<GCPath> gcPaths;

    /** The app's state when the dump was taken. */
    public static class RunningInfo {
        public String appVersion;
        public String jvmMax;
        public String jvmUsed;
        public String nowTime;
        public String pss;
        public String usageSeconds;
    }

    /** One leak: what leaked, how many, and the reference chain from a GC root to it. */
    public static class GCPath {
        public int instanceCount;
        public String leakReason;
        public List<PathItem> path;

        /** One step of the chain. */
        public static class PathItem {
            public String reference;
            public String referenceType;
            public String declaredClass;
        }
    }
}
