package com.ximalaya.ting.android.opensdk.util;

import android.os.AsyncTask;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The app's AsyncTask: {@link #myexec} runs a task on a shared pool (not one after another as
 * {@link AsyncTask#execute} does), and {@link #execute(Runnable)} runs a plain job off the main
 * thread.
 */
public abstract class MyAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    /** Log tag for tasks that log from their own body. */
    protected static final String TAG = "MyAsyncTask";

    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    private static final AtomicInteger THREAD_COUNT = new AtomicInteger(1);
    private static final ThreadFactory THREAD_FACTORY = r -> {
        Thread thread = new Thread(r, "MyAsyncTask #" + THREAD_COUNT.getAndIncrement());
        thread.setDaemon(true);
        return thread;
    };
    private static final ExecutorService POOL = createPool();
    private static final Executor SERIAL = new SerialExecutor();

    private static ExecutorService createPool() {
        int size = Math.max(2, Math.min(CPU_COUNT, 4));
        ThreadPoolExecutor executor = new ThreadPoolExecutor(size, size, 30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(), THREAD_FACTORY);
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }

    /** Runs this task on the shared pool. */
    @SafeVarargs
    public final MyAsyncTask<Params, Progress, Result> myexec(Params... params) {
        executeOnExecutor(POOL, params);
        return this;
    }

    /** Runs a job on the shared pool. */
    public static void execute(Runnable runnable) {
        execute(runnable, false);
    }

    /**
     * Runs a job off the main thread; with serial true the jobs given so run one after another
     * in the order given.
     */
    public static void execute(Runnable runnable, boolean serial) {
        if (runnable == null) {
            return;
        }
        if (serial) {
            SERIAL.execute(runnable);
        } else {
            POOL.execute(runnable);
        }
    }

    private static final class SerialExecutor implements Executor {
        private final java.util.ArrayDeque<Runnable> tasks = new java.util.ArrayDeque<>();
        private Runnable active;

        @Override
        public synchronized void execute(final Runnable r) {
            tasks.offer(() -> {
                try {
                    r.run();
                } finally {
                    scheduleNext();
                }
            });
            if (active == null) {
                scheduleNext();
            }
        }

        private synchronized void scheduleNext() {
            if ((active = tasks.poll()) != null) {
                POOL.execute(active);
            }
        }
    }
}
