package com.ximalaya.ting.android.host.model.user;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * An app the web pages offer to download (JS bridge): its id, title, package, download URL and
 * the download status and progress the page is told (Gson both ways).
 */
public class ApkInfo {
    private int status;
    private String downloadUrl;
    private String packageName;
    private String title;
    private int downloadPrecent;
    private long id;
    private int downloadType;
    /** The apps of a JSON array text; text that is no array gives an empty list. */
    public static List<ApkInfo> fromJsonArray(String json) {
        try {
            List<ApkInfo> list = new Gson().fromJson(json, new TypeToken<List<ApkInfo>>() {
            }.getType());
            return list != null ? list : new ArrayList<ApkInfo>();
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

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
    /** The app of a JSON object text, or null when the text is no JSON object. */
    public static ApkInfo fromJsonObj(String json) {
        try {
            return new Gson().fromJson(json, ApkInfo.class);
        } catch (Exception e) {
            return null;
        }
    }

    public int getDownloadPrecent() {
        return downloadPrecent;
    }

    public int getDownloadType() {
        return downloadType;
    }
}
