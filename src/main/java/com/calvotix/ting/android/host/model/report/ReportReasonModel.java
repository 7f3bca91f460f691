/*
 * Read-only group of report reasons under a name and business type id; with no setters, getReasons
 * returns null unless reflection fills the list.
 */
package com.calvotix.ting.android.host.model.report;

import java.util.List;

public class ReportReasonModel {
    private String name;
    private int bizTypeId;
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
