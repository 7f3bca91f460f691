package com.ximalaya.android.resource.offline.utils;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/** Names threads "offline-&lt;name&gt;-n"; they are daemon threads. */
public final class NamedThreadFactory implements ThreadFactory {
    private final String name;
    private final AtomicInteger count = new AtomicInteger(0);

    public NamedThreadFactory(String name) {
        this.name = name;
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread t = new Thread(r, "offline-" + name + "-" + count.incrementAndGet());
        t.setDaemon(true);
        return t;
    }
}
