/*
 * Finds heap dump files that pair with a "-key" file of key lines, analyzes each for leak paths,
 * and broadcasts the result to receivers holding a permission. onCreate scans the "heap_dumper"
 * folder under the app's files dir, deletes key files whose dump is gone, and queues the remaining
 * dumps. onHandleIntent runs on the IntentService worker thread; it calls performAnalysis, which
 * reads the key file, passes the keys to the analyzer and deletes both files. A main-looper
 * handler holds a delayed exit message: each analysis cancels it, and an empty queue schedules it
 * again.
 */
package com.ximalaya.ting.android.mm.internal.analyzer;

import android.app.IntentService;
import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.JsonWriter;
import android.util.Log;

import com.ximalaya.ting.android.mm.leak.LeakPath;
import com.ximalaya.ting.android.mm.watcher.IdentityKeyedWeakReference;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class XmLeakAnalysisService extends IntentService {

    private static final String TAG = "XmLeakAnalysisService";

    /**
     * Passed to the analyzer with the key list, so it looks for instances of this reference class
     * in the dump.
     */
    private static final String REF_CLASS_NAME = IdentityKeyedWeakReference.class.getName();

    public static final String KEY_HPROF_FILE_PATH = "hprof_file_path";

    public static final String KEY_USE_SHARK = "use_shark";

    /**
     * sendBroadcast uses this permission, so only receivers holding it get the result intent.
     */
    public static final String RECEIVER_PERMISSION =
            "com.ximalaya.ting.android.mm.internal.analyzer.receiver.permission_receive";

    private static final int MSG_EXIT = 0;

    private static final long WAIT_FOR_EXIT = TimeUnit.SECONDS.toMillis(60);

    private static final int JOB_ID = 4097;


    private final static int notificationId = -1;

    /**
     * Set true in performAnalysis and cleared in onHandleIntent after the broadcast step.
     */
    private boolean inAnalyzing = false;

    private HprofAnalyzer mHeapAnalyzer;

    /**
     * Bound to the main looper, so the exit message is handled off the worker thread that runs the
     * analyses.
     */
    private ServiceHandler mHandler = new ServiceHandler(Looper.getMainLooper());

    /**
     * Holds intents for dumps found at startup or arriving during an analysis; drained by
     * onHandleIntent.
     */
    private final LinkedBlockingQueue<Intent> mPendingAnalysis =
            new LinkedBlockingQueue<>();

    public XmLeakAnalysisService() {
        super("XmLeakAnalysisService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        File root = getFilesDir();

        File heapDumpDir = new File(root, "heap_dumper");
        if (!heapDumpDir.exists()) {
            return;
        }

        // Orphaned key files are deleted before listing, so the filter below sees only dumps.
        removeIsolateKeyFile(heapDumpDir);

        // Every name not ending in "-key" is queued, whatever its extension.
        String[] files = heapDumpDir.list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return !TextUtils.isEmpty(name) && !name.endsWith("-key");
            }
        });
        if (files != null) {
            for (String file : files) {
                Intent intent = new Intent(this, XmLeakAnalysisService.class);
                intent.putExtra(KEY_HPROF_FILE_PATH, new File(heapDumpDir, file).getAbsolutePath());
                mPendingAnalysis.offer(intent);
            }
        }
    }

    private void removeIsolateKeyFile(File heapDumpDir) {
        if (heapDumpDir == null || !heapDumpDir.exists()) {
            return ;
        }
        String[] keyHprofs = heapDumpDir.list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                // 找出 *-key 的文件
                return !TextUtils.isEmpty(name) && name.endsWith("-key");
            }
        });


        if (keyHprofs != null && keyHprofs.length != 0) {
            for (String keyHprof : keyHprofs) {
                if (TextUtils.isEmpty(keyHprof)) {
                    continue;
                }
                // Strips the 4-character "-key" suffix: "dump.hprof-key" (length 14) gives nameEnd
                // 10 and the dump name "dump.hprof".
                int nameEnd = keyHprof.length() - 4;
                int nameStart = 0;

                // A name that is exactly "-key" gives nameEnd 0 and is skipped.
                if (nameEnd > nameStart && nameEnd < keyHprof.length()) {
                    String fileName = keyHprof.substring(nameStart, nameEnd);
                    // 找到 hprof 文件名，如果不存在则直接删除 key 文件
                    File heapDumpFile = new File(heapDumpDir, fileName);
                    if (!heapDumpFile.exists()) {
                        // 如果 hprof 文件不存在
                        new File(heapDumpDir, keyHprof).delete();
                    }
                }
            }
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) return;
        // An intent that arrives while a dump is still being analyzed is queued and taken up
        // later.
        if (this.inAnalyzing) {
            mPendingAnalysis.offer(intent);
            return;
        }

        // Start time is taken before analysis so the broadcast can carry start and end times for
        // the run.
        long runningTime = System.currentTimeMillis();
        ArrayList<LeakPath> leakInfoList =
                performAnalysis(intent);
        // Null means no leaks or a failed or skipped dump; no broadcast is sent then.
        if (leakInfoList != null) {
            String hprofPath = intent.getStringExtra(KEY_HPROF_FILE_PATH);
            Intent result = new Intent("com.ximalaya.ting.android.mm.analysis.result.ACTION");
            result.putParcelableArrayListExtra("path_list", leakInfoList);
            result.putExtra("hprof_file_path", hprofPath);
            result.putExtra("start_time", runningTime);
            result.putExtra("end_time", System.currentTimeMillis());
            sendBroadcast(result, RECEIVER_PERMISSION);
        }
        // Reset before polling the queue so the recursive call below is not queued again.
        inAnalyzing = false;
        if (mPendingAnalysis.isEmpty()) {
            scheduleExit();
        } else {
            // Each pending intent is handled by a recursive call, so the whole queue drains inside
            // this one invocation.
            onHandleIntent(mPendingAnalysis.poll());
        }

    }

    protected ArrayList<LeakPath> performAnalysis(Intent intent) {
        this.inAnalyzing = true;
        // Cancels any scheduled exit so System.exit cannot end the process during this analysis.
        mHandler.removeMessages(MSG_EXIT);
        // 提高优先级
        increasingPriority();
        // The analyzer is created once and reused; it is only created here when use_shark is
        // false.
        boolean useShark = intent.getBooleanExtra(KEY_USE_SHARK, false);
        if (mHeapAnalyzer == null && !useShark) {
            mHeapAnalyzer = new HeapAnalyzer();
        }
        try {
            String filePath = intent.getStringExtra(KEY_HPROF_FILE_PATH);

            if (TextUtils.isEmpty(filePath)) {
                Log.d(TAG, "hprof is null");
                return null;
            }

            File heapDumpFile = new File(filePath);
            if (!heapDumpFile.exists()) {
                Log.d(TAG, "hprof is null");
                return null;
            }

            // The key file's path is the dump's path plus "-key"; a dump without one is deleted
            // unanalyzed.
            File heapDumpKey = new File(filePath + "-key");
            if (!heapDumpKey.exists()) {
                Log.d(TAG, "hprof key is null");
                heapDumpFile.delete();
                return null;
            }

            List<String> keyList = new ArrayList<>();
            BufferedReader bufferedReader = null;

            // A read error is only logged; with no lines read, the empty-list branch below deletes
            // both files.
            try {
                String keyLine;
                bufferedReader = new BufferedReader(new FileReader(heapDumpKey));
                while ((keyLine = bufferedReader.readLine()) != null) {
                    keyList.add(keyLine);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (IOException ignored) {

                    }
                }
            }

            // An empty key file leaves nothing to match, so both files are removed.
            if (keyList.isEmpty()) {
                Log.d(TAG, "hprof key list is null");
                heapDumpFile.delete();
                heapDumpKey.delete();
                return null;
            }

            String path = heapDumpFile.getAbsolutePath();
            Log.d(TAG, "analyze start, file is " + path + " keyList: " + Arrays.toString(keyList.toArray())
                    + " class_name: " + REF_CLASS_NAME);

            ArrayList<LeakPath> heapDumps
                    = mHeapAnalyzer.analyze(heapDumpFile, keyList, REF_CLASS_NAME);

            for (LeakPath leakInfo :
                    heapDumps) {
                Log.d(TAG, "leak funded: " + leakInfo.className + " size: " + leakInfo.leakRetainedSize);
            }

            // Files are deleted only after a successful analysis; if the analyzer throws, the
            // catch below leaves them on disk.
            heapDumpFile.delete();
            heapDumpKey.delete();

            // An empty result becomes null, so nothing is broadcast when no leak path is found.
            return !heapDumps.isEmpty() ? heapDumps : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Builds a JSON object with "className" and "path"; on a write error it returns whatever text
     * was written before the failure.
     */
    private String formatLeakTrace(AnalysisResult result) {
        if (result == null || !result.leakFound) {
            return null;
        }

        StringWriter stringWriter = new StringWriter();
        try {
            JsonWriter jsonWriter = new JsonWriter(stringWriter);
            jsonWriter.beginObject();
            jsonWriter.name("className").value(result.className);
            jsonWriter.name("path").value(result.leakTrace.toString());
            jsonWriter.endObject();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stringWriter.toString();
    }

    /**
     * Always sets use_shark to true; a failure to start the service is logged and swallowed.
     */
    public static void runAnalysisService(Context context, String hprofFile) {
        Intent newAnalysis = new Intent(context, XmLeakAnalysisService.class);
        newAnalysis.putExtra(XmLeakAnalysisService.KEY_HPROF_FILE_PATH, hprofFile);
        newAnalysis.putExtra(XmLeakAnalysisService.KEY_USE_SHARK, true);
        try {
            context.startService(newAnalysis);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void increasingPriority() {
        // Does nothing on SDK 26 or newer or on one named manufacturer.
        if (Build.VERSION.SDK_INT >= 26 || "ZUK".equals(Build.MANUFACTURER)) {
            return ;
        }

        // Both branches move this service to the foreground; from SDK 18 on, InnerService is also
        // started.
        if (Build.VERSION.SDK_INT < 18) {
            try {
                startForeground(notificationId, new Notification());
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else {
            try {
                startForeground(notificationId, new Notification());
                // start InnerService
                startService(new Intent(this, InnerService.class));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * With WAIT_FOR_EXIT of 60 seconds, the process ends one minute after the queue empties unless
     * a new analysis removes the message first.
     */
    private void scheduleExit() {
        mHandler.sendEmptyMessageDelayed(MSG_EXIT, WAIT_FOR_EXIT);
    }

    private class ServiceHandler extends Handler {
        ServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void dispatchMessage(Message msg) {
            if (msg.what == MSG_EXIT) {
                // Ends the whole process, not just this service.
                System.exit(0);
            } else {
                super.dispatchMessage(msg);
            }
        }
    }


    /**
     * Goes to the foreground with the same notification id as the analysis service, then stops
     * itself at once.
     */
    public static class InnerService extends Service {
        @Override
        public void onCreate() {
            super.onCreate();
            try {
                startForeground(notificationId, new Notification());
            } catch (Throwable e) {
                e.printStackTrace();
            }
            stopSelf();
        }

        @Override
        public void onDestroy() {
            // Passing true also removes the notification when the service is destroyed.
            stopForeground(true);
            super.onDestroy();
        }

        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }
    }

}
