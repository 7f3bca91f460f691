package com.ximalaya.ting.android.opensdk.httputil.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Base64 text (standard alphabet, no line breaks).
 */
public class BASE64Encoder {

    public static String encode(byte[] data) {
        if (data == null) {
            return null;
        }
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /** Base64 of the text's UTF-8 bytes. */
    public static String encode(String text) {
        if (text == null) {
            return null;
        }
        return encode(text.getBytes(StandardCharsets.UTF_8));
    }
}
