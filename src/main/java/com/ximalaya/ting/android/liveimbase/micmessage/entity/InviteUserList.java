package com.ximalaya.ting.android.liveimbase.micmessage.entity;

import com.ximalaya.ting.android.liveim.entity.ImMessage;
import java.util.List;

/**
 * The users the host has invited to the mic.
 */
public class InviteUserList extends ImMessage {
    public List<InvitedUser> invitedUsers;

    @Override
    public String toString() {
        return "InviteUserList{"
                + "invitedUsers=" + invitedUsers
                + '}';
    }
}
