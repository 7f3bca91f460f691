/*
 * Gives an IChitchatMicListener in which every callback shown has an empty body. A caller can
 * subclass it and override only the notifications it needs instead of writing every method of the
 * interface. The callbacks cover room lifecycle, invites, chat and barrage messages, votes, pinned
 * links, user and role changes, mic and stream events, network quality, audio-focus dialogs and
 * badges. The class keeps no state and needs no call order.
 */
package com.ximalaya.chitchat.listener;

import com.ximalaya.ting.android.liveimbase.micmessage.constants.UserStatus;
import com.ximalaya.ting.android.liveimbase.micmessage.entity.WaitUser;
import com.ximalaya.ting.android.myclub.data.AssistantContentNotify;
import com.ximalaya.ting.android.myclub.data.BadgeNotify;
import com.ximalaya.ting.android.myclub.data.BarrageMsg;
import com.ximalaya.ting.android.myclub.data.ChatMsg;
import com.ximalaya.ting.android.myclub.data.ChitFullUserList;
import com.ximalaya.ting.android.myclub.data.ImRoomJoinResult;
import com.ximalaya.ting.android.myclub.data.InviteInfoNotify;
import com.ximalaya.ting.android.myclub.data.InviteSpeakMsg;
import com.ximalaya.ting.android.myclub.data.InviteSpeakResultNotify;
import com.ximalaya.ting.android.myclub.data.MarkMsg;
import com.ximalaya.ting.android.myclub.data.PinnedLinkNotify;
import com.ximalaya.ting.android.myclub.data.PlateUpdateNotify;
import com.ximalaya.ting.android.myclub.data.PraiseCountNotify;
import com.ximalaya.ting.android.myclub.data.RaiseHandUserNotify;
import com.ximalaya.ting.android.myclub.data.RoomClosedNotify;
import com.ximalaya.ting.android.myclub.data.RoomInfo;
import com.ximalaya.ting.android.myclub.data.RoomInfoUpdateNotify;
import com.ximalaya.ting.android.myclub.data.RoomTip;
import com.ximalaya.ting.android.myclub.data.RoomUserNumNotify;
import com.ximalaya.ting.android.myclub.data.SystemMessage;
import com.ximalaya.ting.android.myclub.data.TipAmountNotify;
import com.ximalaya.ting.android.myclub.data.TipMsg;
import com.ximalaya.ting.android.myclub.data.UpdateLogoNotify;
import com.ximalaya.ting.android.myclub.data.UpdateRoomTitleNotify;
import com.ximalaya.ting.android.myclub.data.UserInfoUpdateNotify;
import com.ximalaya.ting.android.myclub.data.UserJoinOrLeaveNotify;
import com.ximalaya.ting.android.myclub.data.VoteInfoNotify;
import com.ximalaya.ting.android.myclub.data.VoteUpdateNotify;
import com.ximalaya.ting.android.myclub.data.WhiteboardNotify;
import com.ximalaya.ting.android.myclub.data.WithdrawBarrageNotify;
import com.ximalaya.ting.android.myclub.data.WithdrawChatMsg;
import com.ximalaya.ting.android.myclub.listener.IChitchatMicListener;

import java.util.List;

/**
 * The class is concrete rather than abstract, so it can be registered directly as a listener that
 * ignores every event. An override need not call super, since no body does anything.
 */
public class SimpleChitchatMicListener implements IChitchatMicListener {

    @Override
    public void onInviteInfoNotify(InviteInfoNotify notify) {

    }

    @Override
    public void onRecvInviteNotify(InviteSpeakMsg procedureType) {

    }

    @Override
    public void onRecvInviteResultNotify(InviteSpeakResultNotify notify) {

    }

    @Override
    public void onRoomClosedNotify(RoomClosedNotify notify) {

    }

    @Override
    public void onRoomInfoChangeNotify(RoomInfoUpdateNotify notify) {

    }

    @Override
    public void onAssistantContentNotify(AssistantContentNotify notify) {

    }

    @Override
    public void onRecvMarkMsg(MarkMsg msg) {

    }

    @Override
    public void onRecvBarrage(BarrageMsg msg) {

    }

    /**
     * The list is typed with a wildcard, so an override may read WaitUser elements but cannot add
     * to the list.
     */
    @Override
    public void onRecvWaitUsersInfo(List<? extends WaitUser> list) {

    }

    @Override
    public void onRecvChatMsg(ChatMsg msg) {

    }

    @Override
    public void onRecvTipMsg(TipMsg msg) {

    }

    @Override
    public void onJoinOrLeaveNotify(UserJoinOrLeaveNotify notify) {

    }

    @Override
    public void onPlateUpdateNotify(PlateUpdateNotify notify) {

    }

    @Override
    public void onVoteUpdateNotify(VoteUpdateNotify notify) {

    }

    @Override
    public void onPinnedLinkNotify(PinnedLinkNotify notify) {

    }

    @Override
    public void onRecvWhiteboardNotify(WhiteboardNotify notify) {

    }

    @Override
    public void onTipAmountNotify(TipAmountNotify notify) {

    }

    /**
     * Join results are dropped by default. Code that must react to a failed join has to override
     * this method.
     */
    @Override
    public void onChatRoomJoinResult(ImRoomJoinResult result) {

    }

    @Override
    public void onChatRoomStatusChanged(int imRoomStatus, String desc) {

    }

    @Override
    public void onRefreshFullUserList(ChitFullUserList userList) {

    }

    /**
     * Errors are swallowed by default. A subclass that needs to surface failures must override
     * this method.
     */
    @Override
    public void onError(int errMsgType, int err, String msg) {

    }

    /**
     * newRole is a boxed Integer, so an override that unboxes it to int must guard against null.
     */
    @Override
    public void onMyRoleTypeChange(Integer newRole) {

    }

    @Override
    public void onMuteByHost() {

    }

    @Override
    public void onPlayFlvStreamWithXmPlayer(String mediaSideInfo) {
    }

    @Override
    public void onStopPlayFlvStreamWithXmPlayer() {
    }

    @Override
    public void onUserJoinMicSuccess() {

    }

    /**
     * A disconnect is ignored here. A subclass that holds room or mic state should override this
     * method to reset it.
     */
    @Override
    public void onDisconnect() {

    }

    @Override
    public void onRecvMediaSideInfo(String mediaSideInfo) {

    }

    @Override
    public void onRoomTitleUpdateNotify(UpdateRoomTitleNotify updateRoomTitleNotify) {

    }

    @Override
    public void onSystemMessageNotify(SystemMessage systemMessage) {

    }

    @Override
    public void onRoomTipNotify(RoomTip roomTip) {

    }

    @Override
    public void onUpdateRoomInfo(RoomInfo roomInfo) {

    }

    @Override
    public void onRoomUserNumNotify(RoomUserNumNotify roomUserNumNotify) {

    }

    @Override
    public void onUpdateUsersInfoNotify(UserInfoUpdateNotify userInfoUpdateNotify) {

    }

    @Override
    public void onUserStatusChanged(UserStatus userStatus) {

    }

    @Override
    public void onVoteInfoNotify(VoteInfoNotify voteInfoNotify) {

    }

    /**
     * The push and play quality callbacks carry the same three values: a quality level, a loss
     * rate as a float, and a delay as an int.
     */
    @Override
    public void onPushNetworkQuality(int quality, float lossRate, int delay) {
    }

    @Override
    public void onPlayNetworkQuality(int quality, float lossRate, int delay) {
    }

    @Override
    public void onPraiseNotify(PraiseCountNotify praiseCountUpdateNotify) {

    }

    @Override
    public void onRecvWithdrawChatMsg(WithdrawChatMsg withdrawChatMsg) {

    }

    @Override
    public void onRecvWithdrawBarrageNotify(WithdrawBarrageNotify withdrawBarrageNotify) {

    }

    @Override
    public void onUpdateLogoNotify(UpdateLogoNotify updateLogoNotify) {

    }

    /**
     * Unlike the two callbacks above, this one receives the phone's network quality as a String
     * together with the push and play levels.
     */
    @Override
    public void onNetworkQuality(String phoneNetQuality, int pushQuality, int playQuality) {

    }

    @Override
    public void onUserRaiseHandNotify(RaiseHandUserNotify raiseHandUserNotify) {

    }

    /**
     * The show and dismiss callbacks are separate methods, so an override that tracks whether the
     * dialog is visible needs to implement both.
     */
    @Override
    public void onResumeAudioFocusDialogShow() {

    }

    @Override
    public void onResumeAudioFocusDialogDismiss() {

    }

    @Override
    public void onCapturedVoiceVADStateUpdate() {

    }

    /**
     * This last callback is also a no-op. Any abstract method added to IChitchatMicListener needs
     * an empty body here too, or this class stops compiling.
     */
    @Override
    public void onRecvBadgeNotify(BadgeNotify badgeNotify) {

    }
}
