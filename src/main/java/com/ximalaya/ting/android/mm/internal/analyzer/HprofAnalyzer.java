package com.ximalaya.ting.android.mm.internal.analyzer;

import com.ximalaya.ting.android.mm.leak.LeakPath;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Finds the leaked objects of a heap dump: the referents still held by the watch references
 * (instances of refClassName) whose key is in keys.
 */
public interface HprofAnalyzer {
    ArrayList<LeakPath> analyze(File heapDumpFile, List<String> keys, String refClassName) throws Exception;
}
