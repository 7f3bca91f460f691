/*
 * Tells the device's CPU family from Build.SUPPORTED_ABIS, falling back to the os.arch property,
 * and offers small file helpers. fileIsExistCreate makes a file and its folders when missing.
 * readStrFromFile reads a whole file as UTF-8 text, and writeStr2File overwrites a file with text,
 * using fileIsExistCreate so the folders exist before the stream opens.
 */
package com.ximalaya.ting.android.player;

import android.os.Build;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/** Device and file helpers of the player. */
public final class PlayerUtil {
    private PlayerUtil() {
    }

    private static String[] abis() {
        String[] abis = Build.SUPPORTED_ABIS;
        // With no ABI list the result is a one-element array holding os.arch, which may be "".
        if (abis == null || abis.length == 0) {
            String arch = System.getProperty("os.arch", "");
            return new String[]{arch};
        }
        return abis;
    }

    /** An x86 device (or host). */
    public static boolean isX86Arch() {
        for (String abi : abis()) {
            // Matches "x86" and "x86_64" by prefix and "amd64" exactly.
            if (abi != null && (abi.startsWith("x86") || abi.equals("amd64"))) {
                return true;
            }
        }
        // Runs when no ABI matched; any os.arch containing "86" counts, so "i686" returns true.
        String arch = System.getProperty("os.arch", "");
        return arch.contains("86") || arch.equals("amd64");
    }

    /** An armeabi-v7a or arm64 device. */
    public static boolean isArmV7Plus() {
        for (String abi : abis()) {
            // Only these two exact names count, so a device listing just "armeabi" returns false.
            if ("armeabi-v7a".equals(abi) || "arm64-v8a".equals(abi)) {
                return true;
            }
        }
        return false;
    }

    /** The file at path, made (with its folders) when it is missing. */
    public static File fileIsExistCreate(String path) {
        File file = new File(path);
        if (file.exists()) {
            return file;
        }
        // The parent is null for a bare file name, and then no folder is made; the result of
        // mkdirs is not checked.
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            //noinspection ResultOfMethodCallIgnored
            parent.mkdirs();
        }
        try {
            //noinspection ResultOfMethodCallIgnored
            file.createNewFile();
        } catch (IOException ignored) {
            // the caller's open of the file reports it
        }
        // The returned file may still be missing if creation failed.
        return file;
    }

    public static String readStrFromFile(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            // The buffer is sized from the file length cast to int; if the stream ends early, only
            // the bytes actually read are decoded.
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(bytes, 0, read, StandardCharsets.UTF_8);
        } catch (IOException e) {
            // Null, as for a missing file, keeps a failed read apart from an empty file, which
            // returns "".
            return null;
        }
    }

    public static void writeStr2File(String path, String text) {
        // Append is false, so old content is truncated; null text leaves an empty file.
        try (FileOutputStream out = new FileOutputStream(fileIsExistCreate(path), false)) {
            out.write((text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
        } catch (IOException ignored) {
            // the file stays as it was
        }
    }
}
