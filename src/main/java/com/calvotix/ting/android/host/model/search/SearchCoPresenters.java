package com.calvotix.ting.android.host.model.search;

/**
 * A presenter of an album in the search results (Gson): uid, name and avatar.
 */
public class SearchCoPresenters {
    private long uid;
    private String realName;
    private String avatarUrl;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }
}
