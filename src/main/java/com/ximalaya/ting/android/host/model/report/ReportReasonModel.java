/*
 * Named group of report reason items under one business type id; getters only, and reasons stays
 * null unless filled reflectively.
 */
package com.ximalaya.ting.android.host.model.report;

import java.util.List;

public class ReportReasonModel {

    private int bizTypeId;
    private String name;
    private List<ReportReasonItemModel> reasons;

    public int getBizTypeId() {
        return bizTypeId;
    }

    public String getName() {
        return name;
    }

    public List<ReportReasonItemModel> getReasons() {
        return reasons;
    }
}
