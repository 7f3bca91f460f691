/*
 * Minimal user record for a recent chat: uid, nickname and avatar address.
 */
package com.ximalaya.ting.android.host.data.model.message;

public class RecentChatUserInfo {
    public long uid;// 用户的唯一标识
    public String nickname;// 用户昵称
    public String smallLogo;// 用户头像地址
}
