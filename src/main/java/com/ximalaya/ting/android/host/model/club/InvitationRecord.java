/*
 * Describes one entry in a club invitation record list: the inviter's id and name, the target's
 * id, name and logo, the invitation type and content, three timestamps and the record id. Besides
 * the received data it carries isSelect, a list selection flag changed through setSelect and read
 * through isSelect. Every accessor passes its value through unchanged, without validation or
 * derived fields.
 */
package com.ximalaya.ting.android.host.model.club;

import androidx.annotation.Keep;

@Keep
public class InvitationRecord {
    /**
     * currentTime, createTime and targetJoinTime are raw longs. Nothing in this class converts or
     * compares them.
     */
    private long currentTime;
    private String content;
    private long createTime;
    /**
     * No constants for invitationType are declared here, so any int is accepted and its meaning
     * rests with the code that reads it.
     */
    private int invitationType;
    private String inviterName;
    private long inviterUid;
    private long recordId;
    private long targetJoinTime;
    private String targetLogoPic;
    private String targetName;
    private boolean isSelect;//是否处于选中状态
    private long targetUid;

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public int getInvitationType() {
        return invitationType;
    }

    public String getInviterName() {
        return inviterName;
    }

    public long getInviterUid() {
        return inviterUid;
    }

    public long getRecordId() {
        return recordId;
    }

    public long getTargetJoinTime() {
        return targetJoinTime;
    }

    public String getTargetLogoPic() {
        return targetLogoPic;
    }

    public String getTargetName() {
        return targetName;
    }

    public long getTargetUid() {
        return targetUid;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public void setInvitationType(int invitationType) {
        this.invitationType = invitationType;
    }

    public void setInviterName(String inviterName) {
        this.inviterName = inviterName;
    }

    public void setInviterUid(long inviterUid) {
        this.inviterUid = inviterUid;
    }

    public void setRecordId(long recordId) {
        this.recordId = recordId;
    }

    /**
     * The setter is named setSelect while the field is isSelect. The flag starts false for every
     * new record.
     */
    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setTargetJoinTime(long targetJoinTime) {
        this.targetJoinTime = targetJoinTime;
    }

    public void setTargetLogoPic(String targetLogoPic) {
        this.targetLogoPic = targetLogoPic;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    public void setTargetUid(long targetUid) {
        this.targetUid = targetUid;
    }
}
