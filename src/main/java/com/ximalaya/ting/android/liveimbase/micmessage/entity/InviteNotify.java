/*
 * Filled by MicProtoParser from Mic.InviteNotify. The wire field nickName lands in nickname and
 * extend lands in extendInfo. Strings the wire leaves out stay null.
 */
package com.ximalaya.ting.android.liveimbase.micmessage.entity;

import com.ximalaya.ting.android.liveim.entity.ImMessage;

/**
 * The host invites this user to the mic.
 */
public class InviteNotify extends ImMessage {
    public long uid;
    public String nickname;
    public String tip;
    public String extendInfo;

    @Override
    public String toString() {
        return "InviteNotify{"
                + "uid=" + uid
                + ", nickname=" + nickname
                + ", tip=" + tip
                + ", extendInfo=" + extendInfo
                + '}';
    }
}
