package com.calvotix.ting.android.host.model.account;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read: the account's uid.
 */
public class UserInfoModel {
    private long uid;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
