package com.ximalaya.ting.android.liveimbase.mic.utils;

/**
 * Standard Base64 (RFC 4648) decoding of the data the server sends as text.
 */
public class Base64 {
    /**
     * The decoded bytes, or null for null or malformed input.
     */
    public static byte[] decode(String data) {
        if (data == null) {
            return null;
        }
        try {
            return android.util.Base64.decode(data, android.util.Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
