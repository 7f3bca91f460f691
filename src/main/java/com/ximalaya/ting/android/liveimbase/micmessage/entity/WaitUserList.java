/*
 * MicProtoParser always gives this a non-null list, empty for an answer without users and with
 * null entries skipped.
 */
package com.ximalaya.ting.android.liveimbase.micmessage.entity;

import com.ximalaya.ting.android.liveim.entity.ImMessage;
import java.util.List;

/**
 * The users waiting to join the mic.
 */
public class WaitUserList extends ImMessage {
    public List<WaitUser> mWaitUserList;

    @Override
    public String toString() {
        return "WaitUserList{"
                + "mWaitUserList=" + mWaitUserList
                + '}';
    }
}
