/*
 * Computes a file's MD5 by streaming the file through MessageDigest and formatting the digest as
 * hex text.
 */
package com.ximalaya.ting.android.hybrid.intercept.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * MD5 of files.
 */
public class Md5Util {

    /** The file's MD5 as 32 lower-case hex digits; null when it cannot be read. */
    public static String md5(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            // Reading in 8 KB blocks keeps memory use fixed for any file size, and only the n
            // bytes actually read are hashed.
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                digest.update(buf, 0, n);
            }
            StringBuilder sb = new StringBuilder(32);
            for (byte b : digest.digest()) {
                // %02x pads each byte to two digits and prints a negative byte in two's
                // complement. For example, 10 gives 0a and -1 gives ff, so the 16 digest bytes
                // always become 32 characters.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        } finally {
            // The stream is closed in every case, including when a read throws, and a failed close
            // does not change the result.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                    // nothing to do
                }
            }
        }
    }
}
