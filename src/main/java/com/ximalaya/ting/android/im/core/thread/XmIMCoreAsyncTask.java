/*
 * Runs doInBackground off the main thread and hands its result or exception to onPostExecute or
 * onPostException on the main thread. Every instance shares one static pool with a single thread
 * and an unbounded queue, so tasks run one at a time in submission order. The handler is bound to
 * the main looper in the constructor, so callbacks reach the main thread whichever thread created
 * or executed the task.
 */
package com.ximalaya.ting.android.im.core.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class XmIMCoreAsyncTask<T>{

	private static final int CORE_POOL_SIZE = 1;
    private static final int MAX_POOL_SIZE = 1;
    private static final long KEEP_ALIVE_TIME = 0;

    private static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
        private final AtomicInteger mCount = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable runnable) {
            // The counter is shared by the whole pool, so a replacement thread gets the next
            // number rather than reusing an old one.
            return new Thread(runnable, "XmIMDBAsyncTask #" + mCount.getAndIncrement());
        }
    };

    private static final BlockingQueue<Runnable> POOL_WORK_QUEUE = new LinkedBlockingQueue<Runnable>();
    /**
     * Core and maximum size are both 1 and the queue has no bound, so extra tasks wait in the
     * queue instead of starting more threads.
     */
    private static final Executor THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(CORE_POOL_SIZE,
                                    MAX_POOL_SIZE, KEEP_ALIVE_TIME, TimeUnit.MILLISECONDS,
                                    POOL_WORK_QUEUE, THREAD_FACTORY);

    private final Handler mHandler;

    public XmIMCoreAsyncTask() {
        mHandler = new Handler(Looper.getMainLooper());
    }

    public final void execute() {
    	THREAD_POOL_EXECUTOR.execute(new Runnable() {
			
    		@Override
			public void run() {
				try {
					// Only Exception is caught, so an Error from doInBackground reaches the pool
					// thread and neither callback is posted.
					postResult(doInBackground());
				} catch (Exception e) {
					e.printStackTrace();
					postException(e);
				}
			}
		});
    }

    protected void onPostExecute(final T result) {}

    protected void onPostException(final Exception e){}
    
    protected abstract T doInBackground() throws Exception;

    private void postResult(final T result) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                onPostExecute(result);
            }
        });
    }
    
    private void postException(final Exception e){
    	mHandler.post(new Runnable() {
            @Override
            public void run() {
                onPostException(e);
            }
        });
    }
}
