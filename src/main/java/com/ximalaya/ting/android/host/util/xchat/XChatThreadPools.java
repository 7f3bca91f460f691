/*
 * Offers one process-wide executor for short background jobs, reached through a lazily created
 * singleton. The ThreadPoolExecutor keeps no core threads, queues tasks in an unbounded
 * LinkedBlockingQueue and names its threads through XChatThreadFactory. Tasks go in through
 * submitSimpleTask. That method uses submit, so an exception thrown by a task is kept in the
 * discarded Future and does not reach the thread's uncaught-exception handler.
 */
package com.ximalaya.ting.android.host.util.xchat;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class XChatThreadPools {

    private static ExecutorService mSimpleTaskPool = new ThreadPoolExecutor(0, Runtime.getRuntime()
            .availableProcessors()*2+1, 0, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new
            XChatThreadFactory("simple-task-"));

    public static XChatThreadPools getInstance() {
        return SingletonHolder.INSTANCE;
    }
    private XChatThreadPools() {

    }
    /**
     * The holder class is initialized on the first getInstance call, which gives lazy creation
     * that is safe across threads without locking.
     */
    private static class SingletonHolder {
        private static final XChatThreadPools INSTANCE = new XChatThreadPools();
    }

    public void submitSimpleTask(Runnable runnable) {
        mSimpleTaskPool.submit(runnable);
    }

    static class XChatThreadFactory implements ThreadFactory {

        private static final String suffix = "xchat-";
        private String mType = "";
        private AtomicInteger index = new AtomicInteger(0);

        public XChatThreadFactory(String type) {
            mType = type;
        }

        @Override
        public Thread newThread(Runnable r) {
            // Names read like "xchat-simple-task-0", "xchat-simple-task-1"; the atomic counter
            // keeps them distinct when threads are created concurrently.
            return new Thread(r, suffix + mType + index.getAndIncrement());
        }
    }
}
