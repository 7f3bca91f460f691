/*
 * Declares the one call that turns a millisecond timestamp into display text.
 */
package com.ximalaya.ting.android.schedule.records;

public interface IScheduleTime {
    String getHourMinuteTime(long timeMs);
}
