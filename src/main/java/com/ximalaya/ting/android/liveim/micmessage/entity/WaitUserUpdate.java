package com.ximalaya.ting.android.liveim.micmessage.entity;

import com.ximalaya.ting.android.liveim.entity.ImMessage;

/**
 * A user joined (isJoin) or left the mic waiting list.
 */
public class WaitUserUpdate extends ImMessage {
    public WaitUser waitUser;
    public boolean isJoin;

    @Override
    public String toString() {
        return "WaitUserUpdate{"
                + "waitUser=" + waitUser
                + ", isJoin=" + isJoin
                + '}';
    }
}
