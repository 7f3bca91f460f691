package com.ximalaya.ting.android.host.model.account;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read: the account's uid,
 * nickname and large avatar.
 */
public class UserInfoModel {
    private long uid;
    private String nickname;
    private String mobileLargeLogo;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getMobileLargeLogo() {
        return mobileLargeLogo;
    }

    public void setMobileLargeLogo(String mobileLargeLogo) {
        this.mobileLargeLogo = mobileLargeLogo;
    }
}
