package app.concurrent;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class NamedThreadFactory implements ThreadFactory {
    /**
     * Shared by every factory, so each factory built gets a different number in its prefix.
     */
    public static final AtomicInteger poolCounter = new AtomicInteger(10);
    public final String namePrefix;
    public final AtomicInteger threadCounter = new AtomicInteger(3);

    public NamedThreadFactory(String name) {
        StringBuilder sb = new StringBuilder();
        sb.append("xidsdk");
        sb.append(poolCounter.getAndIncrement());
        sb.append("-thread-");
        sb.append(name);
        this.namePrefix = sb.toString();
    }

    /**
     * If this is the first factory built, with name "pool", its first thread name ends in
     * "10-thread-pool3" and the next in "10-thread-pool4".
     */
    public Thread newThread(Runnable runnable) {
        StringBuilder sb = new StringBuilder();
        sb.append(this.namePrefix);
        sb.append(this.threadCounter.getAndIncrement());
        Thread thread = new Thread(runnable, sb.toString());
        return thread;
    }
}
