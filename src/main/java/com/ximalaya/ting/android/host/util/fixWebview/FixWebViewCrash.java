/*
 * Deletes the app's WebView data directory on a background thread, but only on Android 10 (API 29)
 * devices whose manufacturer is vivo. fixWebViewCrash checks the context, the version and the
 * manufacturer in turn and returns early if any check fails. deleteRecursive walks the directory
 * depth first, removing children before their parent.
 */
package com.ximalaya.ting.android.host.util.fixWebview;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.ximalaya.ting.android.xmutil.Logger;

import java.io.File;

public class FixWebViewCrash {

    private static final String TAG = "FixWebViewCrash";
    private static final String APP_WEB_VIEW_DIR_NAME = "app_webview_com.ximalaya.ting.android";

    public static void fixWebViewCrash(final Context context) {

        if (context == null) {
            return;
        }

        Log.i(TAG, Build.VERSION.SDK_INT + " " + Build.MANUFACTURER);

        if (Build.VERSION.SDK_INT != 29) {
            //只在安卓10上修复
            Log.i(TAG, "os version not " + Build.VERSION_CODES.Q);
            return;
        }

        if (!isVIVO()) {
            //只在VIVO上修复
            Log.i(TAG, "manufacturer not vivo");
            return;
        }

        // Deletion runs on a new thread, so the caller does not wait for file I/O; any failure is
        // logged and swallowed.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    //删除数据目录下的 app_webview_com.ximalaya.ting.android 目录及其内容
                    File appWebViewDir = null;
                    // getDataDir needs API 24, and the API 29 check above guarantees that, so the
                    // directory is always built here.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        appWebViewDir= new File(context.getDataDir() + File.separator + APP_WEB_VIEW_DIR_NAME);
                    }

                    // "delete success" is logged whatever File.delete returned, because its result
                    // is not checked.
                    deleteRecursive(appWebViewDir);
                    Logger.i(TAG, "delete success");
                } catch (Throwable throwable) {
                    Logger.i(TAG, throwable.getMessage());
                }
            }
        }).start();
    }

    private static void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory == null) {
            return;
        }

        // Children are deleted before the directory because a directory that still has entries
        // cannot be deleted.
        if (fileOrDirectory.isDirectory()) {
            File[] files = fileOrDirectory.listFiles();
            // An empty directory, or one whose listing returns null, returns here and leaves the
            // directory itself in place.
            if (files == null || files.length <= 0) {
                return;
            }
            for (File child : files) {
                if (child == null) {
                    return;
                }

                deleteRecursive(child);
            }
        }

        // Removes plain files, and directories after their children have been visited; the boolean
        // result is ignored.
        fileOrDirectory.delete();
    }

    private static boolean isVIVO() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
