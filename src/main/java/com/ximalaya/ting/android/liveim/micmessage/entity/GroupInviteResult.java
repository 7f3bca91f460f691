/*
 * Reply from an anchor invited to a group mic. toString omits the inherited request fields.
 */
package com.ximalaya.ting.android.liveim.micmessage.entity;

import com.ximalaya.ting.android.liveim.entity.ImMessage;

/**
 * How an invited anchor answered a multi-room mic invitation.
 */
public class GroupInviteResult extends ImMessage {
    public long groupMicId;
    public long userId;
    /**
     * Kept as the raw int, unlike InviteResultNotify, which maps its answer to the InviteResult
     * enum.
     */
    public int resultType;
    public String msg;

    @Override
    public String toString() {
        return "GroupInviteResult{"
                + "groupMicId=" + groupMicId
                + ", userId=" + userId
                + ", resultType=" + resultType
                + ", msg=" + msg
                + '}';
    }
}
