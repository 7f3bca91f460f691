package com.ximalaya.ting.android.hybridview.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Digest helpers of the JS bridge's crypto actions.
 */
public class EncryptUtil {

    /** MD5 of the UTF-8 text as 32 lower-case hex digits; "" for null. */
    public static String encryptMD5(String data) {
        if (data == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
