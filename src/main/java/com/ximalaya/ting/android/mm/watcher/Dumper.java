package com.ximalaya.ting.android.mm.watcher;

/** Writes a heap dump (hprof) of this process to a file. */
public interface Dumper {

    /** Dumps into the file at path; returns whether a dump was written. */
    boolean dump(String path);
}
