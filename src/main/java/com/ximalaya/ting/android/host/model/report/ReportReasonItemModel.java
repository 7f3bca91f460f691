/*
 * Report reason entry with an id, a business type id and two strings; it has only getters, so its
 * fields keep their defaults unless filled reflectively.
 */
package com.ximalaya.ting.android.host.model.report;

public class ReportReasonItemModel {

    private int bizTypeId;
    private int id;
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
