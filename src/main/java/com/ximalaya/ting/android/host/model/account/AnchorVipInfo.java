/*
 * Gson-mapped holder for an anchor's VIP display data: on/off flags for the feature, its entrance,
 * VIP status and new content, plus link, icon, title and name strings. Each @SerializedName gives
 * the JSON key, so Java fields can be renamed freely but the annotation values must keep matching
 * the response. Fields sit between their accessors, and Gson ignores that ordering.
 */
package com.ximalaya.ting.android.host.model.account;

import com.google.gson.annotations.SerializedName;

public class AnchorVipInfo {

    /**
     * Gson fills the field from the annotation's key, so "isOpen" sets mIsOpen; a key absent from
     * the JSON leaves the boolean false.
     */
    @SerializedName(value = "isOpen")
    private boolean mIsOpen;
    @SerializedName(value = "isShowEntrance")
    private boolean mIsShowEntrance;

    public boolean isShowEntrance() {
        return mIsShowEntrance;
    }

    public void setShowEntrance(boolean mIsShowEntrance) {
        this.mIsShowEntrance = mIsShowEntrance;
    }

    public String getJumpUrl() {
        return mJumpUrl;
    }

    public void setJumpUrl(String mJumpUrl) {
        this.mJumpUrl = mJumpUrl;
    }

    /**
     * Declared after its getter and setter; Gson maps it by the annotation, not by where it sits.
     */
    @SerializedName(value = "jumpUrl")
    private String mJumpUrl;
    @SerializedName(value = "iconUrl")
    private String mIconUrl;

    public String getIconUrl() {
        return mIconUrl;
    }

    public void setIconUrl(String mIconUrl) {
        this.mIconUrl = mIconUrl;
    }

    public boolean isVip() {
        return mIsVip;
    }

    public void setVip(boolean mIsVip) {
        this.mIsVip = mIsVip;
    }

    public boolean isOpen() {
        return mIsOpen;
    }

    public void setOpen(boolean mIsOpen) {
        this.mIsOpen = mIsOpen;
    }

    @SerializedName(value = "isVip")
    private boolean mIsVip;

    @SerializedName(value = "ximiName")
    private String mXiMiName;

    public String getXiMiName() {
        return mXiMiName;
    }

    public void setXiMiName(String mXiMiName) {
        this.mXiMiName = mXiMiName;
    }

    @SerializedName(value = "title")
    private String mTitle;

    @SerializedName(value = "subTitle")
    private String subTitle;;

    @SerializedName(value = "hasNew")
    private boolean hasNew;

    @SerializedName(value = "showName")
    private String showName;
    /**
     * Kept as a String, unlike the boolean flags, so getHasSale returns the raw text and callers
     * must compare text rather than test a flag.
     */
    @SerializedName(value = "hasSale")
    private String hasSale;

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    /**
     * Named isHasNew because the getter is derived from the field hasNew, which has no m prefix.
     */
    public boolean isHasNew() {
        return hasNew;
    }

    public void setHasNew(boolean hasNew) {
        this.hasNew = hasNew;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getHasSale() {
        return hasSale;
    }

    public void setHasSale(String hasSale) {
        this.hasSale = hasSale;
    }
}
