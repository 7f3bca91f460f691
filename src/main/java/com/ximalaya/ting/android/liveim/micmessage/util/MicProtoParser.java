/*
 * Maps decoded Wire protobuf mic messages onto the IM layer's entity classes, with one static
 * convert overload per protobuf type, chosen by the argument's static type. Top-level converters
 * build a result entity and fill it field by field, calling the per-user and list converters for
 * nested users. Boxed fields pass through unBoxValueSafely, so a null becomes 0, false or a
 * supplied default. Enum codes go through each constant type's fromValue. A null message or user
 * object yields null, and list converters drop null entries.
 */
package com.ximalaya.ting.android.liveim.micmessage.util;

import RM.Mic.GroupInviteMsg;
import RM.Mic.GroupInviteResultMsg;
import RM.Mic.GroupOnlineUserRsp;
import RM.Mic.InviteMsg;
import RM.Mic.InviteResultMsg;
import RM.Mic.MicStatusRsp;
import RM.Mic.OnlineUserRsp;
import RM.Mic.UserStatusSyncRsp;
import RM.Mic.WaitUserRsp;

import com.ximalaya.ting.android.liveim.entity.ImMessage;
import com.ximalaya.ting.android.liveim.micmessage.constants.GroupMicStatus;
import com.ximalaya.ting.android.liveim.micmessage.constants.InviteResult;
import com.ximalaya.ting.android.liveim.micmessage.constants.MuteType;
import com.ximalaya.ting.android.liveim.micmessage.constants.UserMicType;
import com.ximalaya.ting.android.liveim.micmessage.constants.UserStatus;
import com.ximalaya.ting.android.liveim.micmessage.entity.GroupInviteInfo;
import com.ximalaya.ting.android.liveim.micmessage.entity.GroupInviteResult;
import com.ximalaya.ting.android.liveim.micmessage.entity.GroupOnlineUser;
import com.ximalaya.ting.android.liveim.micmessage.entity.GroupOnlineUserListSyncResult;
import com.ximalaya.ting.android.liveim.micmessage.entity.InviteMicNotify;
import com.ximalaya.ting.android.liveim.micmessage.entity.InviteResultNotify;
import com.ximalaya.ting.android.liveim.micmessage.entity.MicStatus;
import com.ximalaya.ting.android.liveim.micmessage.entity.OnlineUser;
import com.ximalaya.ting.android.liveim.micmessage.entity.OnlineUserListSyncResult;
import com.ximalaya.ting.android.liveim.micmessage.entity.UserStatusSyncResult;
import com.ximalaya.ting.android.liveim.micmessage.entity.WaitUser;
import com.ximalaya.ting.android.liveim.micmessage.entity.WaitUserList;
import com.ximalaya.ting.android.liveim.micmessage.entity.WaitUserUpdate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * mic proto parser, PbMsg to ImMessage
 */
public class MicProtoParser {
    /**
     * Null is treated as not muted instead of being passed on. Any other value is matched by its
     * wire number, so the protobuf enum and MuteType must keep the same numbering.
     */
    public static MuteType convert(RM.Mic.Model.MuteType muteType) {
        if (muteType == null) {
            return MuteType.UNMUTE;
        }
        return MuteType.fromValue(muteType.getValue());
    }

    /**
     * A null status counts as offline; other statuses are matched by wire number, as with the mute
     * mapping.
     */
    public static UserStatus convert(RM.Mic.Model.UserStatus userStatus) {
        if (userStatus == null) {
            return UserStatus.USER_STATUS_OFFLINE;
        }
        return UserStatus.fromValue(userStatus.getValue());
    }

    /**
     * Fills the shared result fields (id, result code, reason) first, then the user's status, mute
     * type, mic number and mic type. A null uniqueId or resultCode becomes 0, and a null
     * userMicType is looked up as UserMicType.fromValue(0).
     */
    public static UserStatusSyncResult convert(UserStatusSyncRsp req) {
        if (req == null) {
            return null;
        }
        UserStatusSyncResult result = new UserStatusSyncResult();
        result.mUniqueId = unBoxValueSafely(req.uniqueId);
        result.mResultCode = unBoxValueSafely(req.resultCode);
        result.mReason = req.reason;
        result.userStatus = UserStatus.fromValue(req.status);
        result.muteType = MuteType.fromValue(req.muteType);
        result.micNo = unBoxValueSafely(req.micNo);
        result.userMicType = UserMicType.fromValue(unBoxValueSafely(req.userMicType));
        return result;
    }


    /**
     * mOnlineUsers is null, not an empty list, when the reply carries no users, because
     * convertOnlineUserList returns null for both null and empty input.
     */
    public static OnlineUserListSyncResult convert(OnlineUserRsp rsp) {
        if (rsp == null) {
            return null;
        }
        OnlineUserListSyncResult result = new OnlineUserListSyncResult();
        result.mUniqueId = unBoxValueSafely(rsp.uniqueId);
        result.mResultCode = unBoxValueSafely(rsp.resultCode);
        result.mReason = rsp.reason;
        result.maxCnt = unBoxValueSafely(rsp.maxCnt);
        result.mOnlineUsers = convertOnlineUserList(rsp.onlineUsers);
        return result;
    }

    /**
     * convert(pbUpdate.waitUser) resolves to the Model.WaitUser overload by static type. If the
     * update has no user, the result is an update whose waitUser is null, not a null update.
     */
    public static WaitUserUpdate convert(RM.Mic.WaitUserUpdate pbUpdate) {
        if (pbUpdate == null) {
            return null;
        }
        WaitUserUpdate update = new WaitUserUpdate();
        update.waitUser = convert(pbUpdate.waitUser);
        update.isJoin = unBoxValueSafely(pbUpdate.isJoin);
        return update;
    }

    /**
     * A null tags list is replaced with a fresh ArrayList so callers can iterate without a null
     * check. A non-null list is the message's own list object, shared by assignment, not copied.
     * The protobuf level field is stored as wealthLevel.
     */
    public static WaitUser convert(RM.Mic.Model.WaitUser pbUser) {
        if (pbUser == null) {
            return null;
        }
        WaitUser waitUser = new WaitUser();
        waitUser.userId = unBoxValueSafely(pbUser.userId);
        waitUser.nickname = pbUser.nickname;
        waitUser.micNo = unBoxValueSafely(pbUser.micNo);
        waitUser.userMicType = UserMicType.fromValue(unBoxValueSafely(pbUser.userMicType));
        waitUser.wealthLevel = unBoxValueSafely(pbUser.level);
        waitUser.tags = pbUser.tags;
        if (waitUser.tags == null) {
            waitUser.tags = new ArrayList<>();
        }
        return waitUser;
    }

    /**
     * Unlike convertOnlineUserList, null or empty input returns Collections.emptyList(), which
     * throws on add, so callers must not mutate that result. Otherwise a new ArrayList is built
     * and null entries are skipped; for example, [a, null, b] gives two users.
     */
    public static List<WaitUser> convert(List<RM.Mic.Model.WaitUser> pbUsers) {
        if (pbUsers == null || pbUsers.isEmpty()) {
            return Collections.emptyList();
        }
        List<WaitUser> users = new ArrayList<>();
        for (RM.Mic.Model.WaitUser pbUser : pbUsers) {
            WaitUser waitUser = convert(pbUser);
            if (waitUser != null) {
                users.add(waitUser);
            }
        }
        return users;
    }

    /**
     * Tags are handled the same way as in the wait-user converter. Boxed fields such as locked,
     * level and groupMicStatus fall back to unBoxValueSafely's defaults when null.
     */
    public static OnlineUser convert(RM.Mic.Model.OnlineUser pbUser) {
        if (pbUser == null) {
            return null;
        }
        OnlineUser user = new OnlineUser();
        user.micNo = unBoxValueSafely(pbUser.micNo);
        user.userId = unBoxValueSafely(pbUser.userId);
        user.nickname = pbUser.nickname;
        user.muteType = MuteType.fromValue(pbUser.muteType);
        user.locked = unBoxValueSafely(pbUser.locked);
        user.userMicType = UserMicType.fromValue(unBoxValueSafely(pbUser.userMicType));
        user.wealthLevel = unBoxValueSafely(pbUser.level);
        user.tags = pbUser.tags;
        user.groupMicStatus = GroupMicStatus.fromValue(unBoxValueSafely(pbUser.groupMicStatus));
        if (user.tags == null) {
            user.tags = new ArrayList<>();
        }
        return user;
    }

    /**
     * The group variant adds the mute flag, stream id and room id, and has no mic number or lock
     * field. tags is defaulted after the other fields are set, so it is never null on return.
     */
    public static GroupOnlineUser convert(RM.Mic.Model.GroupOnlineUser pbUser) {
        if (pbUser == null) {
            return null;
        }
        GroupOnlineUser user = new GroupOnlineUser();
        user.userId = unBoxValueSafely(pbUser.userId);
        user.nickname = pbUser.nickname;
        user.userMicType = UserMicType.fromValue(unBoxValueSafely(pbUser.userMicType));
        user.wealthLevel = unBoxValueSafely(pbUser.level);
        user.isMute = unBoxValueSafely(pbUser.mute);
        user.tags = pbUser.tags;
        user.groupMicStatus = GroupMicStatus.fromValue(unBoxValueSafely(pbUser.groupMicStatus));
        user.streamId = pbUser.streamId;
        user.roomId = unBoxValueSafely(pbUser.roomId);
        if (user.tags == null) {
            user.tags = new ArrayList<>();
        }
        return user;
    }

    /**
     * Returns null rather than an empty list for null or empty input, and convert(OnlineUserRsp)
     * passes that null on. Null entries are skipped, so the result can be shorter than the input.
     */
    public static List<OnlineUser> convertOnlineUserList(List<RM.Mic.Model.OnlineUser> users) {
        if (users == null || users.isEmpty()) {
            return null;
        }
        List<OnlineUser> onlineUsers = new ArrayList<>();
        for (RM.Mic.Model.OnlineUser pbUser : users) {
            OnlineUser user = convert(pbUser);
            if (user != null) {
                onlineUsers.add(user);
            }
        }
        return onlineUsers;
    }

    /**
     * Same null-for-empty result and null-skipping as convertOnlineUserList, for group users.
     */
    public static List<GroupOnlineUser> convertGroupOnlineUserList(List<RM.Mic.Model.GroupOnlineUser> users) {
        if (users == null || users.isEmpty()) {
            return null;
        }
        List<GroupOnlineUser> onlineUsers = new ArrayList<>();
        for (RM.Mic.Model.GroupOnlineUser pbUser : users) {
            GroupOnlineUser user = convert(pbUser);
            if (user != null) {
                onlineUsers.add(user);
            }
        }
        return onlineUsers;
    }

    /**
     * Null reads as false.
     */
    private static boolean unBoxValueSafely(Boolean b) {
        return b != null && b.booleanValue();
    }

    /**
     * Null reads as 0, so a missing id cannot be told apart from an explicit 0.
     */
    public static long unBoxValueSafely(Long l) {
        return l != null ? l : 0;
    }

    public static int unBoxValueSafely(Integer integer) {
        return integer != null ? integer : 0;
    }

    /**
     * For fields where 0 is a real value, the caller picks the fallback; for example, (null, -1)
     * gives -1 while (5, -1) gives 5.
     */
    public static int unBoxValueSafely(Integer integer, int defaultValue) {
        return integer != null ? integer : defaultValue;
    }

    /**
     * mWaitUserList comes from the list overload, so it is never null but is the immutable empty
     * list when the reply has no waiters.
     */
    public static WaitUserList convert(WaitUserRsp rsp) {
        if (rsp == null) {
            return null;
        }
        WaitUserList waitUserList = new WaitUserList();
        waitUserList.mWaitUserList = convert(rsp.waitUsers);
        return waitUserList;
    }

    /**
     * Declared to return ImMessage while building a MicStatus. joinFlag is stored as isAllowJoin,
     * and groupMicId becomes 0 when null.
     */
    public static ImMessage convert(MicStatusRsp rsp) {
        if (rsp == null) {
            return null;
        }
        MicStatus status = new MicStatus();
        status.isOpen = unBoxValueSafely(rsp.isOpen);
        status.mUniqueId = unBoxValueSafely(rsp.uniqueId);
        status.mResultCode = unBoxValueSafely(rsp.resultCode);
        status.mReason = rsp.reason;
        status.groupMicId = unBoxValueSafely(rsp.groupMicId);
        status.isAllowJoin = unBoxValueSafely(rsp.joinFlag);
        return status;
    }

    /**
     * nickName and msg are copied as they are and may be null; only userId gets a default of 0.
     */
    public static InviteMicNotify convert(InviteMsg rsp) {
        if (rsp == null) {
            return null;
        }
        InviteMicNotify notify = new InviteMicNotify();
        notify.userId = unBoxValueSafely(rsp.userId);
        notify.nickname = rsp.nickName;
        notify.tip = rsp.msg;
        return notify;
    }

    /**
     * A null resultType is looked up as InviteResult.fromValue(0).
     */
    public static InviteResultNotify convert(InviteResultMsg rsp) {
        if (rsp == null) {
            return null;
        }
        InviteResultNotify notify = new InviteResultNotify();
        notify.resultType = InviteResult.fromValue(unBoxValueSafely(rsp.resultType));
        notify.resultTip = rsp.msg;
        return notify;
    }

    /**
     * Unlike the single-user invite result, resultType stays a raw number instead of an
     * InviteResult constant.
     */
    public static GroupInviteResult convert(GroupInviteResultMsg rsp) {
        if (rsp == null) {
            return null;
        }
        GroupInviteResult ret = new GroupInviteResult();
        ret.groupMicId = unBoxValueSafely(rsp.groupMicId);
        ret.userId = unBoxValueSafely(rsp.userId);
        ret.resultType = unBoxValueSafely(rsp.resultType);
        ret.msg = rsp.msg;
        return ret;
    }

    /**
     * anchorGrade is stored as anchorLevel; isInvition, gender and the ids fall back to
     * unBoxValueSafely defaults when null.
     */
    public static GroupInviteInfo convert(GroupInviteMsg rsp) {
        if (rsp == null) {
            return null;
        }
        GroupInviteInfo ret = new GroupInviteInfo();
        ret.groupMicId = unBoxValueSafely(rsp.groupMicId);
        ret.userId = unBoxValueSafely(rsp.userId);
        ret.nickName = rsp.nickName;
        ret.msg = rsp.msg;
        ret.isInvition = unBoxValueSafely(rsp.isInvition);
        ret.anchorLevel = unBoxValueSafely(rsp.anchorGrade);
        ret.gender = unBoxValueSafely(rsp.gender);
        return ret;
    }

    /**
     * Extends the single-mic list result with group and PK fields. mOnlineUsers is null when the
     * reply lists no users, and startTime and timestamp become 0 when absent.
     */
    public static GroupOnlineUserListSyncResult convert(GroupOnlineUserRsp rsp) {
        if (rsp == null) {
            return null;
        }
        GroupOnlineUserListSyncResult result = new GroupOnlineUserListSyncResult();
        result.mUniqueId = unBoxValueSafely(rsp.uniqueId);
        result.mResultCode = unBoxValueSafely(rsp.resultCode);
        result.mReason = rsp.reason;
        result.maxCnt = unBoxValueSafely(rsp.maxCnt);
        result.mOnlineUsers = convertGroupOnlineUserList(rsp.onlineUsers);
        result.groupMicId = unBoxValueSafely(rsp.groupMicId);
        result.existLastPk = unBoxValueSafely(rsp.existLastPk);
        result.pkId = unBoxValueSafely(rsp.pkId);
        result.startTime = unBoxValueSafely(rsp.startTime);
        result.timestamp = unBoxValueSafely(rsp.timestamp);
        return result;
    }

}
