package com.ximalaya.android.resource.offline.download;

import java.util.Comparator;

/**
 * Orders queued tasks of BundleExecutor: the BundleTask with the higher priority runs first.
 * Runnables that do not wrap a BundleTask count as priority 0.
 */
final class PriorityComparator implements Comparator<Runnable> {
    private static int priorityOf(Runnable r) {
        if (r instanceof FutureWrapper && ((FutureWrapper) r).task != null) {
            return ((FutureWrapper) r).task.getPriority();
        }
        return 0;
    }

    @Override
    public int compare(Runnable o1, Runnable o2) {
        return Integer.compare(priorityOf(o2), priorityOf(o1));
    }
}
