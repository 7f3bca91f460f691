package com.ximalaya.ting.android.xmriskdatacollector.util;

import java.io.Closeable;
import java.io.IOException;

/**
 * Closes streams and readers quietly.
 */
public final class CloseUtils {

    private CloseUtils() {
    }

    /** Closes each non-null closeable, ignoring the IOException a close may throw. */
    public static void close(Closeable... closeables) {
        if (closeables == null) {
            return;
        }
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException ignored) {
                    // nothing to do
                }
            }
        }
    }
}
