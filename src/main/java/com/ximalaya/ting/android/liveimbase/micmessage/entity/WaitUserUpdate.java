package com.ximalaya.ting.android.liveimbase.micmessage.entity;

import com.ximalaya.ting.android.liveim.entity.ImMessage;

/**
 * A user joined (isJoin) or left the mic waiting list.
 */
public class WaitUserUpdate extends ImMessage {
    public WaitUser waitUser;
    public boolean isJoin;
    public String extend;

    @Override
    public String toString() {
        return "WaitUserUpdate{"
                + "waitUser=" + waitUser
                + ", isJoin=" + isJoin
                + ", extend=" + extend
                + '}';
    }
}
