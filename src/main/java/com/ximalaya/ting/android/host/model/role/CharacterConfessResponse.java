/*
 * Holds a message and three confession counters: remaining, current consecutive and total. Fields
 * start at null and 0, and the class changes them only through its plain setters.
 */
package com.ximalaya.ting.android.host.model.role;

public class CharacterConfessResponse {

    /**
     * 信息
     */
    private String message;
    /**
     * 剩余告白次数
     */
    private long confessionTimesRemainInTTime;
    /**
     * 告白当前连续数
     */
    private long currentContinuousCount;
    /**
     * 已经告白次数
     */
    private long confessionTimes;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getConfessionTimesRemainInTTime() {
        return confessionTimesRemainInTTime;
    }

    public void setConfessionTimesRemainInTTime(long confessionTimesRemainInTTime) {
        this.confessionTimesRemainInTTime = confessionTimesRemainInTTime;
    }

    public long getCurrentContinuousCount() {
        return currentContinuousCount;
    }

    public void setCurrentContinuousCount(long currentContinuousCount) {
        this.currentContinuousCount = currentContinuousCount;
    }

    public long getConfessionTimes() {
        return confessionTimes;
    }

    public void setConfessionTimes(long confessionTimes) {
        this.confessionTimes = confessionTimes;
    }
}
