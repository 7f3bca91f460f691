package app.concurrent;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

import app.util.Logger2;

/**
 * Handles a task the pool cannot take (worker busy and queue full): the task is dropped and a
 * warning logged, so the submitting thread never blocks or throws.
 */
public class RejectionHandler implements RejectedExecutionHandler {

    @Override
    public void rejectedExecution(Runnable runnable, ThreadPoolExecutor executor) {
        Logger2.logWarn("RejectionHandler", "task rejected, queue size " + executor.getQueue().size());
    }
}
