/*
 * Records one management action in a club as plain mutable state: who acted, with name, logo and
 * role code, the action type and time, the user it was aimed at, and who invited that user. There
 * is no constructor or validation, so every field starts at zero or null and changes only through
 * its setter.
 */
package com.calvotix.ting.android.host.model.club;

public class ManagerRecord {

    private long operateUid;
    private String operateUserName;
    private String operateLogoPic;
    /**
     * Plain int role code; the class does not restrict it to any set of values.
     */
    private int operateUserRole;
    /**
     * Action code stored as given; the class defines no values for it.
     */
    private int type;
    private long operateTime;
    private long targetUid;
    private String targetName;
    private long inviterUid;
    private String inviterName;

    public long getOperateUid() {
        return operateUid;
    }

    public void setOperateUid(long operateUid) {
        this.operateUid = operateUid;
    }

    public String getOperateUserName() {
        return operateUserName;
    }

    public void setOperateUserName(String operateUserName) {
        this.operateUserName = operateUserName;
    }

    public String getOperateLogoPic() {
        return operateLogoPic;
    }

    public void setOperateLogoPic(String operateLogoPic) {
        this.operateLogoPic = operateLogoPic;
    }

    public int getOperateUserRole() {
        return operateUserRole;
    }

    public void setOperateUserRole(int operateUserRole) {
        this.operateUserRole = operateUserRole;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getOperateTime() {
        return operateTime;
    }

    public void setOperateTime(long operateTime) {
        this.operateTime = operateTime;
    }

    public long getTargetUid() {
        return targetUid;
    }

    public void setTargetUid(long targetUid) {
        this.targetUid = targetUid;
    }

    public String getTargetName() {
        return targetName;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    public long getInviterUid() {
        return inviterUid;
    }

    public void setInviterUid(long inviterUid) {
        this.inviterUid = inviterUid;
    }

    public String getInviterName() {
        return inviterName;
    }

    public void setInviterName(String inviterName) {
        this.inviterName = inviterName;
    }
}
