/*
 * Read-only record of one invited user: a numeric id, a display name, a small image reference, and
 * two long values for joining and accepting; there are no setters.
 */
package com.ximalaya.ting.android.home.model;

public class QuickInvitedUserModel {

    private long uid;
    private String realName;
    private String smallLogo;
    private long joinedAt;
    private long acceptedAt;

    public long getUid() {
        return uid;
    }

    public String getRealName() {
        return realName;
    }

    public String getSmallLogo() {
        return smallLogo;
    }

    public long getJoinedAt() {
        return joinedAt;
    }

    public long getAcceptedAt() {
        return acceptedAt;
    }
}
