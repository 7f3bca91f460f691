package com.ximalaya.ting.android.framework.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/** Thread helpers. */
public class ThreadUtil {

    /** A single worker thread with the given name (numbered when it is replaced). */
    public static ExecutorService newSingleThreadExecutor(final String name) {
        return Executors.newSingleThreadExecutor(new ThreadFactory() {
            private final AtomicInteger mCount = new AtomicInteger();

            @Override
            public Thread newThread(Runnable r) {
                int n = mCount.getAndIncrement();
                Thread thread = new Thread(r, n == 0 ? name : name + "-" + n);
                thread.setDaemon(true);
                return thread;
            }
        });
    }
}
