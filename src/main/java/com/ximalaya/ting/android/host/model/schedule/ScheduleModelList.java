/*
 * One page of schedules as public fields: the list, its page size and a last-page flag.
 */
package com.ximalaya.ting.android.host.model.schedule;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class ScheduleModelList {
    public ArrayList<ScheduleModel> data;
    public int pageSize;
    public boolean lastPage;
}
