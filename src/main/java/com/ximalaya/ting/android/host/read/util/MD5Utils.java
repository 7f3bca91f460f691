/*
 * Hashes a string with MD5 and returns the digest as lowercase hex text. strToMd5By16 calls
 * strToMd5By32 and keeps only the middle of its 32-character result.
 */
package com.ximalaya.ting.android.host.read.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {

    /**
     * MD5加密(32位小写)
     *
     * @param str 传入要加密的字符串
     * @return MD5加密后的字符串
     */
    public static String strToMd5By32(String str) {
        String reStr = null;
        try {
            MessageDigest md5 =  MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset. A null str throws here, because only
            // NoSuchAlgorithmException is caught.
            byte[] bytes = md5.digest(str.getBytes());
            StringBuffer stringBuffer = new StringBuffer();
            for (byte b : bytes) {
                // Masking with 0xff keeps the value positive. Byte -1 becomes 255 and prints as
                // "ff", not as a sign-extended "ffffffff".
                int bt = b&0xff;
                // Single-digit values get a leading zero. Byte 0x0a gives bt 10, written as "0"
                // then "a", so each of the 16 bytes adds exactly two characters and the total is
                // 32.
                if (bt < 16) {
                    stringBuffer.append(0);
                }
                stringBuffer.append(Integer.toHexString(bt));
            }
            reStr = stringBuffer.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return reStr;
    }

    /**
     * MD5加密(16位小写)
     *
     * @param str 传入要加密的字符串
     * @return MD5加密后的字符串
     */
    public static String strToMd5By16(String str) {
        String reStr = strToMd5By32(str);
        if (reStr != null) {
            // Keeps hex characters 8 to 23, the middle 16, which are digest bytes 4 through 11. A
            // null from strToMd5By32 is passed through unchanged.
            reStr = reStr.substring(8, 24);
        }
        return reStr;
    }

}
