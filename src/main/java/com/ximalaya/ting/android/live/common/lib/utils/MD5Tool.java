/*
 * Computes MD5 digests of a byte array, a slice of one, or a file's contents, and renders them as
 * lowercase hex with two characters per byte, so a 16-byte digest yields 32 characters. Each
 * overload builds its own MessageDigest. On any exception the array versions return null silently,
 * and the file version prints the stack trace and returns null.
 */
package com.ximalaya.ting.android.live.common.lib.utils;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

/**
 * A simple utility to calculate MD5 description.
 */
public class MD5Tool {

    public static String md5(byte[] data) {
        try {
            MessageDigest messagedigest = MessageDigest.getInstance("MD5");
            messagedigest.reset();
            messagedigest.update(data);
            return byteArrayToHexString(messagedigest.digest());
        } catch (Exception e) {

        }

        return null;
    }

    public static String md5(byte[] data, int start, int len) {
        try {
            MessageDigest messagedigest = MessageDigest.getInstance("MD5");
            messagedigest.reset();
            // Hashes bytes from start to start+len-1; a slice outside the array throws here and
            // the method returns null.
            messagedigest.update(data, start, len);
            return byteArrayToHexString(messagedigest.digest());
        } catch (Exception e) {

        }

        return null;
    }

    /**
     * 计算文件的description
     *
     * @param file 待计算MD5的文件
     * @return 文件的MD5描述
     */
    public static String md5(File file) {
        String s = null;

        try {
            MessageDigest messagedigest = MessageDigest.getInstance("MD5");
            // 重置
            messagedigest.reset();

            FileInputStream in = new FileInputStream(file);
            try {
                byte[] b = new byte[4096];
                int nRead;

                // Reads in 4096-byte chunks so that a large file is never held in memory all at
                // once, hashing only the nRead bytes actually filled.
                while ((nRead = in.read(b, 0, 4096)) != -1) {
                    messagedigest.update(b, 0, nRead);
                }
            } finally {
                // The finally block closes the stream even when a read fails partway.
                in.close();
            }
            s = byteArrayToHexString(messagedigest.digest());

            return s;
        } catch (Exception e) {
            e.printStackTrace();

            // s is assigned only after a full digest, so every failure path returns null.
            return s;
        }
    }

    private static String byteArrayToHexString(byte b[]) {
        StringBuilder stringbuilder = new StringBuilder();

        for (int i = 0; i < b.length; i++) {
            stringbuilder.append(byteToHexString(b[i]));
        }

        return stringbuilder.toString();
    }

    private static String byteToHexString(byte byte0) {
        String as[] = {
            "0",
            "1",
            "2",
            "3",
            "4",
            "5",
            "6",
            "7",
            "8",
            "9",
            "a",
            "b",
            "c",
            "d",
            "e",
            "f"
        };
        // A Java byte is signed, so negatives are shifted into 0..255. For example, -1 becomes
        // 255, giving j=15 and k=15, which is "ff".
        int i = byte0;

        if (byte0 < 0) {
            i = byte0 + 256;
        }

        // The high and low nibbles map to two digits, so 10 gives "0a" and keeps its leading zero.
        int j = i / 16;
        int k = i % 16;

        return new StringBuilder("").append(as[j]).append(as[k]).toString();
    }
}
