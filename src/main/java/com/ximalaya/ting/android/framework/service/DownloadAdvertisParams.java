/*
 * Carries the details of an app download started from an ad, such as ids, position name, app name,
 * icon, description, package, MD5 and several int flags, and moves them through Parcel. The
 * Advertis constructor copies seven values from the ad item and stores adSource as the position
 * name. The remaining fields are set through setters. writeToParcel, readFromParcel and the Parcel
 * constructor handle the same sixteen fields in the same order. A field that is added or moved
 * must change in all three, or every later read lands on the wrong value.
 */
package com.ximalaya.ting.android.framework.service;

import android.os.Parcel;
import android.os.Parcelable;

import com.ximalaya.ting.android.opensdk.model.advertis.Advertis;

public class DownloadAdvertisParams implements Parcelable {

    /**
     * This is the first value in the parcel, written and read as a long.
     */
    private long responseId;
    private long adItemId;
    private String positionName;
    private String installSource;
    /**
     * It is a String and not a boolean, and only its setter and the parcel methods fill it.
     */
    private String installed;
    private String downloadAppName;
    private String downloadAppIcon;
    private int adDownloaderType;
    private String downloadAppDesc;
    private int downloadProgressBarClickType;
    private String installPackageName;
    /**
     * This flag is kept as an int and parceled with writeInt and readInt.
     */
    private int isForeground;
    /**
     * The field name starts upper case, and setApkMD5 assigns it without "this.", because its
     * parameter differs only in case.
     */
    private String ApkMD5;
    private int appShadow;
    /**
     * These are Strings, unlike the long responseId and adItemId, and they are the last two values
     * in the parcel.
     */
    private String oldAdItemId;
    private String oldResponseId;

    /**
     * Leaves every field zero or null until the setters or readFromParcel fill it.
     */
    public DownloadAdvertisParams(){
    }

    /**
     * item must be non-null. Fields it does not set, such as installSource, installPackageName and
     * the old ids, stay null or 0.
     */
    public DownloadAdvertisParams(Advertis item, String adSource) {
        this.responseId = item.getResponseId();
        this.adItemId = item.getAdid();
        // The position name comes from the caller's adSource and not from the ad item.
        this.positionName = adSource;
        this.downloadAppName = item.getDownloadAppName();
        this.downloadAppIcon = item.getDownloadAppLogo();
        this.adDownloaderType = item.getAdDownloaderType();
        this.downloadAppDesc = item.getDownloadAppDesc();
        this.downloadProgressBarClickType = item.getDownloadProgressBarClickType();
    }

    public long getResponseId() {
        return responseId;
    }

    public void setResponseId(long responseId) {
        this.responseId = responseId;
    }

    public long getAdItemId() {
        return adItemId;
    }

    public void setAdItemId(long adItemId) {
        this.adItemId = adItemId;
    }

    public String getPositionName() {
        return positionName;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    public String getInstallSource() {
        return installSource;
    }

    public void setInstallSource(String installSource) {
        this.installSource = installSource;
    }

    public String getInstalled() {
        return installed;
    }

    public void setInstalled(String installed) {
        this.installed = installed;
    }

    public String getDownloadAppName() {
        return downloadAppName;
    }

    public void setDownloadAppName(String downloadAppName) {
        this.downloadAppName = downloadAppName;
    }

    public String getDownloadAppIcon() {
        return downloadAppIcon;
    }

    public void setDownloadAppIcon(String downloadAppIcon) {
        this.downloadAppIcon = downloadAppIcon;
    }

    public int getAdDownloaderType() {
        return adDownloaderType;
    }

    public void setAdDownloaderType(int adDownloaderType) {
        this.adDownloaderType = adDownloaderType;
    }

    public String getDownloadAppDesc() {
        return downloadAppDesc;
    }

    public void setDownloadAppDesc(String downloadAppDesc) {
        this.downloadAppDesc = downloadAppDesc;
    }

    public int getDownloadProgressBarClickType() {
        return downloadProgressBarClickType;
    }

    public void setDownloadProgressBarClickType(int downloadProgressBarClickType) {
        this.downloadProgressBarClickType = downloadProgressBarClickType;
    }

    public String getInstallPackageName() {
        return installPackageName;
    }

    public void setInstallPackageName(String installPackageName) {
        this.installPackageName = installPackageName;
    }

    public int getIsForeground() {
        return isForeground;
    }

    public void setIsForeground(int isForeground) {
        this.isForeground = isForeground;
    }

    public String getApkMD5() {
        return ApkMD5;
    }

    public void setApkMD5(String apkMD5) {
        ApkMD5 = apkMD5;
    }

    public int getAppShadow() {
        return appShadow;
    }

    public void setAppShadow(int appShadow) {
        this.appShadow = appShadow;
    }

    public String getOldAdItemId() {
        return oldAdItemId;
    }

    public void setOldAdItemId(String oldAdItemId) {
        this.oldAdItemId = oldAdItemId;
    }

    public String getOldResponseId() {
        return oldResponseId;
    }

    public void setOldResponseId(String oldResponseId) {
        this.oldResponseId = oldResponseId;
    }

    @Override
    public String toString() {
        // Prints only the two ids and positionName and leaves out the other fields.
        return "DownloadAdvertisParams{" +
                "responseId=" + responseId +
                ", adItemId=" + adItemId +
                ", positionName='" + positionName + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the content flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each write here pairs with the read at the same position in readFromParcel and in the
        // Parcel constructor. For example, if installPackageName were written before
        // downloadProgressBarClickType while the readers kept their order, readInt would consume
        // bytes of the string.
        dest.writeLong(this.responseId);
        dest.writeLong(this.adItemId);
        // A null String may be written, and readString then returns null for it.
        dest.writeString(this.positionName);
        dest.writeString(this.installSource);
        dest.writeString(this.installed);
        dest.writeString(this.downloadAppName);
        dest.writeString(this.downloadAppIcon);
        dest.writeInt(this.adDownloaderType);
        dest.writeString(this.downloadAppDesc);
        dest.writeInt(this.downloadProgressBarClickType);
        dest.writeString(this.installPackageName);
        dest.writeInt(this.isForeground);
        dest.writeString(this.ApkMD5);
        dest.writeInt(this.appShadow);
        dest.writeString(this.oldAdItemId);
        dest.writeString(this.oldResponseId);
    }

    /**
     * Refills this existing instance instead of building a new one, so it must read in exactly the
     * order that writeToParcel writes.
     */
    public void readFromParcel(Parcel source) {
        this.responseId = source.readLong();
        this.adItemId = source.readLong();
        this.positionName = source.readString();
        this.installSource = source.readString();
        this.installed = source.readString();
        this.downloadAppName = source.readString();
        this.downloadAppIcon = source.readString();
        this.adDownloaderType = source.readInt();
        this.downloadAppDesc = source.readString();
        this.downloadProgressBarClickType = source.readInt();
        this.installPackageName = source.readString();
        this.isForeground = source.readInt();
        this.ApkMD5 = source.readString();
        this.appShadow = source.readInt();
        this.oldAdItemId = source.readString();
        this.oldResponseId = source.readString();
    }

    /**
     * CREATOR uses this constructor. Its reads repeat readFromParcel's, so the two must be changed
     * together.
     */
    protected DownloadAdvertisParams(Parcel in) {
        this.responseId = in.readLong();
        this.adItemId = in.readLong();
        this.positionName = in.readString();
        this.installSource = in.readString();
        this.installed = in.readString();
        this.downloadAppName = in.readString();
        this.downloadAppIcon = in.readString();
        this.adDownloaderType = in.readInt();
        this.downloadAppDesc = in.readString();
        this.downloadProgressBarClickType = in.readInt();
        this.installPackageName = in.readString();
        this.isForeground = in.readInt();
        this.ApkMD5 = in.readString();
        this.appShadow = in.readInt();
        this.oldAdItemId = in.readString();
        this.oldResponseId = in.readString();
    }

    /**
     * Parcelable needs this static field so that Parcel can rebuild single instances and arrays of
     * this class.
     */
    public static final Parcelable.Creator<DownloadAdvertisParams> CREATOR = new Parcelable.Creator<DownloadAdvertisParams>() {
        @Override
        public DownloadAdvertisParams createFromParcel(Parcel source) {
            return new DownloadAdvertisParams(source);
        }

        @Override
        public DownloadAdvertisParams[] newArray(int size) {
            // The slots of the new array start as null.
            return new DownloadAdvertisParams[size];
        }
    };
}
