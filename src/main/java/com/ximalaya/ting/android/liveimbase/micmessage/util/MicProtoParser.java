/*
 * Maps each Mic wire message to an entity, choosing the method by overload on the message's type.
 * The top-level converters handle notifies and responses. They pass nested Mic.Model records to
 * the per-record overloads, which the two private list helpers call for each element. Enum fields
 * go through each enum's fromValue, whose fallback keeps them non-null. Integer and Boolean fields
 * go through the private unBox overloads, and strings are copied as they are. Every method is
 * static and keeps no state, so the calls need no order.
 */
package com.ximalaya.ting.android.liveimbase.micmessage.util;

import com.ximalaya.ting.android.liveim.lib.util.CommonUtil;
import com.ximalaya.ting.android.liveimbase.micmessage.constants.InviteResult;
import com.ximalaya.ting.android.liveimbase.micmessage.constants.MuteType;
import com.ximalaya.ting.android.liveimbase.micmessage.constants.UserMicType;
import com.ximalaya.ting.android.liveimbase.micmessage.constants.UserStatus;
import com.ximalaya.ting.android.liveimbase.micmessage.entity.AgoraSdkInfo;
import com.ximalaya.ting.android.liveimbase.micmessage.entity.CustomMessage;
import com.ximalaya.ting.android.liveimbase.micmessage.entity.InviteNotify;
import com.ximalaya.ting.android.liveimbase.micmessage.entity.InviteResultNotify;
import com.ximalaya.ting.android.liveimbase.micmessage.entity.InviteUserList;
import com.ximalaya.ting.android.liveimbase.micmessage.entity.InviteUserUpdate;
import com.ximalaya.ting.android.liveimbase.micmessage.entity.InvitedUser;
import com.ximalaya.ting.android.liveimbase.micmessage.entity.MicMode;
import com.ximalaya.ting.android.liveimbase.micmessage.entity.MicStatus;
import com.ximalaya.ting.android.liveimbase.micmessage.entity.OnlineUser;
import com.ximalaya.ting.android.liveimbase.micmessage.entity.OnlineUsersList;
import com.ximalaya.ting.android.liveimbase.micmessage.entity.SdkInfo;
import com.ximalaya.ting.android.liveimbase.micmessage.entity.UserStatusSyncResult;
import com.ximalaya.ting.android.liveimbase.micmessage.entity.WaitUser;
import com.ximalaya.ting.android.liveimbase.micmessage.entity.WaitUserList;
import com.ximalaya.ting.android.liveimbase.micmessage.entity.WaitUserUpdate;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the voice room's Mic wire messages into the entities the mic service dispatches. A null
 * message gives null; missing numbers become 0, missing flags false, missing lists empty lists.
 */
public class MicProtoParser {

    /**
     * The wire spells the name nickName while the Model records use nickname; extend is renamed to
     * extendInfo here.
     */
    public static InviteNotify convert(Mic.InviteNotify msg) {
        if (msg == null) {
            return null;
        }
        InviteNotify notify = new InviteNotify();
        notify.uid = unBox(msg.uid);
        notify.nickname = msg.nickName;
        notify.tip = msg.tip;
        notify.extendInfo = msg.extend;
        return notify;
    }

    /**
     * A missing answer reads as INVITE_REJECT.
     */
    public static InviteResultNotify convert(Mic.InviteResultNotify msg) {
        if (msg == null) {
            return null;
        }
        InviteResultNotify notify = new InviteResultNotify();
        // The wire resultType is unwrapped with getValue() before the lookup. A null resultType
        // passes null and yields INVITE_REJECT, and so does an unknown number such as 7.
        notify.inviteResult = InviteResult.fromValue(msg.resultType != null ? msg.resultType.getValue() : null);
        notify.tip = msg.tip;
        notify.extendInfo = msg.extend;
        notify.inviterUid = unBox(msg.inviterUid);
        notify.inviteeUid = unBox(msg.inviteeUid);
        return notify;
    }

    public static WaitUserUpdate convert(Mic.WaitUpdateNotify msg) {
        if (msg == null) {
            return null;
        }
        WaitUserUpdate update = new WaitUserUpdate();
        // The nested user goes through the Model.WaitUser overload and stays null if absent, so
        // waitUser may be null even though the update is not.
        update.waitUser = convert(msg.waitUser);
        // A null isJoin reads as false, so an update without the flag looks like the user left the
        // waiting list.
        update.isJoin = unBox(msg.isJoin);
        update.extend = msg.extend;
        return update;
    }

    public static InviteUserUpdate convert(Mic.InviteUpdateNotify msg) {
        if (msg == null) {
            return null;
        }
        InviteUserUpdate update = new InviteUserUpdate();
        // The invited user stays null if absent, and a null isJoin reads as the invitation ending.
        update.inviteUser = convert(msg.inviteUser);
        update.isJoin = unBox(msg.isJoin);
        return update;
    }

    /**
     * The push and the answer below share field names and yield the same OnlineUsersList type. The
     * helper always returns a non-null list.
     */
    public static OnlineUsersList convert(Mic.OnlineUserNotify msg) {
        if (msg == null) {
            return null;
        }
        return new OnlineUsersList(convertOnlineUsers(msg.onlineUsers), unBox(msg.timestamp), msg.extend);
    }

    public static OnlineUsersList convert(Mic.OnlineUserRsp msg) {
        if (msg == null) {
            return null;
        }
        return new OnlineUsersList(convertOnlineUsers(msg.onlineUsers), unBox(msg.timestamp), msg.extend);
    }

    /**
     * Returns null both for a null notify and for a notify without onlineUser, so callers cannot
     * tell the two cases apart.
     */
    public static OnlineUser convert(Mic.OnlineUserSingleNotify msg) {
        if (msg == null) {
            return null;
        }
        return convert(msg.onlineUser);
    }

    public static UserStatusSyncResult convert(Mic.UserStatusNotify msg) {
        if (msg == null) {
            return null;
        }
        UserStatusSyncResult result = new UserStatusSyncResult();
        // For example, userStatus 5 gives USER_STATUS_INVITED and 3 gives USER_STATUS_OFFLINE.
        // muteType 2 gives MUTE_TYPE_MUTE, since any non-zero value means muted.
        result.userStatus = UserStatus.fromValue(msg.userStatus);
        result.muteType = MuteType.fromValue(msg.muteType);
        result.userMicType = UserMicType.fromValue(msg.micType);
        result.micNo = unBox(msg.micNo);
        result.extend = msg.extend;
        // Each sign-in object is converted on its own and is null when the wire omits it, so a
        // message can carry one, both or neither.
        result.sdkInfo = convert(msg.sdkInfo);
        result.agoraSdkInfo = convert(msg.agoraSdkInfo);
        return result;
    }

    /**
     * The field-for-field mapping matches the UserStatusNotify overload, so pushes and answers
     * give equal results. A change to one belongs in the other.
     */
    public static UserStatusSyncResult convert(Mic.UserStatusSyncRsp msg) {
        if (msg == null) {
            return null;
        }
        UserStatusSyncResult result = new UserStatusSyncResult();
        result.userStatus = UserStatus.fromValue(msg.userStatus);
        result.muteType = MuteType.fromValue(msg.muteType);
        result.userMicType = UserMicType.fromValue(msg.micType);
        result.micNo = unBox(msg.micNo);
        result.extend = msg.extend;
        result.sdkInfo = convert(msg.sdkInfo);
        result.agoraSdkInfo = convert(msg.agoraSdkInfo);
        return result;
    }

    public static MicStatus convert(Mic.GroupStatusNotify msg) {
        if (msg == null) {
            return null;
        }
        MicStatus status = new MicStatus();
        // A null isOpen reads as false, so a push without the flag looks like a closed mic.
        status.isOpen = unBox(msg.isOpen);
        status.micModes = convertMicModes(msg.micModes);
        status.groupId = unBox(msg.groupId);
        return status;
    }

    /**
     * The answer carries no group id, so groupId stays 0 and the service keeps its own.
     */
    public static MicStatus convert(Mic.GroupStatusRsp msg) {
        if (msg == null) {
            return null;
        }
        MicStatus status = new MicStatus();
        status.isOpen = unBox(msg.isOpen);
        status.micModes = convertMicModes(msg.micModes);
        // No groupId is set, so it keeps its default of 0.
        return status;
    }

    public static InviteUserList convert(Mic.InviteUserRsp msg) {
        if (msg == null) {
            return null;
        }
        InviteUserList list = new InviteUserList();
        // The list is created before the null check, so invitedUsers is never null. Null entries
        // in the wire list are skipped because the Model overload returns null for them.
        list.invitedUsers = new ArrayList<>();
        if (msg.inviteUsers != null) {
            for (Mic.Model.InviteUser user : msg.inviteUsers) {
                InvitedUser invitedUser = convert(user);
                if (invitedUser != null) {
                    list.invitedUsers.add(invitedUser);
                }
            }
        }
        return list;
    }

    public static WaitUserList convert(Mic.WaitUserRsp msg) {
        if (msg == null) {
            return null;
        }
        WaitUserList list = new WaitUserList();
        // Same pattern as for InviteUserRsp: a wire list [a, null, b] gives two WaitUsers in the
        // same order.
        list.mWaitUserList = new ArrayList<>();
        if (msg.waitUsers != null) {
            for (Mic.Model.WaitUser user : msg.waitUsers) {
                WaitUser waitUser = convert(user);
                if (waitUser != null) {
                    list.mWaitUserList.add(waitUser);
                }
            }
        }
        return list;
    }

    public static CustomMessage convert(Mic.CustomMsg msg) {
        if (msg == null) {
            return null;
        }
        CustomMessage message = new CustomMessage();
        // A missing type reads as 0, the int default.
        message.type = unBox(msg.type);
        message.content = msg.content;
        return message;
    }

    public static WaitUser convert(Mic.Model.WaitUser user) {
        if (user == null) {
            return null;
        }
        WaitUser waitUser = new WaitUser();
        waitUser.userId = unBox(user.uid);
        waitUser.nickname = user.nickname;
        // micNo falls back to 0 and micType falls back to USER_MIC_TYPE_AUDIO when either is
        // absent or unknown.
        waitUser.micNo = unBox(user.micNo);
        waitUser.userMicType = UserMicType.fromValue(user.micType);
        waitUser.extend = user.extend;
        return waitUser;
    }

    public static InvitedUser convert(Mic.Model.InviteUser user) {
        if (user == null) {
            return null;
        }
        InvitedUser invitedUser = new InvitedUser();
        invitedUser.uid = unBox(user.uid);
        invitedUser.nickname = user.nickname;
        invitedUser.extend = user.extend;
        return invitedUser;
    }

    public static OnlineUser convert(Mic.Model.OnlineUser user) {
        if (user == null) {
            return null;
        }
        OnlineUser onlineUser = new OnlineUser();
        onlineUser.userId = unBox(user.uid);
        onlineUser.nickname = user.nickname;
        onlineUser.micNo = unBox(user.micNo);
        onlineUser.userMicType = UserMicType.fromValue(user.micType);
        // A null or 0 muteType means unmuted; 1 or any other number means muted.
        onlineUser.muteType = MuteType.fromValue(user.muteType);
        onlineUser.userStatus = UserStatus.fromValue(user.userStatus);
        onlineUser.extend = user.extend;
        return onlineUser;
    }

    public static MicMode convert(Mic.Model.MicMode mode) {
        if (mode == null) {
            return null;
        }
        MicMode micMode = new MicMode();
        // Each int field falls back to 0 when absent. A missing mode matches no Mode constant,
        // since MODE_TYPE_MEETING is 1, and a missing rtcVendor reads as 0, which MicMode lists as
        // Zego.
        micMode.maxCnt = unBox(mode.maxCnt);
        micMode.mode = unBox(mode.mode);
        micMode.micNoType = unBox(mode.micNoType);
        micMode.roomStatus = unBox(mode.roomStatus);
        micMode.bizId = unBox(mode.bizId);
        micMode.uid = unBox(mode.uid);
        micMode.rtcVendor = unBox(mode.rtcVendor);
        return micMode;
    }

    public static SdkInfo convert(Mic.Model.SdkInfo info) {
        if (info == null) {
            return null;
        }
        SdkInfo sdkInfo = new SdkInfo();
        // The four strings are copied as they are, including the app key that SdkInfo.toString
        // leaves out.
        sdkInfo.sdkAppId = info.sdkAppId;
        sdkInfo.sdkAppKey = info.sdkAppKey;
        sdkInfo.streamId = info.streamId;
        sdkInfo.channelName = info.channelName;
        return sdkInfo;
    }

    public static AgoraSdkInfo convert(Mic.Model.AgoraSdkInfo info) {
        if (info == null) {
            return null;
        }
        AgoraSdkInfo agoraSdkInfo = new AgoraSdkInfo();
        agoraSdkInfo.sdkAppId = info.sdkAppId;
        agoraSdkInfo.channelName = info.channelName;
        // userAccount falls back to 0; the token string is copied unchanged.
        agoraSdkInfo.userAccount = unBox(info.userAccount);
        agoraSdkInfo.token = info.token;
        return agoraSdkInfo;
    }

    /**
     * Always returns a new list that can be changed, keeping the wire order without the null
     * entries; a null input gives an empty list.
     */
    private static List<OnlineUser> convertOnlineUsers(List<Mic.Model.OnlineUser> users) {
        List<OnlineUser> onlineUsers = new ArrayList<>();
        if (users != null) {
            for (Mic.Model.OnlineUser user : users) {
                OnlineUser onlineUser = convert(user);
                if (onlineUser != null) {
                    onlineUsers.add(onlineUser);
                }
            }
        }
        return onlineUsers;
    }

    /**
     * Same as convertOnlineUsers, for sessions; so MicStatus.micModes is never null after
     * conversion.
     */
    private static List<MicMode> convertMicModes(List<Mic.Model.MicMode> modes) {
        List<MicMode> micModes = new ArrayList<>();
        if (modes != null) {
            for (Mic.Model.MicMode mode : modes) {
                MicMode micMode = convert(mode);
                if (micMode != null) {
                    micModes.add(micMode);
                }
            }
        }
        return micModes;
    }

    /**
     * Long values go through CommonUtil's check-before-unbox helper, not the inline null test that
     * the Integer and Boolean overloads use.
     */
    private static long unBox(Long value) {
        return CommonUtil.getLongValueCheckBeforeUnBox(value);
    }

    private static int unBox(Integer value) {
        // The value is unboxed only after the null check, because auto-unboxing null would throw
        // NullPointerException; null gives 0 and 7 gives 7.
        return value != null ? value : 0;
    }

    private static boolean unBox(Boolean value) {
        // Short-circuits on null, so null and false both give false and only true gives true.
        return value != null && value;
    }
}
