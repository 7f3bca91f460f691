package com.ximalaya.ting.android.im.imlog.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * File helpers of the IM log writer.
 */
public class FileUtil {

    /** Appends content (UTF-8) to file, creating it and its folders when missing. */
    public static void writeToFile(File file, String content) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        Writer writer = new OutputStreamWriter(new FileOutputStream(file, true), "UTF-8");
        try {
            writer.write(content == null ? "" : content);
            writer.flush();
        } finally {
            writer.close();
        }
    }

    /** Total size in bytes of the files under folder (0 when it does not exist). */
    public static long folderSize(File folder) {
        if (folder == null || !folder.exists()) {
            return 0;
        }
        if (folder.isFile()) {
            return folder.length();
        }
        long size = 0;
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                size += file.isDirectory() ? folderSize(file) : file.length();
            }
        }
        return size;
    }

    /** Deletes the least recently modified file directly in folder; true when one was deleted. */
    public static boolean deleteOldestFile(File folder) {
        if (folder == null || !folder.isDirectory()) {
            return false;
        }
        File[] files = folder.listFiles();
        File oldest = null;
        if (files != null) {
            for (File file : files) {
                if (file.isFile() && (oldest == null || file.lastModified() < oldest.lastModified())) {
                    oldest = file;
                }
            }
        }
        return oldest != null && oldest.delete();
    }
}
