package com.ximalaya.ting.android.im.xchat.model.group;

import android.text.TextUtils;

import com.ximalaya.ting.android.im.xchat.constants.group.IMGroupConsts;

import org.json.JSONObject;

/**
 * One member of a group: its uid, role and nickname in the group (tb_group_member_contacts).
 */
public class IMGroupMemberInfo {

    public long mGroupId;
    public long mMemberUid;
    public IMGroupConsts.IMGroupRoleType mRoleType;
    public String mNickName;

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

    @Override
    public String toString() {
        return "IMGroupMemberInfo{groupId=" + mGroupId + ", uid=" + mMemberUid + ", role=" + mRoleType + ", nickName=" + mNickName + "}";
    }
}
