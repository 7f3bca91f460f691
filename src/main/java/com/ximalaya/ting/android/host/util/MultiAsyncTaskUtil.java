/*
 * Runs groups of startup tasks in parallel and makes the caller wait until all of them have
 * finished. Each runnable except the last gets a new max-priority thread, the last one runs on the
 * calling thread, and a CyclicBarrier with one party per runnable releases everyone once all are
 * done. A per-tag switch, read from both MMKV and a SharedPreferences file, chooses between this
 * parallel path and plain serial execution. When a barrier wait fails, that tag's switch is set to
 * false and an error string is stored, so later calls with that tag run serially; uploadException
 * later sends and removes those strings. The WithoutLock methods hand tasks to a shared pool and
 * never wait on a barrier.
 */
package com.ximalaya.ting.android.host.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.opensdk.util.BuzMmkvManager;
import com.ximalaya.ting.android.xmlog.XmLogger;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.BrokenBarrierException;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 异步多个任务
 */
public class MultiAsyncTaskUtil {
    /**
     * Tags that callers pass in; only tags listed in TASKS_TAG have their stored error logs picked
     * up by uploadException.
     */
    public static final String MAINAPPLICATION_ATTACHBASE_CONTEXT = "MainApplication_attachBaseContext1";
    public static final String MAINAPPLICATION_ATTACHBASE_CONTEXT2 = "MainApplication_attachBaseContext2";

    public static final String MAINAPPLICATION_ONCREATE = "MainApplication_onCreate";
    public static final String WELCOMEACTIVITY_ONCREATE = "WelComeActivity_onCreate";
    public static final String MAINAPPLICATION_ONCREATE1 = "MainApplication_onCreate1";
    private static final String TAG = "MultiAsyncTaskUtil";
    //多线程任务等待失败时，使用SP记录：xmly_switch_multi_task，
    // key：多线程的任务tag，value是boolean类型，记录为false，
    // 然后拼一个上传信息的的key：tag + xmly_multi_task_log
    // uploadException中如果这个log存在，则上传并删除掉
    private static final String MULTI_TASK_LOG = "xmly_multi_task_log";
    private static final String SWITCH_MULTI_TASK = "xmly_switch_multi_task";
    /**
     * uploadException scans only these four tags, so a log stored under any other tag is never
     * sent.
     */
    private static final String[] TASKS_TAG = new String[]{MAINAPPLICATION_ATTACHBASE_CONTEXT2,MAINAPPLICATION_ATTACHBASE_CONTEXT, MAINAPPLICATION_ONCREATE,WELCOMEACTIVITY_ONCREATE};
    /**
     * Mode used whenever the switch file is opened; from API 24 (N) the world-readable and
     * world-writeable flags are left out, because the platform rejects them there.
     */
    public static final int SHARE_MODEL = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS : Context.MODE_MULTI_PROCESS | Context.MODE_WORLD_READABLE | Context.MODE_WORLD_WRITEABLE;

    //无限等待
    private static final long BARRIER_WAIT_TIMEOUT_MILLISECONDS = 0;

    //线程池维持线程的最少数量
    private final static int CORE_POOL_SIZE;
    //线程池维持线程的最大数量
    private final static int MAXIMUM_POOL_SIZE;
    //线程池维持线程所允许的空闲时间
    private final static int KEEP_ALIVE_SECONDS = 30;

    /**
     * The queue is unbounded, so ThreadPoolExecutor queues extra tasks instead of growing the pool
     * past its core size.
     */
    private static final BlockingQueue<Runnable> mPoolWorkQueue = new LinkedBlockingQueue<Runnable>();
    private final static ThreadFactory mThreadFactory;

    public final static ThreadPoolExecutor MULTITASK_THREAD_POOL_EXECUTOR;

    static {
        mThreadFactory = new ThreadFactory() {
            // The counter is shared by pool threads and barrier-task threads, since both come from
            // this factory, and numbering starts at 1.
            private final AtomicInteger mCount = new AtomicInteger(1);

            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "MultiAsyncTask_MaxPriorityThread # " + mCount.getAndIncrement());
                t.setPriority(Thread.MAX_PRIORITY);
                return t;
            }
        };

        final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
        // With 8 CPUs: min(7, 4) = 4 and max(2, 4) = 4, and the maximum is 17. With 2 CPUs: min(1,
        // 4) = 1, raised to 2.
        CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 4));
        MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;

        MULTITASK_THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE_SECONDS,
                TimeUnit.SECONDS, mPoolWorkQueue, mThreadFactory);
        // Lets even core threads exit after 30 idle seconds, so no threads are kept between bursts
        // of work.
        MULTITASK_THREAD_POOL_EXECUTOR.allowCoreThreadTimeOut(true);
    }

    /**
     * @param tag      tag标志，用于区分不同的任务
     * @param runnable 最后一个runnable在当前线程执行，只传递一个runnable的话，让其在当前线程执行
     */
    public static void runAsyncTasksWithMaxPriorityThread(final String tag, Runnable... runnable) {

        if (runnable == null || runnable.length == 0) {
            return;
        }

        // Both stores must hold true; a key that is absent counts as true. Only the
        // SharedPreferences flag is written to false by awaitBarrier.
        boolean isUseMultiTask = BuzMmkvManager.getInstance(MainApplication.getMyApplicationContext()).getStartMmkv().getBoolean(tag, true)
                && MainApplication.getMyApplicationContext().getSharedPreferences(SWITCH_MULTI_TASK, SHARE_MODEL).getBoolean(tag, true);
        Logger.log( "MultiAsyncTaskUtil : isUseMultiTask " + isUseMultiTask);

        if (isUseMultiTask) {
            long start = System.currentTimeMillis();
            // The calling thread counts as one party. With 3 runnables, two go to other threads and the
            // barrier trips once all three have finished. A single runnable gives a barrier of 1,
            // which trips at once.
            CyclicBarrier barrier = new CyclicBarrier(runnable.length);

            // Each task keeps its thread while it waits on the barrier, so length - 1 threads must
            // run at the same time. Each task is therefore given a thread of its own.
            for (int i = 0; i < runnable.length - 1; i++) {
                runAsyncTasksWithMaxPriorityThread(barrier, runnable[i], i, tag);
            }

            // The last runnable runs on the caller before the wait, so its cost overlaps with the
            // other tasks.
            runnable[runnable.length - 1].run();
            Logger.i(TAG,tag + "_" + "runAsyncTasksWithMaxPriorityThread_app_start_time ui task cost: " + (System.currentTimeMillis() - start));
            // Blocks the caller, with no time limit, until every other task has reached the
            // barrier.
            awaitBarrier(barrier, BARRIER_WAIT_TIMEOUT_MILLISECONDS, tag);
        } else {
            // Serial fallback: tasks run in the given order on the caller, and no barrier is
            // involved.
            for (Runnable runnable1 : runnable) {
                runnable1.run();
            }
        }
    }


    /**
     * 在单独的线程中执行task，执行完毕之后调用awaitBarrier等待其他任务
     */
    private static void runAsyncTasksWithMaxPriorityThread(CyclicBarrier barrier, Runnable task, int index, String tag) {
        // awaitBarrier runs in finally, so the barrier still gets this party when the task throws
        // and the caller is not left waiting forever; the exception then propagates out of this
        // thread after the await.
        Runnable run = new Runnable() {
            @Override
            public void run() {
                long start = System.currentTimeMillis();
                // Sets the Linux priority of the task thread itself, on top of the Java priority
                // from the thread factory.
                Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
                try {
                    task.run();
                    Logger.i(TAG,tag + "_runAsyncTasksWithMaxPriorityThread_app_start_time task cost: " + (System.currentTimeMillis() - start) + ", index : " + index);
                } finally {
                    awaitBarrier(barrier, BARRIER_WAIT_TIMEOUT_MILLISECONDS, tag);
                }
            }
        };
        // Starts a fresh thread for each task instead of using the pool, so a task waiting on the
        // barrier never takes a pool slot.
        mThreadFactory.newThread(run).start();
    }

    /**
     * Fire-and-forget: the caller returns at once. If the task throws, the cost log is skipped.
     */
    public static void runAsyncTasksWithMaxPriorityThread(Runnable task) {
        Runnable run = new Runnable() {
            @Override
            public void run() {
                long start = System.currentTimeMillis();
                // The priority is set on the pool thread itself and stays in place for later tasks
                // that reuse that thread.
                Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
                task.run();
                Logger.i(TAG,"_runAsyncTasksWithMaxPriorityThread_app_start_time task cost: " + (System.currentTimeMillis() - start));

            }
        };
        MULTITASK_THREAD_POOL_EXECUTOR.execute(run);
    }


    /**
     * 此方法执行runnable执行完毕之后，不会调用awaitBarrier
     *
     * @param runnables
     */
    public static void runAsyncTasksWithMaxPriorityThreadWithoutLock(Runnable... runnables) {
        // Null or empty input does nothing; each runnable is submitted as its own pool task.
        if (runnables == null || runnables.length == 0) {
            return;
        }
        for (Runnable r : runnables) {
            runAsyncTasksWithMaxPriorityThread(r);
        }
    }

    public static void runAsyncTasksWithMaxPriorityThreadWithoutLock(List<Runnable> runnables) {
        if (runnables == null || runnables.isEmpty()) {
            return;
        }
        for (Runnable r : runnables) {
            runAsyncTasksWithMaxPriorityThread(r);
        }
    }

    private static void awaitBarrier(CyclicBarrier barrier) {
        awaitBarrier(barrier, BARRIER_WAIT_TIMEOUT_MILLISECONDS, null);
    }

    /**
     * If one party is interrupted or times out, the barrier breaks and every other waiting party
     * gets BrokenBarrierException. Each of them then writes the same keys, and the last commit
     * wins.
     */
    private static void awaitBarrier(CyclicBarrier barrier, long timeout, String tag) {
        try {
            if (timeout > 0) {
                barrier.await(timeout, TimeUnit.MILLISECONDS);
            } else {
                barrier.await();
            }
        } catch (InterruptedException | BrokenBarrierException | TimeoutException e) {
            e.printStackTrace();
            //记录日志，供之后上传
            SharedPreferences sharedPreferences = MainApplication.getInstance().realApplication.getSharedPreferences(SWITCH_MULTI_TASK, SHARE_MODEL);
            StringBuilder xmlyMultiTaskLog = new StringBuilder();
            // Produces text such as
            // "tag=MainApplication_onCreate&msg=java.lang.InterruptedException".
            xmlyMultiTaskLog.append("tag=").append(tag).append("&").append("msg=").append(e.toString());
            Logger.i(TAG,xmlyMultiTaskLog.toString());
            // commit writes synchronously, so the record is on disk before startup continues.
            sharedPreferences.edit()
                    .putBoolean(tag, false)
                    .putString(tag + MULTI_TASK_LOG, xmlyMultiTaskLog.toString())
                    .commit();
        }
    }

    /**
     * The log is removed and committed before it is handed to XmLogger, so each stored log is sent
     * at most once. The false switch is left in place, so the tag stays serial.
     */
    public static void uploadException() {
        SharedPreferences sharedPreferences = MainApplication.getInstance().realApplication.getSharedPreferences(SWITCH_MULTI_TASK, SHARE_MODEL);
        for (String tag : TASKS_TAG) {
            final String keyTag = tag + MULTI_TASK_LOG;
            String log = sharedPreferences.getString(keyTag, "");
            if (!TextUtils.isEmpty(log)) {
                sharedPreferences.edit().remove(keyTag).commit();
                XmLogger.log(XmLogger.Builder.buildLog("multitask", "multitask_exception").putString("log", log));
            }
        }

    }


}
