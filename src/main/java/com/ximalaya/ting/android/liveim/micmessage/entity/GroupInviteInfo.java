/*
 * Push carrying a multi-room mic invitation from another anchor, or its withdrawal. toString
 * prints every own field for logging but leaves out the inherited request fields.
 */
package com.ximalaya.ting.android.liveim.micmessage.entity;

import com.ximalaya.ting.android.liveim.entity.ImMessage;

/**
 * Another anchor invites this room to a multi-room mic, or cancels the invitation (isInvition false).
 */
public class GroupInviteInfo extends ImMessage {
    /**
     * Names the group mic that this invitation or cancellation concerns.
     */
    public long groupMicId;
    public long userId;
    public String nickName;
    public String msg;
    /**
     * True for a new invitation, false when the inviter withdrew it.
     */
    public boolean isInvition;
    public int anchorLevel;
    public int gender;

    @Override
    public String toString() {
        return "GroupInviteInfo{"
                + "groupMicId=" + groupMicId
                + ", userId=" + userId
                + ", nickName=" + nickName
                + ", msg=" + msg
                + ", isInvition=" + isInvition
                + ", anchorLevel=" + anchorLevel
                + ", gender=" + gender
                + '}';
    }
}
