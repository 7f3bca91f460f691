/*
 * Hashes strings, byte arrays, byte ranges and files with MD5, and strings with SHA-256, all
 * rendered as lowercase hex with two characters per byte. Every public method passes its digest to
 * byteArrayToHexString, which calls byteToHexString for each byte.
 */
package com.ximalaya.ting.android.host.hybrid.utils;

import com.ximalaya.ting.android.framework.arouter.utils.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Tool {

    /**
     * A null or empty string gives an empty string, not a hash. getBytes() uses the platform
     * default charset, so the same text can hash differently where that charset differs.
     */
    public static String md5(String s) {
        if (!TextUtils.isEmpty(s)) {
            return md5(s.getBytes());
        } else {
            return "";
        }
    }

    /**
     * Returns null on any exception, such as a null array.
     */
    public static String md5(byte[] binaryData)  {
        try {
            MessageDigest messagedigest = MessageDigest.getInstance("MD5");
            messagedigest.reset();

            messagedigest.update(binaryData);
            byte[] resultByteArray = messagedigest.digest();
            return byteArrayToHexString(resultByteArray);
        } catch (Exception e) {
            return null;
        }
    }
    /**
     * 计算二进制数据中指定区间的MD5
     * @param binaryData 二进制数据
     * @param length 二进制数据长度
     * @param offset 偏移值
     */
    public static String md5(byte[] binaryData,int offset,int length)  {
    	// Hashes only length bytes starting at offset; a range past the end of the array makes
    	// update throw, and the method returns null.
    	try
        {
            MessageDigest messagedigest = MessageDigest.getInstance("MD5");
            messagedigest.reset();

            messagedigest.update(binaryData,offset,length);
            byte[] resultByteArray = messagedigest.digest();
            return byteArrayToHexString(resultByteArray);
    	}catch (Exception e) {
            return null;
        }
    }
    /**
     * 通过文件计算MD5
     * @param file 文件
     */
    public static String md5(File file) {
        // Reads the file in 4096-byte chunks so it is never held in memory at once; a missing file
        // returns null.
        try {
            MessageDigest messagedigest = MessageDigest.getInstance("MD5");
            messagedigest.reset();

            FileInputStream fis = new FileInputStream(file);
            try {
                byte[] data = new byte[4096];
                int readLen = 0;
                while ((readLen = fis.read(data, 0, 4096)) != -1){
                    messagedigest.update(data,0, readLen);
                }
            } finally {
                // Closing in finally releases the file even when a read fails partway through.
                fis.close();
            }

            byte[] resultByteArray = messagedigest.digest();

            return byteArrayToHexString(resultByteArray);
        } catch (Exception e) {
            e.printStackTrace();
        	return null;
        }
    }

    
    
    private static String byteArrayToHexString(byte[] data) {
        StringBuilder builder = new StringBuilder();

        for (byte b : data){
                builder.append(byteToHexString(b));
        }
        return builder.toString();
    }
    
    /**
     * Converts one signed byte into two hex digits. Negative bytes are shifted up by 256, so -1
     * becomes 255, giving d2 = 15 and d1 = 15 and the text ff. Byte 10 gives d2 = 0 and d1 = 10,
     * so 0a.
     */
    private static String byteToHexString(byte b) {
        int n = b;
        String[] hex = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a","b", "c", "d", "e", "f" };
        if (n < 0){
                n = b + 256;
        }
        int d1 = n % 0x10;
        int d2 = n / 0x10;
        return hex[d2] + hex[d1];
    }

    /**
     * Hashes the UTF-8 bytes of str with SHA-256 and returns 64 hex characters, or an empty string
     * if the algorithm or charset is unavailable.
     */
    public static String getSHA256(String str){
        String encodeStr = "";
        try {
            MessageDigest messageDigest = null;
            messageDigest = MessageDigest.getInstance("SHA-256");
            messageDigest.update(str.getBytes("UTF-8"));
            encodeStr = byteArrayToHexString(messageDigest.digest());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return encodeStr;
    }

}
