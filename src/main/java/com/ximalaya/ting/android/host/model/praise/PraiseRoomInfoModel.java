/*
 * Plain holder for one room's praise statistics: the room id and topic, a start and end time, and
 * totals of praise, speakers and users, each read and written through a matching getter and
 * setter.
 */
package com.ximalaya.ting.android.host.model.praise;

import androidx.annotation.Keep;

/**
 * description: 点赞统计roomInfo
 */
@Keep
public class PraiseRoomInfoModel {

    /**
     * startTime and endTime are stored as given; nothing here checks that endTime is not before
     * startTime.
     */
    private long endTime;
    private long roomId;
    private String roomTopic;
    private long startTime;
    /**
     * The counts are ints and default to 0 when never set, while roomTopic stays null.
     */
    private int totalPraiseNum;
    private int totalSpeakerNum;
    private int totalUserNum;

    public long getEndTime() {
        return endTime;
    }

    public long getRoomId() {
        return roomId;
    }

    public String getRoomTopic() {
        return roomTopic;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getTotalPraiseNum() {
        return totalPraiseNum;
    }

    public int getTotalSpeakerNum() {
        return totalSpeakerNum;
    }

    public int getTotalUserNum() {
        return totalUserNum;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public void setRoomTopic(String roomTopic) {
        this.roomTopic = roomTopic;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setTotalPraiseNum(int totalPraiseNum) {
        this.totalPraiseNum = totalPraiseNum;
    }

    public void setTotalSpeakerNum(int totalSpeakerNum) {
        this.totalSpeakerNum = totalSpeakerNum;
    }

    public void setTotalUserNum(int totalUserNum) {
        this.totalUserNum = totalUserNum;
    }
}
