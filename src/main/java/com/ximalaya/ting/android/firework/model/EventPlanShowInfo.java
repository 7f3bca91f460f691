package com.ximalaya.ting.android.firework.model;

/**
 * How often the pop-ups of an event (click or logic) plan have been shown; kept per plan id.
 */
public class EventPlanShowInfo {
    public int planId;
    public String actionId;
    public int showNum;
    public long lastShowTime;

    public EventPlanShowInfo(int planId, String actionId, int showNum, long lastShowTime) {
        this.planId = planId;
        this.actionId = actionId;
        this.showNum = showNum;
        this.lastShowTime = lastShowTime;
    }

    /** Same rule as Plan.inAllowShowLimit: a negative displayNum means no cap. */
    public boolean inAllowShowLimit(int displayNum) {
        return displayNum < 0 || showNum < displayNum;
    }
}
