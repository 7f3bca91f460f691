package com.ximalaya.ting.android.host.manager.ad.thirdgamead;

import java.io.File;
import java.util.List;

/**
 * File helpers shared with the recording code.
 */
public class ThirdGameAdBaseUtils {

    private ThirdGameAdBaseUtils() {
    }

    /** Adds every file under dirPath (walking sub-folders) to files; nothing when it is no folder. */
    public static void getFiles(String dirPath, List<File> files) {
        if (dirPath == null || files == null) {
            return;
        }
        File[] children = new File(dirPath).listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                getFiles(child.getAbsolutePath(), files);
            } else {
                files.add(child);
            }
        }
    }
}
