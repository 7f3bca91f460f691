/*
 * Describes one management action in a club: the operator's id, name, logo and role, when the
 * action happened, the target user, the related inviter, and an int type for the action. It is a
 * plain holder. Each getter returns its field and each setter overwrites it, with no derived
 * values or checks.
 */
package com.ximalaya.ting.android.host.model.club;

import androidx.annotation.Keep;

@Keep
public class ManagerRecord {
    private String inviterName;
    private long inviterUid;
    private String operateLogoPic;
    /**
     * operateTime is a raw long with no unit conversion applied.
     */
    private long operateTime;
    private long operateUid;
    private String operateUserName;
    /**
     * A plain int. ClubInfo declares ROLE_TYPE codes in this package, but nothing here ties this
     * field to them or checks its range.
     */
    private int operateUserRole;
    private String targetName;
    private long targetUid;
    /**
     * No constants for type are declared here, so any int is accepted.
     */
    private int type;

    public String getInviterName() {
        return inviterName;
    }

    public long getInviterUid() {
        return inviterUid;
    }

    public String getOperateLogoPic() {
        return operateLogoPic;
    }

    public long getOperateTime() {
        return operateTime;
    }

    public long getOperateUid() {
        return operateUid;
    }

    public String getOperateUserName() {
        return operateUserName;
    }

    public int getOperateUserRole() {
        return operateUserRole;
    }

    public String getTargetName() {
        return targetName;
    }

    public long getTargetUid() {
        return targetUid;
    }

    public int getType() {
        return type;
    }

    public void setInviterName(String inviterName) {
        this.inviterName = inviterName;
    }

    public void setInviterUid(long inviterUid) {
        this.inviterUid = inviterUid;
    }

    public void setOperateLogoPic(String operateLogoPic) {
        this.operateLogoPic = operateLogoPic;
    }

    public void setOperateTime(long operateTime) {
        this.operateTime = operateTime;
    }

    public void setOperateUid(long operateUid) {
        this.operateUid = operateUid;
    }

    public void setOperateUserName(String operateUserName) {
        this.operateUserName = operateUserName;
    }

    public void setOperateUserRole(int operateUserRole) {
        this.operateUserRole = operateUserRole;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    public void setTargetUid(long targetUid) {
        this.targetUid = targetUid;
    }

    public void setType(int type) {
        this.type = type;
    }
}
