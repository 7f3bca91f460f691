/*
 * Callbacks for chat-room actions on a member identified by uid, plus checks by role that decide
 * whether each action applies.
 */
package com.ximalaya.ting.android.host.listener;

public interface IChatRoomActionListener {

    void onInviteSpeak(long uid, String nickName); //邀请上麦

    void onRemoveSpeak(long uid);

    void onSetAsHost(long uid);

    void onReportAndRemoveOut(long uid, String nickname);

    void onRemoveOut(long uid, String nickname);

    void onPraise(long uid);

    void onCloseSound(long uid);

    /**
     * The check methods return true when the matching action is allowed.
     */
    boolean canSetAsHost1(int role);

    boolean canInviteSpeak1(int role);

    boolean canRemoveSpeaker1(int role, long uid);

    boolean canCloseSound1(int role, boolean isMuted, long uid);

    boolean isHost1(int role);

    boolean canRemoveOut1(long anchorUid);
}
