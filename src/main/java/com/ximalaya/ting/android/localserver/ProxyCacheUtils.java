/*
 * Static helpers for the local server: an MD5 hex digest, and the UTF-8 URL encoding and decoding
 * that turn a url into one path segment and back.
 */
package com.ximalaya.ting.android.localserver;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Helpers of the local proxy server.
 */
public class ProxyCacheUtils {

    private ProxyCacheUtils() {
    }

    /** Lower-case hex MD5 of the UTF-8 bytes of the string. */
    public static String computeMD5(String string) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            // Hashing the UTF-8 bytes gives 16 bytes; "%02x" prints a negative byte as its
            // unsigned value, so the result is always 32 lower-case hex characters.
            byte[] digestBytes = messageDigest.digest(string.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(digestBytes.length * 2);
            for (byte b : digestBytes) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    static String encode(String url) {
        try {
            // Escapes "/", ":" and "?" and turns spaces into "+", so the result fits in one path
            // segment.
            return URLEncoder.encode(url, "utf-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Error encoding url", e);
        }
    }

    static String decode(String url) {
        try {
            // Also turns "+" into a space, undoing what encode does to spaces.
            return URLDecoder.decode(url, "utf-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Error decoding url", e);
        }
    }
}
