package com.ximalaya.ting.android.xmutil.app;

import java.io.File;
import java.io.IOException;

/** Small file helpers. */
public class FileUtil {

    /** Creates the file (and its folders) when it does not exist; returns whether it exists now. */
    public static boolean createIfNotExist(File file) {
        if (file == null) {
            return false;
        }
        if (file.exists()) {
            return true;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try {
            return file.createNewFile() || file.exists();
        } catch (IOException e) {
            return false;
        }
    }

    /** Deletes everything inside the folder at the path, keeping the folder. */
    public static boolean deleteAllInDir(String dirPath) {
        return dirPath != null && deleteAllInDir(new File(dirPath));
    }

    /** Deletes everything inside the folder, keeping the folder. */
    public static boolean deleteAllInDir(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return false;
        }
        boolean ok = true;
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    ok &= deleteAllInDir(child);
                }
                ok &= child.delete();
            }
        }
        return ok;
    }
}
