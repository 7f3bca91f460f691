// Stand-in for the app's Picasso fork, which no registry serves.
package com.squareup.picasso;

import android.util.Log;

/** Counters of one Picasso instance at a moment; dump() writes them to the log. */
public class StatsSnapshot {
    public final int maxSize;
    public final int size;
    public final long cacheHits;
    public final long cacheMisses;
    public final long downloads;
    public final long failures;

    StatsSnapshot(int maxSize, int size, long cacheHits, long cacheMisses, long downloads, long failures) {
        this.maxSize = maxSize;
        this.size = size;
        this.cacheHits = cacheHits;
        this.cacheMisses = cacheMisses;
        this.downloads = downloads;
        this.failures = failures;
    }

    public void dump() {
        Log.i("Picasso", "Memory cache " + size + "/" + maxSize + " bytes, hits " + cacheHits + ", misses "
                + cacheMisses + ", network loads " + downloads + ", failures " + failures);
    }
}
