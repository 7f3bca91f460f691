/*
 * Supplies the executors HttpClient posts callbacks to: the main thread, used when a request sets
 * none, and a shared pool created on first use.
 */
package com.ximalaya.ting.httpclient;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Threads on which {@link HttpCallback} methods can run (see {@link HttpRequest.Builder#callbackOn}).
 */
public final class Schedulers {

    private static final Executor MAIN_THREAD = new Executor() {
        private volatile Handler handler;

        @Override
        public void execute(Runnable command) {
            Looper mainLooper = Looper.getMainLooper();
            // A caller already on the main thread runs the command inline instead of queuing it.
            if (Looper.myLooper() == mainLooper) {
                command.run();
                return;
            }
            // The handler is made on the first call from another thread and reused after that.
            if (handler == null) {
                handler = new Handler(mainLooper);
            }
            handler.post(command);
        }
    };

    private static volatile ExecutorService sIo;

    private Schedulers() {
    }

    /** The Android main (UI) thread. The default for callbacks. */
    public static Executor mainThread() {
        return MAIN_THREAD;
    }

    /** A shared pool of background threads. */
    public static Executor io() {
        if (sIo == null) {
            synchronized (Schedulers.class) {
                if (sIo == null) {
                    // Core and maximum are both 4 and the queue is unbounded, so at most four
                    // tasks run at once and the rest wait in order.
                    ThreadPoolExecutor pool = new ThreadPoolExecutor(4, 4, 30, TimeUnit.SECONDS,
                            new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
                        private final AtomicInteger count = new AtomicInteger();

                        @Override
                        public Thread newThread(Runnable r) {
                            Thread thread = new Thread(r, "httpclient-io-" + count.incrementAndGet());
                            thread.setDaemon(true);
                            return thread;
                        }
                    });
                    // Idle threads, core ones included, end after 30 seconds, so the pool holds no
                    // threads while unused.
                    pool.allowCoreThreadTimeOut(true);
                    sIo = pool;
                }
            }
        }
        return sIo;
    }
}
