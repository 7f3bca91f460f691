package com.ximalaya.ting.android.opensdk.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Message digests as lower-case hex text.
 */
public class DigestUtils {

    public static String md5Hex(byte[] data) {
        return digestHex("MD5", data);
    }

    public static String md5Hex(String data) {
        return md5Hex(data.getBytes(StandardCharsets.UTF_8));
    }

    public static String sha1Hex(byte[] data) {
        return digestHex("SHA-1", data);
    }

    public static String sha1Hex(String data) {
        return sha1Hex(data.getBytes(StandardCharsets.UTF_8));
    }

    private static String digestHex(String algorithm, byte[] data) {
        try {
            MessageDigest digest = MessageDigest.getInstance(algorithm);
            return new String(Hex.encodeHex(digest.digest(data)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
