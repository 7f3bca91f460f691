/*
 * Carries cdn reporting settings between Android components as a Parcelable. writeToParcel
 * flattens the fields in a fixed order, and the Parcel constructor, reached through CREATOR, reads
 * them back in that same order, so the two lists must stay aligned. The getters and setters give
 * plain access with no checks.
 */
package com.ximalaya.ting.android.opensdk.model.xdcs;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.HashMap;

/** How the player reports cdn downloads: thresholds (ms, kB/s) per network, the report url and the cookie. */
public class CdnConfigModel implements Parcelable {

    private int cdnNotWifiAlertRate;
    private int cdnNotWifiConnectTimeout;
    /**
     * The only field sent by Java serialization instead of a typed Parcel write; it goes first in
     * both directions.
     */
    private HashMap<String, String> map;
    private String cdnUrl;
    /**
     * The wifi thresholds mirror the not-wifi pair, so each network keeps its own alert rate and
     * connect timeout.
     */
    private int cdnWifiAlertRate;
    private int cdnWifiConnectTimeout;
    private String doMain;
    private int netType;
    private String path;
    private String userAgent;

    public CdnConfigModel() {
    }

    @SuppressWarnings("unchecked")
    protected CdnConfigModel(Parcel in) {
        // Order matters: a Parcel carries no field names, so reading two ints in swapped order
        // would quietly exchange their values instead of failing.
        map = (HashMap<String, String>) in.readSerializable();
        cdnNotWifiAlertRate = in.readInt();
        cdnNotWifiConnectTimeout = in.readInt();
        cdnUrl = in.readString();
        cdnWifiAlertRate = in.readInt();
        cdnWifiConnectTimeout = in.readInt();
        doMain = in.readString();
        netType = in.readInt();
        path = in.readString();
        userAgent = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any new field must be written here and read in the Parcel constructor at the same
        // position.
        dest.writeSerializable(map);
        dest.writeInt(cdnNotWifiAlertRate);
        dest.writeInt(cdnNotWifiConnectTimeout);
        dest.writeString(cdnUrl);
        dest.writeInt(cdnWifiAlertRate);
        dest.writeInt(cdnWifiConnectTimeout);
        dest.writeString(doMain);
        dest.writeInt(netType);
        dest.writeString(path);
        dest.writeString(userAgent);
    }

    @Override
    public int describeContents() {
        // Returning 0 means the contents hold no file descriptors that need special marshalling.
        return 0;
    }

    /**
     * Android finds this static field by name to rebuild instances, and newArray supplies typed
     * arrays for parceled lists.
     */
    public static final Creator<CdnConfigModel> CREATOR = new Creator<CdnConfigModel>() {
        @Override
        public CdnConfigModel createFromParcel(Parcel in) {
            return new CdnConfigModel(in);
        }

        @Override
        public CdnConfigModel[] newArray(int size) {
            return new CdnConfigModel[size];
        }
    };

    public int getCdnNotWifiAlertRate() {
        return cdnNotWifiAlertRate;
    }

    public void setCdnNotWifiAlertRate(int cdnNotWifiAlertRate) {
        this.cdnNotWifiAlertRate = cdnNotWifiAlertRate;
    }

    public int getCdnNotWifiConnectTimeout() {
        return cdnNotWifiConnectTimeout;
    }

    public void setCdnNotWifiConnectTimeout(int cdnNotWifiConnectTimeout) {
        this.cdnNotWifiConnectTimeout = cdnNotWifiConnectTimeout;
    }

    public String getCdnUrl() {
        return cdnUrl;
    }

    public void setCdnUrl(String cdnUrl) {
        this.cdnUrl = cdnUrl;
    }

    public int getCdnWifiAlertRate() {
        return cdnWifiAlertRate;
    }

    public void setCdnWifiAlertRate(int cdnWifiAlertRate) {
        this.cdnWifiAlertRate = cdnWifiAlertRate;
    }

    public int getCdnWifiConnectTimeout() {
        return cdnWifiConnectTimeout;
    }

    public void setCdnWifiConnectTimeout(int cdnWifiConnectTimeout) {
        this.cdnWifiConnectTimeout = cdnWifiConnectTimeout;
    }

    public String getDoMain() {
        return doMain;
    }

    public void setDoMain(String doMain) {
        this.doMain = doMain;
    }

    public int getNetType() {
        return netType;
    }

    public void setNetType(int netType) {
        this.netType = netType;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public HashMap<String, String> getMap() {
        return map;
    }

    /**
     * Keeps the caller's map itself, not a copy, so later edits to it also reach what
     * writeToParcel sends.
     */
    public void setMap(HashMap<String, String> map) {
        this.map = map;
    }
}
