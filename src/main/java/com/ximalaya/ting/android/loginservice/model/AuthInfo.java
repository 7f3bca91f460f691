/*
 * Plain bean for an authorization-info response holding three strings, each read and written
 * through its own getter and setter with no check, default or conversion, so an absent field stays
 * null.
 */
package com.ximalaya.ting.android.loginservice.model;

import com.ximalaya.ting.android.loginservice.BaseResponse;

/**
 * What an authorization request shows the user: their account and the app asking.
 */
public class AuthInfo extends BaseResponse {
    private String avatar;
    private String nickname;
    private String subAppName;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSubAppName() {
        return subAppName;
    }

    public void setSubAppName(String subAppName) {
        this.subAppName = subAppName;
    }
}
