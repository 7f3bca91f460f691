package com.ximalaya.ting.android.host.model.account;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read: the account's uid,
 * nickname, avatars and vip/verified flags.
 */
public class UserInfoModel {
    private long uid;
    private String nickname;
    private String mobileLargeLogo;
    private String mobileMiddleLogo;
    private String mobileSmallLogo;
    private String largeLogo;
    private String smallLogo;
    private boolean isVip;
    private boolean isVerified;
    // true when the account was registered within the last three months
    private boolean inThreeMonth;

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

    public String getMobileMiddleLogo() {
        return mobileMiddleLogo;
    }

    public void setMobileMiddleLogo(String mobileMiddleLogo) {
        this.mobileMiddleLogo = mobileMiddleLogo;
    }

    public String getMobileSmallLogo() {
        return mobileSmallLogo;
    }

    public void setMobileSmallLogo(String mobileSmallLogo) {
        this.mobileSmallLogo = mobileSmallLogo;
    }

    /**
     * The "largeLogo" key; falls back to mobileLargeLogo when the reply only carries that one.
     */
    public String getLargeLogo() {
        return largeLogo != null && largeLogo.length() > 0 ? largeLogo : mobileLargeLogo;
    }

    public void setLargeLogo(String largeLogo) {
        this.largeLogo = largeLogo;
    }

    /**
     * The "smallLogo" key; falls back to mobileSmallLogo when the reply only carries that one.
     */
    public String getSmallLogo() {
        return smallLogo != null && smallLogo.length() > 0 ? smallLogo : mobileSmallLogo;
    }

    public void setSmallLogo(String smallLogo) {
        this.smallLogo = smallLogo;
    }

    public boolean isVip() {
        return isVip;
    }

    public void setVip(boolean vip) {
        isVip = vip;
    }

    public boolean isVerified() {
        return isVerified;
    }

    public void setVerified(boolean verified) {
        isVerified = verified;
    }

    public boolean isInThreeMonth() {
        return inThreeMonth;
    }

    public void setInThreeMonth(boolean inThreeMonth) {
        this.inThreeMonth = inThreeMonth;
    }
}
