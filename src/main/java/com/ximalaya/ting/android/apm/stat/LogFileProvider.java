package com.ximalaya.ting.android.apm.stat;

import android.content.Context;

import java.io.File;

/** Finds the file an upload request names: an absolute path, or a path in the app's files dir. */
class LogFileProvider {

    static File getLogFile(String filePath, Context context) {
        if (filePath == null || filePath.isEmpty()) {
            return null;
        }
        File file = new File(filePath);
        if (!file.isAbsolute() && context != null) {
            file = new File(context.getFilesDir(), filePath);
        }
        return file.exists() ? file : null;
    }
}
