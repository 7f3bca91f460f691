/*
 * Read-only report reason entry with getters only, so its id, bizTypeId, reason and text are set
 * by reflection or stay at their defaults.
 */
package com.calvotix.ting.android.host.model.report;

public class ReportReasonItemModel {
    private int id;
    private int bizTypeId;
    private String reason;
    private String text;

    public int getBizTypeId() {
        return bizTypeId;
    }

    public int getId() {
        return id;
    }

    public String getReason() {
        return reason;
    }

    public String getText() {
        return text;
    }
}
