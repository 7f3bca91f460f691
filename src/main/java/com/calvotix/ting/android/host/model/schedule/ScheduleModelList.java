/*
 * One page of ScheduleModel results with a last-page flag and the page size.
 */
package com.calvotix.ting.android.host.model.schedule;

import java.util.ArrayList;

public class ScheduleModelList {
    public boolean lastPage;
    public ArrayList<ScheduleModel> data;
    public int pageSize;
}
