package com.ximalaya.ting.android.host.model.search;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class SearchBillboard {
    private boolean isNewUser;

    public boolean isNewUser() {
        return isNewUser;
    }
}
