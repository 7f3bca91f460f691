/*
 * One sign-up entry: the user fields inherited from UserModel plus the sign-up id, reason, status
 * and time. Two transient fields hold per-row display state for the adapter.
 */
package com.ximalaya.ting.android.schedule.signup;

import com.ximalaya.ting.android.host.model.user.UserModel;

public class ScheduleSignUpItemModel extends UserModel {

    private long signUpId;
    private String signUpReason;
    private int signUpStatus;
    private long signUpTime;
    /**
     * The value is -1 until the adapter measures the reason text. Being transient keeps it out of
     * serialization. The list fragment copies it, and the expanded flag, across refreshes by
     * matching signUpId.
     */
    private transient int contentLines = -1;
    private transient boolean contentExpanded = false;

    public long getSignUpId() {
        return signUpId;
    }

    public void setSignUpId(long signUpId) {
        this.signUpId = signUpId;
    }

    public String getSignUpReason() {
        return signUpReason;
    }

    public void setSignUpReason(String signUpReason) {
        this.signUpReason = signUpReason;
    }

    public int getSignUpStatus() {
        return signUpStatus;
    }

    public void setSignUpStatus(int signUpStatus) {
        this.signUpStatus = signUpStatus;
    }

    public long getSignUpTime() {
        return signUpTime;
    }

    public void setSignUpTime(long signUpTime) {
        this.signUpTime = signUpTime;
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
}
