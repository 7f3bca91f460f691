/*
 * An ImMessage that reports how an invitation to speak was resolved, carrying the InviteResult
 * along with the uids, nicknames and logos of both inviter and invitee, plus a tip and extra info.
 */
package com.ximalaya.ting.android.myclub.data;

import com.ximalaya.ting.android.liveim.entity.ImMessage;
import com.ximalaya.ting.android.liveimbase.micmessage.constants.InviteResult;

/**
 * 上麦结果通知
 */
public class InviteSpeakResultNotify extends ImMessage {

    public InviteResult inviteResult;
    public long inviterUid;
    public String inviterNickname;
    public String inviterLogo;
    public long inviteeUid;
    public String inviteeNickname;
    public String inviteeLogo;
    public String tip;
    public String extendInfo;

    @Override
    public String toString() {
        // Only the result, tip and extendInfo are printed, so neither party's id or name shows up
        // in logs.
        return "InviteResultNotify{" +
                "inviteResult=" + inviteResult +
                ", tip='" + tip + '\'' +
                ", extendInfo='" + extendInfo + '\'' +
                '}';
    }
}
