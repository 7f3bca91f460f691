/*
 * Outcome pushed once a mic invitation has been answered. toString omits the inherited request
 * fields.
 */
package com.ximalaya.ting.android.liveim.micmessage.entity;

import com.ximalaya.ting.android.liveim.entity.ImMessage;
import com.ximalaya.ting.android.liveim.micmessage.constants.InviteResult;

/**
 * How an invited user answered the mic invitation.
 */
public class InviteResultNotify extends ImMessage {
    /**
     * InviteResult.fromValue turns a null or unknown wire value into INVITE_REJECT.
     */
    public InviteResult resultType;
    public String resultTip;

    @Override
    public String toString() {
        return "InviteResultNotify{"
                + "resultType=" + resultType
                + ", resultTip=" + resultTip
                + '}';
    }
}
