/*
 * Holds one invitation record as plain mutable state: inviter and target ids and names, the
 * target's logo and join time, message text, record id, two timestamps, an int type code and a
 * selection flag. It has no constructor, parcel support or checks, so each field starts at its
 * Java default, zero, false or null, and changes only through its setter.
 */
package com.calvotix.ting.android.host.model.club;

public class InvitationRecord {

    private String content;
    private long createTime;
    /**
     * Stored next to createTime as a separate long; nothing in this class compares or derives
     * either value.
     */
    private long currentTime;
    private String inviterName;
    private long inviterUid;
    private long recordId;
    private long targetJoinTime;
    private String targetLogoPic;
    private String targetName;
    private long targetUid;
    private int invitationType;
    /**
     * Bean-style tools see this as a property named select, through isSelect and setSelect, while
     * tools that map by field name see isSelect.
     */
    private boolean isSelect;

    public int getInvitationType() {
        return invitationType;
    }

    public void setInvitationType(int invitationType) {
        this.invitationType = invitationType;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public String getInviterName() {
        return inviterName;
    }

    public void setInviterName(String inviterName) {
        this.inviterName = inviterName;
    }

    public long getInviterUid() {
        return inviterUid;
    }

    public void setInviterUid(long inviterUid) {
        this.inviterUid = inviterUid;
    }

    public long getRecordId() {
        return recordId;
    }

    public void setRecordId(long recordId) {
        this.recordId = recordId;
    }

    public long getTargetJoinTime() {
        return targetJoinTime;
    }

    public void setTargetJoinTime(long targetJoinTime) {
        this.targetJoinTime = targetJoinTime;
    }

    public String getTargetLogoPic() {
        return targetLogoPic;
    }

    public void setTargetLogoPic(String targetLogoPic) {
        this.targetLogoPic = targetLogoPic;
    }

    public String getTargetName() {
        return targetName;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    public long getTargetUid() {
        return targetUid;
    }

    public void setTargetUid(long targetUid) {
        this.targetUid = targetUid;
    }

}
