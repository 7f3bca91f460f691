/*
 * Singleton that decides when to take a heap dump based on the LeakWatcher leak count, then hands
 * the dump over for analysis. checkDump is called from outside. When dumping is enabled and the
 * leak count has reached the threshold, debugger mode dumps at once. Otherwise a flag is set and
 * the dump waits until the app goes to the background, detected by counting started minus stopped
 * activities. A dump writes an hprof file plus a sibling "-key" file listing the leaked object
 * keys, then starts XmLeakAnalysisService. install must run before any dump, because it sets
 * mHeapDumper and mContext.
 */
package com.ximalaya.ting.android.mm;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.ximalaya.ting.android.apmbase.IModuleLogger;
import com.ximalaya.ting.android.mm.executor.AndroidIdleExecutor;
import com.ximalaya.ting.android.mm.executor.Retryable;
import com.ximalaya.ting.android.mm.internal.ProcessUtils;
import com.ximalaya.ting.android.mm.internal.analyzer.AnalysisResultReceiver;
import com.ximalaya.ting.android.mm.internal.analyzer.XmLeakAnalysisService;
import com.ximalaya.ting.android.mm.watcher.AndroidHeapDumper;
import com.ximalaya.ting.android.mm.watcher.DumperWrapper;
import com.ximalaya.ting.android.mm.watcher.ForkJvmHeapDumper;
import com.ximalaya.ting.android.mm.watcher.LeakWatcher;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 处理自定义的Dump条件、执行dump、触发分析
 */
public class HeapDumpListener implements Application.ActivityLifecycleCallbacks {

    //Heapdump的条件，泄漏数量达到10次则生成文件
    private static final int DEFAULT_DUMP_CONDITION_LEAK_THRESHOLD = 10;
    //生成dump条件阈值增量（已进行过dump的情况下适用）
    private static final int DEFAULT_DUMP_CONDITION_THRESHOLD_INC = 5;
    //dump文件
    private DumperWrapper mHeapDumper;
    //泄漏数量达到该阈值后进行heap dump
    private int mDumpConditionLeakCountThreshold = DEFAULT_DUMP_CONDITION_LEAK_THRESHOLD;
    //上次Dump后自增的泄漏阈值，防止多次循环匹配Dump临界点
    private int mDumpConditionThresholdIncrement = DEFAULT_DUMP_CONDITION_THRESHOLD_INC;
    //Activity启动数，判断前后台切换，以确定heapdump开启时机
    private volatile int mActivityCount = 0;
    //是否允许生成heap dump文件，默认false
    private volatile boolean isHeapDumpEnable = false;
    //泄漏达到阈值后标记，退到后台时进行heap dump
    private boolean needDumpWhenGotoBackground = false;
    /**
     * Application context saved by install; only the debugger dump path reads it.
     */
    private Context mContext;
    private AnalysisResultReceiver mReceiver;

    private HeapDumpListener() {
    }

    public static HeapDumpListener getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Non-positive arguments keep the current values, initially 10 and 5; for example, init(0, 3)
     * keeps threshold 10 and sets the increment to 3.
     */
    void init(int leakThreshould, int thresholdIncrement) {
        if (leakThreshould > 0) {
            mDumpConditionLeakCountThreshold = leakThreshould;
        }
        if (thresholdIncrement > 0) {
            mDumpConditionThresholdIncrement = thresholdIncrement;
        }

    }

    /**
     * 初始化
     * 1。注册ActivityLifecycle监听、注册分析结果广播接收者
     * 2。初始化DumperWrapper，根据参数选择ForkJvmHeapDumper或AndroidHeapDumper
     */
    void install(Application application, IModuleLogger logger, boolean enableDebugger) {
        application.registerActivityLifecycleCallbacks(this);
        //如果已经初始化过则不重复初始化
        if (ProcessUtils.isMainProcess(application) && null == mReceiver) {
            // The result receiver is created only in the main process and only once; later
            // installs reuse it until unInstall clears it.
            mReceiver = new AnalysisResultReceiver(logger);
            mReceiver.register(application);
        }
        mContext = application.getApplicationContext();
        mHeapDumper = new DumperWrapper(application.getApplicationContext());
        // Debugger mode wraps a ForkJvmHeapDumper, otherwise an AndroidHeapDumper; both sit behind
        // the same DumperWrapper.
        if (enableDebugger) {
            mHeapDumper.setBase(new ForkJvmHeapDumper(application));
        } else {
            mHeapDumper.setBase(new AndroidHeapDumper());
        }
    }

    void unInstall(Application application) {
        //停止分析结果广播
        if (ProcessUtils.isMainProcess(application) && null != mReceiver) {
            // The reference is cleared only if unRegister succeeds. If it throws, mReceiver stays
            // set and a later install will not create a new receiver.
            try {
                mReceiver.unRegister(application);
                mReceiver = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        application.unregisterActivityLifecycleCallbacks(this);
    }

    /**
     * In normal mode this never dumps; it only marks a dump as pending for the next move to the
     * background.
     */
    public void checkDump() {
        //未打开dump功能
        if (!isHeapDumpEnable) {
            return;
        }
        //未达到dump条件
        if (!checkDumpCondition()) {
            return;
        }

        //调试模式不需要退到后台，直接开始dump
        if (MonitorContext.OPEN_DEBUGGER) {
            debuggerDump(mContext);
        } else {
            needDumpWhenBackground();
        }

    }


    /**
     * 标识为需要进行dump，在退到后台的时候dump
     */
    private void needDumpWhenBackground() {
        // Setting the flag is idempotent; it stays true until performDump consumes it.
        if (!needDumpWhenGotoBackground) {
            //到了到后台时机才正式dump
            needDumpWhenGotoBackground = true;
        }
    }

    /**
     * 由外部注入的开关控制，决定泄漏多次时是否进行dump
     *
     * @param enable 开关
     */
    void setEnable(boolean enable) {
        isHeapDumpEnable = enable;
    }

    /**
     * 需要探测到一定数量的对象泄漏以后才开始heap dump
     *
     * @return 是否达到dump的条件
     */
    private boolean checkDumpCondition() {
        //泄漏次数，如果达到阈值，就开始dump
        int leakCount = LeakWatcher.getInstance().getLeakCount();
        // With threshold 10, a leak count of 9 returns false and 10 returns true.
        return leakCount >= mDumpConditionLeakCountThreshold;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Counts started minus stopped activities; zero means no activity is visible.
        ++mActivityCount;
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    /**
     * Activity结束后，判断是否进入了后台
     *
     * @param activity 请求Activity
     */
    @Override
    public void onActivityStopped(final Activity activity) {
        // Clamped at 0, so a stop for an activity started before registration cannot make the
        // count negative.
        mActivityCount = Math.max(0, mActivityCount - 1);

        // At zero, a re-check runs after 500 ms on the main thread. If another activity started in
        // between, as when switching activities, the count is non-zero and nothing happens.
        if (mActivityCount == 0) {
            // 延迟判断，避免Activity切换时被误判为退到后台
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    //延迟后Activity数仍为0，说明App被切换到后台
                    if (mActivityCount == 0) {
                        //退到后台后执行leakcheck
                        performLeakCheck();
                        // The dump runs off the main thread and does not wait for the idle-time
                        // leak check queued just before, so it uses the leak count as it stands.
                        AsyncTask.execute(new Runnable() {
                            @Override
                            public void run() {
                                performDump(activity.getApplicationContext());
                            }
                        });

                    }
                }
            }, 500);// 延迟处理
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    /**
     * Main-looper handler, so the delayed re-check reads mActivityCount on the same thread as the
     * lifecycle callbacks.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());


    private void performLeakCheck() {
        // The task returns DONE without checking if the app came back to the foreground; otherwise
        // checkLeakWithGc decides the result.
        AndroidIdleExecutor.getInstance().execute(new Retryable() {
            @Override
            public Retryable.Result run() {
                if (mActivityCount != 0) {
                    return Result.DONE;
                }
                return LeakWatcher.getInstance().checkLeakWithGc();
            }
        });
    }

    /**
     * 执行dump与分析
     */
    private synchronized void performDump(Context context) {
        // Both the enable switch and the pending flag from needDumpWhenBackground must be set.
        // Because the method is synchronized, concurrent calls are serialised.
        if (!isHeapDumpEnable || !needDumpWhenGotoBackground) {
            return;
        }
        if (!checkDumpCondition()) {
            return;
        }

        // The pending flag is cleared before dumping, so one mark produces at most one dump.
        needDumpWhenGotoBackground = false;
        //debugger模式下，
        // 阈值会自增，步长：mDumpConditionThresholdIncrement,
        // 以减少heap dump执行的频次
        if (MonitorContext.OPEN_DEBUGGER) {

            int currLeakCount = LeakWatcher.getInstance().getLeakCount();

            // Raises the threshold past the current count; for example, threshold 1, increment 3
            // and count 5 go 1 → 4 → 7, so the next dump needs 7 leaks. Outside debugger mode the
            // enable switch is turned off instead, and setEnable must turn it back on.
            while (mDumpConditionLeakCountThreshold <= currLeakCount) {
                mDumpConditionLeakCountThreshold += mDumpConditionThresholdIncrement;
            }
        } else {
            //每次dump后关闭dump开关
            isHeapDumpEnable = false;
        }
        // A null file means the dump failed; no key file is written and analysis is not started.
        File hprofFile = mHeapDumper.dumpHeap(); //失败时不需要生成key文件
        if (null == hprofFile) {
            return;
        }

        //通过LeakWatcher获取泄漏对象的标识，写入key文件，用于dump分析
        ArrayList<String> leakKeyList = LeakWatcher.getInstance().getLeakKeyList();
        // Without leak keys the analysis has nothing to look for, so the hprof file is removed.
        if (null == leakKeyList || leakKeyList.isEmpty()) {
            //没有泄漏对象，删除dump文件
            hprofFile.delete();
            return;
        }
        //写入文件
        String keyFilePath = hprofFile.getAbsolutePath() + "-key"; //命名规则 name.hprof-key
        // The key path is the hprof path plus "-key", for example a.hprof gives a.hprof-key. If
        // writing fails, the hprof file is deleted and analysis is skipped.
        if (!writeKeyFile(keyFilePath, leakKeyList)) {
            hprofFile.delete();
            return;
        }
        //后台运行离线分析
        XmLeakAnalysisService.runAnalysisService(context, hprofFile.getAbsolutePath());
    }

    /**
     * debugger模式下的dump分析过程 不用退到后台，直接执行
     *
     * @param context 上下文
     */
    private void debuggerDump(Context context) {

        //对当前泄漏阈值进行增量处理

        int currLeakCount = LeakWatcher.getInstance().getLeakCount();

        // Applies the same threshold bump as performDump. This path checks neither the enable
        // switch nor the pending flag, and is not synchronized.
        while (mDumpConditionLeakCountThreshold <= currLeakCount) {
            mDumpConditionLeakCountThreshold += mDumpConditionThresholdIncrement;
        }

        File hprofFile = mHeapDumper.dumpHeap(); //失败时不需要生成key文件

        if (null == hprofFile) {
            return;
        }

        //通过LeakWatcher获取泄漏对象的标识，写入key文件，用于dump分析
        ArrayList<String> leakKeyList = LeakWatcher.getInstance().getLeakKeyList();

        if (null == leakKeyList || leakKeyList.isEmpty()) {
            //没有泄漏对象，删除dump文件
            hprofFile.delete();
            return;
        }

        //写入文件
        String keyFilePath = hprofFile.getAbsolutePath() + "-key"; //命名规则 name.hprof-key
        if (!writeKeyFile(keyFilePath, leakKeyList)) {
            hprofFile.delete();
            return;
        }

        //后台运行离线分析
        XmLeakAnalysisService.runAnalysisService(context, hprofFile.getAbsolutePath());
    }

    /**
     * 创建key文件
     *
     * @param keyFilePath 命名规则 name.hprof-key
     * @param keyArray    泄漏对象的标识列表
     */
    private boolean writeKeyFile(String keyFilePath, ArrayList<String> keyArray) {
        // Writes one key per line and returns true only after the flush succeeds. An IOException
        // returns false, and an error on close is ignored.
        FileWriter fileWriter = null;
        try {
            fileWriter = new FileWriter(keyFilePath);
            for (String key : keyArray) {
                fileWriter.write(key);
                fileWriter.write('\n');
            }
            fileWriter.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (null != fileWriter) {
                try {
                    fileWriter.close();
                } catch (IOException e2) {
                }
            }
        }

        return false;
    }

    /**
     * Holder class: INSTANCE is created on the first getInstance call, and class initialization
     * makes the creation thread-safe.
     */
    private static class SingletonHolder {
        private static final HeapDumpListener INSTANCE = new HeapDumpListener();
    }
}
