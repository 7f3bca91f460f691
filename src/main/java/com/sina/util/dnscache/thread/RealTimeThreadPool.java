/*
 * Runs the DNS cache's background tasks on one shared pool of two daemon threads, queueing further
 * tasks in submission order.
 */
package com.sina.util.dnscache.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/** A small pool for the DNS cache's network work. */
public class RealTimeThreadPool {

    private static final RealTimeThreadPool INSTANCE = new RealTimeThreadPool();
    private final ExecutorService mExecutor;

    private RealTimeThreadPool() {
        final AtomicInteger count = new AtomicInteger();
        ThreadPoolExecutor executor = new ThreadPoolExecutor(2, 2, 30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                // Thread numbers keep counting up, so a thread recreated after an idle timeout
                // gets a new number.
                Thread t = new Thread(r, "dnscache-" + count.incrementAndGet());
                t.setDaemon(true);
                return t;
            }
        });
        // Lets both core threads exit after 30 idle seconds; they are recreated when a task
        // arrives.
        executor.allowCoreThreadTimeOut(true);
        mExecutor = executor;
    }

    public static RealTimeThreadPool getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        // A null task is dropped silently instead of making the executor throw.
        if (task != null) {
            mExecutor.execute(task);
        }
    }
}
