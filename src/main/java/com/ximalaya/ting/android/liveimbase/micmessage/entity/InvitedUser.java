package com.ximalaya.ting.android.liveimbase.micmessage.entity;

/**
 * A user the host has invited to the mic.
 */
public class InvitedUser {
    public long uid;
    public String nickname;
    public String extend;

    @Override
    public String toString() {
        return "InvitedUser{"
                + "uid=" + uid
                + ", nickname=" + nickname
                + ", extend=" + extend
                + '}';
    }
}
