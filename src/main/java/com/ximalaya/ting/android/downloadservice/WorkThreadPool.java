/*
 * Wraps a ThreadPoolExecutor on a caller-supplied queue with threads named download-track.
 * executor reports a rejection as false instead of throwing.
 */
package com.ximalaya.ting.android.downloadservice;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class WorkThreadPool {
	private static final long KEEP_ALIVE_TIME_SECONDS = 1L;
	private static final int MAX_POOL_SIZE = 10;
	private static final int CORE_POOL_SIZE = 1;

	private ThreadPoolExecutor poolExecutor;

	/**
	 * ThreadPoolExecutor adds threads beyond the one core thread only when the queue refuses a
	 * task, so with an unbounded queue tasks run one at a time. AbortPolicy rejects when the queue
	 * is full and ten threads are busy, or after shutdown.
	 */
	public WorkThreadPool(BlockingQueue<Runnable> workQueue) {
		poolExecutor = new ThreadPoolExecutor(
				CORE_POOL_SIZE, 
				MAX_POOL_SIZE, 
				KEEP_ALIVE_TIME_SECONDS, 
				TimeUnit.SECONDS,
				workQueue,
				new ThreadFactory() {

					@Override
					public Thread newThread(Runnable r) {
						return new Thread(r, "download-track");
					}
				},
				new ThreadPoolExecutor.AbortPolicy());
	}

	public synchronized ThreadPoolExecutor getThreadPoolExecutor() {
		return poolExecutor;
	}

	public synchronized boolean executor(Runnable runnable) {
		try {
			poolExecutor.execute(runnable);
			return true;
		} catch (RejectedExecutionException e) {
			return false;
		} catch (Throwable e) {
			throw e;
		}
	}

	/**
	 * Takes effect only for a task still waiting in the queue; a task already running is not
	 * stopped.
	 */
	public synchronized void remove(Runnable runnable) {
		poolExecutor.remove(runnable);
	}

	public void shutdown() {
		poolExecutor.shutdown();
	}

}
