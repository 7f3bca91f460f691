/*
 * Turns text or bytes into an MD5 digest written as 32 lower-case hex digits; both String
 * overloads encode the text as UTF-8 and hash it through the byte overload.
 */
package com.ximalaya.ting.android.player;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** MD5 digests as lower-case hex. */
public final class MD5 {
    private MD5() {
    }

    /** The md5 of the text (utf-8); "" for null. */
    public static String md5(String text) {
        // Null text returns "" at once instead of hashing anything.
        if (text == null) {
            return "";
        }
        return hexdigest(text.getBytes(StandardCharsets.UTF_8));
    }

    public static String hexdigest(String text) {
        return md5(text);
    }

    public static String hexdigest(byte[] data) {
        try {
            // Null bytes are hashed as an empty array, so this overload never returns "".
            byte[] digest = MessageDigest.getInstance("MD5").digest(data == null ? new byte[0] : data);
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Each byte becomes two digits, high nibble first; masking after the shift removes
                // sign extension, so byte -1 (0xFF) gives "ff" and byte 10 gives "0a".
                sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 is a required algorithm on every Java platform, so this only rethrows the
            // checked exception unchecked.
            throw new IllegalStateException(e);
        }
    }
}
