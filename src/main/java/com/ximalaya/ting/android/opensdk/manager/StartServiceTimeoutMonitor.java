/*
 * Times how long the player process takes to start its service and reports to
 * PlayExceptionCollector when that process appears to have been restarted. In the player process,
 * init clears the record file in the app files directory and starts the clock. startStageRecord
 * then appends one "stage elapsedMs" line per call, but only after init and for 30 seconds. In the
 * process that calls checkStart, the pid of a process whose name contains "player" is sampled at 4
 * s and again at 15 s. A changed pid makes readStageRecord load the file so its stages go into the
 * report.
 */
package com.ximalaya.ting.android.opensdk.manager;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ximalaya.ting.android.opensdk.model.PlayExceptionModel;
import com.ximalaya.ting.android.opensdk.player.statistic.PlayExceptionCollector;
import com.ximalaya.ting.android.opensdk.util.BaseUtil;
import com.ximalaya.ting.android.player.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.List;

public class StartServiceTimeoutMonitor {

    private static final String TAG = "StartServiceTimeoutMonitor";

    /**
     * Runs at most once per process because of hasCheck. Both delayed tasks use the captured
     * context and run on the main looper. Example: the pid is 1234 at 4 s and 1250 at 15 s, so a
     * report is sent. If no matching process exists at 4 s, the baseline stays 0 and nothing is
     * reported.
     */
    public static synchronized void checkStart(final Context context) {
        if (hasCheck) {
            return;
        }
        hasCheck = true;

        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                    List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
                    if (processes == null) {
                        return;
                    }
                    for (ActivityManager.RunningAppProcessInfo pi : processes) {
                        // If several process names contain "player", the last one in the list
                        // wins.
                        if (pi.processName.contains("player")) {
                            Logger.i(TAG, "player process start, pid = " + pi.pid);
                            PLAYER_PROCESS_PID = pi.pid;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 4 * 1000);

        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                    List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
                    if (processes == null) {
                        return;
                    }
                    // Stays 0 when no matching process exists at 15 s. Against a non-zero
                    // baseline, that counts as a change and triggers a report.
                    int pid = 0;
                    for (ActivityManager.RunningAppProcessInfo pi : processes) {
                        if (pi.processName.contains("player")) {
                            Logger.i(TAG, "player process start, pid = " + pi.pid);
                            pid = pi.pid;
                        }
                    }

                    // A baseline of 0 means the first sample found nothing, so there is nothing to
                    // compare against.
                    if (PLAYER_PROCESS_PID != 0 && pid != PLAYER_PROCESS_PID) {
                        String errorMsg = readStageRecord(context);
                        // 播放进程被系统重启了
                        Logger.i(TAG, "player process start fail" + errorMsg);
                        PlayExceptionModel playExceptionModel = new PlayExceptionModel();
                        playExceptionModel.startForegroundServiceTimeout = true;
                        playExceptionModel.errorMsg = errorMsg;
                        PlayExceptionCollector.postDataMainProcess(playExceptionModel, context);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 15 * 1000);
    }

    /**
     * Baseline pid written by the 4-second task and read by the 15-second task, both on the main
     * looper.
     */
    private static int PLAYER_PROCESS_PID = 0;

    private static volatile boolean hasInit = false;
    /**
     * hasInit gates init and startStageRecord in the player process, and hasCheck makes checkStart
     * one-shot.
     */
    private static volatile boolean hasCheck = false;

    /**
     * Does nothing outside the player process or on repeat calls. Both timestamps are set to now,
     * and any old record file is deleted so the file only describes this start.
     */
    public static synchronized void init(Context context) {
        if (!BaseUtil.isPlayerProcess(context)) {
            return;
        }
        if (hasInit) {
            return;
        }
        hasInit = true;
        if (context == null) {
            return;
        }
        try {
            sTimeRecord = System.currentTimeMillis();
            sTimeRecordBegin = System.currentTimeMillis();
            File file = new File(context.getFilesDir() + File.separator + "start_service_record.txt");
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns "" for a null context, a missing file or any read error. Otherwise each line gets a
     * trailing space, e.g. "create 0 bind 35 ".
     */
    private static synchronized String readStageRecord(Context context) {
        try {
            if (context == null) {
                return "";
            }
            File file = new File(context.getFilesDir() + File.separator + "start_service_record.txt");
            if (!file.exists()) {
                return "";
            }

            StringBuilder sb = new StringBuilder();

            FileReader fileReader = new FileReader(file);
            BufferedReader bufferedReader = new BufferedReader(fileReader);
            String line = "";
            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line);
                sb.append(" ");
            }
            fileReader.close();
            String content = sb.toString();
            return content;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * sTimeRecord is the time of the previous write and is used for per-stage deltas;
     * sTimeRecordBegin is the init time that bounds the 30-second window.
     */
    private static long sTimeRecord = 0;
    private static long sTimeRecordBegin = 0;

    public static synchronized void startStageRecord(String stage, Context context) {
        if (!BaseUtil.isPlayerProcess(context)) {
            return;
        }
        // Without init, the timestamps are 0 and an old file may still exist, so the write is
        // skipped.
        if (!hasInit) {
            return;
        }
        if (context == null) {
            return;
        }
        try {

            // Stages recorded more than 30 seconds after init are dropped.
            if (sTimeRecordBegin != 0 && System.currentTimeMillis() - sTimeRecordBegin > 30 * 1000) {
                return;
            }

            Logger.i(TAG, "write stage record " + stage);
            File file = new File(context.getFilesDir() + File.separator + "start_service_record.txt");
            if (!file.exists()) {
                file.createNewFile();
            }
            long costTime = 0;
            // Because init sets sTimeRecord, the first stage measures from init. Example: init at
            // 1000 ms, "A" at 1200 ms writes "A 200", and "B" at 1500 ms writes "B 300".
            if (sTimeRecord != 0) {
                costTime = System.currentTimeMillis() - sTimeRecord;
            }
            sTimeRecord = System.currentTimeMillis();
            // Append mode keeps earlier stages in the file.
            FileWriter fileWriter = new FileWriter(file, true);
            fileWriter.write(stage + " " + costTime + "\n");
            fileWriter.flush();
            fileWriter.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
