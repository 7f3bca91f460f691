package com.ximalaya.android.resource.offline.utils;

import java.io.File;

public final class FileUtils2 {
    private FileUtils2() {
    }

    /**
     * Deletes a file, or a directory with everything in it. A missing or null file counts as
     * deleted.
     */
    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child);
                }
            }
        }
        return file.delete();
    }

    /**
     * Deletes a single file; a directory is deleted with its content.
     */
    public static boolean deleteFile(File file) {
        return delete(file);
    }
}
