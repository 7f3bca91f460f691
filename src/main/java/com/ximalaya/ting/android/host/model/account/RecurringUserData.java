/*
 * Holds whether the user counts as recurring and where to send them: an iting link, a landing page
 * type, a category id and an h5 url, all read by Gson.
 */
package com.ximalaya.ting.android.host.model.account;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class RecurringUserData {
    private boolean isRecurringUser;
    private String iting;
    private int landingPageType;
    private int categoryId;
    private String h5Url;

    public boolean isRecurringUser() {
        return isRecurringUser;
    }

    public String getIting() {
        return iting;
    }

    /**
     * Only the iting link has a setter, so it is the one field replaceable after parsing.
     */
    public void setIting(String iting) {
        this.iting = iting;
    }

    public int getLandingPageType() {
        return landingPageType;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getH5Url() {
        return h5Url;
    }
}
