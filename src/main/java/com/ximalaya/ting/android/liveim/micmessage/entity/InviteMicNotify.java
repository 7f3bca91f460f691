/*
 * Push inviting this user to the mic; the service's connectInviteMic or rejectInviteMic answers
 * it. toString omits the inherited request fields.
 */
package com.ximalaya.ting.android.liveim.micmessage.entity;

import com.ximalaya.ting.android.liveim.entity.ImMessage;

/**
 * The anchor invites this user to the mic.
 */
public class InviteMicNotify extends ImMessage {
    public long userId;
    public String nickname;
    public String tip;

    @Override
    public String toString() {
        return "InviteMicNotify{"
                + "userId=" + userId
                + ", nickname=" + nickname
                + ", tip=" + tip
                + '}';
    }
}
