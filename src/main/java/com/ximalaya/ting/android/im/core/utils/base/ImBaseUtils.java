package com.ximalaya.ting.android.im.core.utils.base;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Ids for IM messages. Message ids grow from the start time in ms times 1000, so ids stay unique
 * across restarts and increase within a run.
 */
public class ImBaseUtils {

    private static final AtomicLong sMsgUniqueId = new AtomicLong(System.currentTimeMillis() * 1000L);

    private static final AtomicLong sApmUniqueId = new AtomicLong(System.currentTimeMillis());

    public static long getMsgUniqueId() {
        return sMsgUniqueId.incrementAndGet();
    }

    public static long getApmUniqueId() {
        return sApmUniqueId.incrementAndGet();
    }
}
