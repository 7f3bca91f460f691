package com.ximalaya.ting.android.host.util;

import android.util.Base64;

/**
 * Encoding helpers.
 */
public class EncodeUtils {

    /** Standard Base64 text to bytes; null or empty text gives an empty array. */
    public static byte[] base64Decode(String input) {
        if (input == null || input.isEmpty()) {
            return new byte[0];
        }
        return Base64.decode(input, Base64.DEFAULT);
    }

    public static byte[] base64Decode(byte[] input) {
        if (input == null || input.length == 0) {
            return new byte[0];
        }
        return Base64.decode(input, Base64.DEFAULT);
    }
}
