/*
 * Debug-only watchdog that detects a stalled main thread. A low-priority background thread posts a
 * counter-increment runnable to the main looper, sleeps 600 ms and checks whether the counter
 * moved. If it did not, the thread writes the main-thread stack and every thread's stack to a
 * timestamped file and remembers the main-thread stack. Once the main thread responds again, that
 * stack is shown in a dialog on the top activity, and dismissing it re-arms reporting; starting
 * the watch also surfaces the newest crash file.
 */
package com.calvotix.ting.android.host.common.logger;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Debug;
import android.os.Handler;
import android.os.Looper;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.framework.util.FileUtil;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.opensdk.util.MyAsyncTask;
import com.ximalaya.ting.android.xmutil.Logger;

import java.io.File;
import java.lang.ref.SoftReference;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.Map;

/**
 * 主线程卡顿检测
 */
public class LiveAnrThread extends Thread {
    private static final int TICK_INTERVAL_MS = 600;
    public static final String TAG = "LiveAnrThread";
    /**
     * Lets startWatch refuse a second running watchdog and lets stopWatch reach the current one;
     * it is nulled on stop.
     */
    private static SoftReference<LiveAnrThread> dogSoftReference;
    private Handler mMainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean mStop;
    /**
     * Runs on the main thread, so mTicker only advances when the main looper gets to process it.
     */
    private Runnable mTimer = new Runnable() {
        @Override
        public void run() {
            LiveAnrThread.this.mTicker = (1 + LiveAnrThread.this.mTicker);
            // Keeps the counter nonnegative: on reaching Integer.MAX_VALUE it wraps to 0.
            LiveAnrThread.this.mTicker = (LiveAnrThread.this.mTicker % Integer.MAX_VALUE);
        }
    };
    private volatile int mTicker;
    private static int mThreadNum = 0;

    /**
     * Main-thread stack of the current stall; while non-null, further misses skip the file dump.
     */
    private String mAnrInfo;
    /**
     * Set when a stall is recorded and cleared once its dialog is posted, so each stall is shown
     * once.
     */
    private boolean mToast;

    private LiveAnrThread() {
    }

    /**
     * Only flags the thread; its loop sees the flag at the next check, after the current sleep and
     * comparison.
     */
    public static void stopWatch() {
        if (!ConstantsOpenSdk.isDebug) {
            return;
        }
        // 终止看门狗线程
        LiveAnrThread tmpLiveAnrThread = null;
        if (dogSoftReference != null) {
            tmpLiveAnrThread = dogSoftReference.get();
        }
        if (tmpLiveAnrThread != null) {
            tmpLiveAnrThread.mStop = true;
            dogSoftReference.clear();
            dogSoftReference = null;
        }
    }

    /**
     * Must run on the main thread; it does nothing while another referenced watchdog is not
     * interrupted.
     */
    public static void startWatch() {
        if (!ConstantsOpenSdk.isDebug) {
            return;
        }
        // 检测是否主线程
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            Logger.e(TAG, "please start anr watch dog on main thread");
            return;
        }
        showLastCrash();
        // 是否看门狗已经存在
        if (dogSoftReference != null && dogSoftReference.get() != null && !dogSoftReference.get().isInterrupted()) {
            Logger.e(TAG, "dog is running ,cant start again");
            return;
        }
        CustomToast.showDebugFailToast("start anr watch");
        LiveAnrThread liveAnrWatchDog = new LiveAnrThread();
        liveAnrWatchDog.setName("Feed_Anr_Watch_Thread " + mThreadNum++);
        if (Thread.MIN_PRIORITY != liveAnrWatchDog.getPriority()) {
            liveAnrWatchDog.setPriority(Thread.MIN_PRIORITY);
        }
        dogSoftReference = new SoftReference<>(liveAnrWatchDog);
        liveAnrWatchDog.start();
    }

    @Override
    public void run() {
        super.run();
        while (!this.mStop) {
            // Sampled before posting, so an unchanged value after the sleep means the posted
            // runnable never ran.
            int lastTicker = mTicker;
            this.mMainHandler.post(this.mTimer);
            try {
                Thread.sleep(TICK_INTERVAL_MS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (lastTicker == this.mTicker) {
                // A paused debugger also halts the main thread, so such misses are only warned
                // about and skipped.
                if (Debug.isDebuggerConnected()) {
                    Logger.w(TAG, "当前由调试模式引起消息阻塞引起ANR，可以通过setIgnoreDebugger(true)来忽略调试模式造成的ANR");
                    continue;
                }
                Logger.e(TAG, "watch anr dog is running xm_anr " + "发生卡顿甚至ANR了,看下面: ");
                String mainThreadInfo = printTrack(Looper.getMainLooper().getThread());
                if (mAnrInfo == null) {
                    Logger.e(TAG, "watch anr dog is running xm_anr," + mainThreadInfo);
                    // Dumps go to block_anr under the app's external files dir, one file per stall
                    // named by the current time in milliseconds.
                    String path = BaseApplication.getMyApplicationContext().getExternalFilesDir("").getAbsolutePath();
                    File dir = new File(path, "block_anr");
                    if (!dir.exists()) {
                        dir.mkdir();
                    }
                    String allThreadInfo = getAllThreadInfo();
                    File file = new File(dir, System.currentTimeMillis() + ".txt");
                    Logger.logToSd("UI thread info \n " + mainThreadInfo + " \n all threads info |\n :" + allThreadInfo, file);
                    mAnrInfo = mainThreadInfo;
                    mToast = true;
                }
            } else {
                Logger.i(TAG, "watch anr dog is running xm_anr " + " false");
                // The counter moved, so a recorded but unshown stall is now posted as a dialog on
                // the main thread.
                if (mToast && mAnrInfo != null) {
                    mToast = false;
                    final String info = "来自发现页的卡顿检测:\n" + mAnrInfo;
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Activity topAct = BaseApplication.getTopActivity();
                            // With no usable activity the watchdog stops and drops the reference,
                            // so a later startWatch can create a fresh one.
                            if (topAct != null && !topAct.isFinishing()) {
                                AlertDialog alertDialog = new AlertDialog.Builder(topAct).setMessage(info).create();
                                alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        // Clearing the stall and re-arming mToast lets the next
                                        // stall be dumped and shown.
                                        mAnrInfo = null;
                                        mToast = true;
                                    }
                                });
                                alertDialog.show();
                            } else {
                                LiveAnrThread.this.mStop = true;
                                dogSoftReference = null;
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Writes the name header, then one class.method() line-number entry per frame; the header
     * makes the buffer non-empty, so even the first frame is preceded by the separator.
     */
    private static String printTrack(Thread thread) {
        if (thread == null) {
            return "无堆栈...";
        }
        StackTraceElement[] st = thread.getStackTrace();
        if (st.length > 0) {
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append("thread name:" + thread.getName() + "\n");
            for (StackTraceElement stackTraceElement : st) {
                if (stringBuffer.length() > 0) {
                    stringBuffer.append(" <- ");
                    stringBuffer.append(System.getProperty("line.separator"));
                }
                stringBuffer.append(MessageFormat.format("{0}.{1}() {2}", stackTraceElement.getClassName(), stackTraceElement.getMethodName(), stackTraceElement.getLineNumber()));
            }
            return stringBuffer.toString();
        }
        return thread.getName() + " 无堆栈...";
    }

    private static String getAllThreadInfo() {
        // Thread.getAllStackTraces, reached through the subclass; only the keys are used, and
        // printTrack fetches each stack again.
        Map<Thread, StackTraceElement[]> threads = getAllStackTraces();
        int size = threads.size();
        String info = "";
        if (size <= 0) {
            return info;
        }
        Iterator iterator = threads.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            Thread thread = (Thread) entry.getKey();
            info = info + "\n" + printTrack(thread);
        }

        return info;
    }

    @Override
    public synchronized void start() {
        super.start();
    }

    /**
     * In the background, finds the most recently modified file in the error dir; if it is older
     * than one hour (3,600,000 ms) it is only logged, otherwise it is shown in a dialog posted to
     * the main thread.
     */
    private static void showLastCrash() {

        final Handler handler = new Handler(Looper.getMainLooper());
        final String errorDirPath = BaseApplication.getMyApplicationContext().getExternalFilesDir("").getAbsolutePath();
        MyAsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                File dir = new File(errorDirPath, "error");
                if (!dir.exists()) {
                    return;
                }
                File[] lastFile = dir.listFiles();
                if (lastFile == null || lastFile.length <= 0) {
                    return;
                }
                File file = lastFile[0];
                for (File item : lastFile) {
                    if (file.lastModified() < item.lastModified()) {
                        file = item;
                    }
                }
                long disTime = System.currentTimeMillis() - file.lastModified();

                final String content = FileUtil.readStrFromFile(file.getAbsolutePath());

                if (disTime > 60 * 60 * 1000) {
                    Logger.e(TAG, "xm last crash: \n " + content);
                    return;
                }
                Activity topActivity = BaseApplication.getTopActivity();
                if (topActivity != null && !topActivity.isFinishing()) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again on the main thread, since the top activity may have
                            // changed after the background check.
                            Activity top = BaseApplication.getTopActivity();
                            if (top != null && !top.isFinishing()) {
                                AlertDialog alertDialog = new AlertDialog.Builder(top).setMessage("last crash info : " + content).create();
                                alertDialog.show();
                            }
                        }
                    });
                }
            }
        });

    }
}
