/*
 * Holds one room's id, topic, start and end times and three totals as plain mutable fields, each
 * reached only through its own getter and setter, with no validation or derived values. Unset
 * fields keep Java defaults: 0 for the numbers and null for the topic.
 */
package com.calvotix.ting.android.host.model.praise;

public class PraiseRoomInfoModel {

    private long roomId;
    private String roomTopic;
    /**
     * startTime and endTime are independent longs; nothing here checks that endTime is not before
     * startTime or fixes their unit.
     */
    private long startTime;
    private long endTime;
    private int totalPraiseNum;
    private int totalSpeakerNum;
    private int totalUserNum;

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public String getRoomTopic() {
        return roomTopic;
    }

    public void setRoomTopic(String roomTopic) {
        this.roomTopic = roomTopic;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getTotalPraiseNum() {
        return totalPraiseNum;
    }

    public void setTotalPraiseNum(int totalPraiseNum) {
        this.totalPraiseNum = totalPraiseNum;
    }

    public int getTotalSpeakerNum() {
        return totalSpeakerNum;
    }

    public void setTotalSpeakerNum(int totalSpeakerNum) {
        this.totalSpeakerNum = totalSpeakerNum;
    }

    public int getTotalUserNum() {
        return totalUserNum;
    }

    public void setTotalUserNum(int totalUserNum) {
        this.totalUserNum = totalUserNum;
    }
}
