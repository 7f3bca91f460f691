/*
 * Turns text or bytes into the MD5 digest as 32 lower-case hex characters, the text first encoded
 * as UTF-8.
 */
package com.ximalaya.ting.android.im.base.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as lower-case hex text.
 */
public class MD5 {

    public static String hexdigest(String text) {
        // A null string is hashed as empty input rather than failing.
        return hexdigest(text == null ? new byte[0] : text.getBytes(Charset.forName("UTF-8")));
    }

    public static String hexdigest(byte[] data) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data == null ? new byte[0] : data);
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Each signed byte gives two digits: b = -1 (0xFF) gives (b >> 4) & 0xF = 15 and b
                // & 0xF = 15, so "ff". The mask removes the sign bits, and forDigit gives
                // lower-case letters.
                sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Rethrown unchecked, so callers need no catch.
            throw new IllegalStateException("MD5 not available", e);
        }
    }
}
