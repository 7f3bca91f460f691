/*
 * XORs the UTF-8 bytes of a string or byte array with a UTF-8 key that repeats along the input.
 * Because XOR undoes itself, applying the same key twice restores the input. The three variants
 * differ only in their types: String to String, byte[] changed in place, and String to byte[].
 */
package com.ximalaya.ting.android.xmlogmanager.uploadlog;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;

/**
 * @Description: 简单加密
 */
public class EncryptUtil {

    static String encrypt(String src, String key) {
        try {
            byte[] srcBytes = src.getBytes("UTF-8");
            byte[] keyBytes = key.getBytes("UTF-8");
            int src_length = srcBytes.length;
            for (int i = 0; i < src_length; i++) {
                // The key repeats cyclically: with a 3-byte key, source byte 5 is XORed with
                // keyBytes[5 % 3] = keyBytes[2].
                srcBytes[i] = (byte) (srcBytes[i] ^ keyBytes[i % keyBytes.length]);
            }
            return new String(srcBytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Works in place: the caller's array is changed and that same array is returned, not a copy.
     */
    static byte[] encrypt(byte[] srcBytes, String key) {
        key = TextUtils.isEmpty(key) ? "" : key;//传入null时按空串处理
        try {
            byte[] keyBytes = key.getBytes("UTF-8");
            // A null or empty key leaves the bytes untouched and returns the array as given.
            if (keyBytes.length == 0) {
                return srcBytes;
            }
            int src_length = srcBytes.length;
            for (int i = 0; i < src_length; i++) {
                srcBytes[i] = (byte) (srcBytes[i] ^ keyBytes[i % keyBytes.length]);
            }
            return srcBytes;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return srcBytes;
    }

    static byte[] encryptForByte(String src, String key) {
        byte[] srcBytes = new byte[0];
        try {
            srcBytes = src.getBytes("UTF-8");
            byte[] keyBytes = key.getBytes("UTF-8");
            int src_length = srcBytes.length;
            for (int i = 0; i < src_length; i++) {
                srcBytes[i] = (byte) (srcBytes[i] ^ keyBytes[i % keyBytes.length]);
            }
            return srcBytes;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return srcBytes;
    }

}
