package com.ximalaya.ting.android.mm.executor;

/**
 * Retryable can return DONE or RETRY to indicate whether it should be run again later.
 */
public interface Retryable {

    /**
     * Called on a background pool thread, never on the main thread.
     */
    Result run();

    /**
     * DONE ends the task. RETRY schedules it again after the next main-thread idle, with a doubled
     * delay.
     */
    enum Result {
        DONE,
        RETRY;
    }
}
