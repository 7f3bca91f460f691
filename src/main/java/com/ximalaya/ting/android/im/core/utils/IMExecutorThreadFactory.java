package com.ximalaya.ting.android.im.core.utils;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names the threads of an IM executor "name-N" and makes them daemon threads.
 */
public class IMExecutorThreadFactory implements ThreadFactory {

    private final String mName;
    private final AtomicInteger mCount = new AtomicInteger(1);

    public IMExecutorThreadFactory(String name) {
        this.mName = name;
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread thread = new Thread(r, mName + "-" + mCount.getAndIncrement());
        thread.setDaemon(true);
        return thread;
    }
}
