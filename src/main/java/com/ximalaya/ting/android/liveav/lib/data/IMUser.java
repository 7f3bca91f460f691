/*
 * Mutable user identity made of an ID and a display name.
 */
package com.ximalaya.ting.android.liveav.lib.data;

public class IMUser {
    public String userID;
    public String userName;
}
