package com.ximalaya.ting.android.im.xchat.model.group;

import android.text.TextUtils;

import com.ximalaya.ting.android.im.xchat.constants.group.IMGroupConsts;

import org.json.JSONObject;

/**
 * One group as the IM database keeps it (tb_im_group): owner, kind, state, the version of its
 * member list and the largest message id the user deleted.
 */
public class IMGroupInfo {

    public long mGroupId;
    public long mGroupOwnerId;
    public IMGroupConsts.IMGroupType mGroupType;
    public IMGroupConsts.IMGroupStatus mGroupStatus;
    public long mMemberInfoVersion;
    public long mDeleteRecordMsgId;

    /**
     * A group entry of the group service ("groupId", "groupUid" owner, "groupType", "groupState",
     * "memberVersion"). Returns null when the text is not a group entry.
     */
    public static IMGroupInfo converJsonStrToModel(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(jsonStr);
            IMGroupInfo info = new IMGroupInfo();
            info.mGroupId = object.optLong("groupId");
            if (info.mGroupId <= 0) {
                return null;
            }
            info.mGroupOwnerId = object.optLong("groupUid");
            info.mGroupType = IMGroupConsts.IMGroupType.getEnumType(object.optInt("groupType", IMGroupConsts.IMGroupType.GROUP_TYPE_DISCUSSION.getValue()));
            info.mGroupStatus = IMGroupConsts.IMGroupStatus.getEnumType(object.optInt("groupState", IMGroupConsts.IMGroupStatus.NORMAL.getValue()));
            info.mMemberInfoVersion = object.optLong("memberVersion");
            return info;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public String toString() {
        return "IMGroupInfo{groupId=" + mGroupId + ", ownerId=" + mGroupOwnerId + ", type=" + mGroupType
                + ", status=" + mGroupStatus + ", memberVersion=" + mMemberInfoVersion + "}";
    }
}
