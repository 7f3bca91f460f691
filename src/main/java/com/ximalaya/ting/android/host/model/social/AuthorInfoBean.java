package com.ximalaya.ting.android.host.model.social;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class AuthorInfoBean {
    private Object avatarUrl;
    private String nickname;
    private boolean isV;
    private long uid;

    public void setAvatarUrl(Object avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setIsV(boolean isV) {
        this.isV = isV;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
