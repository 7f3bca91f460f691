/*
 * Wraps the future the executor created for a BundleTask and forwards every Future and Runnable
 * call to it unchanged. It also keeps a package-visible reference to the task, which
 * BundleExecutor reads after beforeExecute to know which bundle is running.
 */
package com.ximalaya.android.resource.offline.download;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class FutureWrapper<T> implements RunnableFuture<T> {
    private RunnableFuture<T> future;
    /**
     * Package-private so that BundleExecutor can compare the running bundle in enqueue.
     */
    BundleTask task;
    public FutureWrapper(RunnableFuture<T> future, BundleTask task) {
        this.future = future;
        this.task = task;
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return future.cancel(mayInterruptIfRunning);
    }

    @Override
    public T get() throws InterruptedException, ExecutionException {
        return future.get();
    }

    @Override
    public T get(long timeout, TimeUnit timeUnit) throws InterruptedException, ExecutionException, TimeoutException {
        return future.get(timeout, timeUnit);
    }

    @Override
    public boolean isCancelled() {
        return future.isCancelled();
    }

    @Override
    public boolean isDone() {
        return future.isDone();
    }

    @Override
    public void run() {
        future.run();
    }
}
