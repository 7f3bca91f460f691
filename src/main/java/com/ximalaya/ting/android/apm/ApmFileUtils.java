/*
 * Filesystem helpers that walk a file or folder tree recursively: deleting it bottom-up, summing
 * sizes, and zipping it with optional exclusion by name. A last helper writes text to a new file
 * in the cache folder. All methods are static and share no state.
 */
package com.ximalaya.ting.android.apm;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** File helpers of the APM store. */
public class ApmFileUtils {

    /** Deletes the file or the folder with everything in it. */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        // Children go first because File.delete fails on a non-empty folder; the result reports
        // only the top-level delete.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        return file.delete();
    }

    /** Total size of the file or folder in bytes. */
    public static long getFileSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        // Folders sum their children recursively; an unreadable folder counts 0. Example: files of
        // 100 and 250 bytes plus an empty subfolder give 350.
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFileSize(child);
            }
        }
        return size;
    }

    /** Zips the file or folder at src into zipPath. */
    public static boolean zip(String src, String zipPath) throws IOException {
        return zipExclude(src, zipPath, null);
    }

    /** As zip, leaving out files with the given name. */
    public static boolean zipExclude(String src, String zipPath, String excludeName) throws IOException {
        File source = new File(src);
        if (!source.exists()) {
            return false;
        }
        File zipFile = new File(zipPath);
        try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zipFile))) {
            // Entry names start with the source's own name: src /x/logs holding a.txt gives
            // logs/a.txt. The canonical zip path lets add skip the archive if it lies inside src.
            add(zos, source, source.getName(), zipFile.getCanonicalFile(), excludeName);
        }
        // An empty folder tree still yields an existing zip with no entries.
        return zipFile.exists();
    }

    private static void add(ZipOutputStream zos, File file, String name, File zipFile, String excludeName)
            throws IOException {
        // Matches at any depth; a matching folder drops its whole subtree.
        if (excludeName != null && excludeName.equals(file.getName())) {
            return;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    add(zos, child, name + "/" + child.getName(), zipFile, excludeName);
                }
            }
            return;
        }
        // Skips the archive being written, so it is never read into itself.
        if (file.getCanonicalFile().equals(zipFile)) {
            return;
        }
        zos.putNextEntry(new ZipEntry(name));
        byte[] buf = new byte[8192];
        try (InputStream in = new FileInputStream(file)) {
            int len;
            while ((len = in.read(buf)) != -1) {
                zos.write(buf, 0, len);
            }
        }
        zos.closeEntry();
    }

    /** A text file (in the app's cache) holding the text; null when it can't be written. */
    public static File createTextFile(String text, Context context) {
        if (context == null) {
            return null;
        }
        // Named with the current time in milliseconds; null text writes an empty file.
        File file = new File(context.getCacheDir(), "apm_note_" + System.currentTimeMillis() + ".txt");
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(text == null ? "" : text);
            return file;
        } catch (IOException e) {
            return null;
        }
    }
}
