// Stand-in for the statistics service library (com.ximalya.ting.android.statisticsservice, not served by any
// registry): events wrapped as StatWraper/StatData are queued, batched into a StatDataSuite JSON and handed to
// the subclass to upload.
package com.ximalya.ting.android.statisticsservice;

/**
 * Marker for classes that are serialized by field name (Gson) and so must keep their names.
 */
public interface NoProguard {
}
