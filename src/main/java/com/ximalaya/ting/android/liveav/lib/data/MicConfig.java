/*
 * Mutable microphone session identity: app, group, user ID and nickname.
 */
package com.ximalaya.ting.android.liveav.lib.data;

public class MicConfig {

    public int appId;
    public long     groupId;
    public long     uid;
    public String   nickname;
}
