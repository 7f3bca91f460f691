/*
 * Runs a subclass's database work on a background thread and delivers the result or the exception
 * on the main thread. All instances share one static pool with a single worker and an unbounded
 * queue, so tasks run one at a time in the order execute() was called. A subclass implements
 * doInBackground and overrides onPostExecute or onPostException as it needs.
 */
package com.ximalaya.ting.android.im.xchat.db;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 在单线程池中执行数据库操作，结果和异常在主线程回调
 * @param <T> 后台操作的结果类型
 */
public abstract class XmIMDBAsyncTask<T> {

    private static final int CORE_POOL_SIZE = 1;
    private static final int MAX_POOL_SIZE = 1;
    private static final long KEEP_ALIVE_TIME = 0L;

    /**
     * Names workers "XmIMDBAsyncTask #1", "#2" and so on; with one worker, a new name appears only
     * if the pool replaces a thread that died.
     */
    private static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
        private final AtomicInteger mCount = new AtomicInteger(1);

        public Thread newThread(Runnable r) {
            return new Thread(r, "XmIMDBAsyncTask #" + mCount.getAndIncrement());
        }
    };

    private static final BlockingQueue<Runnable> POOL_WORK_QUEUE = new LinkedBlockingQueue<Runnable>();
    private static final Executor THREAD_POOL_EXECUTOR;


    /**
     * Runs on the pool thread. Any Exception thrown here is printed and sent to onPostException
     * instead of onPostExecute.
     */
    protected abstract T doInBackground();

    protected void onPostExecute(T result) {
    }

    protected void onPostException(Exception e) {
    }

    private final Handler mHandler;

    /**
     * Binds the handler to the main looper, so both callbacks run on the main thread whichever
     * thread creates the task.
     */
    public XmIMDBAsyncTask() {
        mHandler = new Handler(Looper.getMainLooper());
    }

    public final void execute() {
        THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    T result = doInBackground();
                    postResult(result);
                } catch (Exception e) {
                    e.printStackTrace();
                    postException(e);
                }
            }
        });
    }

    static {
        // Static initializers run in source order, so the factory and queue declared above already
        // exist here. Core and maximum size 1 keep exactly one worker.
        THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(CORE_POOL_SIZE,
                MAX_POOL_SIZE, KEEP_ALIVE_TIME, TimeUnit.MILLISECONDS,
                POOL_WORK_QUEUE, THREAD_FACTORY);
    }

    private void postResult(final T result) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                onPostExecute(result);
            }
        });
    }

    private void postException(final Exception e) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                onPostException(e);
            }
        });
    }
}
