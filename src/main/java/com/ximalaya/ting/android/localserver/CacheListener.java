package com.ximalaya.ting.android.localserver;

import java.io.File;

/**
 * Listener for notifying when cached part of file becomes available
 */
public interface CacheListener {

    /**
     *
     * @param cacheFile   cache file
     * @param sourceUrl   source url of original media
     * @param percentsAvailable percents available
     */
    void onCacheAvailable(File cacheFile, String sourceUrl, int percentsAvailable);
}
