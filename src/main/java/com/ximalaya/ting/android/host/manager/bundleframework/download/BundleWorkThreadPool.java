/*
 * Wraps a ThreadPoolExecutor with three threads named "plugin_download" that drain a queue
 * supplied by the caller. After each run it resubmits any bundle task flagged
 * pauseDueToLowPriority. Idle threads, core ones included, exit after 30 seconds.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.download;

import com.ximalaya.ting.android.xmutil.Logger;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class BundleWorkThreadPool {

    private static final String TAG = "BundleWorkThreadPool";
    private ThreadPoolExecutor poolExecutor;

    /**
     * With an unbounded queue such as a PriorityBlockingQueue, the executor never grows past the
     * core size, so the maximum is set equal to it.
     */
    private static final int CORE_POOL_SIZE = 3;
    private static final int MAX_POOL_SIZE = 3;
    private static final long KEEP_ALIVE_TIME_SECONDS = 30;

    public BundleWorkThreadPool(BlockingQueue<Runnable> workQueue) {
        // AbortPolicy throws RejectedExecutionException, which executor() turns into a false
        // return.
        poolExecutor =  new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE,
                KEEP_ALIVE_TIME_SECONDS, TimeUnit.SECONDS,
                workQueue,
                (Runnable r) -> new Thread(r, "plugin_download"),
                new ThreadPoolExecutor.AbortPolicy()) {
            @Override
            protected void beforeExecute(Thread t, Runnable r) {
                Logger.i(TAG, "beforeExecute" + r.toString());
            }

            @Override
            protected void afterExecute(Runnable r, Throwable t) {
                Logger.i(TAG, "afterExecute" + r.toString());
                if (r instanceof BaseBundleDownloadTask) {
                    BaseBundleDownloadTask task = (BaseBundleDownloadTask) r;
                    // The task goes back through execute into the priority queue, behind
                    // higher-priority work. The flag is not cleared here, so the task is
                    // resubmitted after every run for as long as the flag stays true.
                    if (task.pauseDueToLowPriority) {//因优先级低被暂停的任务重新提交到线程池
                        executor(task);
                    }
                }
            }
        };
        // This lets all three threads die when idle; the next execute call starts new ones.
        poolExecutor.allowCoreThreadTimeOut(true);
    }

    public synchronized ThreadPoolExecutor getThreadPoolExecutor() {
        return this.poolExecutor;
    }

    /**
     * Returns false instead of throwing when the pool rejects the runnable, for example after
     * shutdown.
     */
    public synchronized boolean executor(Runnable runnable) {
        try {
            poolExecutor.execute(runnable);
            return true;
        } catch (RejectedExecutionException e) {
            return false;
        }
    }

    /**
     * ThreadPoolExecutor.remove only takes out a runnable that is still waiting in the queue; a
     * running one is unaffected.
     */
    public synchronized void remove(Runnable runnable) {
        poolExecutor.remove(runnable);
    }

    public void shutdown() {
        poolExecutor.shutdown();
    }
}
