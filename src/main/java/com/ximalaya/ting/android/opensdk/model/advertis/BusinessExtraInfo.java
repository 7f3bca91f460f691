/*
 * Holds an ad's extra display and reporting settings: popup reminder style and text, auto-jump and
 * auto-popup timings in seconds, app info and permission links, and several report parameter
 * strings. The settings cross component boundaries through a Parcel. writeToParcel writes twenty
 * values in a fixed sequence. Both the protected Parcel constructor, which CREATOR calls, and
 * readFromParcel, which refills an existing instance, read them back in that same sequence. A new
 * field has to go at the same position in all three methods, or every later value lands in the
 * wrong field.
 */
package com.ximalaya.ting.android.opensdk.model.advertis;

import android.os.Parcel;
import android.os.Parcelable;

public class BusinessExtraInfo implements Parcelable {

    // 弹窗提示样式
    private int popReminderStyle;

    // 弹窗提示文案
    private String popReminderText;

    // 点击播放动效按钮跳转声音id
    private long jumpTrackId;

    // 展示播放动效按钮（秒）自动跳转声音时间
    private int autoJumpTime;

    // 自动飞入播放页时间
    private int autoPopUpSecond;

    // 声音聚合类型
    private String soundAggType;

    // APP广告管理信息
    private String brandAppManageData;

    // APP广告下载弹窗样式类型
    private String downloadPopupStyle;

    // 自动切换下一条开关
    private boolean autoScroll;

    // 底部栏样式-自动跳转秒数
    private int dpAutoJumpSecond;

    // 自动跳转蒙层展示时间节点
    private int dpAutoJumpShowSecond;

    // 切换样式是否上报点击
    private boolean scrollClickReport;

    // App信息展示开关
    private boolean enableShowAppInfo;

    // App权限跳转链接
    private String appPermissionUrl;

    /**
     * Kept as an opaque String that this class never parses; it is parceled right after
     * appPermissionUrl.
     */
    private String commonReportMap;

    /**
     * Plain String copied through parceling unchanged, between commonReportMap and
     * appIntroductionText.
     */
    private String appIntroductionUrl;

    private String appIntroductionText;

    /**
     * Another raw String, written and read after appIntroductionText; no format is imposed here.
     */
    private String ubtReportMap;

    //点击上报参数
    private String clickPostMap;

    //点击上报请求方式
    private String clickRequestMethod;

    /**
     * Leaves ints and the long at 0, booleans false and Strings null until setters or
     * readFromParcel assign them.
     */
    public BusinessExtraInfo() {
    }

    public int getPopReminderStyle() {
        return popReminderStyle;
    }

    public void setPopReminderStyle(int popReminderStyle) {
        this.popReminderStyle = popReminderStyle;
    }

    public String getPopReminderText() {
        return popReminderText;
    }

    public void setPopReminderText(String popReminderText) {
        this.popReminderText = popReminderText;
    }

    public long getJumpTrackId() {
        return jumpTrackId;
    }

    public void setJumpTrackId(long jumpTrackId) {
        this.jumpTrackId = jumpTrackId;
    }

    public int getAutoJumpTime() {
        return autoJumpTime;
    }

    public void setAutoJumpTime(int autoJumpTime) {
        this.autoJumpTime = autoJumpTime;
    }

    public String getSoundAggType() {
        return soundAggType;
    }

    public void setSoundAggType(String soundAggType) {
        this.soundAggType = soundAggType;
    }

    public String getBrandAppManageData() {
        return brandAppManageData;
    }

    public void setBrandAppManageData(String brandAppManageData) {
        this.brandAppManageData = brandAppManageData;
    }

    public String getDownloadPopupStyle() {
        return downloadPopupStyle;
    }

    public void setDownloadPopupStyle(String downloadPopupStyle) {
        this.downloadPopupStyle = downloadPopupStyle;
    }

    public boolean isAutoScroll() {
        return autoScroll;
    }

    public void setAutoScroll(boolean autoScroll) {
        this.autoScroll = autoScroll;
    }

    public int getDpAutoJumpSecond() {
        return dpAutoJumpSecond;
    }

    public void setDpAutoJumpSecond(int dpAutoJumpSecond) {
        this.dpAutoJumpSecond = dpAutoJumpSecond;
    }

    public int getDpAutoJumpShowSecond() {
        return dpAutoJumpShowSecond;
    }

    public void setDpAutoJumpShowSecond(int dpAutoJumpShowSecond) {
        this.dpAutoJumpShowSecond = dpAutoJumpShowSecond;
    }

    public boolean isScrollClickReport() {
        return scrollClickReport;
    }

    public void setScrollClickReport(boolean scrollClickReport) {
        this.scrollClickReport = scrollClickReport;
    }

    public boolean isEnableShowAppInfo() {
        return enableShowAppInfo;
    }

    public void setEnableShowAppInfo(boolean enableShowAppInfo) {
        this.enableShowAppInfo = enableShowAppInfo;
    }

    public String getAppPermissionUrl() {
        return appPermissionUrl;
    }

    public void setAppPermissionUrl(String appPermissionUrl) {
        this.appPermissionUrl = appPermissionUrl;
    }

    public int getAutoPopUpSecond() {
        return autoPopUpSecond;
    }

    public void setAutoPopUpSecond(int autoPopUpSecond) {
        this.autoPopUpSecond = autoPopUpSecond;
    }

    public String getCommonReportMap() {
        return commonReportMap;
    }

    public void setCommonReportMap(String commonReportMap) {
        this.commonReportMap = commonReportMap;
    }

    public String getAppIntroductionUrl() {
        return appIntroductionUrl;
    }

    public void setAppIntroductionUrl(String appIntroductionUrl) {
        this.appIntroductionUrl = appIntroductionUrl;
    }

    public String getAppIntroductionText() {
        return appIntroductionText;
    }

    public void setAppIntroductionText(String appIntroductionText) {
        this.appIntroductionText = appIntroductionText;
    }

    public String getUbtReportMap() {
        return ubtReportMap;
    }

    public void setUbtReportMap(String ubtReportMap) {
        this.ubtReportMap = ubtReportMap;
    }

    public String getClickPostMap() {
        return clickPostMap;
    }

    public void setClickPostMap(String clickPostMap) {
        this.clickPostMap = clickPostMap;
    }

    public String getClickRequestMethod() {
        return clickRequestMethod;
    }

    public void setClickRequestMethod(String clickRequestMethod) {
        this.clickRequestMethod = clickRequestMethod;
    }

    @Override
    public int describeContents() {
        // Returns 0 because only primitives and Strings are written, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write sequence follows this method, not the field declarations. Each reader must
        // consume exactly the same types in exactly the same order.
        dest.writeInt(this.popReminderStyle);
        dest.writeString(this.popReminderText);
        // jumpTrackId takes eight bytes via writeLong, so a reader has to use readLong here, or
        // the following ints are misaligned.
        dest.writeLong(this.jumpTrackId);
        dest.writeInt(this.autoJumpTime);
        // autoPopUpSecond is declared later but written fifth, right after autoJumpTime, and both
        // readers expect it in that slot.
        dest.writeInt(this.autoPopUpSecond);
        dest.writeString(this.soundAggType);
        dest.writeString(this.brandAppManageData);
        dest.writeString(this.downloadPopupStyle);
        // Booleans go out as one byte, 1 or 0. The readers test the byte against 0, so any
        // non-zero byte becomes true.
        dest.writeByte(this.autoScroll ? (byte) 1 : (byte) 0);
        dest.writeInt(this.dpAutoJumpSecond);
        dest.writeInt(this.dpAutoJumpShowSecond);
        dest.writeByte(this.scrollClickReport ? (byte) 1 : (byte) 0);
        dest.writeByte(this.enableShowAppInfo ? (byte) 1 : (byte) 0);
        // writeString accepts null and readString returns null for it, so unset Strings survive
        // the round trip as null.
        dest.writeString(this.appPermissionUrl);
        dest.writeString(this.commonReportMap);
        dest.writeString(this.appIntroductionUrl);
        dest.writeString(this.appIntroductionText);
        dest.writeString(this.ubtReportMap);
        dest.writeString(this.clickPostMap);
        dest.writeString(this.clickRequestMethod);
    }

    /**
     * Overwrites every field of this instance from the parcel's current position, mirroring
     * writeToParcel step for step. It duplicates the protected constructor, so a change to one
     * must be made in the other too.
     */
    public void readFromParcel(Parcel source) {
        this.popReminderStyle = source.readInt();
        this.popReminderText = source.readString();
        this.jumpTrackId = source.readLong();
        this.autoJumpTime = source.readInt();
        this.autoPopUpSecond = source.readInt();
        this.soundAggType = source.readString();
        this.brandAppManageData = source.readString();
        this.downloadPopupStyle = source.readString();
        // Reads the byte written for autoScroll; for example, byte 1 gives true and byte 0 gives
        // false.
        this.autoScroll = source.readByte() != 0;
        this.dpAutoJumpSecond = source.readInt();
        this.dpAutoJumpShowSecond = source.readInt();
        this.scrollClickReport = source.readByte() != 0;
        this.enableShowAppInfo = source.readByte() != 0;
        this.appPermissionUrl = source.readString();
        this.commonReportMap = source.readString();
        this.appIntroductionUrl = source.readString();
        this.appIntroductionText = source.readString();
        this.ubtReportMap = source.readString();
        this.clickPostMap  = source.readString();
        this.clickRequestMethod = source.readString();
    }

    /**
     * Used by CREATOR to build a fresh instance. The read order is identical to readFromParcel and
     * to the write order in writeToParcel.
     */
    protected BusinessExtraInfo(Parcel in) {
        this.popReminderStyle = in.readInt();
        this.popReminderText = in.readString();
        this.jumpTrackId = in.readLong();
        this.autoJumpTime = in.readInt();
        this.autoPopUpSecond = in.readInt();
        this.soundAggType = in.readString();
        this.brandAppManageData = in.readString();
        this.downloadPopupStyle = in.readString();
        this.autoScroll = in.readByte() != 0;
        this.dpAutoJumpSecond = in.readInt();
        this.dpAutoJumpShowSecond = in.readInt();
        this.scrollClickReport = in.readByte() != 0;
        this.enableShowAppInfo = in.readByte() != 0;
        this.appPermissionUrl = in.readString();
        this.commonReportMap = in.readString();
        this.appIntroductionUrl = in.readString();
        this.appIntroductionText = in.readString();
        this.ubtReportMap = in.readString();
        this.clickPostMap  = in.readString();
        this.clickRequestMethod = in.readString();
    }

    /**
     * Required by the Parcelable contract; createFromParcel goes through the protected constructor
     * rather than readFromParcel.
     */
    public static final Creator<BusinessExtraInfo> CREATOR = new Creator<BusinessExtraInfo>() {
        @Override
        public BusinessExtraInfo createFromParcel(Parcel source) {return new BusinessExtraInfo(source);}

        @Override
        public BusinessExtraInfo[] newArray(int size) {return new BusinessExtraInfo[size];}
    };
}
