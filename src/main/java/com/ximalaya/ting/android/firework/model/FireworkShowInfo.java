/*
 * Base show-state record for pop-up items: content type constants, whether and when an item was
 * shown, closed or jumped from, and its status. Setters raise the class-wide static `changed` flag
 * when they alter state. setHasShow also stores the show record through FireworkApi, keyed by
 * getId(). Only the show-state fields are parcelled, and subclasses such as Firework override
 * getId, getName, isHasShow and getStyleForStat.
 */
package com.ximalaya.ting.android.firework.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.ximalaya.ting.android.firework.FireworkApi;
import com.ximalaya.ting.android.firework.FireworkDebugger;

public class FireworkShowInfo implements Parcelable {

    public static final int CONTENT_TYPE_MAX = 14;
    public static final int CONTENT_TYPE_PIC = 1;
    public static final int CONTENT_TYPE_ALPHA_VIDEO = 4;
    public static final int CONTENT_TYPE_CIRCULATION_VIDEO = 5;
    public static final int CONTENT_TYPE_XM_FLEXBOX = 6;
    public static final int CONTENT_TYPE_DYNAMIC = 7;
    public static final int CONTENT_TYPE_SATISFACTION = 8;
    public static final int CONTENT_TYPE_AD = 9;  // 纯原生弹屏
    public static final int CONTENT_TYPE_CHILD = 10;
    public static final int CONTENT_TYPE_FLOAT_SINGLE = 11;
    public static final int CONTENT_TYPE_FLOAT_MERGE = 12;
    public static final int CONTENT_TYPE_PIC_AD = 30; // 图片广告，原生和h5广告通过去弹框里面区分
    public static final int CONTENT_TYPE_GIF_AD = 31; // 视频和h5广告通过去弹框里面区分
    public static final int CONTENT_TYPE_VIDEO_AD = 32;
    public static final int CONTENT_TYPE_H5_AD = 33;
    public static final int CONTENT_TYPE_ROUND_VIDEO = 39;  // 圆形视频弹屏


    public static final int CONTENT_TYPE_H5 = 3;
    public static final int CONTENT_TYPE_VIDEO = 2;
    public static final int STATUS_UNKNOW = 0;
    public static final int STATUS_UN_SHOW = 1;
    public static final int STATUS_SHOW_AND_CLOSE = 2;
    public static final int STATUS_SHOW_AND_JUMP = 3;
    public static final String INTER_FROM_CENTER = "inCenter";  // 显示在中间
    public static final String INTER_FROM_TOP = "inTop";        // 显示在顶部
    public static final String INTER_FROM_BOTTOM = "inBottom";  // 显示在底部

    /**
     * JSON may carry this value under either "contentType" or "showStyle".
     */
    @SerializedName(alternate = {"showStyle"}, value = "contentType")
    protected int contentType;

    protected boolean hasShow;
    protected long realStartTime;
    protected long realEndTime;
    protected long jumpTime;
    protected int status;
    protected String locationId;
    // 所在投放计划
    public int inPlanId;
    public String inPlanName;
    public String popupType;
    // 是否为预览弹屏
    public boolean isPreview;

    /**
     * Reads in the same order writeToParcel writes: the hasShow byte, three longs, then status.
     * contentType, locationId, the plan fields and isPreview are not carried.
     */
    protected FireworkShowInfo(Parcel in) {
        hasShow = in.readByte() != 0;
        realStartTime = in.readLong();
        realEndTime = in.readLong();
        jumpTime = in.readLong();
        status = in.readInt();
    }

    public long getRealStartTime() {
        return realStartTime;
    }

    /**
     * The flag is raised only when the value actually differs; the end-time and status setters
     * follow the same rule.
     */
    public void setRealStartTime(long startTime) {
        if (realStartTime != startTime)
            changed = true;
        realStartTime = startTime;
    }

    public long getRealEndTime() {
        return realEndTime;
    }

    public void setRealEndTime(long endTime) {
        if (this.realEndTime != endTime)
            changed = true;
        this.realEndTime = endTime;
    }

    /**
     * Always raises the flag, even for an equal value, while setJumpTimeOnly updates the time
     * without raising it.
     */
    public void setJumpTime(long jumpTime) {
        changed = true;
        this.jumpTime = jumpTime;
    }

    public void setJumpTimeOnly(long jumpTime) {
        this.jumpTime = jumpTime;
    }

    public long getJumpTime() {
        return jumpTime;
    }

    public void setStatus(int status) {
        if (this.status != status)
            changed = true;
        this.status = status;
        if (FireworkDebugger.isDebug()) {
            FireworkDebugger.getInstance();
            // In debug mode every call logs a stack trace, which shows who set the status.
            FireworkDebugger.logStackTrace(getName() + " 弹屏设置展示过状态 setStatus " + status);
        }
    }

    public int getContentType() {
        return contentType;
    }

    public int getStatus() {
        return status;
    }

    public void setHasShow(boolean hasShow) {
        // The flag is raised only when the value flips, but saveShowData is called on every call,
        // including repeats.
        if (this.hasShow == !hasShow)
            changed = true;
        this.hasShow = hasShow;

        // 保存展示记录
        FireworkApi.getInstance().saveShowData(getId(), hasShow);
        if (FireworkDebugger.isDebug()) {
            FireworkDebugger.logStackTrace(getName() + " 弹屏设置展示过状态 setHasShow "  + hasShow);
        } else if (FireworkDebugger.isDebugOrLog()) {
            FireworkDebugger.log(getName() + " 弹屏设置展示过状态 setHasShow "  + hasShow);
        }
    }

    public boolean isTeenager() {
        return contentType == CONTENT_TYPE_CHILD;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public String getLocationId() {
        return locationId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (hasShow ? 1 : 0));
        dest.writeLong(realStartTime);
        dest.writeLong(realEndTime);
        dest.writeLong(jumpTime);
        dest.writeInt(status);
    }

    public static final Creator<FireworkShowInfo> CREATOR = new Creator<FireworkShowInfo>() {
        @Override
        public FireworkShowInfo createFromParcel(Parcel in) {
            return new FireworkShowInfo(in);
        }

        @Override
        public FireworkShowInfo[] newArray(int size) {
            return new FireworkShowInfo[size];
        }
    };

    /**
     * Shared by every instance and subclass; Firework.setChanged is where it is set back.
     */
    public static boolean changed = false;

    /**
     * The base class returns 0 and null, so setHasShow on a plain FireworkShowInfo saves its
     * record under id 0.
     */
    public int getId() {
        return 0;
    }

    public String getName() {
        return null;
    }

    public boolean isValidFirework() {
        // An unset contentType of 0 is invalid, while any positive type, including the ad types,
        // passes.
        return contentType >= CONTENT_TYPE_PIC;
    }

    public boolean isValidAd() {
        // True for types 30 to 33 and for 39.
        return (contentType >= CONTENT_TYPE_PIC_AD && contentType <= CONTENT_TYPE_H5_AD)
                || contentType == CONTENT_TYPE_ROUND_VIDEO;
    }

    public String getStyleForStat() {
        return getContentType() == CONTENT_TYPE_FLOAT_MERGE ? "group" : "single";
    }

    public boolean isHasShow() {
        return hasShow;
    }
}
