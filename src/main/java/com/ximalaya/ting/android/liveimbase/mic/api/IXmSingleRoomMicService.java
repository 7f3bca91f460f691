/*
 * Contract between a voice room's UI and its seat logic. Callers register an event listener, then
 * drive the host's or the user's side through calls that report each request's outcome to an
 * ISendCallback, while the resulting seat changes arrive later through the listener. Several calls
 * come in overloads that drop isMute, isLimit, micId or seatName. The enums and entities come from
 * liveimbase's micmessage package, not from the liveim types of the same names.
 */
package com.ximalaya.ting.android.liveimbase.mic.api;

import com.ximalaya.ting.android.im.core.interf.IRequestResultCallBack;
import com.ximalaya.ting.android.liveav.lib.data.MixStreamLayoutInfo;
import com.ximalaya.ting.android.liveav.lib.data.StreamInfo;
import com.ximalaya.ting.android.liveim.base.callback.ISendCallback;
import com.ximalaya.ting.android.liveimbase.micmessage.constants.MicNoType;
import com.ximalaya.ting.android.liveimbase.micmessage.constants.MicType;
import com.ximalaya.ting.android.liveimbase.micmessage.constants.MuteType;
import com.ximalaya.ting.android.liveimbase.micmessage.constants.UserMicType;
import com.ximalaya.ting.android.liveimbase.micmessage.constants.UserStatus;
import com.ximalaya.ting.android.liveimbase.micmessage.entity.CustomMessage;
import com.ximalaya.ting.android.liveimbase.micmessage.entity.InviteNotify;
import com.ximalaya.ting.android.liveimbase.micmessage.entity.InviteResultNotify;
import com.ximalaya.ting.android.liveimbase.micmessage.entity.InvitedUser;
import com.ximalaya.ting.android.liveimbase.micmessage.entity.MicMode;
import com.ximalaya.ting.android.liveimbase.micmessage.entity.OnlineUser;
import com.ximalaya.ting.android.liveimbase.micmessage.entity.WaitUser;
import com.ximalaya.ting.android.liveimbase.micmessage.entity.WaitUserList;
import com.ximalaya.ting.android.liveimbase.micmessage.entity.WaitUserUpdate;

import java.util.List;

/**
 * The mic seats of one voice room: the host opens and closes the mic, invites, connects, hangs up,
 * mutes and locks seats; a user asks to join, joins at once, leaves and mutes itself. The seats'
 * events go to the registered IXmSingleRoomMicEventListener.
 */
public interface IXmSingleRoomMicService {
    /**
     * Every IXmSingleRoomMicEventListener callback below goes to the listener given here.
     */
    void registerSingleRoomMicEventListener(IXmSingleRoomMicEventListener listener);

    /**
     * Host side: opens the mic for a sub-room type and a seat layout given by micNoType, tied to a
     * channel id and a broadcast id.
     */
    void startMic(int subRoomType, MicNoType micNoType, long channelId, long broadcastId, ISendCallback callback);

    void stopMic(ISendCallback callback);

    /**
     * seatName and userMicType describe the seat offered; the invited user answers with
     * connectInviteMic or rejectInviteMic.
     */
    void inviteJoinMic(long inviteUid, String seatName, UserMicType userMicType, ISendCallback callback);

    void cancelInviteJoinMic(long inviteUid, ISendCallback callback);

    /**
     * isMute lets the host seat the user already muted; the shorter overload leaves it out.
     */
    void acceptUserMic(long acceptUid, boolean isMute, ISendCallback callback);

    void acceptUserMic(long acceptUid, ISendCallback callback);

    void hangUpUserMic(long hangUpUid, ISendCallback callback);

    void mute(long uid, boolean mute, ISendCallback callback);

    void mute(long uid, boolean mute, boolean isLimit, ISendCallback callback);

    void lockPosition(int micId, boolean lock, ISendCallback callback);

    /**
     * User side: queues a request that the host accepts with acceptUserMic. The overload without
     * micId does not name a seat.
     */
    void requestJoinMic(int micId, UserMicType userMicType, String seatName, ISendCallback callback);

    void requestJoinMic(UserMicType userMicType, String seatName, ISendCallback callback);

    void leaveMic(ISendCallback callback);

    /**
     * Answers an invitation from inviteUid; the shorter overload leaves out isMute.
     */
    void connectInviteMic(long inviteUid, boolean isMute, ISendCallback callback);

    void connectInviteMic(long inviteUid, ISendCallback callback);

    void rejectInviteMic(long inviteUid, ISendCallback callback);

    /**
     * Unlike requestJoinMic, takes a seat at once without waiting for the host. The four overloads
     * differ in whether they pass micId and isMute.
     */
    void fastJoinMic(int micId, boolean isMute, MicType micType, ISendCallback callback);

    void fastJoinMic(boolean isMute, MicType micType, ISendCallback callback);

    void fastJoinMic(int micId, MicType micType, ISendCallback callback);

    void fastJoinMic(MicType micType, ISendCallback callback);

    void muteSelf(boolean isMute, boolean isLimit, ISendCallback callback);

    void muteSelf(boolean isMute, ISendCallback callback);

    /**
     * The only query here that answers through a result callback rather than an ISendCallback.
     */
    void queryWaitUsers(IRequestResultCallBack<WaitUserList> callback);

    /**
     * Read synchronously, with no request sent.
     */
    UserStatus getUserStatus();

    /**
     * Events of the room's mic seats.
     */
    interface IXmSingleRoomMicEventListener {
        void onUserJoinMicSuccess();

        void onUserJoinMicError();

        void onUserStatusChanged(UserStatus userStatus, String extend);

        void onLeaveMic();

        void onUserMuteChanged(MuteType muteType, String extend);

        /**
         * Full seat list, while onOnlineUserChanged reports a single seat.
         */
        void onOnlineUsersInfo(List<OnlineUser> onlineUserList, String extend);

        void onOnlineUserChanged(OnlineUser onlineUser);

        void onInvitedUsersInfo(List<InvitedUser> invitedUserList);

        void onRoomMicOpen(MicMode micMode);

        void onRoomMicClose();

        void onRecvCustomMsg(CustomMessage customMessage);

        void onRecvInviteMicNotify(InviteNotify inviteNotify);

        void onRecvInviteResultNotify(InviteResultNotify inviteResultNotify);

        /**
         * Whole waiting list, while onRecvWaitUserUpdate reports one user joining or leaving it.
         */
        void onRecvWaitUsersInfo(List<WaitUser> waitUserList);

        void onRecvWaitUserUpdate(WaitUserUpdate waitUserUpdate);

        /**
         * The mix layout of the user's own mic stream and the other mic users' streams.
         */
        MixStreamLayoutInfo[] getSingleRoomMicMixStreamInfo(StreamInfo selfStreamInfo, List<StreamInfo> otherStreamInfos);
    }
}
