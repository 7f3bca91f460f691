package com.ximalaya.ting.android.im.xchat.model.group;

import android.text.TextUtils;

import com.ximalaya.ting.android.im.xchat.constants.group.IMGroupConsts;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One member of a group: its uid, role and nickname in the group (tb_group_member_contacts).
 */
public class IMGroupMemberInfo {

    public long mGroupId;
    public long mMemberUid;
    public IMGroupConsts.IMGroupRoleType mRoleType;
    public String mNickName;
    /** Set on members read from the "remove" part of a member change. */
    public boolean mIsRemoved;

    /**
     * A member entry of a group's member list; the group id is the one the list was asked for.
     * Returns null when the text is not a member entry.
     */
    public static IMGroupMemberInfo converJsonStrToModel(String jsonStr, long groupId) {
        IMGroupMemberInfo info = converJsonStrToModel2(jsonStr);
        if (info != null) {
            info.mGroupId = groupId;
        }
        return info;
    }

    /**
     * A member entry that names its own group ("groupId"). Returns null when the text is not a
     * member entry.
     */
    public static IMGroupMemberInfo converJsonStrToModel2(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(jsonStr);
            IMGroupMemberInfo info = new IMGroupMemberInfo();
            info.mGroupId = object.optLong("groupId");
            info.mMemberUid = object.optLong("uid");
            if (info.mMemberUid <= 0) {
                return null;
            }
            info.mRoleType = IMGroupConsts.IMGroupRoleType.getEnumType(object.optInt("roleType", IMGroupConsts.IMGroupRoleType.COMM.getValue()));
            info.mNickName = object.optString("nickname", null);
            return info;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Members from a member change of the group service; isRemoved marks those that left. */
    public static List<IMGroupMemberInfo> convertMemberChangeInfoToModel(boolean isRemoved, List<GroupMemberChangeInfo.MemberChange> changes) {
        List<IMGroupMemberInfo> result = new ArrayList<>();
        if (changes == null) {
            return result;
        }
        for (GroupMemberChangeInfo.MemberChange change : changes) {
            if (change == null) {
                continue;
            }
            IMGroupMemberInfo info = fromChange(change.groupId, change);
            info.mIsRemoved = isRemoved;
            result.add(info);
        }
        return result;
    }

    /** The full member list of one group as the member update answer gives it. */
    public static List<IMGroupMemberInfo> convertGroupMemberInfoToModel(long groupId, List<GroupMemberChangeInfo.MemberChange> userInfos) {
        List<IMGroupMemberInfo> result = new ArrayList<>();
        if (userInfos == null) {
            return result;
        }
        for (GroupMemberChangeInfo.MemberChange change : userInfos) {
            if (change != null) {
                result.add(fromChange(groupId, change));
            }
        }
        return result;
    }

    private static IMGroupMemberInfo fromChange(long groupId, GroupMemberChangeInfo.MemberChange change) {
        IMGroupMemberInfo info = new IMGroupMemberInfo();
        info.mGroupId = groupId;
        info.mMemberUid = change.uid;
        info.mRoleType = change.roleType > 0 ? IMGroupConsts.IMGroupRoleType.getEnumType(change.roleType) : null;
        info.mNickName = change.nickname;
        return info;
    }

    @Override
    public String toString() {
        return "IMGroupMemberInfo{groupId=" + mGroupId + ", uid=" + mMemberUid + ", role=" + mRoleType + ", nickName=" + mNickName + "}";
    }
}
