/*
 * Carries one notice entry: its text, type, sender fields, and linked room, club and schedule ids,
 * plus two transient display fields that remember the measured line count and expanded state.
 * createUserModel turns the sender fields into a UserModel so a notice can be passed to code that
 * expects a user.
 */
package com.ximalaya.ting.android.home.model.activities;

import com.ximalaya.ting.android.host.model.user.UserModel;
import com.ximalaya.ting.android.myclub.model.user.BadgeInfo;

public class NoticeModel {

    private long id;
    private String content;
    private long createdTs;
    private int type;
    private String realName;
    private String avatar;
    private long uid;
    private long roomId;
    private long clubId;
    private long scheduleId;
    private BadgeInfo wearingBadge;
    /**
     * Starts at -1, which no measured line count can equal, so callers can tell an unmeasured
     * entry from a measured one; transient keeps this field and the next one out of Java
     * serialization.
     */
    private transient int contentLines = -1;
    private transient boolean contentExpanded = false;
    private String schema;

    public BadgeInfo getWearingBadge() {
        return wearingBadge;
    }

    public void setWearingBadge(BadgeInfo wearingBadge) {
        this.wearingBadge = wearingBadge;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public long getCreatedTs() {
        return createdTs;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getRealName() {
        return realName;
    }

    public long getRoomId() {
        return roomId;
    }

    public long getScheduleId() {
        return scheduleId;
    }

    public int getType() {
        return type;
    }

    public long getUid() {
        return uid;
    }

    public long getClubId() {
        return clubId;
    }

    public int getContentLines() {
        return contentLines;
    }

    public void setContentLines(int contentLines) {
        this.contentLines = contentLines;
    }

    public boolean isContentExpanded() {
        return contentExpanded;
    }

    public void setContentExpanded(boolean contentExpanded) {
        this.contentExpanded = contentExpanded;
    }

    public String getSchema() {
        return schema;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }

    /**
     * Copies only badge, name and uid; avatar, ids and content are not carried over, and the badge
     * object is shared rather than copied.
     */
    public UserModel createUserModel() {
        UserModel user = new UserModel();
        user.wearingBadge = getWearingBadge();
        user.setRealName(getRealName());
        user.setUid(getUid());
        return user;
    }
}
