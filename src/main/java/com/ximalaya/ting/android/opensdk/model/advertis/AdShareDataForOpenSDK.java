/*
 * Holds an ad's share link data, filled from JSON text, from a parcel, or through setters. The
 * JSON constructor reads one key per field, and the parcel constructor and writeToParcel pass the
 * five fields in one fixed order.
 */
package com.ximalaya.ting.android.opensdk.model.advertis;

import android.os.Parcel;
import android.os.Parcelable;

/** How an ad is shared: link, title, cover and text. */
public class AdShareDataForOpenSDK implements Parcelable {

    private boolean isExternalUrl;
    private String linkContent;
    private String linkCoverPath;
    private String linkTitle;
    private String linkUrl;

    public AdShareDataForOpenSDK() {
    }

    /** From the JSON of an ad's share data (keys as the fields); an unreadable text leaves all empty. */
    public AdShareDataForOpenSDK(String json) {
        // A null or empty text returns before parsing, leaving isExternalUrl false and all strings
        // null.
        if (json == null || json.length() == 0) {
            return;
        }
        // Parsing happens before any field is assigned, and the opt calls do not throw, so the
        // fields are either all read or, when the text is not a JSON object, all left at their
        // defaults after the stack trace.
        try {
            org.json.JSONObject object = new org.json.JSONObject(json);
            // A missing key gives false.
            isExternalUrl = object.optBoolean("isExternalUrl", false);
            // A missing key gives null for this and the three string fields below.
            linkContent = object.optString("linkContent", null);
            linkCoverPath = object.optString("linkCoverPath", null);
            linkTitle = object.optString("linkTitle", null);
            linkUrl = object.optString("linkUrl", null);
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
    }

    protected AdShareDataForOpenSDK(Parcel in) {
        // writeToParcel stores the flag as 1 or 0, so a nonzero byte restores true; the four
        // strings then follow in the same order they were written.
        isExternalUrl = in.readByte() != 0;
        linkContent = in.readString();
        linkCoverPath = in.readString();
        linkTitle = in.readString();
        linkUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A boolean is written as one byte, and the parcel constructor must read it back first,
        // before the four strings.
        dest.writeByte((byte) (isExternalUrl ? 1 : 0));
        dest.writeString(linkContent);
        dest.writeString(linkCoverPath);
        dest.writeString(linkTitle);
        dest.writeString(linkUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AdShareDataForOpenSDK> CREATOR = new Creator<AdShareDataForOpenSDK>() {
        @Override
        public AdShareDataForOpenSDK createFromParcel(Parcel in) {
            return new AdShareDataForOpenSDK(in);
        }

        @Override
        public AdShareDataForOpenSDK[] newArray(int size) {
            return new AdShareDataForOpenSDK[size];
        }
    };

    public boolean isExternalUrl() {
        return isExternalUrl;
    }

    public void setExternalUrl(boolean isExternalUrl) {
        this.isExternalUrl = isExternalUrl;
    }

    public String getLinkContent() {
        return linkContent;
    }

    public void setLinkContent(String linkContent) {
        this.linkContent = linkContent;
    }

    public String getLinkCoverPath() {
        return linkCoverPath;
    }

    public void setLinkCoverPath(String linkCoverPath) {
        this.linkCoverPath = linkCoverPath;
    }

    public String getLinkTitle() {
        return linkTitle;
    }

    public void setLinkTitle(String linkTitle) {
        this.linkTitle = linkTitle;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
}
