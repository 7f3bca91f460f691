/*
 * Copies input streams into memory or into another stream through an 8 KiB buffer, and closes
 * resources while ignoring close errors.
 */
package com.ximalaya.ting.android.hybridview.component.utils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Stream helpers.
 */
public class StreamUtils {

    public static byte[] copyStreamToByteArray(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copy(in, out);
        return out.toByteArray();
    }

    /** Reads the whole stream as UTF-8 text. */
    public static String copyStreamToString(InputStream in) throws IOException {
        // The whole stream is held in memory twice, as bytes and then as text.
        return new String(copyStreamToByteArray(in), StandardCharsets.UTF_8);
    }

    /**
     * Reads until end of stream and returns the number of bytes written. Neither stream is closed
     * or flushed here; the caller owns both.
     */
    public static long copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        long total = 0;
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
            total += n;
        }
        return total;
    }

    /**
     * Accepts null, and an IOException from close is dropped so it cannot hide an earlier
     * exception.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
                // nothing to do
            }
        }
    }
}
