/*
 * Plain holder for an invitation to speak: the inviter's uid, nickname and logo, plus a tip and
 * extra info, and its toString is labelled InviteNotify.
 */
package com.ximalaya.ting.android.myclub.data;

/**
 * 上麦信息
 */
public class InviteSpeakMsg {

    public long uid;
    public String nickname;
    public String logo;
    public String tip;
    public String extendInfo;

    @Override
    public String toString() {
        return "InviteNotify{" +
                "uid=" + uid +
                ", nickname='" + nickname + '\'' +
                ", logo='" + logo + '\'' +
                ", tip='" + tip + '\'' +
                ", extendInfo='" + extendInfo + '\'' +
                '}';
    }
}
