/*
 * Holds a user's ad status as plain fields: whether ads show, new-user and 28-day recall flags, an
 * update date, a user type and two lists of AdFreeItem named common and sdk, each field with a
 * getter and a setter.
 */
package com.ximalaya.ting.android.host.model.free;

import java.util.List;

/**
 * 用户广告状态基本信息
 */
public class AdFreeInfo {

    /**
     * 是否显示中青广告，若返回的字段中未返回该参数则不处理
     */
    private boolean isAdShow = true;

    /**
     * 是否为新用户
     */
    private boolean isNewUser;

    /**
     * 是否未播放28天召回
     */
    private boolean is28DaysRecall;

    /**
     * 免广告更新日期
     */
    private String updateDate;

    /**
     * 新版免广弹窗
     */
    private List<AdFreeItem> common;
    private List<AdFreeItem> sdk;

    /**
     * 1 未购买过vip 2 之前购买过vip 3 当前在续费期
     */
    private int userType;

    public List<AdFreeItem> getCommon() {
        return common;
    }

    public void setCommon(List<AdFreeItem> common) {
        this.common = common;
    }

    public List<AdFreeItem> getSdk() {
        return sdk;
    }

    public void setSdk(List<AdFreeItem> sdk) {
        this.sdk = sdk;
    }

    /**
     * Returns true when nothing has set the value, because the field starts as true while the
     * other booleans start as false.
     */
    public boolean isAdShow() {
        return isAdShow;
    }

    public void setAdShow(boolean adShow) {
        isAdShow = adShow;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public boolean isNewUser() {
        return isNewUser;
    }

    public void setNewUser(boolean newUser) {
        isNewUser = newUser;
    }

    public boolean isIs28DaysRecall() {
        return is28DaysRecall;
    }

    public void setIs28DaysRecall(boolean is28DaysRecall) {
        this.is28DaysRecall = is28DaysRecall;
    }

    /**
     * Reports only isAdShow and isNewUser; the lists, update date, recall flag and user type are
     * left out of the string.
     */
    @Override
    public String toString() {
        return "AdFreeInfo{" +
                "isAdShow=" + isAdShow +
                ", isNewUser=" + isNewUser +
                '}';
    }

    /**
     * Returns 0 when unset, a value outside the 1 to 3 range described on the field.
     */
    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }
}
