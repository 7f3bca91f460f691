/*
 * Supplies one shared single-thread executor, so tasks passed to execute run one at a time, in
 * submission order, on a background thread.
 */
package com.ximalaya.android.resource.offline.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class TaskExecutor2 {

    private ExecutorService executor;
    private TaskExecutor2() {
        executor = Executors.newSingleThreadExecutor();
    }

    public static TaskExecutor2 getInstance() {
        return InstanceHolder.getInstance();
    }

    public final void execute(Runnable task) {
        executor.execute(task);
    }

    /**
     * The holder's static field is built when the holder class first loads, which gives lazy,
     * thread-safe creation without locking.
     */
    public static final class InstanceHolder {
        private static final TaskExecutor2 instance = new TaskExecutor2();

        public static TaskExecutor2 getInstance() {
            return instance;
        }
    }
}
