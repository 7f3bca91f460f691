/*
 * Makes single-thread executors whose one thread has the given name. Tasks run one after another
 * in submission order.
 */
package com.ximalaya.ting.android.im.core.http.base;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Executors for the IM HTTP layer with named threads.
 */
public class IMThreadUtil {

    public static ExecutorService newSingleThreadExecutor(final String threadName) {
        return Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, threadName);
                // Daemon threads do not keep the JVM from exiting.
                thread.setDaemon(true);
                return thread;
            }
        });
    }
}
