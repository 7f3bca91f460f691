/*
 * Carries where an ad click leads: a click type plus data for each kind of destination. That data
 * covers a phone number, a target URL, a deep link with a fallback URL, a mini-program id, URL and
 * target, and app-download details with permissions and a privacy policy. It is a plain holder:
 * values come in through the full constructor, the setters or the private Parcel constructor
 * reached from CREATOR, and go out through the getters. The Parcel constructor reads a fixed
 * sequence of values, so data meant for it has to follow that sequence.
 */
package com.ximalaya.ting.android.opensdk.model.advertis;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class AdJumpInfo implements Parcelable {
    private int clickType;//点击类型
    private String telNo;//拨号
    private String targetUrl;
    private String deepLinkUrl;
    private String dpFallbackUrl;
    // 微信小程序
    private String wxAppId;
    private String wxAppUrl;
    private String wxAppTargetUrl;
    // 应用下载
    private String appLogoUrl;
    private String appName;
    private String appDesc;
    private String appPackageName;
    private String androidDownloadUrl;
    private String appVersion;
    private String appSize;
    private String appDeveloper;

    /**
     * Held by reference; whoever supplied the list shares it with this object.
     */
    private List<AppPermission> appPermissions;
    private String appPrivacyPolicy;

    /**
     * Stores every argument as given, with no checks; any of them may be null, and the permission
     * list is assigned, not copied.
     */
    public AdJumpInfo(int clickType, String telNo, String targetUrl, String deepLinkUrl, String dpFallbackUrl, String wxAppId, String wxAppUrl, String wxAppTargetUrl, String appLogoUrl, String appName, String appDesc, String appPackageName, String androidDownloadUrl, String appVersion, String appSize, String appDeveloper, List<AppPermission> appPermissions, String appPrivacyPolicy) {
        this.clickType = clickType;
        this.telNo = telNo;
        this.targetUrl = targetUrl;
        this.deepLinkUrl = deepLinkUrl;
        this.dpFallbackUrl = dpFallbackUrl;
        this.wxAppId = wxAppId;
        this.wxAppUrl = wxAppUrl;
        this.wxAppTargetUrl = wxAppTargetUrl;
        this.appLogoUrl = appLogoUrl;
        this.appName = appName;
        this.appDesc = appDesc;
        this.appPackageName = appPackageName;
        this.androidDownloadUrl = androidDownloadUrl;
        this.appVersion = appVersion;
        this.appSize = appSize;
        this.appDeveloper = appDeveloper;

        this.appPermissions = appPermissions;
        this.appPrivacyPolicy = appPrivacyPolicy;
    }

    /**
     * Reads clickType as an int, then the string fields from telNo through appDeveloper in
     * declaration order, then the permission list, then appPrivacyPolicy.
     */
    private AdJumpInfo(Parcel in) {
        clickType = in.readInt();
        telNo = in.readString();
        targetUrl = in.readString();
        deepLinkUrl = in.readString();
        dpFallbackUrl = in.readString();
        wxAppId = in.readString();
        wxAppUrl = in.readString();
        wxAppTargetUrl = in.readString();
        appLogoUrl = in.readString();
        appName = in.readString();
        appDesc = in.readString();
        appPackageName = in.readString();
        androidDownloadUrl = in.readString();
        appVersion = in.readString();
        appSize = in.readString();
        appDeveloper = in.readString();
        appDeveloper = in.readString();

        // A new list is always created and filled by readList, so right after unparceling the
        // permissions are non-null, though possibly empty.
        List<AppPermission> appPermissions = new ArrayList<>();
        // The class loader of Advertis is used to resolve the classes of the list items.
        in.readList(appPermissions,  Advertis.class.getClassLoader());
        setAppPermissions(appPermissions);

        appPrivacyPolicy = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the click type as an int.
        dest.writeInt(clickType);
    }

    /**
     * Hook Android uses to rebuild single instances and arrays of this type from a Parcel.
     */
    public static final Creator<AdJumpInfo> CREATOR = new Creator<AdJumpInfo>() {
        @Override
        public AdJumpInfo createFromParcel(Parcel source) {
            return new AdJumpInfo(source);
        }

        @Override
        public AdJumpInfo[] newArray(int size) {
            return new AdJumpInfo[size];
        }
    };

    public int getClickType() {
        return clickType;
    }

    public void setClickType(int clickType) {
        this.clickType = clickType;
    }

    public String getTelNo() {
        return telNo;
    }

    public void setTelNo(String telNo) {
        this.telNo = telNo;
    }

    public String getWxAppId() {
        return wxAppId;
    }

    public void setWxAppId(String wxAppId) {
        this.wxAppId = wxAppId;
    }

    public String getWxAppUrl() {
        return wxAppUrl;
    }

    public void setWxAppUrl(String wxAppUrl) {
        this.wxAppUrl = wxAppUrl;
    }

    public String getWxAppTargetUrl() {
        return wxAppTargetUrl;
    }

    public void setWxAppTargetUrl(String wxAppTargetUrl) {
        this.wxAppTargetUrl = wxAppTargetUrl;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public String getDeepLinkUrl() {
        return deepLinkUrl;
    }

    public void setDeepLinkUrl(String deepLinkUrl) {
        this.deepLinkUrl = deepLinkUrl;
    }

    public String getDpFallbackUrl() {
        return dpFallbackUrl;
    }

    public void setDpFallbackUrl(String dpFallbackUrl) {
        this.dpFallbackUrl = dpFallbackUrl;
    }

    public String getAppLogoUrl() {
        return appLogoUrl;
    }

    public void setAppLogoUrl(String appLogoUrl) {
        this.appLogoUrl = appLogoUrl;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppDesc() {
        return appDesc;
    }

    public void setAppDesc(String appDesc) {
        this.appDesc = appDesc;
    }

    public String getAppPackageName() {
        return appPackageName;
    }

    public void setAppPackageName(String appPackageName) {
        this.appPackageName = appPackageName;
    }

    public String getAndroidDownloadUrl() {
        return androidDownloadUrl;
    }

    public void setAndroidDownloadUrl(String androidDownloadUrl) {
        this.androidDownloadUrl = androidDownloadUrl;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getAppSize() {
        return appSize;
    }

    public void setAppSize(String appSize) {
        this.appSize = appSize;
    }

    public String getAppDeveloper() {
        return appDeveloper;
    }

    public void setAppDeveloper(String appDeveloper) {
        this.appDeveloper = appDeveloper;
    }

    /**
     * Returns the stored list itself, so changes made to it show up here.
     */
    public List<AppPermission> getAppPermissions() {
        return appPermissions;
    }

    public void setAppPermissions(List<AppPermission> appPermissions) {
        this.appPermissions = appPermissions;
    }

    public String getAppPrivacyPolicy() {
        return appPrivacyPolicy;
    }

    public void setAppPrivacyPolicy(String appPrivacyPolicy) {
        this.appPrivacyPolicy = appPrivacyPolicy;
    }
}
