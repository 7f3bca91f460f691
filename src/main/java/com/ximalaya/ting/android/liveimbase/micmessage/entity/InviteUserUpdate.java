package com.ximalaya.ting.android.liveimbase.micmessage.entity;

import com.ximalaya.ting.android.liveim.entity.ImMessage;

/**
 * A user was invited (isJoin) or the invitation ended.
 */
public class InviteUserUpdate extends ImMessage {
    public InvitedUser inviteUser;
    public boolean isJoin;

    @Override
    public String toString() {
        return "InviteUserUpdate{"
                + "inviteUser=" + inviteUser
                + ", isJoin=" + isJoin
                + '}';
    }
}
