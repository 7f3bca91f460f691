/*
 * Gson-mapped pair of an entrance visibility flag and a URL. A missing key leaves the flag false
 * and the URL null.
 */
package com.calvotix.ting.android.host.model.account;

import com.google.gson.annotations.SerializedName;

public class BookCaseInfo {
    @SerializedName("isShowEntrance")
    private boolean isShowEntrance;

    @SerializedName("url")
    private String url;

    /**
     * The setter drops the is prefix, so callers pair isShowEntrance with setShowEntrance.
     */
    public boolean isShowEntrance() {
        return isShowEntrance;
    }

    public void setShowEntrance(boolean showEntrance) {
        isShowEntrance = showEntrance;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
