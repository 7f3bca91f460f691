/*
 * Filled by MicProtoParser from Mic.InviteResultNotify. The wire field extend lands in extendInfo,
 * and the two uids are copied through the parser's unBox helpers.
 */
package com.ximalaya.ting.android.liveimbase.micmessage.entity;

import com.ximalaya.ting.android.liveim.entity.ImMessage;
import com.ximalaya.ting.android.liveimbase.micmessage.constants.InviteResult;

/**
 * How an invited user answered the mic invitation.
 */
public class InviteResultNotify extends ImMessage {
    /**
     * Never null once MicProtoParser has built it, because InviteResult.fromValue falls back to
     * INVITE_REJECT.
     */
    public InviteResult inviteResult;
    public String tip;
    public String extendInfo;
    public long inviterUid;
    public long inviteeUid;

    @Override
    public String toString() {
        return "InviteResultNotify{"
                + "inviteResult=" + inviteResult
                + ", tip=" + tip
                + ", extendInfo=" + extendInfo
                + ", inviterUid=" + inviterUid
                + ", inviteeUid=" + inviteeUid
                + '}';
    }
}
