/*
 * Data holder for a user's subscription setting: an on/off flag plus uid, nickname and avatar.
 */
package com.ximalaya.ting.android.host.imchat.model.subs;

public class SubsSettingInfo {
    public boolean isOpenSubs;
    //服务端返回
    public long uid;
    //用于界面显示
    public String nickName;
    public String avatar;
}
