/*
 * Gson-mapped entry settings: a visibility flag read from isShowMicroLessonEntrance and a URL read
 * from url, both exposed through plain accessors.
 */
package com.calvotix.ting.android.host.model.account;

import com.google.gson.annotations.SerializedName;

public class MicroLessonInfo {

    @SerializedName("isShowMicroLessonEntrance")
    private boolean isShowMicroLessonEntrance;

    @SerializedName("url")
    private String url;

    /**
     * Returns false when the key was missing from the JSON.
     */
    public boolean isShowMicroLessonEntrance() {
        return isShowMicroLessonEntrance;
    }

    public void setShowMicroLessonEntrance(boolean showMicroLessonEntrance) {
        isShowMicroLessonEntrance = showMicroLessonEntrance;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
