package com.ximalaya.ting.android.host.util.fixWebview;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.io.File;

/**
 * WebView crashes at start when its GPU cache was written by the other ABI (the app switched
 * between 32-bit and 64-bit, e.g. after an update). The ABI of each run is remembered; when it
 * changes, the WebView GPU caches under the app's data directory are deleted before any WebView
 * starts.
 */
public class FixWebviewErrorFixer {

    private static final String SP_NAME = "fix_webview_error";
    private static final String KEY_LAST_ABI = "last_abi";

    public static void fix64ByteWebviewError(Context context) {
        if (context == null) {
            return;
        }
        try {
            String abi = currentAbi();
            SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
            String lastAbi = sp.getString(KEY_LAST_ABI, null);
            if (lastAbi != null && !lastAbi.equals(abi)) {
                File dataDir = context.getFilesDir().getParentFile();
                File[] dirs = dataDir == null ? null : dataDir.listFiles();
                if (dirs != null) {
                    for (File dir : dirs) {
                        // "app_webview" and the per-process "app_webview_<suffix>" directories.
                        if (dir.isDirectory() && dir.getName().startsWith("app_webview")) {
                            deleteRecursively(new File(dir, "GPUCache"));
                        }
                    }
                }
            }
            if (!abi.equals(lastAbi)) {
                sp.edit().putString(KEY_LAST_ABI, abi).apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String currentAbi() {
        boolean is64 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && android.os.Process.is64Bit();
        return is64 ? "64" : "32";
    }

    private static void deleteRecursively(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }
}
