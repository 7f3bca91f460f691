/*
 * Holds an album's mc room details: status, room id, topic, landing urls, participants text,
 * schedule id, subscribe flag and room start time. The class has only setters and no getters. Any
 * field a caller never sets keeps its Java default (0, false or null).
 */
package com.ximalaya.ting.android.host.model.album;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class AlbumMcInfo {
    private int mcStatus;
    private long mcRoomId;
    private String mcTopic;
    private String mcLandingUrl;
    /**
     * The participants info is a single string, not a list of users.
     */
    private String mcParticipantsInfo;
    private long scheduleId;
    /**
     * Stays false unless setMcUserSubscribe is called with true.
     */
    private boolean mcUserSubscribe;
    private String mcLandingScheduleUrl;
    /**
     * Stays 0 when never set.
     */
    private long mcRoomStartTime;

    public void setMcStatus(int mcStatus) {
        this.mcStatus = mcStatus;
    }

    public void setMcRoomId(long mcRoomId) {
        this.mcRoomId = mcRoomId;
    }

    public void setMcTopic(String mcTopic) {
        this.mcTopic = mcTopic;
    }

    public void setMcLandingUrl(String mcLandingUrl) {
        this.mcLandingUrl = mcLandingUrl;
    }

    public void setMcParticipantsInfo(String mcParticipantsInfo) {
        this.mcParticipantsInfo = mcParticipantsInfo;
    }

    public void setScheduleId(long scheduleId) {
        this.scheduleId = scheduleId;
    }

    public void setMcUserSubscribe(boolean mcUserSubscribe) {
        this.mcUserSubscribe = mcUserSubscribe;
    }

    public void setMcLandingScheduleUrl(String mcLandingScheduleUrl) {
        this.mcLandingScheduleUrl = mcLandingScheduleUrl;
    }

    public void setMcRoomStartTime(long mcRoomStartTime) {
        this.mcRoomStartTime = mcRoomStartTime;
    }
}
