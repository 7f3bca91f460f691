/*
 * Holds one plan's settings, an in-memory show counter and its list of fireworks, and refreshes
 * them from a newly loaded plan. inAllowShowLimit compares hasShowNum, raised by addDisPlayNum,
 * against displayNum, while update copies settings and merges fireworks through Util.merge. The
 * static changed flag is shared by all plans and is raised only by setTerminated.
 */
package com.ximalaya.ting.android.firework.model;

import com.ximalaya.ting.android.firework.FireworkDebugger;
import com.ximalaya.ting.android.firework.Util;

import java.util.ArrayList;
import java.util.List;

public class Plan {
    public int id;
    public int status;
    public String detail;
    public long bizId;
    public String name;
    public int type;
    public long startAt;
    public long endAt;
    public long updateAt;
    public int appId;
    public int displayNum;
    public boolean hasPriority;
    public int notClickedCount;
    public String deptName;
    public int notClickedNum;
    public long shieldedDays;
    public long shieldedEndTime;
    public int displayIntervalDay;
    public boolean isPeriodic;
    public boolean isNotClickedLimit;
    private boolean terminated = false;
    private static boolean changed = false;
    public static boolean isChanged() {
        return changed;
    }

    public boolean isTerminated() {
        return terminated;
    }

    public void setTerminated(boolean resPlanTerminated) {
        // Raises changed only when the new value differs from the current one; setting the same
        // value again leaves the flag alone.
        if ((!resPlanTerminated) == terminated) changed = true;
        terminated = resPlanTerminated;
    }

    public boolean isAdPopup() {
        return type == 20;
    }

    public static void setChanged(boolean ischanged) {
        changed = ischanged;
    }

    protected List<Firework> fireworks = new ArrayList<>();

    // 计划状态常量
    public static final int PLAN_STATUS_CHECKING = 2;
    public static final int PLAN_STATUS_NORMAL = 3;
    public static final int PLAN_STATUS_CHANGING = 8;
    private int hasShowNum;

    public int getHasShowNum() {
        return hasShowNum;
    }

    public void addDisPlayNum() {
        hasShowNum++;
    }

    public int getDisplayNum() {
        return displayNum;
    }

    public boolean inAllowShowLimit() {
        // A negative displayNum means no cap; otherwise, displayNum 2 allows shows while
        // hasShowNum is 0 or 1.
        if (displayNum < 0) return true;
        return hasShowNum < displayNum;
    }

    /**
     * plan must be non-null; id, bizId, type, terminated, hasShowNum and the not-clicked and
     * shielding fields are kept from this plan.
     */
    public void update(Plan plan) {
        this.appId = plan.appId;
        this.endAt = plan.endAt;
        this.name = plan.name;
        this.startAt = plan.startAt;
        this.status = plan.status;
        this.detail = plan.detail;
        this.updateAt = plan.updateAt;
        this.displayNum = plan.displayNum;
        this.deptName = plan.deptName;
        this.hasPriority = plan.hasPriority;
        if (plan.type == 4) {
            FireworkDebugger.log("update Plan, hasPriority: " + plan.hasPriority + ", name: " + plan.name + ", id: " + plan.id);
            FireworkDebugger.e("update Plan, current notClickedNum: " + notClickedNum + ", nPlan notClickedNum: " + plan.notClickedNum + ", id: " + plan.id);
            FireworkDebugger.e("update Plan, current shieldedEndTime: " + shieldedEndTime + ", nPlan shieldedEndTime: " + plan.shieldedEndTime + ", id: " + plan.id);
        }
        this.isPeriodic = plan.isPeriodic;
        this.displayIntervalDay = plan.displayIntervalDay;
        // An empty local list takes the incoming one, and an empty or null incoming list replaces
        // the local one, so the null check below ensures a list before merging.
        if (this.fireworks == null || this.fireworks.size() == 0) {
            this.fireworks = plan.fireworks;
        }
        if (plan.fireworks == null || plan.fireworks.size() == 0) {
            this.fireworks = plan.fireworks;
        }
        if (this.fireworks == null) {
            this.fireworks = new ArrayList<>();
        }
        // Fireworks with the same getId are matched and the local one is refreshed from the
        // incoming one through Firework.update; the merge result becomes the local list.
        this.fireworks = Util.merge(this.fireworks, plan.fireworks, new Util.IDataMergeHelper<Firework>() {
            @Override
            public boolean equals(Firework item1, Firework item2) {
                return item1.getId() == item2.getId();
            }

            @Override
            public void update(Firework source, Firework target) {
                source.update(target);
            }

            @Override
            public void delete(Firework item) {

            }
        });
    }

    public List<Firework> getFireworks() {
        // Creates an empty list on demand so callers never get null.
        if (fireworks == null) {
            fireworks = new ArrayList<>();
        }
        return fireworks;
    }
}
