package com.ximalaya.ting.android.host.model.user;

import java.util.List;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class ApkInfo {
    private int status;
    private String downloadUrl;
    private String packageName;
    private String title;
    private int downloadPrecent;
    private long id;
    private int downloadType;
    /*TODO*/ public static List<ApkInfo> fromJsonArray(String arg0) { return null; }

    public int getStatus() {
        return status;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getTitle() {
        return title;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setDownloadPrecent(int downloadPrecent) {
        this.downloadPrecent = downloadPrecent;
    }

    public long getId() {
        return id;
    }
    /*TODO*/ public static ApkInfo fromJsonObj(String arg0) { return null; }

    public int getDownloadType() {
        return downloadType;
    }
}
