/*
 * A snapshot of the session's users. MicProtoParser builds it from a pushed notify or from a query
 * answer, and always passes a non-null list with null entries dropped.
 */
package com.ximalaya.ting.android.liveimbase.micmessage.entity;

import com.ximalaya.ting.android.liveim.entity.ImMessage;

import java.util.List;

/**
 * The users in the mic session at a moment (timestamp), with the server's extend.
 */
public class OnlineUsersList extends ImMessage {
    public List<OnlineUser> onlineUsers;
    public long timestamp;
    public String extend;

    /**
     * Keeps the given list itself rather than a copy, so changes to the caller's list show up
     * here.
     */
    public OnlineUsersList(List<OnlineUser> onlineUsers, long timestamp, String extend) {
        this.onlineUsers = onlineUsers;
        this.timestamp = timestamp;
        this.extend = extend;
    }

    @Override
    public String toString() {
        return "OnlineUsersList{"
                + "onlineUsers=" + onlineUsers
                + ", timestamp=" + timestamp
                + ", extend=" + extend
                + '}';
    }
}
