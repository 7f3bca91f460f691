/*
 * Produces millisecond-based ids. generateUniqueIdByTime returns the current time, or the last
 * timestamp plus a rising counter when called again too soon; three calls at 1000 ms yield 1000,
 * 1001 and 1002. generateUniqueId appends a process-wide counter to the time instead.
 */
package com.ximalaya.ting.android.host.live.enter_record;

import java.util.concurrent.atomic.AtomicInteger;

public class TimeUniqueIdGenerator {

    private static AtomicInteger counter = new AtomicInteger(0);
    private static long lastTimestamp = -1;
    public static long generateUniqueIdByTime() {
        long timestamp = System.currentTimeMillis();
        if (timestamp > lastTimestamp + counter.get()) {
            counter.set(0); // 重置计数器
            lastTimestamp = timestamp;
            return timestamp;
        } else {
            return lastTimestamp + counter.incrementAndGet(); // 增加计数器值
        }
    }


    private static final AtomicInteger counter2 = new AtomicInteger(0);
    public static String generateUniqueId() {
        long timestamp = System.currentTimeMillis();
        int counterValue = counter2.getAndIncrement();

        return timestamp + "-" + counterValue;
    }
}
