/*
 * Contract for chat room member actions: the on-methods act on a target user by uid, and the
 * boolean methods answer role or uid checks, such as whether inviting to speak is allowed.
 */
package com.calvotix.ting.android.host.listener;

public interface IChatRoomActionListener {
    void onInviteSpeak(long uid, String name);
    void onRemoveSpeak(long uid);
    void onSetAsHost(long uid);
    void onRemoveOut(long uid, String name);
    void onReportAndRemoveOut(long uid, String name);
    void onPraise(long uid);
    void onCloseSound(long uid);
    boolean canInviteSpeak1(int role);
    boolean isHost1(int role);
    boolean canSetAsHost1(int role);
    boolean canCloseSound1(int role, boolean isMySound, long uid);
    boolean canRemoveOut1(long uid);
    boolean canRemoveSpeaker1(int role, long uid);
}
