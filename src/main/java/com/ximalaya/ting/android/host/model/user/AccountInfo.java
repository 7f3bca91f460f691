/*
 * Account verification and display flags; only verifyIting has a setter, so the other fields keep
 * their defaults unless filled reflectively.
 */
package com.ximalaya.ting.android.host.model.user;

import androidx.annotation.Nullable;

public class AccountInfo {

    private boolean verified;
    private String verifyUrl;
    private boolean autoPublishFeed;
    private boolean showXiMaInfo;
    /**
     * Marked nullable at the field, getter and setter, so callers must handle a missing value.
     */
    @Nullable
    private String verifyIting;

    @Nullable
    public String getVerifyIting() {
        return verifyIting;
    }

    public String getVerifyUrl() {
        return verifyUrl;
    }

    public boolean isAutoPublishFeed() {
        return autoPublishFeed;
    }

    public boolean isShowXiMaInfo() {
        return showXiMaInfo;
    }

    public boolean isVerified() {
        return verified;
    }

    public void setVerifyIting(@Nullable String verifyIting) {
        this.verifyIting = verifyIting;
    }
}
