/*
 * Uses the inherited time formatting unchanged, exposed through the schedule time interface.
 */
package com.ximalaya.ting.android.schedule.records;

import com.calvotix.ting.android.host.util.ScheduleTimeUtil;

public class ListScheduleTime extends ScheduleTimeUtil implements IScheduleTime {
}
