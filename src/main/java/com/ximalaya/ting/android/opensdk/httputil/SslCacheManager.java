package com.ximalaya.ting.android.opensdk.httputil;

import com.ximalaya.ting.android.xmutil.Logger;

import java.io.File;

/**
 * The file of the persistent TLS session cache (set by SSLExtensionSocketFactory), and clearing
 * it when session tickets are no longer to be used.
 */
public class SslCacheManager {
    private static final String TAG = "SslCacheManager";

    /** The cache file or directory; null when no persistent cache was made. */
    public static volatile File sSslCacheFile;

    /** Deletes the saved TLS sessions (the cache itself stays usable, it starts empty). */
    public static void clearSslCache() {
        File cache = sSslCacheFile;
        if (cache == null || !cache.exists()) {
            return;
        }
        if (cache.isDirectory()) {
            File[] files = cache.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.isFile() && !file.delete()) {
                        Logger.i(TAG, "delete failed " + file);
                    }
                }
            }
        } else if (!cache.delete()) {
            Logger.i(TAG, "delete failed " + cache);
        }
    }
}
