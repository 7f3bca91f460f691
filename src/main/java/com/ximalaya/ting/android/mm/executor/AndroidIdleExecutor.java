package com.ximalaya.ting.android.mm.executor;

import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A thread executor that runs when the Android main message queue becomes idle, and moves
 * the work to background threads so the message queue is not blocked.
 */
public class AndroidIdleExecutor {
    private static final int CORE_THREAD_COUNT = 2;
    private static final String BACKGROUND_THREAD_NAME = "idle-background-executor";

    /** Base delay before a background attempt; doubled on each retry. */
    private final long initialDelayMillis = TimeUnit.SECONDS.toMillis(5);

    /**
     * This caps the multiplier so that initialDelayMillis * factor cannot exceed Long.MAX_VALUE.
     */
    private final long maxBackoffFactor = Long.MAX_VALUE / initialDelayMillis;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Two threads shared by retry work and by every periodic task from executeBackgroundPeriod.
     */
    private final ScheduledExecutorService mExecutor =
            Executors.newScheduledThreadPool(CORE_THREAD_COUNT, new IdleBackgroundThreadFactory());

    private AndroidIdleExecutor() {
    }

    public static AndroidIdleExecutor getInstance() {
        // Holder is initialised on the first call, and the JVM guarantees class initialisation
        // runs once.
        return Holder.sInstance;
    }

    /**
     * Executes a retryable. If Main thread, post until idle state to run workable.
     * Runs the work in background.
     *
     * @param retryable retry
     */
    public void execute(Retryable retryable) {
        // failedAttempts can never exceed Integer.MAX_VALUE, so retries are effectively unbounded.
        executeWithMaxRetryCount(retryable, Integer.MAX_VALUE);
    }

    /**
     * Executes a retryable with maximum retry count. If Main thread, post until idle state to
     * run workable.
     * Runs the work in background.
     *
     * @param retryable       retry
     * @param maxRetryCount   max retry count
     */
    public void executeWithMaxRetryCount(final Retryable retryable, int maxRetryCount) {
        // Looper.myQueue() in waitForIdle must be the main queue. Other threads therefore hop to
        // the main thread first.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            waitForIdle(retryable, 0, maxRetryCount);
        } else {
            postWaitForIdle(retryable, 0, maxRetryCount);
        }
    }

    public ScheduledFuture executeBackgroundPeriod(Runnable runnable, long period, TimeUnit timeUnit) {
        return mExecutor.scheduleAtFixedRate(runnable, 0, period, timeUnit);
    }

    private void postWaitForIdle(final Retryable retryable, final int failedAttempts, final int maxRetryCount) {
        // The stop test is "greater than", so maxRetryCount N allows up to N + 1 runs, e.g. 0
        // gives one run.
        if (failedAttempts > maxRetryCount) {
            return;
        }

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                waitForIdle(retryable, failedAttempts, maxRetryCount);
            }
        });
    }

    private void waitForIdle(final Retryable retryable, final int failedAttempts, final int maxRetryCount) {
        if (failedAttempts > maxRetryCount) {
            return;
        }

        // Must run on the main thread. Returning false removes the handler after its first idle
        // call.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                postToBackgroundWithDelay(retryable, failedAttempts, maxRetryCount);
                return false;
            }
        });
    }

    private void postToBackgroundWithDelay(final Retryable retryable, final int failedAttempts, final int maxRetryCount) {
        // With a 5 s base, attempts 0, 1 and 3 wait 5000, 10000 and 40000 ms. Large exponents give
        // Infinity from Math.pow, which the min clamps.
        long exponentialBackoff = (long) Math.min(Math.pow(2, failedAttempts), maxBackoffFactor);
        long nextInterval = initialDelayMillis * exponentialBackoff;
        mExecutor.schedule(
                //新开线程运行任务
                new Runnable() {
                    @Override
                    public void run() {
                        //根据结果判断是否需要重新执行任务
                        if (retryable.run() == Retryable.Result.RETRY) {
                            // RETRY goes back to the main thread to wait for the next idle point,
                            // with the attempt count raised by one.
                            postWaitForIdle(retryable, failedAttempts + 1, maxRetryCount);
                        }
                    }
                }, nextInterval, TimeUnit.MILLISECONDS);
    }

    private class IdleBackgroundThreadFactory implements ThreadFactory {
        private final AtomicInteger sCounter = new AtomicInteger(0);

        @Override
        public Thread newThread(Runnable runnable) {
            Thread t = new Thread(runnable);
            // Threads are numbered per pool, e.g. idle-background-executor-0 and -1.
            t.setName(BACKGROUND_THREAD_NAME + "-" + sCounter.getAndIncrement());
            return t;
        }
    }

    private static class Holder {
        private static AndroidIdleExecutor sInstance = new AndroidIdleExecutor();
    }
}
