/*
 * Carries an account's status as the server sends it: a login-ban flag, a status code, the user's
 * names and avatar, and the inviter's name, avatar, type and club. The class has getters only, so
 * nothing in it changes a value once it is read.
 */
package com.calvotix.ting.android.host.model.account;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class AccountStatusModel {
    private boolean isLoginBan;
    /**
     * Passed through as a plain int; no value of it is given a meaning here.
     */
    private int status;
    private String inviterName;
    private String inviterAvatar;
    private String nickname;
    private String realName;
    private String avatar;
    private int inviterType;
    private String inviterClubName;
    private String inviterClubLogo;

    public boolean isLoginBan() {
        return isLoginBan;
    }

    public int getStatus() {
        return status;
    }

    public String getInviterName() {
        return inviterName;
    }

    public String getInviterAvatar() {
        return inviterAvatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getRealName() {
        return realName;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getInviterType() {
        return inviterType;
    }

    public String getInviterClubName() {
        return inviterClubName;
    }

    public String getInviterClubLogo() {
        return inviterClubLogo;
    }
}
