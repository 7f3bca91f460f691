/*
 * Records network monitor output to a per-process text file, main or player, in a netLog folder
 * under the app's external files directory. startNetMonitor opens an appending PrintWriter on that
 * file and registers sLogger with NetworkMonitorInterceptor at BODY level, and sLogger then writes
 * each message through the shared writer. flushIo pushes buffered text to disk, and
 * closeNetMonitor sets the level back to NONE, unregisters the logger and closes the writer.
 * addMsg appends extra text through the open writer when there is one, or through a short-lived
 * writer otherwise.
 */
package com.ximalaya.ting.android.opensdk.util;

import android.content.Context;
import android.text.TextUtils;

import com.ximalaya.ting.android.player.PlayerUtil;
import com.ximalaya.ting.android.xmnetmonitor.core.NetworkMonitorInterceptor;
import com.ximalaya.ting.android.xmutil.Logger;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class NetMonitorUtil {

    /**
     * Shared by sLogger, addMsg, flushIo and closeNetMonitor; it is null while no monitor runs,
     * and sLogger then drops messages.
     */
    private static PrintWriter printWriter;

    static SimpleDateFormat sDateFormatYYMMDDHHMMSS = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
    private static boolean sRunning = false;
    private static File sLogFile;

    /**
     * Messages are written exactly as given, with no added line break, and stay buffered until
     * flushIo or closeNetMonitor.
     */
    private static NetworkMonitorInterceptor.Logger sLogger = new NetworkMonitorInterceptor.Logger() {
        @Override
        public void log(String message) {
            if (TextUtils.isEmpty(message)) {
                return;
            }
            if (printWriter == null) {
                return;
            }
            try {
                printWriter.write(message);
            } catch (Exception e) {
                Logger.e(e);
            }
        }
    };

    public static String getNetMonitorStoreFolder(Context context) {
        if(context == null) {
            return null;
        }
        // Returns null only for a null context; the path ends with a separator, so callers append
        // a file name directly.
        return context.getExternalFilesDir("") + File.separator + "netLog" + File.separator;
    }


    public static void clearNetMonitorCacheFile(Context context) {
        final String netMonitorStoreFolder = getNetMonitorStoreFolder(context);
        if (netMonitorStoreFolder == null) {
            return;
        }
        FileUtilBase.deleFileNoCheckDownloadFile(new File(netMonitorStoreFolder));
    }

    public static void startNetMonitor(Context context, boolean inMainProcess) {
        final String netMonitorStoreFolder = getNetMonitorStoreFolder(context);
        if (netMonitorStoreFolder == null) {
            return;
        }
        // For example, inMainProcess true gives netLog-main.txt, the same name addMsg uses for the
        // main process.
        String fileName = "netLog-" + (inMainProcess ? "main" : "player") + ".txt";
        PlayerUtil.fileIsExistCreate(netMonitorStoreFolder + fileName);
        sLogFile = new File(netMonitorStoreFolder + fileName);
        // If the file could not be created, the monitor stays off and sRunning stays false.
        if (!sLogFile.exists()) {
            return;
        }
        {
            try {
                // Append mode keeps earlier log text; sRunning is set last, so an exception here
                // leaves the monitor reported as not running.
                printWriter = new PrintWriter(new FileWriter(sLogFile, true));
                NetworkMonitorInterceptor.setLevel(NetworkMonitorInterceptor.Level.BODY);
                NetworkMonitorInterceptor.setNetWorkProxy(sLogger);
                sRunning = true;
                Logger.logToSd("startNetMonitor success in inMainProcess: " + inMainProcess);
            } catch (Exception e) {
                Logger.e(e);
            }
        }
    }

    public static void closeNetMonitor() {
        // Clearing sLogFile also makes getLogFile return null and isNetMonitorRunning return false
        // after closing.
        sRunning = false;
        sLogFile = null;
        NetworkMonitorInterceptor.setLevel(NetworkMonitorInterceptor.Level.NONE);
        NetworkMonitorInterceptor.setNetWorkProxy(null);
        try {
            if (printWriter != null) {
                printWriter.close();
                printWriter = null;
            }
        } catch (Exception e) {
            Logger.e(e);
        }
    }

    public static void flushIo() {
        if (printWriter != null) {
            printWriter.flush();
        }
    }

    public static File getLogFile() {
        return sLogFile;
    }

    public static void addMsg(Context context, String msg) {
        if(TextUtils.isEmpty(msg)) {
            return;
        }
        try {
            if(printWriter != null) {
                printWriter.write(msg);
            } else {
                final String netMonitorStoreFolder = getNetMonitorStoreFolder(context);
                if(netMonitorStoreFolder == null) {
                    return;
                }
                // one-off write without a running monitor: use a local writer so the shared one stays unset
                if(BaseUtil.isMainProcess(context)) {
                    File file = new File(netMonitorStoreFolder, "netLog-main.txt");
                    // Without a running monitor, the message is dropped unless a log file from an
                    // earlier start already exists.
                    if(file.exists()) {
                        PrintWriter writer = new PrintWriter(new FileWriter(file, true));
                        writer.write(msg);
                        writer.close();
                    }
                } else {
                    File file = new File(netMonitorStoreFolder, "netLog-player.txt");
                    if(file.exists()) {
                        PrintWriter writer = new PrintWriter(new FileWriter(file, true));
                        writer.write(msg);
                        writer.close();
                    }
                }

            }
        } catch (Exception e) {
            Logger.e(e);
        }
    }

    public static boolean isNetMonitorRunning() {
        return sRunning && sLogFile != null;
    }
}
