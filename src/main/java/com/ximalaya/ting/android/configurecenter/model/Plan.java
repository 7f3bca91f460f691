/*
 * Describes one A/B-test plan: its id, status, bucket, statistics type, signature, action and a
 * report flag. update refreshes the plan in place from another plan.
 */
package com.ximalaya.ting.android.configurecenter.model;

public class Plan {
    private static final int PLAN_STATUS_ON = 1;
    public static long MAX_ID = 0;
    public int id;
    public String name;
    public int status;
    public int bucketId;
    public int statsType;
    public String signature;
    public Action action;
    public boolean report = false;

    public void update(Plan update) {
        if (update == null) {
            return;
        }

        // id, statsType and report are not copied, so they keep their earlier values; a null
        // update changes nothing.
        this.name = update.name;
        this.status = update.status;
        this.bucketId = update.bucketId;
        this.signature = update.signature;
        this.action = update.action;
    }

    public boolean isOn() {
        return status == PLAN_STATUS_ON;
    }

    public boolean ignoreCookie() {
        return statsType == 2;
    }

    @Override
    public String toString() {
        return "planId=" + id +
                " name=" + name +
                " statues=" + status +
                " bucketId=" + bucketId +
                " action=" + (action == null ? "null" : action.toString());
    }
}
