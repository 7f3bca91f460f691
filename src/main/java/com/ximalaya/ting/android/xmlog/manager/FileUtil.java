package com.ximalaya.ting.android.xmlog.manager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** File helpers of the log module. */
public class FileUtil {

    /** Every file under the folder (sub-folders included); empty when there is none. */
    public static List<File> getAllFile(String dirPath) {
        List<File> result = new ArrayList<>();
        if (dirPath == null) {
            return result;
        }
        collect(new File(dirPath), result);
        return result;
    }

    private static void collect(File dir, List<File> out) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                collect(child, out);
            } else {
                out.add(child);
            }
        }
    }

    public static boolean mkdirs(String dirPath) {
        if (dirPath == null) {
            return false;
        }
        File dir = new File(dirPath);
        return dir.isDirectory() || dir.mkdirs();
    }
}
