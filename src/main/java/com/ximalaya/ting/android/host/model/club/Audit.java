/*
 * Pairs an approve-or-reject decision with the id of the record it applies to.
 */
package com.ximalaya.ting.android.host.model.club;

public class Audit {
    public boolean approve;
    public long recordId;

    public Audit(boolean approve, long recordId) {
        this.approve = approve;
        this.recordId = recordId;
    }
}
