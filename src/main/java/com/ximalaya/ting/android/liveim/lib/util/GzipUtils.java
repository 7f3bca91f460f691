/*
 * Gzip helpers for message payloads. compress and uncompress work on whole byte arrays in memory,
 * and isGzipCompressed reads a message's extra info to decide whether its body needs uncompress.
 * Null or empty input to either returns an empty array, not a gzip stream.
 */
package com.ximalaya.ting.android.liveim.lib.util;

import com.ximalaya.ting.android.im.core.model.msg.IMByteMessage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GzipUtils {
    /**
     * 压缩字节数组
     */
    public static byte[] compress(byte[] bytes) throws IOException {
        if (bytes == null || bytes.length == 0) {
            return new byte[0];
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip = null;
        try {
            gzip = new GZIPOutputStream(out);
            gzip.write(bytes);
        } finally {
            try {
                out.close();
                if (gzip != null) {
                    gzip.close();
                    gzip.finish();
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return out.toByteArray();
    }

    /**
     * 解压缩字节数组
     */
    public static byte[] uncompress(byte[] bytes) throws IOException {
        if (bytes == null || bytes.length == 0) {
            return new byte[0];
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ByteArrayInputStream in = null;
        GZIPInputStream ungzip = null;
        try {
            in = new ByteArrayInputStream(bytes);
            ungzip = new GZIPInputStream(in);
            byte[] buffer = new byte[256];
            int n;
            // read returns -1 only at the end of the stream, so the loop copies 256-byte chunks
            // until all data is out. Invalid gzip data throws from the constructor or from read,
            // and the exception propagates after the streams are closed.
            while ((n = ungzip.read(buffer)) >= 0) {
                out.write(buffer, 0, n);
            }
        } finally {
            try {
                out.close();
                if (ungzip != null) {
                    ungzip.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        return out.toByteArray();
    }

    public static boolean isGzipCompressed(IMByteMessage message) {
        if (message.externInfo != null && message.externInfo.size() > 0) {
            // The flag is the text "1", decoded with the platform default charset. A missing key
            // or any other value means uncompressed.
            byte[] value = message.externInfo.get("compressType");
            if (value != null) {
                return "1".equals(new String(value));
            }
        }
        return false;
    }
}
