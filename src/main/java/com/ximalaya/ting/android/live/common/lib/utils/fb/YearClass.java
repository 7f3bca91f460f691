package com.ximalaya.ting.android.live.common.lib.utils.fb;

import android.app.ActivityManager;
import android.content.Context;

/**
 * The "year class" of the device: roughly the year in which its memory and CPU were high-end,
 * used to pick lighter image decoding on older devices. Worked out once from the total RAM and
 * the number of CPU cores, then cached.
 */
public final class YearClass {

    public static final int CLASS_UNKNOWN = -1;

    private static volatile Integer sYearClass;

    private YearClass() {
    }

    public static int get(Context context) {
        Integer cached = sYearClass;
        if (cached != null) {
            return cached;
        }
        synchronized (YearClass.class) {
            if (sYearClass == null) {
                sYearClass = compute(context);
            }
            return sYearClass;
        }
    }

    private static int compute(Context context) {
        long totalRam = totalMemory(context);
        int cores = Runtime.getRuntime().availableProcessors();
        if (totalRam <= 0) {
            return cores <= 1 ? 2010 : cores <= 2 ? 2012 : cores <= 4 ? 2013 : CLASS_UNKNOWN;
        }
        final long mb = 1024L * 1024L;
        int byRam;
        if (totalRam <= 768 * mb) {
            byRam = 2010;
        } else if (totalRam <= 1024 * mb) {
            byRam = 2011;
        } else if (totalRam <= 1536 * mb) {
            byRam = 2012;
        } else if (totalRam <= 2048 * mb) {
            byRam = 2013;
        } else if (totalRam <= 3072 * mb) {
            byRam = 2014;
        } else {
            byRam = 2015;
        }
        // A single or dual core CPU keeps the class down whatever the memory.
        if (cores <= 1) {
            return Math.min(byRam, 2010);
        }
        if (cores <= 2) {
            return Math.min(byRam, 2012);
        }
        return byRam;
    }

    private static long totalMemory(Context context) {
        if (context == null) {
            return -1;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return -1;
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info.totalMem;
    }
}
