/*
 * Holds one shared executor that runs tasks on a single thread, queues at most 32 waiting tasks,
 * and passes overflow to RejectionHandler.
 */
package app.concurrent;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPools {
    public static ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 10L, TimeUnit.SECONDS,
            new LinkedBlockingQueue(32), new NamedThreadFactory("pool"), new RejectionHandler());

}
