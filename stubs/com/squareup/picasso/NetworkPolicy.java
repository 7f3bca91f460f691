// Stand-in for the app's Picasso fork, which no registry serves.
package com.squareup.picasso;

/** Flags for how a Downloader may use its disk cache and the network. */
public enum NetworkPolicy {
    NO_CACHE(1),
    NO_STORE(1 << 1),
    OFFLINE(1 << 2);

    final int index;

    NetworkPolicy(int index) {
        this.index = index;
    }

    public static boolean shouldReadFromDiskCache(int networkPolicy) {
        return (networkPolicy & NO_CACHE.index) == 0;
    }

    public static boolean shouldWriteToDiskCache(int networkPolicy) {
        return (networkPolicy & NO_STORE.index) == 0;
    }

    public static boolean isOfflineOnly(int networkPolicy) {
        return (networkPolicy & OFFLINE.index) != 0;
    }
}
