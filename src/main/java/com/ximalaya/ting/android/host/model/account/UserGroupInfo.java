/*
 * Gson-mapped holder for a user's group count and a link; the JSON keys are "groupCount" and
 * "linkUrl".
 */
package com.ximalaya.ting.android.host.model.account;

import com.google.gson.annotations.SerializedName;

public class UserGroupInfo {

    @SerializedName(value = "groupCount")
    private int groupCount;

    @SerializedName(value = "linkUrl")
    private String linkUrl;

    public int getGroupCount() {
        return groupCount;
    }

    public void setGroupCount(int groupCount) {
        this.groupCount = groupCount;
    }

    /**
     * The accessor is named getUrl, but it reads the field filled from the "linkUrl" key.
     */
    public String getUrl() {
        return linkUrl;
    }

    public void setUrl(String url) {
        this.linkUrl = url;
    }
}
