/*
 * Process-wide holder of an upgrade-in-progress flag, plus a helper that unpacks a resource zip
 * into a target folder and reports the folder path or an error through a callback.
 */
package com.ximalaya.ting.android.hybrid.intercept.file;

import com.ximalaya.ting.android.hybrid.intercept.IFetchCallback;
import com.ximalaya.ting.android.hybrid.intercept.util.ZipUtil;

import java.io.File;

public class WebResFileManager {

    /**
     * Volatile, so a value set on one thread is seen by checks on another. Only setUpGradeTheFold
     * changes it.
     */
    private volatile boolean isUpGrading = false;

    private WebResFileManager() {

    }

    public static WebResFileManager getInstance() {
        return Holder.sWebResFileManager;
    }


    /**
     * The JVM initializes this nested class on the first getInstance call, which gives lazy,
     * one-time creation without explicit locking.
     */
    private static class Holder {
        private static WebResFileManager sWebResFileManager = new WebResFileManager();
    }


    public boolean isUpGradeTheFold() {
        return isUpGrading;
    }

    public boolean setUpGradeTheFold(boolean updating) {
        this.isUpGrading = updating;
        return isUpGrading;
    }


    public void installZipFile(String zipPath, String unZipFolderPath, IFetchCallback<String> callback) {
        File file = new File(zipPath);
        if (!file.exists()) {
            if (callback != null) {
                callback.onError("zipPath file is not exist!");
                return;
            }
        }

        // The target folder, including any missing parents, is created before ZipUtil unpacks into
        // it.
        File unZipFolder = new File(unZipFolderPath);
        if (!unZipFolder.exists()) {
            unZipFolder.mkdirs();
        }

        try {
            ZipUtil.unZip(zipPath, unZipFolderPath);
            if (callback != null) {
                callback.onSuccess(unZipFolderPath);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onError("unzip Error filePath " + file + " error " + e.getMessage());
            }
        }
    }
}
