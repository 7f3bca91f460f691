/*
 * Samples process memory periodically in the background and logs each sample through the APM
 * logger. A single instance is created lazily by the Inner holder class. init must run first and
 * stores the logger once. start schedules MemorySampleTask on AndroidIdleExecutor, with a period
 * of at least two minutes. Each run collects Java heap, PSS and native heap figures into a
 * MemInfo, and stop cancels the task.
 */
package com.ximalaya.ting.android.mm.memoryinfo;

import android.content.Context;
import android.os.Debug;
import android.util.Log;

import com.ximalaya.ting.android.apmbase.IModuleLogger;
import com.ximalaya.ting.android.apmbase.ModuleConfig;
import com.ximalaya.ting.android.mm.executor.AndroidIdleExecutor;
import com.ximalaya.ting.android.mm.model.MemData;
import com.ximalaya.ting.android.mm.model.MemInfo;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class AppMemorySampler {
    private static final String TAG = "AppMemorySampler";
    /**
     * Set when sampling starts and after each run, so each MemInfo carries the time of the
     * previous sample or of the start.
     */
    private long mTimestamp = 0;
    private IModuleLogger mLogger;
    private long mSamplePeriod;
    private ScheduledFuture mSampleTask;
    private boolean initFinish = false;
    private boolean hasStarted = false;

    private AppMemorySampler() {

    }

    /**
     * The Inner holder class is initialised on first access, so the instance is created lazily and
     * once, as the class-loading rules ensure.
     */
    static AppMemorySampler getInstance() {
        return AppMemorySampler.Inner.instance;
    }

    private static final long MIN_PERIOD_SAMPLE_MEMORY_RATE = TimeUnit.MINUTES.toMillis(2);

    /**
     * The context argument is not stored.
     */
    public synchronized void init(Context context, IModuleLogger logger) {
        if (initFinish) {
            return;
        }
        mLogger = logger;
        initFinish = true;
    }

    public void start(ModuleConfig config) {
        if (!initFinish) {
            return;
        }

        // The check compares against the clamped period, so a configured interval below two
        // minutes never matches, and each such call cancels and reschedules the task.
        if (hasStarted && mSamplePeriod == config.getSampleInterval()) {
            return;
        }

        if (mSampleTask != null) {
            try {
                // cancel(true) may interrupt a sample that is running.
                mSampleTask.cancel(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Example: a 30 000 ms interval is raised to 120 000 ms.
        if (config.getSampleInterval() < MIN_PERIOD_SAMPLE_MEMORY_RATE) {
            mSamplePeriod = MIN_PERIOD_SAMPLE_MEMORY_RATE;
        } else {
            mSamplePeriod = config.getSampleInterval();
        }

        mTimestamp = System.currentTimeMillis();
        mSampleTask = AndroidIdleExecutor.getInstance().executeBackgroundPeriod(new MemorySampleTask(), mSamplePeriod, TimeUnit.MILLISECONDS);
        hasStarted = true;
    }

    /**
     * Before init or with no task scheduled, stop does nothing. Clearing hasStarted lets the next
     * start schedule again.
     */
    public void stop() {
        if (!initFinish) {
            return;
        }
        if (mSampleTask == null) {
            return;
        }
        mSampleTask.cancel(true);
        mSampleTask = null;
        hasStarted = false;
    }

    private class MemorySampleTask implements Runnable {

        @Override
        public void run() {
            Log.i(TAG, "MemorySampleTask run");

            MemData data = new MemData();
            long start = System.currentTimeMillis();
            //Java 堆内存相关的数据
            final long dvmMaxMemory = Runtime.getRuntime().maxMemory();
            // Used Java heap is the allocated total minus its free part, in bytes.
            final long dvmHeapSize = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();

            //native 堆内存相关数据
            final long nativeHeapSize = Debug.getNativeHeapSize();

            // Java+native 占有的内存数据
            data.dvmHeap(dvmMaxMemory, dvmHeapSize);
            // Debug.getPss reports kilobytes, while the Runtime and native-heap figures are in
            // bytes.
            data.setTotalPss(Debug.getPss());
            data.nativeHeap(nativeHeapSize, Debug.getNativeHeapAllocatedSize(), Debug.getNativeHeapFreeSize());
            final long end = System.currentTimeMillis();
            // Duration is how long the collection itself took, not the time between samples.
            data.setDuration(end - start);
            MemInfo memInfo = new MemInfo(data, mTimestamp);
            if (mLogger != null) {
                mLogger.log(ApmMemoryInfoModule.MODULE_NAME, "apm", "memory_info", memInfo);
            }

            mTimestamp = System.currentTimeMillis();
        }
    }

    private static class Inner {
        private static AppMemorySampler instance = new AppMemorySampler();
    }
}
