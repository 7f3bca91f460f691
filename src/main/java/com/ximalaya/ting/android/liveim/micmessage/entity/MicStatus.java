package com.ximalaya.ting.android.liveim.micmessage.entity;

import com.ximalaya.ting.android.liveim.entity.ImMessage;

/**
 * Whether the room's mic is open, whether users may ask to join, and the multi-room mic group (groupMicId, 0 for none).
 */
public class MicStatus extends ImMessage {
    public boolean isOpen;
    public long groupMicId;
    public boolean isAllowJoin;

    @Override
    public String toString() {
        return "MicStatus{"
                + "mUniqueId=" + mUniqueId
                + ", mResultCode=" + mResultCode
                + ", mReason=" + mReason
                + ", isOpen=" + isOpen
                + ", groupMicId=" + groupMicId
                + ", isAllowJoin=" + isAllowJoin
                + '}';
    }
}
