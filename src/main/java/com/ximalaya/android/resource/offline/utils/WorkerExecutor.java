package com.ximalaya.android.resource.offline.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Single background thread for refresh requests, apart from the task executor that the loads
 * themselves run on.
 */
public final class WorkerExecutor {
    private static final WorkerExecutor INSTANCE = new WorkerExecutor();

    private final ExecutorService executor = Executors.newSingleThreadExecutor(new NamedThreadFactory("worker"));

    private WorkerExecutor() {
    }

    public static WorkerExecutor getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
