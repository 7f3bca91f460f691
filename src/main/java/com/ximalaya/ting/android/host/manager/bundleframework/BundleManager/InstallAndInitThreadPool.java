/*
 * Wraps a ThreadPoolExecutor of named worker threads for bundle install and init tasks, and logs
 * each task before and after it runs. Submissions go through synchronized methods, and a rejected
 * task is reported as false instead of an exception.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.BundleManager;

import com.ximalaya.ting.android.xmutil.Logger;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class InstallAndInitThreadPool {

    /**
     * Threads beyond the core count are only added when the queue refuses a task, which the
     * unbounded queue below never does. So at most three tasks run at once.
     */
    private static final int    CORE_POOL_SIZE = 3;
    private static final int    MAX_POOL_SIZE  = 5;

    private static final long   KEEP_ALIVE_TIME_SECONDS = 10L;

    private static final String TAG            = "BundleWorkThreadPool";

    private ThreadPoolExecutor poolExecutor;

    public InstallAndInitThreadPool(final String threadName) {
        poolExecutor
                = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_TIME_SECONDS,
                TimeUnit.SECONDS,new LinkedBlockingDeque<Runnable>(),
                new ThreadFactory() {
                    @Override
                    public Thread newThread(Runnable r) {
                        // Every thread of one pool gets the same name.
                        Thread thread = new Thread(r,threadName);
                        return thread;
                    }
                },new ThreadPoolExecutor.AbortPolicy()){
            @Override
            protected void beforeExecute(Thread t, Runnable r) {
                Logger.i(TAG, "beforeExecute" + r.toString());
            }

            @Override
            protected void afterExecute(Runnable r, Throwable t) {
                Logger.i(TAG,"afterExecute" + r.toString());
            }
        };
        // Lets even core threads exit after ten idle seconds, so an idle pool holds no threads.
        poolExecutor.allowCoreThreadTimeOut(true);
    }

    public synchronized ThreadPoolExecutor getThreadPoolExecutor() {
        return poolExecutor;
    }

    /**
     * Returns false when the pool rejects the task, such as after shutdown. Other errors
     * propagate.
     */
    public synchronized boolean executor(Runnable runnable) {
        try {
            poolExecutor.execute(runnable);
            return true;
        }catch(RejectedExecutionException exception) {
            return false;
        } catch(Throwable e){
            throw e;
        }
    }

    public synchronized void remove(Runnable runnable) {
        poolExecutor.remove(runnable);
    }

    public void shutdown() {
        poolExecutor.shutdown();
    }
}
