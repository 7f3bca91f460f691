/*
 * Receives broadcasts of leak analysis results that carry a list of LeakPath objects. It drops
 * paths whose text contains known system, thread or class-loader reference chains. If any paths
 * remain, it sends a LeakPathInfo stamped with this process name and the analysis start and end
 * times to the logger. It then deletes the heap dump named in the intent on a background thread.
 * register and unRegister must be called with the same Application, and nothing is delivered
 * before register.
 */
package com.ximalaya.ting.android.mm.internal.analyzer;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.ximalaya.ting.android.apmbase.IModuleLogger;
import com.ximalaya.ting.android.mm.internal.ProcessUtils;
import com.ximalaya.ting.android.mm.leak.LeakPath;
import com.ximalaya.ting.android.mm.leak.LeakPathInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <p>
 * Analysis Result Receiver
 */
public class AnalysisResultReceiver extends BroadcastReceiver {

    public static final String ACTION_ANALYSIS_RESULT = "com.ximalaya.ting.android.mm.analysis.result.ACTION";
    public static final String KEY_RESULT_PATH_LIST = "path_list";
    public static final String KEY_RESULT_START_TIME = "start_time";
    public static final String KEY_RESULT_END_TIME = "end_time";
    /**
     * Passed as the broadcast permission when registering, so only senders holding this permission
     * can reach onReceive.
     */
    public static final String SEND_PERMISSION = "com.ximalaya.ting.android.mm.internal.analyzer.receiver.permission_send";

    private IModuleLogger mLogger;

    /**
     * The logger may be null, in which case results are filtered but not reported.
     */
    public AnalysisResultReceiver(IModuleLogger logger) {
        mLogger = logger;
    }

    public void register(Application context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_ANALYSIS_RESULT);
        // A null scheduler handler means onReceive runs on the main thread, so the file deletion
        // below is handed off to another thread.
        context.registerReceiver(this, intentFilter, SEND_PERMISSION, null);
    }

    public void unRegister(Application context) {
        context.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }

        final String action = intent.getAction();
        if (!ACTION_ANALYSIS_RESULT.equals(action)) {
            return;
        }

        // This is null when the extra is missing, and then nothing is logged and no file is
        // deleted.
        ArrayList<LeakPath> pathList = intent.getParcelableArrayListExtra(KEY_RESULT_PATH_LIST);
        if (pathList == null) {
            return;
        }

        ArrayList<LeakPath> validList = new ArrayList<>();
        // Matching is by substring on the path text, so each filter drops every path that mentions
        // that chain anywhere, not only at its root.
        for (LeakPath path : pathList) {
            if (path == null || TextUtils.isEmpty(path.path)) {
                continue;
            }

            //过滤输入法引用
            if (path.path.contains("android.view.inputmethod.InputMethodManager")) {
                continue;
            }

            //过滤Java线程引用
            if (path.path.contains("java.lang.Thread.<Java Local>")) {
                continue;
            }
            if (path.path.contains("android.os.HandlerThread.<Java Local>")) {
                continue;
            }

            //过滤一些系统的内存泄露,比如WindowManagerGlobal
            if (path.path.contains("android.view.WindowManagerGlobal.sDefaultWindowManager")) {
                continue;
            }

            if (path.path.contains("android.os.HandlerThread.contextClassLoader")) {
                continue;
            }

            // 过滤XMApplication.mLoadedApk及线程contextClassLoader引用的泄漏路径
            if (path.path.contains("com.ximalaya.ting.android.xmloader.XMApplication.mLoadedApk")) {
                continue;
            }
            if (path.path.contains("java.lang.Thread.contextClassLoader")) {
                continue;
            }

            validList.add(path);
        }

        // Returning here also skips the hprof deletion below, so a dump whose paths were all
        // filtered out stays on disk.
        if (validList.size() == 0) {
            return;
        }

        LeakPathInfo leakInfo = new LeakPathInfo();
        leakInfo.processName = ProcessUtils.getProcessName();
        leakInfo.pathList = validList;
        // Both times default to 0 when the sender omitted them.
        leakInfo.analysisStartTime = intent.getLongExtra(KEY_RESULT_START_TIME, 0);
        leakInfo.analysisEndTime = intent.getLongExtra(KEY_RESULT_END_TIME, 0);

        if (mLogger != null) {
            mLogger.log("memory", "apm", "leak_path", leakInfo);
        }

        // The extra key is a literal rather than a constant. A missing extra gives null, which
        // DeleteFileTask ignores.
        String hprofFilePath = intent.getStringExtra("hprof_file_path");
        // AsyncTask.execute runs the Runnable on AsyncTask's shared serial executor, off the main
        // thread.
        AsyncTask.execute(new DeleteFileTask(hprofFilePath));
    }

    /**
     * Converts the paths into a JSON array of className/path objects. It returns null for a null
     * or empty list or if building the JSON throws.
     */
    private JSONArray parsePathList(List<LeakPath> pathList) {
        if (pathList == null || pathList.isEmpty()) {
            return null;
        }
        try {
            JSONArray array = new JSONArray();
            for (LeakPath path : pathList) {
                JSONObject object = new JSONObject();
                object.put("className", path.className);
                object.put("path", path.path);
                array.put(object);
            }
            return array;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Deletes the heap dump and then its companion file, whose name is the dump path plus "-key".
     * The companion is removed only when the dump existed and was deleted successfully, so a
     * failed delete leaves both files in place.
     */
    private final class DeleteFileTask implements Runnable {

        private String mHprofFilePath;

        DeleteFileTask(String filePath) {
            mHprofFilePath = filePath;
        }

        @Override
        public void run() {
            if (TextUtils.isEmpty(mHprofFilePath)) {
                return;
            }
            File hprofFile = new File(mHprofFilePath);
            File keyFile = new File(mHprofFilePath + "-key");
            if (hprofFile.exists()) {
                if (hprofFile.delete()) {
                    if (keyFile.exists()) {
                        keyFile.delete();
                    }
                }
            }
        }
    }
}
