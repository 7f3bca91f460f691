package com.ximalaya.ting.android.host.util.leak;

import com.ximalaya.ting.android.host.util.common.ToolUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Drops references that would keep a destroyed main activity alive. clear() empties the system
 * TextLine cache (its cached spans can hold views) and runs, then forgets, every cleaner
 * registered with register().
 */
public class LocalLeakCleaner {

    private static final List<Runnable> sCleaners = new ArrayList<>();

    /** Adds a task to run on the next clear(); a null task is ignored. */
    public static synchronized void register(Runnable cleaner) {
        if (cleaner != null && !sCleaners.contains(cleaner)) {
            sCleaners.add(cleaner);
        }
    }

    public static void clear() {
        ToolUtil.clearTextLineCache();
        List<Runnable> cleaners;
        synchronized (LocalLeakCleaner.class) {
            cleaners = new ArrayList<>(sCleaners);
            sCleaners.clear();
        }
        for (Runnable cleaner : cleaners) {
            try {
                cleaner.run();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
