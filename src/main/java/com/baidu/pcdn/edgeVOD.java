/*
 * Binds Java to the native edge-vod library: it loads the library, a copy from external storage in
 * debuggable builds or the packaged one via ReLinker, and declares the native entry points
 * EdgeManager calls. A load method must run before any native method. The static mListener is the
 * one shared state: EdgeManager.setLogCallback writes it and native code calls receiveTaskMsg,
 * which passes reports to it.
 */
package com.baidu.pcdn;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.getkeepsafe.relinker.ReLinker;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class edgeVOD {
    private static final String TAG = "edgeVOD";
    /**
     * Null means task reports from native code are dropped.
     */
    public static EdgeManager.ReportTaskFinishListener mListener;

    public static native String GetLocalUrl(String url, int startp, String extenInfo);

    public static native String GetLocalUrlV2(String url, int startp, int taskType, String extenInfo);

    // In debuggable builds, loads a test build of the native library from external storage if one is present.
    public static boolean LoadLibraryForTest(Context context) {
        // The debuggable flag comes from the app's manifest, so release builds return false
        // without touching storage.
        if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0) {
            Log.d("edgeVOD", "test library loading only allowed in debuggable builds");
            return false;
        }
        File file = new File("/sdcard/libedge-vod.so");
        if (!file.exists()) {
            Log.d("edgeVOD", "library file not exist");
            return false;
        } else {
            String patchForLocalLibDir = context.getFilesDir().getAbsolutePath();
            String str = patchForLocalLibDir + "/libedge-vod.so";
            File file2 = new File(str);
            // The copy is made once; an existing copy in the files dir is loaded even if the
            // external file has changed since, so a new test build needs the old copy deleted.
            if (!file2.exists()) {
                Log.e("edgeVOD", "cp from:" + file.getAbsolutePath() + ",to:" + file2.getAbsolutePath());

                try {
                    copy(file, file2);
                } catch (Exception e) {
                    Log.e("edgeVOD", "cp error:" + e.getMessage());
                    return false;
                }
            } else {
                Log.d("edgeVOD", "library already copy, don't recopy");
            }

            Log.e("edgeVOD", "cp finish");
            // System.load takes an absolute path, which str is.
            System.load(str);
            return true;
        }
    }

    /**
     * Overwrites outFileB; try-with-resources closes both streams even when a read or write
     * throws, and the IOException reaches the caller.
     */
    public static void copy(File inFileB, File outFileB) throws IOException {
        try (InputStream in = new FileInputStream(inFileB);
             OutputStream out = new FileOutputStream(outFileB)) {
            byte[] buffer = new byte[1024];

            int read;
            // read returns -1 at end of file, which ends the loop; up to 1024 bytes are written
            // per pass.
            while((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        }
    }

    public static void LoadLibrary(Context inContext) {
        // ReLinker is given the name without the lib prefix or .so suffix.
        ReLinker.loadLibrary(inContext, "edge-vod");
    }

    public static native boolean Init(String clientId, String cuid, int businessId, long upSpeed, String workPath, String productCode, String productId);

    public static native boolean InitDebug(String clientId, String cuid, int businessId, long upSpeed, String workPath, String productId, String productCode, String productKey, String extraParams);

    public static native void Uninit();

    public static native boolean Update();

    public static native void notifyProgressChanged(String url, int playPos, int currentBufferTime);

    public static native void notifyErrorMessage(String url, String msg);

    public static native void NotifyNetworkTypeChanged(int nNetworkType);

    public static native void SetLogLevel(int nLevel);

    public static native void NotifySetLogCallbackListener();

    public static native void setDuration(String url, int duration);

    // Called from native code with task reports.
    public static void receiveTaskMsg(int taskType, String info) {
        EdgeManager.ReportTaskFinishListener listener = mListener;
        if (listener != null) {
            listener.onReceive(taskType, info);
        }

    }
}
