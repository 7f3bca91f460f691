/*
 * Holds stateless string helpers for query strings, joining and md5 hex.
 */
package com.ximalaya.ting.android.upload.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

/** Text helpers of the uploader. */
public final class StringUtils {

    /** "k1=v1&k2=v2" of a map (values url-encoded; null values left out). */
    public static String ConvertMap2HttpParams(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        if (params == null) {
            return "";
        }
        // Pairs follow the map's own iteration order. Keys are not encoded, and any pair with a
        // null key is skipped.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getKey() == null || entry.getValue() == null) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            try {
                // URLEncoder turns a space into '+', so {a="x y"} gives "a=x+y".
                sb.append(entry.getKey()).append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                sb.append(entry.getKey()).append('=').append(entry.getValue());
            }
        }
        return sb.toString();
    }

    /**
     * A null array gives null and an empty array gives "". A null element is appended as the text
     * "null".
     */
    public static String join(String[] items, String separator) {
        if (items == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < items.length; i++) {
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(items[i]);
        }
        return sb.toString();
    }

    /** The md5 of the bytes as lower-case hex. */
    public static String md5Hex(byte[] data) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // A null input is hashed as zero bytes.
            byte[] digest = md.digest(data == null ? new byte[0] : data);
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Gives two lower-case hex digits per byte, so the 16-byte digest becomes 32
                // characters.
                sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 is always present on the platform, so this is treated as a program error rather
            // than a checked failure.
            throw new IllegalStateException(e);
        }
    }
}
